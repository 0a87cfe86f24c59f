/*
 * Checks how a door-station call pushed to a signed-in owner reaches the app, both while a screen
 * is in front and while the app sits in the background. doorStation posts a form to the test
 * server as a door station would and returns the reply's data map; push wraps such a map in a
 * UMessage and hands it to the push agent's message handler as a notification or as a custom
 * message. Ringing is watched through Robolectric's ShadowMediaPlayer, and launched screens
 * through the application's started-activity queue. Before each test the shared location client is
 * replaced.
 */
package com.smart.property.owner.main;

import static com.smart.property.owner.Steps.nextIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.android.utils.DataStorage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.smart.property.owner.AppTestBase;
import com.smart.property.owner.R;
import com.smart.property.owner.app.SPO;
import com.smart.property.owner.push.PushBody;
import com.smart.property.owner.widget.hikvision.VideoTalkActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class MainAtyPushTest extends AppTestBase {

    /**
     * Screens that earlier test classes left open still listen on the app's one shared location
     * client, and a fix would reach them: a fresh client drops them.
     */
    @Before
    public void freshLocationClient() throws Exception {
        dropLocationClient();
    }

    /** A door station acts at the stand-in server: calls a room (/doorStation/call) or hangs up; returns the reply's data. */
    @SuppressWarnings("unchecked")
    public static Map<String, String> doorStation(String path, String... params) throws IOException {
        // Params are read as name, value pairs, so callers pass an even count; an odd count throws
        // when the last name looks for its value.
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        // Each call builds a new OkHttpClient and closes the response through try-with-resources
        // once the body is read.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(server.base() + path).post(form.build()).build()).execute()) {
            JsonObject body = JsonParser.parseString(r.body().string()).getAsJsonObject();
            // Any reply code other than "0" fails the test with the whole body as its message; a
            // reply without data returns null.
            assertEquals(body.toString(), "0", body.get("code").getAsString());
            return body.has("data") ? new Gson().fromJson(body.get("data"), Map.class) : null;
        }
    }

    /** The push service hands the app a message with the call's fields, as a notification or a custom message. */
    public static UMessage push(Map<String, String> call, boolean notification) {
        Application app = RuntimeEnvironment.getApplication();
        UMessage msg = new UMessage();
        // Only the title is fixed; the call's fields travel in the message extras, which is where
        // the app's handler reads them.
        msg.title = "访客呼叫";
        msg.extra.putAll(call);
        // A notification and a custom message take different handler methods, so the two tests can
        // check what each path does on its own.
        if (notification) {
            PushAgent.getInstance(app).getMessageHandler().dealWithNotificationMessage(app, msg);
        } else {
            PushAgent.getInstance(app).getMessageHandler().dealWithCustomMessage(app, msg);
        }
        return msg;
    }

    @Test
    public void aPushedDoorCallRingsAndOpensTheCallScreenWhileTheAppIsInFront() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Gives every data source a media info, which ShadowMediaPlayer needs before a source can
        // be set, and collects each created player's shadow for the state check below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        MainAty main = signIn("13800000001", "12345678");
        // the home tab tagged this device with the owner's id
        waitFor(() -> "1".equals(DataStorage.with(main).getString("alias", "")));

        // Device 1 calls house resource 5 and the reply's data is pushed on as a notification
        // while MainAty is in front.
        push(doorStation("/doorStation/call", "deviceId", "1", "housResourcesId", "5"), true);
        Intent talk = nextIntent();
        assertEquals(VideoTalkActivity.class.getName(), talk.getComponent().getClassName());
        assertFalse(players.isEmpty());
        // Every player created must be in the started state, so the call rings as well as opening
        // VideoTalkActivity.
        assertTrue(players.stream().allMatch(p -> p.getState() == ShadowMediaPlayer.State.STARTED));
    }

    @Test
    public void inTheBackgroundAPushOnlyRingsUntilItsNotificationIsTapped() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // The login is built by hand so the test keeps both activity controllers and can stop them
        // afterwards.
        ActivityController<LoginAty> login = Robolectric.buildActivity(LoginAty.class).setup();
        ((EditText) login.get().findViewById(R.id.et_account)).setText("13800000001");
        ((EditText) login.get().findViewById(R.id.et_pwd)).setText("12345678");
        ((CheckBox) login.get().findViewById(R.id.cb_read)).setChecked(true);
        click(login.get(), R.id.btn_login);
        ActivityController<MainAty> main = Robolectric.buildActivity(MainAty.class, nextIntent()).setup();
        // Stopping both screens puts the app in the background, which SPO.isOnTop must then report
        // as false.
        login.pause().stop();
        main.pause().stop();
        assertFalse(SPO.isOnTop);

        Map<String, String> call = doorStation("/doorStation/call", "deviceId", "1", "housResourcesId", "5");
        // The hang-up is a copy of the call with cmdType set to hangUp, sent as a custom message
        // before the call's notification; neither may start a screen.
        Map<String, String> hangUp = new HashMap<>(call);
        hangUp.put("cmdType", "hangUp");
        push(hangUp, false);
        UMessage msg = push(call, true);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // Tapping the notification relaunches MainAty with the call's fields, whose cmdType must
        // be request.
        PushAgent.getInstance(main.get()).getNotificationClickHandler().launchApp(main.get(), msg);
        Intent tap = nextIntent();
        assertEquals(MainAty.class.getName(), tap.getComponent().getClassName());
        assertEquals("request", tap.getStringExtra("cmdType"));
        // Delivering the tap to the running MainAty and bringing it back to the front is what
        // opens the call screen, carrying a PushBody whose resource name the server supplied.
        main.newIntent(tap).restart().resume();
        Intent talk = nextIntent();
        assertEquals("阳光花园1栋2单元301", ((PushBody) talk.getParcelableExtra(VideoTalkActivity.KEY_PUSH_BODY)).getResourceName());
        // After pending work runs nothing else may start, so the call screen opens just once.
        waitFor(() -> true);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
