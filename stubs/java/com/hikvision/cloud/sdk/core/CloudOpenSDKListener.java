/*
 * Stand-in for the Hikvision cloud SDK (not served): the player's listener types.
 */
package com.hikvision.cloud.sdk.core;

public interface CloudOpenSDKListener {

    interface OnRealPlayListener {
        void onRealPlaySuccess();

        void onRealPlayFailed(int errCode, String localizedDescription, String errorDescription, String errorSuggestion);

        void onStopRealPlaySuccess();

        void onVideoSizeChanged(int width, int height);
    }

    interface OnVoiceTalkListener {
        void onStartVoiceTalkSuccess();

        void onStopVoiceTalkSuccess();

        void onVoiceTalkFail(int errorCode, String localizedDescription, String errorDescription, String errorSuggestion);
    }
}
