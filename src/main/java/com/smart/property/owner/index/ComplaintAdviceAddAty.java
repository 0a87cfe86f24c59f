/*
 * Collects a complaint or suggestion from an owner and files it as a work order through
 * WorkOrderApi. The resource location is preset from the stored CommunityBody, or picked through
 * SelectResourceValueDialog; either way it ends up in selectResourceBody. Picked photos are
 * uploaded through publicApi, and each one is added to the grid just before the "add" placeholder.
 * Submit runs its checks in a fixed order and stops at the first one that fails. It then strips
 * the image URLs, disables the button and sends the order. Replies are told apart by "uploadFile"
 * or "ownerAddWorkOrder" in the request URL.
 */
package com.smart.property.owner.index;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class ComplaintAdviceAddAty extends BaseAty {

    @ViewInject(R.id.rg_menu)
    private RadioGroup rg_menu;

    // 建议
    @ViewInject(R.id.rb_advice)
    private RadioButton rb_advice;

    // 投诉
    @ViewInject(R.id.rb_complaint)
    private RadioButton rb_complaint;

    @ViewInject(R.id.tv_resource_label)
    private TextView tv_resource_label;
    @ViewInject(R.id.tv_resource_value)
    private TextView tv_resource_value;
    @ViewInject(R.id.tv_address_label)
    private TextView tv_address_label;
    @ViewInject(R.id.tv_address_value)
    private EditText tv_address_value;
    @ViewInject(R.id.tv_condition_label)
    private TextView tv_condition_label;
    @ViewInject(R.id.tv_condition_value)
    private EditText tv_condition_value;
    @ViewInject(R.id.tv_feedback_label)
    private TextView tv_feedback_label;
    @ViewInject(R.id.tv_feedback_value)
    private EditText tv_feedback_value;
    @ViewInject(R.id.tv_contact_label)
    private TextView tv_contact_label;
    @ViewInject(R.id.tv_contact_value)
    private EditText tv_contact_value;

    // 保存
    @ViewInject(R.id.btn_submit)
    private ShapeButton btn_submit;

    @ViewInject(R.id.mgv_img)
    private MeasureGridView mgv_img;

    private ImageAdapter adapter;

    private List<ImageBody> list;

    private PublicApi publicApi;

    //工单接口
    private WorkOrderApi workOrderApi;

    /**
     * Shows how many characters the condition box holds, updated by the watcher set in onPrepare.
     */
    @ViewInject(R.id.tv_value_number)
    private TextView tv_value_number;

    @Override
    protected int setContentLayoutById() {
        return R.layout.aty_complaint_advice_add;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();

        setNavigationTitle("投诉建议");
        setStatusBarColor(R.color.color_white);

        workOrderApi = new WorkOrderApi();
        publicApi = new PublicApi();

        list = new ArrayList<>();

        adapter = new ImageAdapter(this);
        adapter.setType(ImageAdapter.SELECT_IMAGE);
        // The photo cap is handed to the adapter, which does the limiting; nothing in this class
        // counts photos.
        adapter.setMaxPhotoNumber(10);
        // The placeholder must stay the last item, because uploads are inserted at getCount() - 1.
        ImageBody body = new ImageBody();
        body.setAdd(true);
        body.setUrl("add");
        list.add(body);

        adapter.setItems(list);

        mgv_img.setAdapter(adapter);

        // 添加输入内容监听，显示已输入的字符数/500
        tv_condition_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {

                String value = s.toString();
                tv_value_number.setText(value.length() + "/500");
            }
        });


        // 页面一进来就拿到资源位置值
        CommunityBody community = DataStorage.with(this).getObject(CommunityBody.class);
        // The resource location is preset from the stored community. Without one or a picked one,
        // submit stops at the first check.
        if (community != null) {
            // Only the id and name are copied over; submit reads housResourcesId, and the label
            // shows resourceName.
            selectResourceBody = new ResourceBody();
            selectResourceBody.housResourcesId = community.getHousResourcesId();
            selectResourceBody.resourceName = community.getResourceName();
            tv_resource_value.setText(community.getResourceName());
        }
    }

    @OnClick({R.id.btn_submit, R.id.tv_resource_value})
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.tv_resource_value:
                // A pick from the dialog replaces any preset location, both the stored selection
                // and the label.
                new SelectResourceValueDialog(this, this, bean -> {
                    selectResourceBody = bean;
                    tv_resource_value.setText(bean.resourceName);
                }).show();
                break;
            case R.id.btn_submit:
                // 拿去输入框选中的值
                String address = tv_address_value.getText().toString().trim();
                String condition = tv_condition_value.getText().toString().trim();
                String feedback = tv_feedback_value.getText().toString().trim();
                String contact = tv_contact_value.getText().toString().trim();

                // Checks run in order: resource, address, condition (non-empty and at least 5
                // characters), feedback name, then contact (non-empty and exactly 11 characters).
                // Only the length of the contact is checked, not that it is all digits.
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

                // Same path stripping as the forum screen: the placeholder is skipped, and the
                // upload base URL is replaced by a space, which trim then removes.
                List<String> imageList = new ArrayList<>();
                for (ImageBody Body : adapter.getItems()) {
                    if (Body.isAdd()) {
                        continue;
                    }
                    imageList.add(Body.getUrl().replace(UserHelper.getBaseUploadUrl(), " ").trim());
                }
                showLoadingDialog(LoadingMode.DIALOG);
                btn_submit.setEnabled(false);
                // The type is "1" when complaint is checked, and "2" otherwise, which includes the
                // case where neither button is checked.
                workOrderApi.ownerAddWorkOrder(address, (rb_complaint.isChecked() ? "1" : "2"), condition, selectResourceBody.housResourcesId, contact, feedback, "2", DefaultUtils.fromString(imageList), this);
                break;
        }
    }

    /**
     * Stays null until a stored community is found or one is picked; blocks submission while null.
     */
    private ResourceBody selectResourceBody;


    // 选择图片成功
    @Override
    public void onImageSelectSucceed(Uri uri) {
        super.onImageSelectSucceed(uri);

        File file = IOUtils.decodeUri(this, uri);
        publicApi.uploadImage(file, this);
        showLoadingDialog(LoadingMode.DIALOG);
    }

    @Override
    public void onHttpFailure(HttpResponse response) {
        super.onHttpFailure(response);

        // Only a failed work-order request re-enables submit, so that the user can retry.
        if (response.url().contains("ownerAddWorkOrder")) {
            btn_submit.setEnabled(true);
        }

    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);

        dismissLoadingDialog();

        // 将结果格式化封装到Body对象中去
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.isSuccess()) {
            if (response.url().contains("uploadFile")) {
                String fileUrl = body.dataMap().get("fileUrl");

                ImageBody imageBody = new ImageBody();
                imageBody.setUrl(ImageLoader.getImageUrl(fileUrl));
                // Inserting at count - 1 keeps the placeholder last and uploads in the order they
                // were picked. [add] becomes [img1, add], then [img1, img2, add].
                adapter.getItems().add(adapter.getCount() - 1, imageBody);
                adapter.notifyDataSetChanged();
            } else if (response.url().contains("ownerAddWorkOrder")) {
                showToast("保存成功");
                finish();
            }
        } else {
            showToast(body.getMsg());

            // When the server rejects the work order, its message is shown and submit is
            // re-enabled for another try.
            if (response.url().contains("ownerAddWorkOrder")) {
                btn_submit.setEnabled(true);
            }
        }
    }
}
