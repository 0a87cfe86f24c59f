/*
 * Stand-in for the Hikvision cloud SDK (not served): error codes the stand-in reports.
 */
package com.hikvision.cloud.sdk.cst.enums;

public enum CloudErrorCode {

    SDK_TOKEN_EXPIRE_ERROR(401),
    DEVICE_OFFLINE(404);

    private final int code;

    CloudErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
