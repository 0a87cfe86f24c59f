/*
 * Hooks the app into the push library. register installs a PushHelper as the message handler, adds
 * a click handler that launches MainAty, and starts device registration, whose result is only
 * logged. Incoming messages then reach the two overridden handlers on that instance.
 */
package com.smart.property.owner.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.smart.property.owner.event.EventQueryTalk;
import com.smart.property.owner.event.EventSoundPoolMusic;
import com.smart.property.owner.main.MainAty;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * Turns pushes into the app's events: a pushed notification rings (EventSoundPoolMusic), a pushed
 * door call (cmdType "request") asks for the call (EventQueryTalk), and a tapped notification
 * opens MainAty with the push's fields as extras. SPO registers it at start.
 */
public class PushHelper extends UmengMessageHandler {

    /**
     * Must run with a Context before any push can reach this handler. Each call installs a fresh
     * PushHelper and a fresh click handler.
     */
    public static void register(Context context) {
        PushAgent pushAgent = PushAgent.getInstance(context);
        pushAgent.setMessageHandler(new PushHelper());
        pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void launchApp(Context context, UMessage msg) {
                Intent intent = new Intent(context, MainAty.class);
                // NEW_TASK is required because the click handler's context need not be an
                // Activity, and Android refuses to start an activity from any other context
                // without this flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Every extra key-value pair of the push is copied as a String extra, so MainAty
                // reads push data under the same keys.
                for (Map.Entry<String, String> entry : msg.extra.entrySet()) {
                    intent.putExtra(entry.getKey(), entry.getValue());
                }
                context.startActivity(intent);
            }
        });
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // The device token only goes to the log; nothing here keeps it.
                Log.i("PushHelper", "deviceToken " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.i("PushHelper", "register failed " + s + " " + s1);
            }
        });
    }

    @Override
    public void dealWithNotificationMessage(Context context, UMessage msg) {
        // The library's default handling runs first, and the ring event is posted after it.
        super.dealWithNotificationMessage(context, msg);
        EventBus.getDefault().post(new EventSoundPoolMusic());
    }

    @Override
    public void dealWithCustomMessage(Context context, UMessage msg) {
        // Calling equals on the constant avoids a NullPointerException when the push has no
        // cmdType. Any other cmdType posts nothing, and custom messages never go through the
        // superclass handling.
        if (PushBody.REQUEST.equals(msg.extra.get("cmdType"))) {
            EventBus.getDefault().post(new EventQueryTalk());
        }
    }
}
