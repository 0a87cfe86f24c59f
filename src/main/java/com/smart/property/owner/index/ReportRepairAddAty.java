/*
 * Collects a repair or incident report: resource, detailed location, a description of up to 500
 * characters, reporter name, an 11-character phone number and up to ten photos, then submits it as
 * a work order. The resource is preselected from the stored community or picked from a dialog.
 * Each chosen photo is uploaded at once, and the returned URL is added to the image grid ahead of
 * a trailing "add" tile. On submit the fields are checked in order, the photo URLs are cut to
 * relative paths and the work order is posted; the button stays disabled until the request fails
 * or the save succeeds and the screen closes.
 */
package com.smart.property.owner.index;

import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.app.mode.LoadingMode;
import com.android.io.IOUtils;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.utils.DataStorage;
import com.android.view.MeasureGridView;
import com.android.view.ShapeButton;
import com.smart.property.owner.R;
import com.smart.property.owner.adapter.ImageAdapter;
import com.smart.property.owner.api.PublicApi;
import com.smart.property.owner.api.WorkOrderApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.body.ImageBody;
import com.smart.property.owner.body.ResourceBody;
import com.smart.property.owner.mine.body.CommunityBody;
import com.smart.property.owner.utils.DefaultUtils;
import com.smart.property.owner.utils.ImageLoader;
import com.smart.property.owner.utils.UserHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** 提交报事报修 **/
public class ReportRepairAddAty extends BaseAty {
    @ViewInject(R.id.tv_resource_label)
    private TextView        tv_resource_label;
    @ViewInject(R.id.tv_resource_value)
    private TextView        tv_resource_value;
    @ViewInject(R.id.tv_address_label)
    private TextView        tv_address_label;
    @ViewInject(R.id.tv_address_value)
    private EditText        tv_address_value;
    @ViewInject(R.id.tv_condition_label)
    private TextView        tv_condition_label;
    @ViewInject(R.id.tv_condition_value)
    private EditText        tv_condition_value;
    @ViewInject(R.id.tv_value_number)
    private TextView        tv_value_number;
    @ViewInject(R.id.tv_feedback_label)
    private TextView        tv_feedback_label;
    @ViewInject(R.id.tv_feedback_value)
    private EditText        tv_feedback_value;
    @ViewInject(R.id.tv_contact_label)
    private TextView        tv_contact_label;
    @ViewInject(R.id.tv_contact_value)
    private EditText        tv_contact_value;
    @ViewInject(R.id.mgv_img)
    private MeasureGridView mgv_img;
    /**
     * Image items for the grid; the last entry is always the "add" placeholder, and uploaded
     * images are inserted before it.
     */
    private ImageAdapter    adapter;
    private List<ImageBody> list;
    private PublicApi       publicApi;
    private WorkOrderApi    workOrderApi;
    private ResourceBody    selectResourceBody;
    @ViewInject(R.id.btn_submit)
    private ShapeButton     btn_submit;

    @Override
    protected int setContentLayoutById() {
        return R.layout.aty_report_repair_add;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        /** title **/
        setNavigationTitle("报事报修");
        setStatusBarColor(R.color.color_white);
        workOrderApi = new WorkOrderApi();
        publicApi    = new PublicApi();
        /** image adapter **/
        list          = new ArrayList<>();
        adapter       = new ImageAdapter(this);
        adapter.setType(ImageAdapter.SELECT_IMAGE);
        // Allows at most ten photos in the grid.
        adapter.setMaxPhotoNumber(10);
        // The placeholder tile that opens image selection; it is skipped when photo URLs are
        // collected on submit.
        ImageBody body = new ImageBody();
        body.setAdd(true);
        body.setUrl("add");
        list.add(body);
        adapter.setItems(list);
        mgv_img.setAdapter(adapter);
        tv_condition_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(final Editable editable) {
                String value = editable.toString();
                // Shows the live character count against the 500-character limit, such as
                // "37/500".
                tv_value_number.setText(value.length()+"/500");
            }
        });
        // Preselects the resource from the stored community. Without one, selectResourceBody stays
        // null until one is picked, and submit is refused.
        CommunityBody communityBody = DataStorage.with(getApplication()).getObject(CommunityBody.class);
        if (communityBody != null) {
            selectResourceBody = new ResourceBody();
            selectResourceBody.housResourcesId = communityBody.getHousResourcesId();
            selectResourceBody.resourceName = communityBody.getResourceName();
            tv_resource_value.setText(communityBody.getResourceName());
        }
    }

    @OnClick({ 2131231764, R.id.btn_submit })
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.tv_resource_value:
            // The picked resource replaces any preselected one and its name is shown in the field.
            new SelectResourceValueDialog(this, this, bean -> {
                selectResourceBody = bean;
                tv_resource_value.setText(bean.resourceName);
            }).show();
            break;
        case R.id.btn_submit:
            String address = tv_address_value.getText().toString().trim();
            String condition = tv_condition_value.getText().toString().trim();
            String feedback = tv_feedback_value.getText().toString().trim();
            String contact = tv_contact_value.getText().toString().trim();

            // Each check stops at the first failure with its own message, so only one problem is
            // reported per tap.
            if (selectResourceBody == null) {
                showToast("请选择资源位置");
                return;
            }
            if (address.isEmpty()) {
                showToast("请输入详细位置");
                return;
            }
            if (condition.isEmpty()) {
                showToast("请输入情况说明");
                return;
            } else if (condition.length() < 5) {
                showToast("请输入5-500字的情况说明");
                return;
            }
            if (feedback.isEmpty()) {
                showToast("请输入反馈人姓名");
                return;
            }
            if (contact.isEmpty()) {
                showToast("请输入联系方式");
                return;
            } else if (contact.length() != 11) {
                showToast("请输入正确的手机号");
                return;
            }
            /** 图片 **/
            List<String> images = new ArrayList<>();
            // Collects every uploaded photo, skipping the add placeholder.
            for (ImageBody body : adapter.getItems()) {
                if (!body.isAdd()) {
                    // The upload base URL is replaced by a space and the result trimmed, so a URL
                    // of base plus "img/a.jpg" is sent as "img/a.jpg".
                    String url = body.getUrl().replace(UserHelper.getBaseUploadUrl(), " ").trim();
                    images.add(url);
                }
            }
            showLoadingDialog(LoadingMode.DIALOG);
            // Disabled to block a second submission while the request runs; failure paths for this
            // URL turn it back on.
            btn_submit.setEnabled(false);
            workOrderApi.ownerAddWorkOrder(address, "", condition, selectResourceBody.housResourcesId, contact, feedback, "1", DefaultUtils.fromString(images), this);
            break;
        }
    }

    @Override
    public void onImageSelectSucceed(Uri uri) {
        super.onImageSelectSucceed(uri);
        // Uploads the chosen image straight away; the uploadFile response adds it to the grid.
        File file = IOUtils.decodeUri(this, uri);
        publicApi.uploadImage(file, this);
        showLoadingDialog(LoadingMode.DIALOG);
    }

    @Override
    public void onHttpFailure(HttpResponse response) {
        super.onHttpFailure(response);
        // Only a failed work-order submit re-enables the button; a failed upload leaves it as it
        // is.
        if (response.url().contains("ownerAddWorkOrder")) {
            btn_submit.setEnabled(true);
        }
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        dismissLoadingDialog();
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        // Responses are told apart by URL: an upload adds its image, a saved work order closes the
        // screen.
        if (body.isSuccess()) {
            if (response.url().contains("uploadFile")) {
                String fileUrl = body.dataMap().get("fileUrl");
                ImageBody imageBody = new ImageBody();
                imageBody.setUrl(ImageLoader.getImageUrl(fileUrl));
                // Inserting at count minus one keeps the add placeholder in the last slot.
                adapter.getItems().add(adapter.getCount() - 1, imageBody);
                adapter.notifyDataSetChanged();
            } else if (response.url().contains("ownerAddWorkOrder")) {
                showToast("保存成功");
                finish();
            }
        } else {

            showToast(body.getMsg());
            // A rejected submit re-enables the button so the user can correct and retry.
            if (response.url().contains("ownerAddWorkOrder")) {
                btn_submit.setEnabled(true);
            }
        }
    }
}
