/*
 * Shows the details of one complaint or suggestion work order. The static starter puts the order
 * id in the Intent. onPrepare reads the id back and creates the API client and the image grid
 * adapter, and onHttpRequest uses both to ask for the details behind a loading dialog.
 * onHttpSucceed checks the response envelope and hands the parsed payload to
 * showComplaintAdviceDetail, which fills the text fields, builds the image URLs and picks the
 * status icon and result panel from the state code.
 */
package com.smart.property.owner.index;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.app.mode.LoadingMode;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.view.MeasureGridView;
import com.smart.property.owner.R;
import com.smart.property.owner.adapter.ImageAdapter;
import com.smart.property.owner.api.WorkOrderApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.body.ComplaintAdviceDetailsBody;
import com.smart.property.owner.body.ImageBody;
import com.smart.property.owner.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 投诉建议详情
 *
 */

public class ComplaintAdviceDetailAty extends BaseAty {

    /**
     * Intent extra key written by startActivity and read in onPrepare, so both sides must use this
     * same constant.
     */
    private static final String KEY_WORK_ORDER_ID = "workOrderId";
    private WorkOrderApi workOrderApi;
    @ViewInject(R.id.lv_resultGroup)
    private LinearLayout lv_resultGroup;
    @ViewInject(R.id.lv_infoGroup)
    private LinearLayout lv_infoGroup;
    @ViewInject(R.id.tv_creator)
    private TextView tv_creator;
    @ViewInject(R.id.tv_create_time)
    private TextView tv_create_time;
    @ViewInject(R.id.mgv_img)
    private MeasureGridView mgv_img;
    @ViewInject(R.id.iv_status)
    private ImageView iv_status;
    @ViewInject(R.id.tv_resource)
    private TextView tv_resource;
    @ViewInject(R.id.tv_condition)
    private TextView tv_condition;
    @ViewInject(R.id.tv_result_time)
    private TextView tv_result_time;
    @ViewInject(R.id.tv_result_who)
    private TextView tv_result_who;
    @ViewInject(R.id.tv_result)
    private TextView tv_result;
    private ImageAdapter adapter;
    private String mWorkOrderId;

    /**
     * Launches this screen for one order; the id travels only as an Intent extra.
     */
    public static void startActivity(Context context, String workOrderId) {
        Intent starter = new Intent(context, ComplaintAdviceDetailAty.class);
        starter.putExtra(KEY_WORK_ORDER_ID, workOrderId);
        context.startActivity(starter);
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.aty_complaint_advice_detail;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationTitle("投诉建议");
        setStatusBarColor(R.color.color_white);
        // Null if the screen was started without the extra; the value is passed unchanged to the
        // details request.
        mWorkOrderId = getIntent().getStringExtra(KEY_WORK_ORDER_ID);

        workOrderApi = new WorkOrderApi();

        adapter = new ImageAdapter(this);
        mgv_img.setAdapter(adapter);
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        showLoadingDialog(LoadingMode.DIALOG);
        // The loading dialog is opened here; this activity never hides it itself.
        workOrderApi.details(mWorkOrderId, this);
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        // The envelope is parsed first, and its data field is parsed into the detail type only
        // when isSuccess is true; an unsuccessful body shows nothing.
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.isSuccess()) {
            // Only responses whose URL contains "details" are handled, so other requests that
            // report to this callback are ignored.
            if (response.url().contains("details")) {
                showComplaintAdviceDetail(JsonParser.parseJSONObject(ComplaintAdviceDetailsBody.class, body.getData()));
            }
        }
    }

    private void showComplaintAdviceDetail(ComplaintAdviceDetailsBody data) {
        if (data != null) {
            tv_resource.setText(data.resourceName);
            tv_condition.setText(data.content);
            // Name and phone go on one line, e.g. reflector "A" and phone "123" give
            // "反馈人：A\t\t(123)".
            tv_creator.setText("反馈人：" + data.reflector + "\t\t(" + data.phone + ")");
            tv_create_time.setText("反馈时间：" + data.createTime);

            List<ImageBody> imageBodies = new ArrayList<>();
            // Each image entry's imgUri is appended to the upload base URL, e.g. base plus
            // "a.jpg".
            for (int i = 0; i < data.imgList.size(); i++) {
                ImageBody imageBody = new ImageBody();
                imageBody.setUrl(UserHelper.getBaseUploadUrl() + data.imgList.get(i).imgUri);
                imageBodies.add(imageBody);
            }
            // Replaces the grid's items with the newly built list.
            adapter.setItems(imageBodies);

            // The info group becomes visible only once detail data has arrived.
            lv_infoGroup.setVisibility(View.VISIBLE);

            // Codes "1" and "2" share the pending icon, and "3" shows the processing icon. Codes
            // "4" to "6" fill and show the result panel with the processed icon. Any other value
            // leaves the icon and the result panel as they were.
            switch (data.state) {
                case "1":
                case "2":
                    iv_status.setImageResource(R.mipmap.ic_pending);
                    break;
                case "3":
                    iv_status.setImageResource(R.mipmap.ic_processing);
                    break;
                case "4":
                case "5":
                case "6":
                    tv_result_time.setText("处理时间：" + data.processDate);
                    tv_result_who.setText("处理人：" + data.processor);
                    tv_result.setText(data.processResult);

                    lv_resultGroup.setVisibility(View.VISIBLE);
                    iv_status.setImageResource(R.mipmap.ic_processed);
                    break;
            }
        }
    }
}
