/*
 * Shows one repair work order, identified by the id passed through startActivity, and lets the
 * owner rate it. onPrepare reads the id and fills the image grid with three blank entries.
 * onHttpRequest then asks WorkOrderApi for the details, and onHttpSucceed routes each reply by
 * whether its URL contains "details" or "evaluate". Details fill the text fields, replace the grid
 * images and choose a status icon; states "4" to "6" also reveal the result block and the comment
 * button. That button opens a rating dialog, and its callback, onReportRepairComment, sends the
 * rating with the same work order id.
 */
package com.smart.property.owner.index;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.app.mode.LoadingMode;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.view.MeasureGridView;
import com.android.view.ShapeButton;
import com.smart.property.owner.R;
import com.smart.property.owner.adapter.ImageAdapter;
import com.smart.property.owner.api.WorkOrderApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.body.ComplaintAdviceDetailsBody;
import com.smart.property.owner.body.ImageBody;
import com.smart.property.owner.listener.OnReportRepairCommentListener;
import com.smart.property.owner.utils.SPODialog;
import com.smart.property.owner.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

public class ReportRepairDetailAty extends BaseAty implements OnReportRepairCommentListener {

    @ViewInject(R.id.tv_resource)
    private TextView tv_resource;
    @ViewInject(R.id.tv_condition)
    private TextView tv_condition;
    @ViewInject(R.id.tv_create_time)
    private TextView tv_create_time;
    @ViewInject(R.id.tv_result_time)
    private TextView tv_result_time;
    @ViewInject(R.id.tv_result)
    private TextView tv_result;
    @ViewInject(R.id.mgv_img)
    private MeasureGridView mgv_img;
    @ViewInject(R.id.btn_comment)
    private ShapeButton btn_comment;
    @ViewInject(R.id.lv_infoGroup)
    private LinearLayout lv_infoGroup;
    @ViewInject(R.id.lv_resultGroup)
    private LinearLayout  lv_resultGroup;
    @ViewInject(R.id.iv_status)
    private ImageView  iv_status;

    private WorkOrderApi workOrderApi;

    /**
     * Extra key written by startActivity and read by onPrepare; both sides must use this same
     * string or the id reads back as null.
     */
    private static final String KEY_WORK_ORDER_ID = "workOrderId";

    /**
     * Entry point for other screens: packs the work order id into the intent so onPrepare can read
     * it.
     */
    public static void startActivity(Context context, String workOrderId) {
        Intent intent = new Intent(context, ReportRepairDetailAty.class);
        intent.putExtra(KEY_WORK_ORDER_ID, workOrderId);
        context.startActivity(intent);
    }

    private String mWorkOrderId;
    private ImageAdapter adapter;
    private List<ImageBody> list;

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationTitle("报事报修");
        setStatusBarColor(R.color.color_white);

        mWorkOrderId = getIntent().getStringExtra(KEY_WORK_ORDER_ID);
        workOrderApi = new WorkOrderApi();

        list = new ArrayList<>();
        adapter = new ImageAdapter(this);
        // Empty image slots shown until the details are loaded
        for (int i = 0; i < 3; i++) {
            ImageBody imageBody = new ImageBody();
            list.add(imageBody);
        }
        mgv_img.setAdapter(adapter);
        adapter.setItems(list);
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        showLoadingDialog(LoadingMode.DIALOG);
        // mWorkOrderId comes from the intent, and the same id is reused later for evaluate;
        // passing this routes the reply to onHttpSucceed.
        workOrderApi.details(mWorkOrderId, this);
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        // Every reply is first parsed as the generic Body wrapper; when isSuccess is false this
        // method shows nothing and leaves the screen unchanged.
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.isSuccess()) {
            // Both the details and the evaluate calls reply here, so the URL substring picks the
            // handler, with "details" tested first.
            if (response.url().contains("details")) {
                showComplaintAdviceDetail(JsonParser.parseJSONObject(ComplaintAdviceDetailsBody.class, body.getData()));
            } else if (response.url().contains("evaluate")) {
                showToast("评价成功");
            }
        }
    }

    private void showComplaintAdviceDetail(ComplaintAdviceDetailsBody body) {
        if (body != null) {
            tv_resource.setText(body.resourceName);
            tv_condition.setText(body.content);
            // Example: reflector X, phone 123 and createTime T give the prefix followed by X(123),
            // two tabs, then T.
            tv_create_time.setText("创建：" + body.reflector + "(" + body.phone + ")" + "\t\t" + body.createTime);

            // This local list shadows the field. The three blank entries are replaced by one entry
            // per returned image, so a reply with zero images leaves the grid empty. Each URL is
            // the upload base URL joined directly to the image's imgUri.
            List<ImageBody> list = new ArrayList<>();
            for (int i = 0; i < body.imgList.size(); i++) {
                ImageBody imageBody = new ImageBody();
                imageBody.setUrl(UserHelper.getBaseUploadUrl() + body.imgList.get(i).imgUri);
                list.add(imageBody);
            }
            adapter.setItems(list);
            lv_infoGroup.setVisibility(View.VISIBLE);

            // States "1" and "2" share the pending icon and "3" shows the processing icon. "4",
            // "5" and "6" also fill and show the result block and the comment button. Any other
            // state leaves the icon and both hidden blocks as they were.
            switch (body.state){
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
                    tv_result_time.setText("处理：" + body.processor + "\t\t" + body.processDate);
                    tv_result.setText(body.processResult);
                    lv_resultGroup.setVisibility(View.VISIBLE);
                    btn_comment.setVisibility(View.VISIBLE);
                    iv_status.setImageResource(R.mipmap.ic_processed);
                    break;
                default:
                    break;
            }
        }

    }

    @OnClick({
            R.id.btn_comment
    })
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_comment:
                // The dialog reports the entered text back through onReportRepairComment on this
                // activity.
                SPODialog.with(this).reportRepairComment(this);
                break;
            default:
        }
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.aty_report_repair_detail;
    }

    @Override
    public void onReportRepairComment(String evaluate) {
        // The evaluate reply comes back through onHttpSucceed, which shows a toast when its URL
        // contains "evaluate".
        workOrderApi.evaluate(mWorkOrderId, evaluate, this);
    }
}
