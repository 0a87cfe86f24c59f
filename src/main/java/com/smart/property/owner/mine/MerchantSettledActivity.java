/*
 * Collects a merchant application: store details typed into the form, a city from the server's
 * open-city list, a map point sent over EventBus by the location picker, an SMS code, a cropped
 * licence photo and one or more store photos. Each picked image is uploaded at once. The returned
 * fileUrl goes to the licence slot or into the photo grid, depending on isUploadLicensePhoto.
 * Submit checks the fields in a fixed order, stops at the first gap with a toast, and sends
 * everything in one merchantApply call. All server replies arrive in onHttpSucceed and are told
 * apart by a substring of their URL.
 */
package com.smart.property.owner.mine;

import android.Manifest;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.app.mode.LoadingMode;
import com.android.image.ImageSelector;
import com.android.io.IOUtils;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.utils.DataStorage;
import com.android.utils.ListUtils;
import com.android.utils.Log;
import com.android.utils.Null;
import com.android.utils.SMSTimer;
import com.android.view.MeasureGridView;
import com.smart.property.owner.R;
import com.smart.property.owner.adapter.ImageAdapter;
import com.smart.property.owner.api.CityApi;
import com.smart.property.owner.api.MineApi;
import com.smart.property.owner.api.PublicApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.body.ImageBody;
import com.smart.property.owner.body.SelectCityBody;
import com.smart.property.owner.event.EventPoiResult;
import com.smart.property.owner.utils.DefaultUtils;
import com.smart.property.owner.utils.ImageLoader;
import com.smart.property.owner.utils.UserHelper;
import com.smart.property.owner.widget.ShowDefaultListItemDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商家入驻
 */
public class MerchantSettledActivity extends BaseAty {

    @ViewInject(R.id.evMerchantName)
    private EditText evMerchantName; //店铺名称
    @ViewInject(R.id.tvMerchantLocation)
    private TextView tvMerchantLocation; //选择店铺所在位置
    @ViewInject(R.id.evMerchantAddress)
    private EditText evMerchantAddress; //详细地址
    @ViewInject(R.id.evMerchantOperate)
    private EditText evMerchantOperate; //店铺主营
    @ViewInject(R.id.evMerchantSocialCoding)
    private EditText evMerchantSocialCoding; //社会编码
    @ViewInject(R.id.evMerchantContacts)
    private TextView evMerchantContacts; //联系人
    @ViewInject(R.id.evMerchantMobile)
    private EditText evMerchantMobile; //联系人手机号
    @ViewInject(R.id.evMerchantMobileCode)
    private EditText evMerchantMobileCode; //手机验证码
    @ViewInject(R.id.evMerchantIntroduction)
    private EditText evMerchantIntroduction; //店铺简介
    @ViewInject(R.id.ivMerchantLicense)
    private ImageView ivMerchantLicense; //营业执照
    @ViewInject(R.id.gridViewEnvironmentPhoto)
    private MeasureGridView gridViewEnvironmentPhoto; //店铺图片
    @ViewInject(R.id.tvMerchantGetCode)
    private TextView tvMerchantGetCode; //手机验证码
    @ViewInject(R.id.tv_merchant_submit)
    private TextView tv_merchant_submit;

    @ViewInject(R.id.tv_city)
    private TextView tv_city;

    private ImageAdapter imageAdapter;
    /**
     * Backs the photo grid. The placeholder "add" item stays last because uploaded photos are
     * inserted in front of it.
     */
    private List<ImageBody> imageArray = new ArrayList<>();

    private MineApi mineApi;
    private PublicApi publicApi;
    private CityApi cityApi;

    private SMSTimer smsTimer;

    private ShowDefaultListItemDialog defaultListItemDialog;
    /**
     * Holds the names from openCityList in the same order, so an index chosen in the dialog maps
     * to the matching agentId.
     */
    private List<String> cityList;
    private List<SelectCityBody> openCityList;
    /**
     * Empty means no city is chosen, and submit refuses until it is set. It is filled from storage
     * in onResume or by the city dialog.
     */
    private String agentId = "";


    /**
     * Set only by the licence click and cleared after every upload reply, success or failure. An
     * image picked any other way therefore lands in the grid.
     */
    private boolean isUploadLicensePhoto = false;
    private String mLicensePhotoUrl = ""; //营业执照
    /**
     * Both coordinates stay empty until a location pick arrives. Submit needs them as well as the
     * location text.
     */
    private String mSelectLatitude = ""; //纬度
    private String mSelectLongitude = ""; //经度

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventPoiResult(EventPoiResult result) {
        // Only picks started by this screen's location click are taken. Results carrying any
        // other type are ignored.
        if (result.type == LocationPickPointActivity.START_MERCHANT_SETTLED) {
            /**
             * 回调地址信息
             */
            mSelectLatitude = String.valueOf(result.poiItem.getLatLonPoint().getLatitude());
            mSelectLongitude = String.valueOf(result.poiItem.getLatLonPoint().getLongitude());
            Log.i("RRL", "->" + getClass().getSimpleName() + " eventPoiResult mSelectLatitude = " + mSelectLatitude + " , mSelectLongitude = " + mSelectLongitude);

            // Joins province, city, district and POI title with no separator. Submit sends this
            // shown text as the location field.
            String selectAddress = result.poiItem.getProvinceName() + result.poiItem.getCityName() + result.poiItem.getAdName() + result.poiItem.getTitle();
            tvMerchantLocation.setText(selectAddress);
        }
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        // Registered here so that location results reach eventPoiResult. It is unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);

        setNavigationTitle("商家入驻");
        setStatusBarColor(R.color.color_white);

        mineApi = new MineApi();
        publicApi = new PublicApi();
        cityApi = new CityApi();

        initEnvironmentGridView();

        // The timer is bound to the get-code button and is started only after the SMS request
        // succeeds.
        smsTimer = new SMSTimer(tvMerchantGetCode);
    }

    private void initEnvironmentGridView() {
        imageAdapter = new ImageAdapter(this);
        imageAdapter.setType(ImageAdapter.SELECT_IMAGE);

        ImageBody item = new ImageBody();
        item.setAdd(true);
        // Marks the placeholder tile. Its isAdd flag is what later keeps it out of the submitted
        // photo list.
        item.setUrl("add");

        imageArray.add(item);

        gridViewEnvironmentPhoto.setAdapter(imageAdapter);
        imageAdapter.setItems(imageArray);
    }

    @Override
    public void onImageSelectSucceed(Uri uri) {
        super.onImageSelectSucceed(uri);
        // The chosen image is uploaded right away. Its reply is routed in onHttpSucceed by the
        // licence flag.
        File file = IOUtils.decodeUri(this, uri);
        publicApi.uploadImage(file, this);
        showLoadingDialog(LoadingMode.DIALOG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, but the stored city is used only while no city has been chosen,
        // so a city chosen in the dialog is kept.
        SelectCityBody selectCityBody = DataStorage.with(this).getObject(SelectCityBody.class);
        if (selectCityBody != null && Null.isNull(agentId)) {
            agentId = selectCityBody.getAgentId();
            tv_city.setText(selectCityBody.getName());
        }
    }

    @OnClick({R.id.ivMerchantLicense, R.id.tvMerchantGetCode, R.id.tvMerchantLocation, R.id.tv_merchant_submit, R.id.tv_city})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivMerchantLicense: //选择营业执照
                isUploadLicensePhoto = true;
                // Licence selection first passes the permission check, and
                // onRequestPermissionsSucceed then opens the selector.
                checkRunTimePermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA});
                break;
            case R.id.tvMerchantLocation: //选择店铺所在位置
                LocationPickPointActivity.startActivity(this, LocationPickPointActivity.START_MERCHANT_SETTLED);
                break;
            case R.id.tvMerchantGetCode: //获取短信验证码
                if (evMerchantMobile.getText().toString().trim().isEmpty()) {
                    showToast("请输入手机号");
                    return;
                }

                // Only the trimmed length is checked, so any 11 characters pass, e.g.
                // "13800000000".
                if (evMerchantMobile.getText().toString().trim().length() != 11) {
                    showToast("请输入正确的手机号");
                    return;
                }
                mineApi.sendVerifySMS(evMerchantMobile.getText().toString().trim(), this);
                break;
            case R.id.tv_merchant_submit: { //提交申请
                String name = evMerchantName.getText().toString().trim();
                String location = tvMerchantLocation.getText().toString().trim();
                String address = evMerchantAddress.getText().toString().trim();
                String operate = evMerchantOperate.getText().toString().trim();
                String socialCode = evMerchantSocialCoding.getText().toString().trim();
                String mobile = evMerchantMobile.getText().toString().trim();
                String mobileCode = evMerchantMobileCode.getText().toString().trim();
                String introduction = evMerchantIntroduction.getText().toString().trim();
                String contacts = evMerchantContacts.getText().toString().trim();

                // The checks run in this order, and the first one that fails shows its toast and
                // returns, so the user sees one message at a time.
                if (Null.isNull(agentId)){
                    showToast("请选择城市");
                    return;
                }

                if (name.isEmpty()) {
                    showToast("请输入店铺名称");
                    return;
                }

                // Text in the location field is not enough on its own. A location pick must also
                // have filled both coordinates.
                if (location.isEmpty() || mSelectLatitude.isEmpty() || mSelectLongitude.isEmpty()) {
                    showToast("请选择店铺所在地区");
                    return;
                }

                if (address.isEmpty()) {
                    showToast("请输入店铺详细地址");
                    return;
                }

                if (operate.isEmpty()) {
                    showToast("请输入店铺主营");
                    return;
                }

                if (socialCode.isEmpty()) {
                    showToast("请输入店铺统一社会编码");
                    return;
                }

                // A code of 15 to 18 characters passes; one of 14 or 19 characters is rejected.
                if (socialCode.length() < 15 || socialCode.length() > 18) {
                    showToast("请输入正确的社会信用统一编码");
                    return;
                }
                if (contacts.isEmpty()) {
                    showToast("请输入联系人姓名");
                    return;
                }
                if (mobile.isEmpty()) {
                    showToast("请输入手机号");
                    return;
                }

                if (mobile.length() != 11) {
                    showToast("请输入正确的手机号");
                    return;
                }

                if (mobileCode.isEmpty()) {
                    showToast("请输入短信验证码");
                    return;
                }

                if (introduction.isEmpty()) {
                    showToast("请输入店铺简介");
                    return;
                }
                if (mLicensePhotoUrl.isEmpty()) {
                    showToast("请上传营业执照");
                    return;
                }
                // One item means only the add placeholder is present, so no store photo has been
                // uploaded yet.
                if (imageAdapter.getItems().size() == 1) {
                    showToast("请上传店铺图片");
                    return;
                }
                List<String> urlArray = new ArrayList<>();
                for (ImageBody item : imageAdapter.getItems()) {
                    if (!item.isAdd()) {
                        // Replaces the base upload prefix with a space and trims it. For example,
                        // prefix + "img/a.jpg" becomes "img/a.jpg".
                        String url = item.getUrl().replace(UserHelper.getBaseUploadUrl(), " ").trim();

                        urlArray.add(url);
                    }
                }

                // The photo paths are joined into one string by DefaultUtils.fromString. The reply
                // is handled in onHttpSucceed under merchantApply.
                mineApi.merchantApply(agentId, address, location, mobileCode, socialCode, contacts, introduction, mSelectLatitude, mLicensePhotoUrl,
                        mSelectLongitude, operate, name, mobile, DefaultUtils.fromString(urlArray), this);
                break;
            }
            case R.id.tv_city:
                showCitySelectDialog();
                break;
        }
    }

    @Override
    public void onRequestPermissionsSucceed(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsSucceed(requestCode, permissions, grantResults);
        // Opens the picker with a square 1:1 crop. The picked image comes back through
        // onImageSelectSucceed.
        ImageSelector.Builder builder = new ImageSelector.Builder(this);
        builder.aspectX(1);
        builder.aspectY(1);
        builder.crop(true);
        showImageSelector(builder);
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();

        // The reply fills openCityList and cityList in onHttpSucceed.
        cityApi.openCityList(this);

    }

    @Override
    public void onHttpFailure(HttpResponse response) {
        super.onHttpFailure(response);
        if (response.url().contains("uploadFile")) {
            // Clearing the flag on a failed upload means the next picked image goes to the grid
            // unless the licence is tapped again.
            isUploadLicensePhoto = false;
        }
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        dismissLoadingDialog();
        // The openCityList test below is a separate if rather than part of the else-if chain, so
        // it is checked on every successful reply.
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.isSuccess()) {
            if (response.url().contains("uploadFile")) {
                Map object = body.dataMap();
                String url = (String) object.get("fileUrl");
                if (isUploadLicensePhoto) {
                    mLicensePhotoUrl = url;
                    ImageLoader.showRadius(ImageLoader.getImageUrl(url), ivMerchantLicense, 10);
                } else {
                    ImageBody item = new ImageBody();
                    item.setAdd(false);
                    item.setUrl(ImageLoader.getImageUrl(url));

                    // Inserting at count minus one keeps the placeholder last: [add] becomes
                    // [photo, add], then [photo, photo, add].
                    imageAdapter.getItems().add(imageAdapter.getCount() - 1, item);
                    imageAdapter.notifyDataSetChanged();
                }
            } else if (response.url().contains("sendVerifySMS")) {
                showToast("验证码获取成功");
                smsTimer.start();
            } else if (response.url().contains("merchantApply")) {
                showToast("申请提交成功，审核通过后将有客服人员与你联系");
                finish();
            }

            if (response.url().contains("openCityList")) {
                openCityList = JsonParser.parseJSONArray(SelectCityBody.class, body.getData());
                cityList = new ArrayList<>();
                for (int i = 0; i < ListUtils.getSize(openCityList); i++) {
                    SelectCityBody selectCityBody = openCityList.get(i);
                    cityList.add(selectCityBody.getName());
                }
                // Clearing the dialog makes showCitySelectDialog build a new one with the newly
                // loaded names.
                defaultListItemDialog = null;
            }


        } else {
            showToast(body.getMsg());
        }
        // Runs for every upload reply, successful or not, so one licence click covers one upload
        // only.
        if (response.url().contains("uploadFile")) {
            isUploadLicensePhoto = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the SMS countdown together with the screen.
        smsTimer.cancel();
    }

    private void showCitySelectDialog() {
        // An open dialog is dismissed before it is reused and shown again.
        if (defaultListItemDialog != null && defaultListItemDialog.isShowing()) {
            defaultListItemDialog.dismiss();
        }

        // Built with the cityList reference current at open. Loading a new city list clears the
        // dialog, so the next open builds it with that list.
        if (defaultListItemDialog == null) {
            defaultListItemDialog = new ShowDefaultListItemDialog(this, this, cityList);
        }
        // The listener is set again on each open. The index is read from openCityList, which lines
        // up with cityList because both come from the same loop.
        defaultListItemDialog.setOnDefaultListItemClickListener(new ShowDefaultListItemDialog.OnDefaultListItemClickListener() {
            @Override
            public void onCommunityAttrs(String name, int index, int type) {
                agentId = openCityList.get(index).getAgentId();
                tv_city.setText(name);
            }
        });
        defaultListItemDialog.show();
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.activity_merchant_settled;
    }
}
