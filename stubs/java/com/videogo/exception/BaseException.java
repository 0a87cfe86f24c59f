/*
 * Stand-in for the Hikvision cloud SDK (not served): an SDK error carrying its ErrorInfo.
 */
package com.videogo.exception;

import com.videogo.errorlayer.ErrorInfo;

public class BaseException extends Exception {

    private final ErrorInfo errorInfo = new ErrorInfo();

    public BaseException(int errorCode, String description) {
        super(description);
        errorInfo.errorCode = errorCode;
        errorInfo.description = description;
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }
}
