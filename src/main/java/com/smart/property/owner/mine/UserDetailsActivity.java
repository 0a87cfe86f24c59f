/*
 * Shows the signed-in owner's profile from UserHelper and lets the user change the avatar,
 * nickname, sex and birthday. Each change goes to the server through MineApi.updateOwnerInfo with
 * only one non-null argument. A dialog or picker first writes the new value into its view, sets
 * mChangeType and stores the value in changeMapData under that key. onHttpSucceed then reads both
 * back to patch the cached UserInfoBody and post an EventModifyUserInfo. The avatar needs two
 * requests: an upload through PublicApi, whose returned fileUrl then feeds the profile update,
 * while a failed reply redraws the views from UserHelper to undo the early text change.
 */
package com.smart.property.owner.mine;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.app.mode.LoadingMode;
import com.android.date.DateSelector;
import com.android.date.OnDateSelectListener;
import com.android.image.ImageSelector;
import com.android.io.IOUtils;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.smart.property.owner.R;
import com.smart.property.owner.api.MineApi;
import com.smart.property.owner.api.PublicApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.event.EventModifyUserInfo;
import com.smart.property.owner.mine.body.UserInfoBody;
import com.smart.property.owner.mine.view.ShowInputNameDialog;
import com.smart.property.owner.mine.view.ShowSelectSexDialog;
import com.smart.property.owner.utils.DefaultUtils;
import com.smart.property.owner.utils.ImageLoader;
import com.smart.property.owner.utils.UserHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人资料
 */
public class UserDetailsActivity extends BaseAty {

    @ViewInject(R.id.ivDetailsIcon)
    private ImageView ivDetailsIcon;
    @ViewInject(R.id.tvDetailsName)
    private TextView tvDetailsName;
    @ViewInject(R.id.tvDetailsGender)
    private TextView tvDetailsGender;
    @ViewInject(R.id.tvDetailsBirthday)
    private TextView tvDetailsBirthday;
    @ViewInject(R.id.tvDetailsMobile)
    private TextView tvDetailsMobile;
    /**
     * Created in onPrepare and used by every edit callback, so it exists before any dialog can
     * fire.
     */
    private MineApi mineApi;
    // 头像
    private File mSelectPhotoFile;
    // 修改内容
    private Map<Integer, String> changeMapData = new HashMap<>();
    // 类型
    private int mChangeType;
    /**
     * Keys into changeMapData and values of mChangeType; only their identity matters, so the four
     * numbers just have to differ.
     */
    private static final int CHANGE_TYPE_NAME = 10000;
    private static final int CHANGE_TYPE_SEX = 20000;
    private static final int CHANGE_TYPE_BIRTHDAY = 30000;
    private static final int CHANGE_TYPE_PHOTO = 40000;

    private PublicApi publicApi;
    /**
     * Replaced with a fresh UserHelper.getUserInfo() on each successful update before the one
     * changed field is written into it.
     */
    private UserInfoBody userInfoBody;

    /**
     * Only TYPE_MOBILE (phone changed) is handled, so this screen ignores the TYPE_INFO event it
     * posts itself after an update. The null check stops an unbound view from throwing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventModifyUserInfo(EventModifyUserInfo eventModifyUserInfo) {
        if (eventModifyUserInfo.type == EventModifyUserInfo.TYPE_MOBILE) {
            if (tvDetailsMobile != null) {
                tvDetailsMobile.setText(DefaultUtils.maskPhone(eventModifyUserInfo.userInfoBody.getPhone()));
            }
        }
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.activity_user_details;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationTitle("个人资料");
        mineApi = new MineApi();
        publicApi = new PublicApi();
        // Paired with the unregister in onDestroy, so the subscription lasts only as long as the
        // activity.
        EventBus.getDefault().register(this);
        setStatusBarColor(R.color.color_white);
        userInfoBody = UserHelper.getUserInfo();
        showUserInfo(userInfoBody);
    }

    /**
     * A null body leaves every view untouched. Also called after a failed reply to overwrite
     * values that the dialogs had already put on screen.
     */
    private void showUserInfo(UserInfoBody userInfoBody) {
        if (userInfoBody != null) {
            // The avatar loads only for a non-empty path, so an empty one keeps whatever the
            // ImageView already shows.
            if (userInfoBody.getHeadPortrait() != null && !userInfoBody.getHeadPortrait().isEmpty()) {
                ImageLoader.showCircle(ImageLoader.getImageUrl(userInfoBody.getHeadPortrait()), ivDetailsIcon);
            }
            tvDetailsName.setText(userInfoBody.getNickname());
            tvDetailsBirthday.setText(userInfoBody.getBirthday());
            // Sex codes as read here: null, empty or "3" blank the field, "1" shows 男, and any
            // other value shows 女, so "2" gives 女.
            if (userInfoBody.getSex() != null && !userInfoBody.getSex().isEmpty() && !userInfoBody.getSex().equals("3")) {
                tvDetailsGender.setText(userInfoBody.getSex().equals("1") ? "男" : "女");
            } else {
                tvDetailsGender.setText("");
            }
            tvDetailsMobile.setText(DefaultUtils.maskPhone(userInfoBody.getPhone()));
        }
    }

    @OnClick({R.id.ivDetailsIcon, R.id.tvDetailsName, R.id.tvDetailsGender, R.id.tvDetailsBirthday, R.id.tvDetailsMobile})
    public void onClick(View view) {
        switch (view.getId()) {
            // No picker opens here; the image selector starts from onRequestPermissionsSucceed
            // once these storage and camera permissions are granted.
            case R.id.ivDetailsIcon:
                // 头像
                checkRunTimePermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"});
                break;
            case R.id.tvDetailsGender:
                // 选择性别
                new ShowSelectSexDialog(this, new ShowSelectSexDialog.SelectSexListener() {
                    @Override
                    public void onSelectSex(String sex, String sexType) {
                        // The new text goes on screen before the request, and showUserInfo
                        // restores the cached value if the server rejects it.
                        showLoadingDialog(LoadingMode.DIALOG);
                        tvDetailsGender.setText(sex);
                        // mChangeType has to be set before the request, because onHttpSucceed
                        // branches on it when the reply arrives; only the latest change is
                        // remembered.
                        mChangeType = CHANGE_TYPE_SEX;
                        changeMapData.put(mChangeType, sexType);
                        mineApi.updateOwnerInfo(null, null, null, sexType, UserDetailsActivity.this);
                    }
                }).show();
                break;
            case R.id.tvDetailsName:
                //修改昵称
                new ShowInputNameDialog(this, new ShowInputNameDialog.InputNameListener() {
                    @Override
                    public void onInputName(String name) {
                        showLoadingDialog(LoadingMode.DIALOG);
                        tvDetailsName.setText(name);
                        mChangeType = CHANGE_TYPE_NAME;
                        changeMapData.put(mChangeType, name);
                        // Argument positions as this file uses them: birthday, avatar path,
                        // nickname, sex, with null for each field left unchanged.
                        mineApi.updateOwnerInfo(null, null, name, null, UserDetailsActivity.this);
                    }
                }).show();
                break;
            case R.id.tvDetailsBirthday:
                // 选择生日
                new DateSelector.Builder(this).type(1).listener(new OnDateSelectListener() {
                    @Override
                    public void onDateSelected(String date) {
                        tvDetailsBirthday.setText(date);
                        mChangeType = CHANGE_TYPE_BIRTHDAY;
                        changeMapData.put(mChangeType, date);
                        showLoadingDialog(LoadingMode.DIALOG);
                        mineApi.updateOwnerInfo(date, null, null, null, UserDetailsActivity.this);
                    }
                }).build();
                break;
            case R.id.tvDetailsMobile:
                // The phone is not edited on this screen; the masked number is refreshed through
                // the TYPE_MOBILE event handled above.
                startActivity(ModifyMobileActivity.class);
                break;
        }
    }

    @Override
    public void onRequestPermissionsSucceed(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsSucceed(requestCode, permissions, grantResults);
        // A 1:1 crop keeps the chosen avatar square to match the circular display.
        ImageSelector.Builder builder = new ImageSelector.Builder(this);
        builder.aspectX(1);
        builder.aspectY(1);
        builder.crop(true);
        showImageSelector(builder);
    }

    @Override
    public void onImageSelectSucceed(Uri uri) {
        super.onImageSelectSucceed(uri);
        // The picked Uri is turned into a File for upload, and the reply comes back through the
        // uploadFile branch of onHttpSucceed.
        mSelectPhotoFile = IOUtils.decodeUri(this, uri);
        publicApi.uploadImage(mSelectPhotoFile, this);
        showLoadingDialog(LoadingMode.DIALOG);
    }

    @Override
    public void onHttpSucceed(HttpResponse httpResponse) {
        super.onHttpSucceed(httpResponse);
        // Replies are told apart by URL substring: "updOwnerInfo" for profile updates and
        // "uploadFile" for the avatar upload.
        Body body = JsonParser.parseJSONObject(Body.class, httpResponse.body());
        if (body.isSuccess()) {
            if (httpResponse.url().contains("updOwnerInfo")) {
                dismissLoadingDialog();
                userInfoBody = UserHelper.getUserInfo();
                // Only the field named by mChangeType is written. For example, after a nickname
                // change mChangeType is CHANGE_TYPE_NAME, and changeMapData.get(10000) supplies
                // the new nickname.
                if (mChangeType == CHANGE_TYPE_NAME) {
                    showToast("昵称修改成功");
                    userInfoBody.setNickname(changeMapData.get(mChangeType));
                } else if (mChangeType == CHANGE_TYPE_SEX) {
                    userInfoBody.setSex(changeMapData.get(mChangeType));
                    showToast("性别修改成功");
                } else if (mChangeType == CHANGE_TYPE_BIRTHDAY) {
                    userInfoBody.setBirthday(changeMapData.get(mChangeType));
                    showToast("生日修改成功");
                } else if (mChangeType == CHANGE_TYPE_PHOTO) {
                    showToast("头像修改成功");
                    userInfoBody.setHeadPortrait(changeMapData.get(mChangeType));
                    ImageLoader.showCircle(ImageLoader.getImageUrl(changeMapData.get(mChangeType)), ivDetailsIcon);
                }

                // The patched body goes to other subscribers; the loading dialog was already
                // closed above.
                EventBus.getDefault().post(new EventModifyUserInfo(userInfoBody, EventModifyUserInfo.TYPE_INFO));
            } else if (httpResponse.url().contains("uploadFile")) {
                // The loading dialog stays open through this step, which chains straight into the
                // profile update with the returned fileUrl. The new avatar appears only after that
                // second reply succeeds.
                String imgPath = body.dataMap().get("fileUrl");
                mChangeType = CHANGE_TYPE_PHOTO;
                changeMapData.put(mChangeType, imgPath);
                mineApi.updateOwnerInfo(null, imgPath, null, null, UserDetailsActivity.this);
            }
        } else {
            // Any failed reply, upload or update, closes the dialog, redraws from the cached user
            // to drop the early text change and shows the server's message.
            dismissLoadingDialog();
            showUserInfo(UserHelper.getUserInfo());
            showToast(body.getMsg());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
