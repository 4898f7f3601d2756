/*
 * Turns Bluetooth system broadcasts into calls on one ClientCallBack: discovery started, device
 * found, discovery finished, pairing request and bond state changes. The device extra is read from
 * each intent before dispatch, and for bond changes the device's bond state at that moment picks
 * bonding, success or failure. While no callback is set, each broadcast is only logged and then
 * dropped. Actions not listed fall through to the default branch and are ignored.
 */
package com.app.android.minjieprint.broadcastreceiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.app.android.minjieprint.callback.ClientCallBack;

/**
 * 蓝牙广播接收器
 */
public class BlueReceiver extends BroadcastReceiver {
    private static final String TAG = "mcy_Receiver";
    private String pin = "0000";
    private ClientCallBack callBack;


    public BlueReceiver(ClientCallBack callBack) {
        this.callBack = callBack;

    }

    /**
     * Replaces the receiver of later broadcasts; passing null makes onReceive return right after
     * logging.
     */
    public void setCallBack(ClientCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d(TAG, "action:" + action);
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

        // Checked after the device extra is read but before the switch, so no callback method is
        // ever called on null.
        if (callBack == null) {
            return;
        }
        switch (action) {

            case BluetoothDevice.ACTION_FOUND:
                callBack.onScanning(device);//搜索到新设备
                break;

            case BluetoothAdapter.ACTION_DISCOVERY_STARTED:        //搜索开始
                callBack.onScanStarted();
                break;

            case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:        //搜索完毕的反馈
                callBack.onScanFinished();
                break;

            case BluetoothDevice.ACTION_PAIRING_REQUEST:            //配对请求
                callBack.onBondRequest();
                break;

            case BluetoothDevice.ACTION_BOND_STATE_CHANGED:         //配对状态变化
                //获取到变化之后的配对状态
                switch (device.getBondState()) {
                    // The state comes from device.getBondState() when the broadcast is handled,
                    // not from an intent extra.
                    case BluetoothDevice.BOND_BONDING:
                        //正在配对
                        callBack.onBonding(device);
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        //配对结束
                        callBack.onBondSuccess(device);
                        break;
                    // BOND_NONE reports failure for both a cancelled pairing and a device that was
                    // never paired.
                    case BluetoothDevice.BOND_NONE:
                        //取消配对/未配对
                        callBack.onBondFail(device);
                        break;
                    // Any other bond state produces no callback.
                    default:
                        break;
                }
                break;
            default:
                break;

        }
    }
}
