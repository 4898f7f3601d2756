/*
 * Shows a rotated preview of a bitmap and prints it by sending it over a Bluetooth RFCOMM socket
 * as one framed packet. The bitmap and device from setData are read in onCreate. onCreate builds
 * the views, then opens the socket and starts a ClientThread that reports back through
 * clientCallBack. A reported connection triggers sendData after 500 ms, which prefixes the image
 * bytes with a 12-byte header and hands them to the thread. Progress callbacks update the text on
 * the UI thread. Every dismissal path closes the socket and the thread.
 */
package com.app.android.minjieprint.dialog;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.android.minjieprint.R;
import com.app.android.minjieprint.callback.ClientCallBack;
import com.app.android.minjieprint.constant.Constants;
import com.app.android.minjieprint.interface_.CommCallBack;
import com.app.android.minjieprint.task.ClientThread;
import com.app.android.minjieprint.tool.Log;
import com.app.android.minjieprint.util.AnimUtil;
import com.app.android.minjieprint.util.BitmapUtil;
import com.app.android.minjieprint.util.ImageDispose;
import com.app.android.minjieprint.util.StatusBarUtil_Dialog;
import com.app.android.minjieprint.util.Util;
import com.lzy.okgo.utils.HttpUtils;

import java.util.UUID;

public class Print_Dialog extends Dialog implements View.OnClickListener {

    ImageView iv_img;
    TextView tv_print;
    LinearLayout ll_content;
    View view_bg;
    CommCallBack callBack;

    /**
     * Replaced in initView by its rotated copy, so both the preview and every packet sent use the
     * rotated image.
     */
    Bitmap bitmap;
    BluetoothDevice device;
    BluetoothSocket bluetoothSocket;
    ClientThread sendDataThread;

    ProgressBar progressbar, progressbar1;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the dialog; it is used only for the 500 ms delay before sending.
     */
    Handler handler = new Handler();

    public Print_Dialog(Context context) {
        super(context, R.style.myDialog);
    }

    public Print_Dialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected Print_Dialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Call before show(): initView rotates this bitmap and connectionBlueTooth reads this device
     * during onCreate.
     */
    public void setData(Bitmap bitmap, BluetoothDevice device) {
        this.bitmap = bitmap;
        this.device = device;
    }

    public void setIntputCallBack(CommCallBack callBack) {
        this.callBack = callBack;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_print);
        initView();
        StatusBarUtil_Dialog.setImmersiveStatusBar(this, false);
        // Connecting after initView matters because the connection callbacks write to tv_print and
        // the progress bars, which are only looked up there.
        connectionBlueTooth();
    }

    private void initView() {

        ll_content = findViewById(R.id.ll_content);
        view_bg = findViewById(R.id.view_bg);
        view_bg.setOnClickListener(this);
        ll_content.setOnClickListener(this);
        AnimUtil.fadeIn(view_bg);
        AnimUtil.fadeIn(ll_content);
        iv_img = findViewById(R.id.iv_img);
        tv_print = findViewById(R.id.tv_print);
        progressbar = findViewById(R.id.progressbar);
        progressbar1 = findViewById(R.id.progressbar1);

        tv_print.setOnClickListener(this);

        // The height written into the packet header is taken from this rotated bitmap, not from
        // the one passed to setData.
        bitmap = BitmapUtil.rotateBitmap(bitmap, 90);
        iv_img.setImageBitmap(bitmap);
    }

    public void connectionBlueTooth() {

        // A failure shows the connect-failed text; sendDataThread then stays null, and sendData
        // does nothing.
        try {
            bluetoothSocket = device.createRfcommSocketToServiceRecord(UUID.fromString(Constants.uuid));
            // Only a socket that is not yet connected gets a thread; connecting and writing are
            // left to ClientThread, which reports through clientCallBack.
            if (bluetoothSocket != null && !bluetoothSocket.isConnected()) {
                sendDataThread = new ClientThread(bluetoothSocket, device, clientCallBack);
                sendDataThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            clientCallBack.onConnectFail(e.getMessage());
        }
    }

    /**
     * Closes the socket before the thread. Any exception is printed and ignored, including a null
     * socket after a failed create. If the socket close throws, closeSocket is skipped.
     */
    public void disConnectionBlueTooth() {

        try {
            bluetoothSocket.close();
            sendDataThread.closeSocket();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every path that ends the dialog ends here, so the Bluetooth link is released before the
     * window goes away.
     */
    public void dismiss() {
        disConnectionBlueTooth();
        super.dismiss();
    }

    /**
     * The methods may be called from ClientThread, so each UI change is posted with runOnUiThread.
     * Only onSend, onConnectSuccess and onConnectFail do anything.
     */
    ClientCallBack clientCallBack = new ClientCallBack() {
        @Override
        public void onSend(final int progress) {
            try {
                HttpUtils.runOnUiThread(new Runnable() {
                    public void run() {
                        // -1 means failure and 100 means done. Any other value shows the sending
                        // text without a number and leaves the bar unchanged. At 100 the link is
                        // closed at once and the bar is filled.
                        if (progress == -1) {
                            tv_print.setText(Util.getString(R.string.printdialog_send_fail));
                            progressbar1.setVisibility(View.GONE);
                        } else if (progress == 100) {
                            disConnectionBlueTooth();
                            tv_print.setText(Util.getString(R.string.printdialog_send_success));
                            progressbar1.setVisibility(View.GONE);
                            progressbar.setProgress(100);
                        } else {
                            tv_print.setText(Util.getString(R.string.printdialog_sending));
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBondRequest() {
        }

        @Override
        public void onBonding(BluetoothDevice device) {
        }

        @Override
        public void onBondSuccess(BluetoothDevice device) {
        }

        @Override
        public void onBondFail(BluetoothDevice device) {
        }

        @Override
        public void onConnectSuccess() {

            HttpUtils.runOnUiThread(new Runnable() {
                public void run() {
                    tv_print.setText(Util.getString(R.string.printdialog_conneted));
                    // Waits 500 ms after the connected text is shown before the first send.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendData();
                        }
                    }, 500);
                }
            });
        }

        @Override
        public void onConnectFail(String errorMsg) {
            Log.i("errorMsg:" + errorMsg);
            HttpUtils.runOnUiThread(new Runnable() {
                public void run() {
                    tv_print.setText(Util.getString(R.string.printdialog_fail));
                }
            });
        }

        @Override
        public void onConnectClose() {
        }

        @Override
        public void onScanFinished() {

        }

        @Override
        public void onScanStarted() {
        }

        @Override
        public void onScanning(BluetoothDevice device) {
        }
    };

    /**
     * Also called from a tap on tv_print, which builds and writes the whole packet again. It does
     * nothing while no thread exists.
     */
    public void sendData() {
        if (sendDataThread != null) {
            byte[] data = buildPacket(ImageDispose.Bitmap2Bytes(bitmap), bitmap.getHeight());
            Log.i("bitmap.getWidth:" + bitmap.getWidth() + "  " + bitmap.getHeight());
            sendDataThread.write(data);
        }
    }

    /**
     * Header is three big-endian ints: data length, image type 0x88, and height. For 1000 data
     * bytes and height 384, the header is 00 00 03 E8, 00 00 00 88, 00 00 01 80, followed by the
     * data, 1012 bytes in all.
     */
    public static byte[] buildPacket(byte[] data, int height) {

        int tempHeadLength = 3 * 4;
        byte[] buffer = new byte[tempHeadLength + data.length];

        byte[] tempDataLength = intToByte(data.length);
        byte[] tempImgType = intToByte(0x88);
        byte[] tempHeight = intToByte(height);

        System.arraycopy(tempDataLength, 0, buffer, 0, 4);
        System.arraycopy(tempImgType, 0, buffer, 4, 4);
        System.arraycopy(tempHeight, 0, buffer, 8, 4);
        System.arraycopy(data, 0, buffer, tempHeadLength, data.length);

        return buffer;
    }

    public void onClick(View v) {
        // ll_content has a listener but no case, so tapping the content does nothing and does not
        // count as a background tap.
        switch (v.getId()) {
            case R.id.view_bg:
                dismissWithAnim();
                break;
            case R.id.tv_print:
                sendData();
                break;

        }
    }

    public void dismissWithAnim() {
        //检测正在播放动画的时候  不执行动画
        if (view_bg.getAnimation() != null) return;
        AnimUtil.fadeOut(ll_content, null);
        // The dialog is dismissed only when the background fade reports it has finished, so the
        // fade-out plays before the window closes.
        AnimUtil.fadeOut(view_bg, new CommCallBack() {
            @Override
            public void onResult(Object object) {
                dismiss();
            }
        });
    }

    public void onBackPressed() {
        dismissWithAnim();
    }

    /**
     * Big-endian: the shift binds tighter than &, so each byte is (value >> n) & 0xff. For
     * example, 0x12345678 gives 12 34 56 78, and -1 gives FF FF FF FF.
     */
    public static byte[] intToByte(int value) {
        byte[] bytes = new byte[4];
        bytes[0] = (byte) (0xff & value >> 24);
        bytes[1] = (byte) (0xff & value >> 16);
        bytes[2] = (byte) (0xff & value >> 8);
        bytes[3] = (byte) (0xff & value);
        return bytes;
    }
}
