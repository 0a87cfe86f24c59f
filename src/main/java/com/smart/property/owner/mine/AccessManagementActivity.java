/*
 * Shows the face photo stored for door access and lets the user enter or replace it. onHttpRequest
 * asks MineApi for the image, and onHttpSucceed shows either the empty-state tips with an enter
 * label or the photo with a replace label. The button checks storage and camera permissions first;
 * on success the face capture screen opens, and its EventHumanFaceFinish result comes back over
 * EventBus and swaps in the new photo. EventBus registration in onPrepare is undone in onDestroy.
 */
package com.smart.property.owner.mine;

import android.Manifest;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.smart.property.owner.R;
import com.smart.property.owner.api.MineApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.event.EventHumanFaceFinish;
import com.smart.property.owner.utils.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 门禁管理
 */
public class AccessManagementActivity extends BaseAty {
    @ViewInject(R.id.tv_tips)
    private TextView tv_tips;
    @ViewInject(R.id.iv_default)
    private ImageView iv_default;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.ivFacePhoto)
    private ImageView ivFacePhoto;
    @ViewInject(R.id.btn_modify)
    private AppCompatButton btn_modify;

    /**
     * Created in onPrepare; onHttpRequest relies on it being set.
     */
    private MineApi mineApi;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventHumanFaceFinish(EventHumanFaceFinish eventHumanFaceFinish) {
        // Only the capture started here on permission success updates this screen, and it shows
        // the new photo without another query.
        if (eventHumanFaceFinish.type == HumanFaceActivity.START_ACCESS_MANAGEMENT) {
            tv_title.setVisibility(View.VISIBLE);
            // Hides the tips and placeholder that an empty getFaceImg result may have shown.
            tv_tips.setVisibility(View.GONE);
            iv_default.setVisibility(View.GONE);
            ImageLoader.show(ImageLoader.getImageUrl(eventHumanFaceFinish.facePhoto)
                    , ivFacePhoto);
            ivFacePhoto.setVisibility(View.VISIBLE);
            btn_modify.setText("更换人脸信息");
        }
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.activity_access_management;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationTitle("门禁管理");
        mineApi = new MineApi();
        // Needed for eventHumanFaceFinish to receive the capture result.
        EventBus.getDefault().register(this);
        setStatusBarColor(R.color.color_white);
        btn_modify.setOnClickListener(v -> {
            // The click only asks for permissions; the capture screen opens from
            // onRequestPermissionsSucceed, and a refusal ends in a toast.
            checkRunTimePermissions(new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            });
        });
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        mineApi.getFaceImg(this);
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.isSuccess()) {
            // Responses are told apart by a URL fragment.
            if (response.url().contains("getFaceImg")) {
                String data = body.getData();
                // Null or empty data means no face is on file, so the placeholder and tips show
                // and the button offers to enter one.
                if (data == null || data.isEmpty()) {
                    tv_tips.setVisibility(View.VISIBLE);
                    iv_default.setVisibility(View.VISIBLE);
                    btn_modify.setText("录入人脸信息");
                } else {
                    tv_title.setVisibility(View.VISIBLE);
                    ImageLoader.show(ImageLoader.getImageUrl(data)
                            , ivFacePhoto);
                    ivFacePhoto.setVisibility(View.VISIBLE);
                    btn_modify.setText("更换人脸信息");
                }
                // Made visible in both branches, but only after a successful getFaceImg response.
                btn_modify.setVisibility(View.VISIBLE);
            }
        } else {
            // A failed response only shows the server message and leaves the views as they were.
            showToast(body.getMsg());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsFailed(int requestCode, String[] permissions, int[] grantResult) {
        super.onRequestPermissionsFailed(requestCode, permissions, grantResult);
        showToast("需要访问拍照和文件权限~");
    }

    @Override
    public void onRequestPermissionsSucceed(int requestCode, String[] permissions, int[] grantResult) {
        super.onRequestPermissionsSucceed(requestCode, permissions, grantResult);
        // START_ACCESS_MANAGEMENT tags the capture so the finish event is matched back to this
        // screen.
        HumanFaceActivity.startActivity(this, HumanFaceActivity.START_ACCESS_MANAGEMENT);
    }
}
