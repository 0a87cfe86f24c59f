/*
 * Shows an incoming intercom video call from a push notification and lets the user answer, reject,
 * hang up or open the gate. Video starts when the surface is created, through an SDK player bound
 * to the SurfaceView. A second player handles two-way voice, which starts only after audio
 * permissions are granted on answer. Between onResume and onStop a background thread polls the
 * device call status every second into a static field and signals mCallStatusHandler, which
 * updates the buttons on the main thread. Call actions are sent as signals built from the push
 * body; gate opening goes through DeviceApi and is confirmed in onHttpSucceed.
 */
package com.smart.property.owner.widget.hikvision;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.hikvision.cloud.sdk.core.CloudOpenSDKListener;
import com.hikvision.cloud.sdk.core.CloudVideoPlayer;
import com.hikvision.cloud.sdk.core.OnCommonCallBack;
import com.hikvision.cloud.sdk.core.TalkCallInfo;
import com.hikvision.cloud.sdk.cst.enums.CloudErrorCode;
import com.hikvision.cloud.sdk.util.LogUtils;
import com.smart.property.owner.R;
import com.smart.property.owner.api.DeviceApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.app.Constants;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.push.PushBody;
import com.smart.property.owner.utils.UserHelper;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;

public class VideoTalkActivity extends BaseAty {

    /**
     * Default device, replaced by the push body's serial in onPrepare before the surface exists,
     * so the players are created for the calling device.
     */
    private String mDeviceSerial = Constants.DEVICE_SERIAL;
    private int mChannelNo = 1;
    private boolean isEncrypted = false;

    private SurfaceHolder mSurfaceHolder;
    private CloudVideoPlayer mRealPlayer;
    private CloudVideoPlayer mTalkPlayer;
    private boolean isPlaying;//是否正在预览
    /**
     * Starts true so the first surfaceCreated starts the preview; after that it restores whatever
     * state the surface had when it was destroyed.
     */
    private boolean isOldPlaying = true;//标记surface重新创建前是否在预览

    /**
     * Static, written by the polling thread and read on the main thread by the status handler and
     * the click checks.
     */
    private static String mDeviceCallStatus;//设备通话状态
    private TimerTaskThread mTimerTaskThread;
    AudioManager audioManager;

    public static final String KEY_PUSH_BODY = "pushBody";

    public static void startActivity(Context context, PushBody pushBody) {
        Intent intent = new Intent(context, VideoTalkActivity.class);
        intent.putExtra(KEY_PUSH_BODY, pushBody);
        context.startActivity(intent);
    }

    @ViewInject(R.id.videotalk_id_surface_v)
    private SurfaceView mSurfaceView;

    @ViewInject(R.id.answer_btn)
    private Button mAnswerBtn;

    @ViewInject(R.id.hangup_btn)
    private Button mHangUpBtn;

    @ViewInject(R.id.reject_btn)
    private Button mRejectBtn;

    @ViewInject(R.id.tv_roomInfo)
    private TextView tv_roomInfo;

    private PushBody mPushBody;
    private DeviceApi deviceApi;

    @Override
    protected int setContentLayoutById() {
        return R.layout.activity_video_talk;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        mPushBody = getIntent().getParcelableExtra(KEY_PUSH_BODY);
        deviceApi = new DeviceApi();

        setNavigationTitle("可视通话");
        setStatusBarColor(R.color.color_white);
        // Raised here and lowered in onDestroy, bracketing the screen's lifetime.
        UserHelper.setVideoTalkShow(true);
        if (mPushBody != null) {
            tv_roomInfo.setText(mPushBody.getResourceName());
            mDeviceSerial = mPushBody.getDeviceSerial();
        }

        // The SurfaceView's surface can be destroyed and recreated, for example when the activity
        // goes to the background, so preview restarts hang on these callbacks.
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mSurfaceHolder = holder;
                if (isOldPlaying) {
                    startPlay(isEncrypted);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Remembers whether video was live, so the next surfaceCreated resumes it only in
                // that case.
                isOldPlaying = isPlaying;
            }
        });
    }

    /**
     * Created on the main thread with the activity, so the polling thread's empty messages are
     * handled where the buttons can be changed.
     */
    private Handler mCallStatusHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The message content is ignored; the status comes from the static field the poller
            // has just written.
            switch (mDeviceCallStatus) {
                case "onCall":
                    // During a call, a live preview means the user answered, so only hang-up is
                    // offered; without one no action is shown.
                    if (isPlaying) {
                        mHangUpBtn.setVisibility(View.VISIBLE);
                        mAnswerBtn.setVisibility(View.GONE);
                        mRejectBtn.setVisibility(View.GONE);
                    } else {
                        mHangUpBtn.setVisibility(View.GONE);
                        mAnswerBtn.setVisibility(View.GONE);
                        mRejectBtn.setVisibility(View.GONE);
                    }
                    break;
                // Ringing offers answer and reject.
                case "ring":
                    mHangUpBtn.setVisibility(View.GONE);
                    mAnswerBtn.setVisibility(View.VISIBLE);
                    mRejectBtn.setVisibility(View.VISIBLE);
                    break;
                case "idle":
                    //接通/免提通话过程中，UI上提示 对方已挂断 即可。
                    if (isPlaying) {
                        showToast("对方已挂断");
                        finish();
                    }
                    mHangUpBtn.setVisibility(View.GONE);
                    mAnswerBtn.setVisibility(View.GONE);
                    mRejectBtn.setVisibility(View.GONE);
                    break;
            }
            // Returning false also lets the Handler's own handleMessage run, which does nothing by
            // default.
            return false;
        }
    });

    @OnClick({R.id.answer_btn, R.id.hangup_btn, R.id.reject_btn, R.id.btn_open})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.answer_btn:
                // Answer and reject are sent only while the last polled status is ring; hang-up is
                // sent in any state.
                if ("ring".equals(mDeviceCallStatus)) {
                    operating("answer");
                }
                break;
            case R.id.btn_open:
                if (mPushBody != null) {
                    deviceApi.gateControl(mPushBody.getHkDeviceId(), this);
                }
                break;
            case R.id.hangup_btn:
                operating("hangUp");
                break;
            case R.id.reject_btn:
                if ("ring".equals(mDeviceCallStatus)) {
                    operating("reject");
                }
                break;
        }
    }

    /**
     * Builds the call signal from the push body's device serial and building location fields, so
     * it relies on the push extra read in onPrepare; the result arrives asynchronously.
     */
    private void operating(final String cmdType) {
        TalkCallInfo talkCallInfo = new TalkCallInfo();
        talkCallInfo.setDeviceSerial(mPushBody.getDeviceSerial());//设备序列号
        talkCallInfo.setRoomNum(mPushBody.getRoomNumber1());//房间号
        talkCallInfo.setPeriodNumber(mPushBody.getPeriodNumber());//期号
        talkCallInfo.setBuildingNumber(mPushBody.getBuildingNumber());//栋号
        talkCallInfo.setUnitNumber(mPushBody.getUnitNumber());//单元号
        talkCallInfo.setFloorNumber(mPushBody.getFloorNumber());//楼层号
        talkCallInfo.setDevIndex(mPushBody.getDevIndex());//设备index
        talkCallInfo.setUnitType(mPushBody.getUnitType());//单元类型（FBU...）

        CloudOpenSDK.getInstance().sendVideoIntercomCallSignal(talkCallInfo, cmdType, new OnCommonCallBack() {
            @Override
            public void onSuccess() {
                switch (cmdType) {
                    case "answer":
                        // Voice talk is not started here; it starts in onRequestPermissionsSucceed
                        // once both audio permissions are granted.
                        checkRunTimePermissions(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS});
                        showToast("接听成功");
                        break;
                    case "reject":
                        showToast("拒接成功");
                        // With the flag cleared, a later idle status only hides the buttons
                        // instead of announcing a hang-up and closing.
                        isPlaying = false;
                        break;
                    case "hangUp":
                        showToast("挂断成功");
                        stopPlay();
                        finish();
                        break;
                }
            }

            @Override
            public void onFailed(Exception e) {
                showToast(e.getMessage());
            }
        });
    }

    /**
     * Both players use the same device and channel: one is bound to the surface for video, the
     * other serves voice talk only, and sound is closed on both. Players are kept across surface
     * recreation, and isPlaying becomes true only when onRealPlaySuccess fires.
     */
    private void startPlay(boolean isEncrypted) {
        if (mRealPlayer == null) {
            //通过SDK 创建播放器
            mRealPlayer = CloudOpenSDK.getInstance().createPlayer(mDeviceSerial, mChannelNo);
            mRealPlayer.setSurfaceHolder(mSurfaceHolder);
            mRealPlayer.setOnRealPlayListener(onRealPlayListener);
            mRealPlayer.closeSound();
        }

        if (mTalkPlayer == null) {
            //通过SDK 创建对讲器
            mTalkPlayer = CloudOpenSDK.getInstance().createPlayer(mDeviceSerial, mChannelNo);
            mTalkPlayer.setOnVoicTalkListener(onVoiceTalkListener);
            mTalkPlayer.closeSound();
        }

        if (mRealPlayer != null) {
            mRealPlayer.startRealPlay();
        }
    }

    /**
     * mTalkPlayer is created together with mRealPlayer in startPlay, so it is non-null whenever
     * this branch runs.
     */
    private void stopPlay() {
        if (mRealPlayer != null) {
            mRealPlayer.stopRealPlay();
            mTalkPlayer.stopVoiceTalk();
            isPlaying = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Polling runs only while the activity is visible: it starts on resume and stops in
        // onStop.
        startTimerTask();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopTimerTask();
    }

    @Override
    protected void onDestroy() {
        // Polling stops first, then the players are released and pending status messages dropped,
        // so nothing updates the finished screen.
        stopTimerTask();
        if (mRealPlayer != null) {
            mRealPlayer.release();
        }
        if (mTalkPlayer != null) {
            mTalkPlayer.release();
        }
        if (mCallStatusHandler != null) {
            mCallStatusHandler.removeCallbacksAndMessages(null);
        }
        UserHelper.setVideoTalkShow(false);
        super.onDestroy();
    }

    private void setSpeakerphoneOn(boolean on) {
        // The AudioManager is fetched on first use and cached.
        if (audioManager == null)
            audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        if (on) {
            audioManager.setSpeakerphoneOn(true);
        } else {
            audioManager.setSpeakerphoneOn(false);
        }
    }

    private CloudOpenSDKListener.OnVoiceTalkListener onVoiceTalkListener = new CloudOpenSDKListener.OnVoiceTalkListener() {
        @Override
        public void onStartVoiceTalkSuccess() {
        }

        @Override
        public void onStopVoiceTalkSuccess() {
        }

        @Override
        public void onVoiceTalkFail(int errorCode, String localizedDescription, String errorDescription, String errorSuggestion) {
        }
    };

    private CloudOpenSDKListener.OnRealPlayListener onRealPlayListener = new CloudOpenSDKListener.OnRealPlayListener() {
        @Override
        public void onRealPlaySuccess() {
            // The status handler uses this flag to recognise an answered call and to decide
            // whether idle means the other side hung up.
            isPlaying = true;
        }

        @Override
        public void onRealPlayFailed(int errCode, String localizedDescription, String errorDescription, String errorSuggestion) {
        }

        @Override
        public void onStopRealPlaySuccess() {
        }

        @Override
        public void onVideoSizeChanged(int i, int i1) {
        }
    };

    private void startTimerTask() {
        // a previous polling thread may still run if onResume came without onStop
        stopTimerTask();
        // Each start makes a fresh thread, because a Thread cannot be started twice.
        mTimerTaskThread = new TimerTaskThread(mCallStatusHandler);
        mTimerTaskThread.start();
    }

    private void stopTimerTask() {
        if (mTimerTaskThread != null) {
            // Only the flag is cleared; the thread exits when it next checks it, up to about a
            // second later, and the check before signalling keeps it quiet after a stop.
            mTimerTaskThread.isAlive = false;
            mTimerTaskThread = null;
        }
    }

    /**
     * Polls the device's call status once per second off the main thread and signals the given
     * handler after each successful read.
     */
    private class TimerTaskThread extends Thread {
        private Handler mHandler;
        public boolean isAlive = true;

        public TimerTaskThread(Handler handler) {
            this.mHandler = handler;
        }

        @Override
        public void run() {
            super.run();
            while (isAlive) {
                try {
                    mDeviceCallStatus = CloudOpenSDK.getInstance().getVideoIntercomCallStatus(mDeviceSerial);

                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = mDeviceCallStatus;
                    msgHandler.sendMessage(msg);
                    LogUtils.deBug("设备的状态： " + mDeviceCallStatus);

                    // Skips the signal if a stop arrived during the SDK call.
                    if (isAlive) {
                        mHandler.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    //返回值如果是token过期错误码
                    if (e instanceof BaseException) {
                        BaseException cloudException = (BaseException) e;
                        ErrorInfo errorInfo = cloudException.getErrorInfo();
                        int errorCode = errorInfo.errorCode;
                        String errorMsg = errorInfo.description;
                        // Only a token-expiry error triggers a refresh; other exceptions are
                        // dropped and polling continues after the usual pause.
                        if (errorCode == CloudErrorCode.SDK_TOKEN_EXPIRE_ERROR.getCode()) {
                            //oauthToken过期，调用SDK刷新oauthToken
                            CloudOpenSDK.getInstance().refreshToken("**填写最新的ouathToken**", new OnCommonCallBack() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onFailed(Exception e) {

                                }
                            });
                        }
                    }
                }
                try {
                    // Also runs after an error, so failures retry at the same one-second pace; an
                    // interrupt is printed and the loop goes on while isAlive holds.
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private Handler msgHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String callStatus = (String) msg.obj;
                    break;
            }
            return false;
        }
    });

    @Override
    public void onRequestPermissionsFailed(int requestCode, String[] permissions, int[] grantResults) {
        // Without the audio permissions voice talk stays off, while the video preview continues.
        super.onRequestPermissionsFailed(requestCode, permissions, grantResults);
        showToast("语音开启失败，拒绝权限，等待下次询问哦");
    }

    @Override
    public void onRequestPermissionsSucceed(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsSucceed(requestCode, permissions, grantResults);
        // Starts two-way audio on the talk player and routes it to the speaker.
        if (mTalkPlayer != null) {
            mTalkPlayer.startVoiceTalk();
            setSpeakerphoneOn(true);
        }
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        // The gate-control reply is recognised by its request URL; other successful replies show
        // no toast, and failures show the server message.
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.isSuccess()) {
            String url = response.url();
            if (url.contains("gateControl")) {
                showToast("开锁成功");
            }
        } else {
            showToast(body.getMsg());
        }
    }
}
