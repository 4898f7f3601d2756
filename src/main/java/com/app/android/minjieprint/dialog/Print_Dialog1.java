/*
 * Shows a rotated, recompressed preview of a bitmap and prints it through the FscSppApiImp SPP
 * instance instead of a raw socket. setData supplies the bitmap and either a BluetoothDevice or a
 * BluetoothDeviceWrapper before the dialog is shown. initView prepares the image, registers
 * callbacks on the shared API instance and connects. The sppConnected callback sends the packet
 * after 500 ms, and sendPacketProgress drives the bar and text. Dismissing disconnects if still
 * connected.
 */
package com.app.android.minjieprint.dialog;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.android.minjieprint.MyApplication;
import com.app.android.minjieprint.R;
import com.app.android.minjieprint.interface_.CommCallBack;
import com.app.android.minjieprint.tool.Log;
import com.app.android.minjieprint.util.AnimUtil;
import com.app.android.minjieprint.util.BitmapUtil;
import com.app.android.minjieprint.util.ImageDispose;
import com.app.android.minjieprint.util.StatusBarUtil_Dialog;
import com.app.android.minjieprint.util.Util;
import com.dd.CircularProgressButton;
import com.feasycom.bean.BluetoothDeviceWrapper;
import com.feasycom.controler.FscSppApiImp;
import com.feasycom.controler.FscSppCallbacksImp;
import com.lzy.okgo.utils.HttpUtils;

public class Print_Dialog1 extends Dialog implements View.OnClickListener {

    ImageView iv_img;
    TextView tv_print;
    LinearLayout ll_content;
    View view_bg;
    CommCallBack callBack;

    Bitmap bitmap;
    BluetoothDevice device;
    /**
     * When both setData overloads have been used, connectionBlueTooth connects to this wrapper's
     * address in preference to device.
     */
    BluetoothDeviceWrapper deviceWrapper;

    ProgressBar progressbar, progressbar1;
    CircularProgressButton circularprogressbutton;
    Context mContext;
    FscSppApiImp fscSppApi;

    /**
     * No-argument constructor, so delayed posts run on the looper of the thread that creates the
     * dialog.
     */
    Handler handler = new Handler();

    public Print_Dialog1(Context context) {
        super(context, R.style.myDialog);
        mContext = context;
    }

    /**
     * One of the two setData overloads must be called before show(), because initView uses the
     * bitmap and connects during onCreate.
     */
    public void setData(Bitmap bitmap, BluetoothDevice device) {
        this.bitmap = bitmap;
        this.device = device;
    }

    public void setData(Bitmap bitmap, BluetoothDeviceWrapper deviceWrapper) {
        this.bitmap = bitmap;
        this.deviceWrapper = deviceWrapper;
    }

    public void setIntputCallBack(CommCallBack callBack) {
        this.callBack = callBack;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_print1);
        initView();
        StatusBarUtil_Dialog.setImmersiveStatusBar(this, false);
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
        circularprogressbutton = findViewById(R.id.circularprogressbutton);

        tv_print.setOnClickListener(this);

        bitmap = BitmapUtil.rotateBitmap(bitmap, 90);

        // Quality 30 is applied after rotation, so the preview and the sent bytes both come from
        // the rotated, recompressed bitmap.
        bitmap = BitmapUtil.compressQuality(bitmap, 30);

        iv_img.setImageBitmap(bitmap);

        // The API is obtained with the application context rather than the dialog's, and the
        // callbacks below are registered before connect is called.
        fscSppApi = FscSppApiImp.getInstance(MyApplication.context);
        fscSppApi.setCallbacks(new FscSppCallbacksImp() {
            @Override
            public void sppConnected(BluetoothDevice bluetoothDevice) {
                // After a 500 ms delay, the work is moved to the UI thread, the spinner is hidden
                // and the packet is sent.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HttpUtils.runOnUiThread(new Runnable() {
                            public void run() {
                                tv_print.setText(Util.getString(R.string.printdialog_conneted));
                                progressbar1.setVisibility(View.GONE);
                                sendData();
                            }
                        });
                    }
                }, 500);
            }

            @Override
            public void packetReceived(byte[] data, String strValue, String hexString) {

            }

            @Override
            public void sendPacketProgress(BluetoothDevice bluetoothDevice, int percentage, byte[] data) {
                try {
                    HttpUtils.runOnUiThread(new Runnable() {
                        public void run() {

                            // Values up to 100 set the bar and show the sending text with the
                            // number, for example 45 gives a bar at 45 and "…45%". At exactly 100
                            // the text is then replaced by the success string.
                            if (percentage <= 100) {
                                progressbar.setProgress(percentage);
                                tv_print.setText(Util.getString(R.string.printdialog_sending) + percentage + "%");
                            }
                            if (percentage == 100) {
                                tv_print.setText(Util.getString(R.string.printdialog_send_success));
                            }
                        }
                    });
                    // 101 is neither shown nor logged; other values above 100 are logged but
                    // change nothing on screen.
                    if (percentage != 101)
                        Log.d("sendPacketProgress:" + percentage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void sppDisconnected(BluetoothDevice bluetoothDevice) {

            }
        });

        connectionBlueTooth();
    }

    /**
     * With neither target set, no connection is attempted and nothing is sent.
     */
    public void connectionBlueTooth() {

        if (deviceWrapper != null) {
            fscSppApi.connect(deviceWrapper.getAddress());
        } else if (device != null) {
            fscSppApi.connect(device.getAddress());
        }
    }

    public void disConnectionBlueTooth() {

        try {
            // Disconnects only when the API reports a live connection; any exception is silently
            // dropped.
            if (fscSppApi.isConnected()) {
                fscSppApi.disconnect();
            }
        } catch (Exception e) {
        }
    }

    public void dismiss() {
        disConnectionBlueTooth();
        super.dismiss();
    }

    public void sendData() {
        try {
            // The packet format comes from Util.buildPacket. Any exception, including one from a
            // missing bitmap, is printed and the send is skipped.
            byte[] data = Util.buildPacket(ImageDispose.Bitmap2Bytes(bitmap), bitmap.getHeight());
            Log.i("bitmap.getWidth:" + bitmap.getWidth() + "  " + bitmap.getHeight());
            Log.i("data.length:" + data.length);
            fscSppApi.send(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onClick(View v) {
        // Only the background reacts. tv_print and ll_content have listeners but no case, so
        // tapping them does nothing; sending happens only from sppConnected.
        switch (v.getId()) {
            case R.id.view_bg:
                dismissWithAnim();
                break;
        }
    }

    public void dismissWithAnim() {
        //检测正在播放动画的时候  不执行动画
        if (view_bg.getAnimation() != null) return;
        AnimUtil.fadeOut(ll_content, null);
        // dismiss, and with it the disconnect, runs only after the background fade completes.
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
}
