/*
 * Shows a dialog that starts cloud speech dictation with the iFlytek SpeechRecognizer as soon as
 * it is created, updates a status label as speech begins and ends, and passes the recognized text
 * to a caller-supplied CommCallBack. onCreate binds the views before startVoice, because the
 * recognizer listener writes to tv_text. The background tap, the back key, results and engine
 * errors all close through dismissWithAnim, whose fade-out ends in dismiss, which cancels and
 * destroys mIat.
 */
package com.app.android.minjieprint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.android.minjieprint.R;
import com.app.android.minjieprint.bean.VoiceResultBean;
import com.app.android.minjieprint.interface_.CommCallBack;
import com.app.android.minjieprint.tool.CommToast;
import com.app.android.minjieprint.tool.Log;
import com.app.android.minjieprint.util.AnimUtil;
import com.app.android.minjieprint.util.Util;
import com.google.gson.Gson;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

/**
 * Description : 语音输入 弹框
 */

public class Voice_Dialog extends Dialog implements View.OnClickListener {

    LinearLayout ll_content;
    View view_bg;
    TextView tv_text;

    /**
     * Receives the recognized text as a String; it is read only when a result arrives, so it can
     * be set any time before then.
     */
    CommCallBack callBack;
    SpeechRecognizer mIat;

    public void setIntputCallBack(CommCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Uses the app's myDialog style when no theme is given.
     */
    public Voice_Dialog(Context context) {
        super(context, R.style.myDialog);
    }

    public Voice_Dialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    protected Voice_Dialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_voice);
        initView();

        // Recognition starts right after initView, so tv_text is already bound when the listener
        // first writes to it.
        startVoice();
    }

    private void initView() {
        ll_content = findViewById(R.id.ll_content);
        view_bg = findViewById(R.id.view_bg);
        view_bg.setOnClickListener(this);
        // onClick ignores ll_content, so tapping the content never closes the dialog.
        ll_content.setOnClickListener(this);
        AnimUtil.fadeIn(view_bg);
        AnimUtil.fadeIn(ll_content);

        tv_text = findViewById(R.id.tv_text);

    }

    private void startVoice() {

        // The init code is only logged; setup and listening go ahead whatever value it reports.
        mIat = SpeechRecognizer.createRecognizer(getContext(), new InitListener() {
            @Override
            public void onInit(int code) {
                Log.i("onInit:" + code);
            }
        });

        mIat.setParameter("cloud_grammar", null);
        mIat.setParameter("subject", null);
        // 设置返回结果格式
        mIat.setParameter("result_type", "json");

        // 设置听写引擎
        mIat.setParameter("engine_type", "cloud");
        // 设置语言
        mIat.setParameter("language", "zh_cn");
        // 设置语言区域
        mIat.setParameter("accent", "mandarin");
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter("vad_bos", "4000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter("vad_eos", "1000");
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter("asr_ptt", "1");

        // 开始听写
        mIat.startListening(new RecognizerListener() {
            @Override
            public void onVolumeChanged(int volume, byte[] data) {
            }

            @Override
            public void onBeginOfSpeech() {
                Log.i("onBeginOfSpeech:");
                tv_text.setText(Util.getString(R.string.edit_voice_reading));
            }

            @Override
            public void onEndOfSpeech() {
                Log.i("onEndOfSpeech:");
                tv_text.setText(Util.getString(R.string.edit_voice_end));
            }

            @Override
            public void onResult(RecognizerResult recognizerResult, boolean isLast) {
                Log.i("recognizerResult:" + recognizerResult.getResultString());

                try {
                    Gson gson = new Gson();
                    VoiceResultBean jsonBean = gson.fromJson(recognizerResult.getResultString(), VoiceResultBean.class);

                    // Text is taken from a segment whose ls is false; a segment with ls true
                    // closes the dialog without delivering anything. The cw words of each ws entry
                    // are joined in order, e.g. w values "打印" and "。" give "打印。", which the
                    // replace below turns into "打印".
                    if (jsonBean.ls == false) {
                        String result = "";
                        for (int i = 0; i < jsonBean.ws.size(); i++) {
                            for (int j = 0; j < jsonBean.ws.get(i).cw.size(); j++) {
                                result += jsonBean.ws.get(i).cw.get(j).w;
                            }
                        }
                        if (!TextUtils.isEmpty(result)) {
                            result = result.replace("。", "");

                            // Without a callback the text is only logged and the dialog stays
                            // open.
                            if (callBack != null) {
                                callBack.onResult(result);
                                dismissWithAnim();
                            }
                        } else {
                            // An empty joined string counts as a failed reading.
                            CommToast.showToast(getContext(), Util.getString(R.string.edit_voice_reading_fail));
                            dismissWithAnim();
                        }
                        Log.i("result:" + result);
                    } else {
                        dismissWithAnim();
                    }


                } catch (Exception e) {
                    // Parse or structure errors are only printed; the dialog is not closed here.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(SpeechError speechError) {
                Log.i("onError:" + speechError.getErrorDescription());
                // Any engine error shows a toast and closes the dialog.
                CommToast.showToast(getContext(), getContext().getString(R.string.edit_voice_error));
                dismissWithAnim();
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
                Log.i("onEvent:" + eventType);
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_bg) {
            dismissWithAnim();
        }
    }

    //取消时会调用
    public void dismissWithAnim() {
        // While view_bg still has an animation attached the call returns without doing anything,
        // so repeated close requests do not start overlapping fade-outs.
        if (view_bg.getAnimation() != null) {
            return;
        }
        AnimUtil.fadeOut(ll_content, null);
        // Only the fade-out of view_bg carries the callback, so dismiss runs once, when that fade
        // finishes.
        AnimUtil.fadeOut(view_bg, new CommCallBack() {
            @Override
            public void onResult(Object result) {
                dismiss();
            }
        });
    }


    /**
     * However the dialog closes, the recognition still running is cancelled and released.
     */
    @Override
    public void dismiss() {
        mIat.cancel();
        mIat.destroy();
        super.dismiss();
    }

    @Override
    public void onBackPressed() {

        // Back goes through the animated close instead of the default immediate dismissal.
        dismissWithAnim();
    }
}
