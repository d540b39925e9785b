/*
 * Checked exception that carries an integer error code along with the message and cause. The
 * no-argument constructor leaves the code at 0, the same value as ERROR_RECORDER_BUSY, so the two
 * cannot be told apart.
 */
package com.lenovo.peltelio.media;

public class LeRecordException extends Exception {
    private static final long serialVersionUID = -410171101503192992L;

    private int errorCode = 0;

    public static final int ERROR_RECORDER_BUSY = 0;
    public static final int ERROR_IO_BUSY = 1;

    public LeRecordException() {
        super();
    }

    public LeRecordException(String detailMessage, int errCode) {
        super(detailMessage);
        errorCode = errCode;
    }

    public LeRecordException(String detailMessage, Throwable throwable, int errCode) {
        super(detailMessage, throwable);
        errorCode = errCode;
    }

    public LeRecordException(Throwable throwable, int errCode) {
        super(throwable);
        errorCode = errCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
