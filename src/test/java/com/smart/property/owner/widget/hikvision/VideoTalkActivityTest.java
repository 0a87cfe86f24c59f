/*
 * Covers a door-station video call from the owner's side, from the push that rings to the end of
 * the call. ring drains the queue of started screens, sends the push, builds the call screen from
 * the intent that follows and fires its surface callbacks by hand. The tests then press the call
 * buttons and check the toasts and the call's status in the server's store. Screens opened by ring
 * are torn down after each test through the shared controller.
 */
package com.smart.property.owner.widget.hikvision;

import static com.smart.property.owner.main.MainAtyPushTest.doorStation;
import static com.smart.property.owner.main.MainAtyPushTest.push;
import static com.smart.property.owner.Steps.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.smart.property.owner.AppTestBase;
import com.smart.property.owner.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VideoTalkActivityTest extends AppTestBase {

    @Before
    public void freshLocationClient() throws Exception {
        dropLocationClient();
    }

    /**
     * Set by ring and torn down after each test; it stays null if a test opens no call screen.
     */
    private ActivityController<VideoTalkActivity> controller;

    /** Hands the app the push of a door station's call and opens the call screen it leads to, its video shown. */
    private VideoTalkActivity ring(Map<String, String> call) {
        // Empties the queue of started activities, so the activity waited for next is the screen
        // this push starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens asked for before this call
        }
        push(call, false);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        controller = Robolectric.buildActivity(VideoTalkActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        VideoTalkActivity talk = controller.get();
        // The host gives the surface view no real surface, so every callback of its fake holder is
        // told the surface was created; the test then waits for the answer button.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) talk.findViewById(R.id.videotalk_id_surface_v)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        waitFor(() -> shown(talk, R.id.answer_btn));
        return talk;
    }

    private static boolean shown(VideoTalkActivity talk, int id) {
        return talk.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String status(Map<String, String> call) {
        // Finds the call by its access token in the server's store; get throws if no such call was
        // recorded.
        return server.store.calls.stream().filter(c -> c.get("accessToken").equals(call.get("accessToken")))
                .findFirst().get().get("status");
    }

    @After
    public void hangUpTheScreen() {
        if (controller != null) {
            // Pauses, stops and destroys the last screen opened so that it does not outlive the
            // test.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void answerTheDoorCallOpenTheDoorAndHangUp() throws Exception {
        signIn("13800000001", "12345678");
        Map<String, String> call = doorStation("/doorStation/call", "deviceId", "1", "housResourcesId", "5");
        VideoTalkActivity talk = ring(call);
        assertEquals("阳光花园1栋2单元301", ((TextView) talk.findViewById(R.id.tv_roomInfo)).getText().toString());
        assertTrue(shown(talk, R.id.reject_btn));

        click(talk, R.id.answer_btn);
        waitToast("接听成功");
        // Answering sets the server's call status to onCall; hanging up later sets it back to
        // idle.
        assertEquals("onCall", status(call));
        waitFor(() -> shown(talk, R.id.hangup_btn) && !shown(talk, R.id.answer_btn));

        click(talk, R.id.btn_open);
        waitToast("开锁成功");
        // Opening the door logs an access for device 1, the one that rang.
        assertEquals("1", server.store.accessLogs.get(server.store.accessLogs.size() - 1).get("deviceId"));

        click(talk, R.id.hangup_btn);
        waitToast("挂断成功");
        assertTrue(talk.isFinishing());
        assertEquals("idle", status(call));
    }

    @Test
    public void aRejectedCallEndsQuietlyAndAVisitorWhoHangsUpEndsTheTalk() throws Exception {
        signIn("13800000001", "12345678");
        Map<String, String> first = doorStation("/doorStation/call", "deviceId", "1", "housResourcesId", "5");
        VideoTalkActivity talk = ring(first);
        click(talk, R.id.reject_btn);
        waitToast("拒接成功");
        // Rejecting hides both call buttons and sets the call to idle.
        waitFor(() -> !shown(talk, R.id.answer_btn) && !shown(talk, R.id.reject_btn));
        assertEquals("idle", status(first));
        // answering a call that has ended sends nothing, and the screen stays
        click(talk, R.id.answer_btn);
        assertFalse(talk.isFinishing());
        // The first screen is torn down here because ring replaces the controller that the cleanup
        // uses.
        controller.pause().stop().destroy();

        Map<String, String> second = doorStation("/doorStation/call", "deviceId", "1", "housResourcesId", "5");
        VideoTalkActivity next = ring(second);
        click(next, R.id.answer_btn);
        waitFor(() -> shown(next, R.id.hangup_btn));
        // The door station's hangUp signal for this call's device serial ends the talk from the
        // visitor's side.
        doorStation("/hikvision/callSignal", "deviceSerial", second.get("deviceSerial"), "cmdType", "hangUp");
        waitToast("对方已挂断");
        assertTrue(next.isFinishing());
        // The screen closes on the signal, and no toast says the call state forbids an action.
        assertFalse(ShadowToast.showedToast("当前通话状态不支持此操作"));
    }
}
