/* Stand-in for the iFlytek MSC speech SDK (service not reachable): an error with its text. */
package com.iflytek.cloud;

public class SpeechError extends Exception {

    public SpeechError(String description) {
        super(description);
    }

    public String getErrorDescription() {
        return getMessage();
    }
}
