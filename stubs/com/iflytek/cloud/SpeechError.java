/* Stand-in for the iFlytek MSC speech SDK (service not reachable): error with code and text. */
package com.iflytek.cloud;

public class SpeechError extends Exception {

    private final int code;
    private final String description;

    public SpeechError(int code, String description) {
        super(description);
        this.code = code;
        this.description = description;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorDescription() {
        return description;
    }
}
