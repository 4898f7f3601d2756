/* Stand-in for the iFlytek MSC speech SDK (service not reachable): takes the settings without
 * keeping them, and keeps the listener until cancel so a test can answer as the service would. */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechRecognizer {

    private static SpeechRecognizer recognizer;

    private RecognizerListener listener;

    private SpeechRecognizer() {
    }

    /**
     * Creates the recognizer, keeps it for getRecognizer and reports onInit(0).
     */
    public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        recognizer = new SpeechRecognizer();
        if (initListener != null) {
            initListener.onInit(0);
        }
        return recognizer;
    }

    public static SpeechRecognizer getRecognizer() {
        return recognizer;
    }

    /**
     * Ignores the setting and always returns true, whereas iFlytek's recognizer keeps it for the
     * session.
     */
    public boolean setParameter(String key, String value) {
        return true;
    }

    /**
     * Only keeps the listener and returns 0; iFlytek's recognizer would also start recording and
     * call the listener back.
     */
    public int startListening(RecognizerListener listener) {
        this.listener = listener;
        return 0;
    }

    /**
     * Stops the dictation: the listener is dropped and hears nothing more.
     */
    public void cancel() {
        listener = null;
    }

    /**
     * Releases the recognizer, so getRecognizer no longer hands it out.
     */
    public boolean destroy() {
        if (recognizer == this) {
            recognizer = null;
        }
        return true;
    }

    public RecognizerListener getListener() {
        return listener;
    }
}
