/*
 * Stand-in for the Hikvision cloud SDK (not served): code and text of an SDK error.
 */
package com.videogo.errorlayer;

public class ErrorInfo {

    public int errorCode;
    public String description;
}
