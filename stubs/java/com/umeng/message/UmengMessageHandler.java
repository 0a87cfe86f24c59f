/*
 * Stand-in for the Umeng push SDK: receives the pushed messages. This plain one shows nothing;
 * the app's subclass does the work.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    public void dealWithNotificationMessage(Context context, UMessage msg) {
    }
}
