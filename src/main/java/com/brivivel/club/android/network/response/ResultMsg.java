/*
 * A plain holder for a request's outcome: one flag and four strings, each with a getter and a
 * setter and no checks.
 */
package com.brivivel.club.android.network.response;

/**
 * The outcome of a request: success, the message to show, and values the server computed (the new
 * record's code, a description, a value).
 */
public class ResultMsg {
    /**
     * False by default, so a ResultMsg whose flag is never set reads as a failure.
     */
    private boolean success;
    private String message;
    /**
     * This value and the other strings stay null until they are set, so callers that read them
     * need to handle null.
     */
    private String resultCode;
    private String resultDesc;
    private String resultValue;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public String getResultValue() {
        return resultValue;
    }

    public void setResultValue(String resultValue) {
        this.resultValue = resultValue;
    }
}
