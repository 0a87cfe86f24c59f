/*
 * Captures a face photo with the front camera, lets the user review it, then uploads and binds it.
 * CameraHelper draws the preview into a round texture view, and tapping the preview or the
 * photograph button takes a picture. onTakePicture then swaps the capture button for a
 * retake/submit button group. Submit uploads the file through PublicApi, and onHttpSucceed passes
 * the returned fileUrl to MineApi.updateFaceImg. When that second call succeeds, it posts an
 * EventHumanFaceFinish carrying the caller's start location and the photo URL, then finishes.
 * Camera start, stop and release follow onResume, onPause and onDestroy.
 */
package com.smart.property.owner.mine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.app.mode.LoadingMode;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.smart.property.owner.R;
import com.smart.property.owner.api.MineApi;
import com.smart.property.owner.api.PublicApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.event.EventHumanFaceFinish;
import com.smart.property.owner.widget.camera.CameraHelper;
import com.smart.property.owner.widget.camera.CameraListener;
import com.smart.property.owner.widget.camera.RoundTextureView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class HumanFaceActivity extends BaseAty implements ViewTreeObserver.OnGlobalLayoutListener, CameraListener {
    private static final int CAMERA_ID = Camera.CameraInfo.CAMERA_FACING_FRONT;

    @ViewInject(R.id.texture_preview)
    private RoundTextureView textureView;
    private Camera.Size      previewSize;
    private CameraHelper     cameraHelper;
    private MineApi          mineApi;
    private PublicApi        publicApi;
    @ViewInject(R.id.tv_photograph)
    TextView   tv_photograph;
    @ViewInject(R.id.lv_buttonGroup)
    LinearLayout lv_buttonGroup;
    public static final int    START_ACCESS_MANAGEMENT = 10000;
    private static final String KEY_START_LOCATION     = "startLocation";
    private              int    mStartLocation;
    /**
     * Filled in over the screen's life: type comes from the intent in onPrepare, facePhoto from
     * the upload reply, and the event is posted once the binding call succeeds.
     */
    private EventHumanFaceFinish eventHumanFaceFinish=new EventHumanFaceFinish();
    /**
     * Stays null until a picture callback arrives; submit does nothing while it is null or empty.
     */
    private String mHumanFacePhotoPath=null;

    /**
     * Stores startLocation in the intent. onPrepare later copies it into the finish event so the
     * subscriber can tell which caller started the capture.
     */
    public static void startActivity(Context context, int startLocation) {
        Intent intent = new Intent(context, HumanFaceActivity.class);
        intent.putExtra(KEY_START_LOCATION, startLocation);
        context.startActivity(intent);
    }


    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationTitle("人脸信息录入");
        setStatusBarColor(R.color.color_white);
        publicApi = new PublicApi();
        mineApi = new MineApi();

        //保持亮屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //锁定当前屏幕方向
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        // Falls back to -1 when the extra is absent.
        mStartLocation = getIntent().getIntExtra(KEY_START_LOCATION, -1);
        eventHumanFaceFinish.type=mStartLocation;
        // initCamera reads textureView's layout params and registers this activity as the camera
        // listener, so the view setup runs first.
        initView();
        initCamera();
    }


    void initCamera() {
        cameraHelper = new CameraHelper.Builder()
                .cameraListener(this)
                .specificCameraId(CAMERA_ID)
                .previewOn(textureView)
                .previewViewSize(new Point(textureView.getLayoutParams().width, textureView.getLayoutParams().height))
                .rotation(getWindowManager().getDefaultDisplay().getRotation())
                .build();
        cameraHelper.start();
    }

    private void initView() {
        textureView = findViewById(R.id.texture_preview);
        textureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraHelper.takePicture();
            }
        });
        textureView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        textureView.post(new Runnable() {
            @Override
            public void run() {
                // The radius is half the shorter side; the *100 and /100 cancel in integer
                // arithmetic. For example, 600x800 gives 600*100/2 = 30000, then /100 = 300. The
                // code is posted so it runs after layout, when getWidth and getHeight hold real
                // sizes.
                textureView.setRadius((Math.min(textureView.getWidth(), textureView.getHeight()) * 100 / 2) / 100);
                //转圆形
                textureView.turnRound();
            }
        });


    }

    @OnClick({R.id.tv_photograph,R.id.tv_again,R.id.tv_submit})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.tv_photograph:
                if (cameraHelper!=null){  cameraHelper.takePicture();}
                break;
            case R.id.tv_again:
                // Restarts the preview and puts the buttons back into capture mode, dropping the
                // reviewed picture from view.
                remake();
                tv_photograph.setVisibility(View.VISIBLE);
                lv_buttonGroup.setVisibility(View.GONE);
                break;
            case R.id.tv_submit:
                // Ignored until a photo path exists; the upload reply goes to onHttpSucceed, which
                // chains the binding request.
                if (mHumanFacePhotoPath!=null&&!mHumanFacePhotoPath.isEmpty()){
                    showLoadingDialog(LoadingMode.DIALOG);
                    publicApi.uploadImage(new File(mHumanFacePhotoPath),this);}
                break;
        }
    }


    @Override
    protected void onPause() {
        // The preview is stopped before super.onPause and restarted in onResume, so the camera is
        // not held while the screen is in the background.
        if (cameraHelper != null) {
            cameraHelper.stop();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (cameraHelper != null) {
            cameraHelper.start();
        }
    }


    @Override
    protected void onDestroy() {
        if (cameraHelper != null) {
            // Releases the camera for good when the activity is destroyed; onPause only stops it.
            cameraHelper.release();
        }
        super.onDestroy();
    }

    @Override
    public void onGlobalLayout() {

    }

    @Override
    public void onCameraOpened(Camera camera, int cameraId, int displayOrientation, boolean isMirror) {
        // The preview size read here sets the view height so the preview keeps the camera's aspect
        // ratio.
        previewSize = camera.getParameters().getPreviewSize();
        // The view change is posted through runOnUiThread so it runs on the main thread, whatever
        // thread the camera callback uses.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 按预览尺寸调整View高度
                ViewGroup.LayoutParams layoutParams = textureView.getLayoutParams();
                // At 0 or 180 degrees the preview's width and height are used as they are; at 90
                // or 270 they swap. For example, width 720 with a 1280x720 preview at 90 degrees
                // gives height 720*1280/720 = 1280.
                if (displayOrientation % 180 == 0) {
                    //noinspection SuspiciousNameCombination
                    layoutParams.height = layoutParams.width * previewSize.height / previewSize.width;
                } else {
                    //noinspection SuspiciousNameCombination
                    layoutParams.height = layoutParams.width * previewSize.width / previewSize.height;
                }
                textureView.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    public void onCameraClosed() {

    }

    @Override
    public void onCameraError(Exception e) {

    }

    @Override
    public void onCameraConfigurationChanged(int cameraID, int displayOrientation) {

    }

    @Override
    public void onPreview(final byte[] nv21, Camera camera) {
    }


    @Override
    public void onTakePicture(final String filePath) {
        // The path is stored even when it is null, which keeps submit inactive.
        mHumanFacePhotoPath=filePath;
        if (filePath!=null){

            // A picture exists, so the screen switches to review mode with the retake and submit
            // buttons.
            tv_photograph.setVisibility(View.GONE);
            lv_buttonGroup.setVisibility(View.VISIBLE);
        }else{
            // No file was produced, so the preview is restarted for another attempt.
            remake();
        }
    }
    /**
     * Stopping and then starting the helper restarts the live preview after a capture.
     */
    private void remake(){
        //重新拍照
        if (cameraHelper != null) {
            cameraHelper.stop();
        }
        if (cameraHelper != null) {
            cameraHelper.start();
        }
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.activity_human_face;
    }


    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        Body body= JsonParser.parseJSONObject(Body.class,response.body());
        if (body.isSuccess()){
            // Both requests report to this callback, so the URL tells the upload reply from the
            // binding reply. A failure of either one only shows the server message, and the screen
            // stays open.
            if (response.url().contains("uploadFile")){
                String fileUrl= body.dataMap().get("fileUrl");
                // The URL is kept in the event before binding, so the subscriber receives the same
                // address the server was given.
                eventHumanFaceFinish.facePhoto=fileUrl;
                mineApi.updateFaceImg(fileUrl, this);
            }else if (response.url().contains("updateFaceImg")){
                showToast("录入成功");
                EventBus.getDefault().post(eventHumanFaceFinish);
                finish();
            }
        }else {
            showToast(body.getMsg());
        }
    }
}
