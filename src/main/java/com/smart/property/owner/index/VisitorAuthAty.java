/*
 * Collects a visitor pass request and submits it, then opens the QR screen with the code returned
 * by the server. The request holds a property, the visitor's name, mobile and gender, one purpose
 * from a single-select list, a validity day and a visit count. onPrepare wires the purpose list
 * and creates the VisitorsApi, and onHttpRequest loads the purposes. Tapping the property field
 * loads properties once and then reuses the cached dialog. All three responses return through
 * onHttpSucceed, which routes by request URL, and the count buttons need a chosen purpose because
 * its frequency bounds the count.
 */
package com.smart.property.owner.index;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.app.mode.LoadingMode;
import com.android.date.DateSelector;
import com.android.date.OnDateSelectListener;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.utils.DateUtils;
import com.android.view.MeasureListView;
import com.android.widget.Adapter;
import com.smart.property.owner.R;
import com.smart.property.owner.adapter.VisitorPurposeAdapter;
import com.smart.property.owner.api.VisitorsApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.body.HourResourceBody;
import com.smart.property.owner.body.VisitorPurposeBody;
import com.smart.property.owner.utils.DefaultUtils;
import com.smart.property.owner.widget.ShowDefaultListItemDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 访客授权
 */
public class VisitorAuthAty extends BaseAty implements RadioGroup.OnCheckedChangeListener {

    @ViewInject(R.id.tv_select_hourResource)
    private TextView tv_select_hourResource;
    @ViewInject(R.id.ev_userName)
    private EditText ev_userName;
    @ViewInject(R.id.ev_userMobile)
    private EditText ev_userMobile;

    //性别
    @ViewInject(R.id.radio_man)
    private RadioButton radio_man;
    @ViewInject(R.id.radio_woman)
    private RadioButton radio_woman;

    @ViewInject(R.id.listView_purpose)
    private MeasureListView listView_purpose;

    //有效期
    @ViewInject(R.id.rb_today)
    private RadioButton rb_today;
    @ViewInject(R.id.rb_tomorrow)
    private RadioButton rb_tomorrow;
    @ViewInject(R.id.rb_custom)
    private RadioButton rb_custom;
    @ViewInject(R.id.tv_customize_date)
    private TextView tv_customize_date;

    @ViewInject(R.id.rg_validity)
    private RadioGroup rg_validity;


    @ViewInject(R.id.iv_reduce)
    private ImageView iv_reduce;
    @ViewInject(R.id.tv_number)
    private TextView tv_number;
    @ViewInject(R.id.iv_add)
    private ImageView iv_add;

    /**
     * Visit count shown in tv_number and sent on submit as that label's text. It starts at 1,
     * iv_add raises it up to the chosen purpose's frequency, iv_reduce lowers it but not below 1,
     * and choosing a purpose with a smaller frequency clamps it down.
     */
    private int number = 1;


    /**
     * Built on the first successful property query and then kept, so later taps on the property
     * field show it again without a new request; its row order matches hourResourceBodyList.
     */
    private ShowDefaultListItemDialog defaultListItemDialog;

    private VisitorsApi visitorsApi;
    /**
     * Replaced wholesale by each parsed queryHousResources response; the dialog's row positions
     * index into this list.
     */
    private List<HourResourceBody> hourResourceBodyList = new ArrayList<>();
    /**
     * Stays null until a row is picked in the property dialog; submit checks it before any other
     * field.
     */
    private HourResourceBody mSelectHourResourceBody;

    /**
     * Set only by tapping an unselected purpose row; it supplies matterReasonId on submit and the
     * frequency that bounds the count.
     */
    private VisitorPurposeBody mSelectVisitorPurposeBody;
    private VisitorPurposeAdapter visitorPurposeAdapter;

    @Override
    protected int setContentLayoutById() {
        return R.layout.aty_visitor_auth;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationTitle("访客授权");
        setStatusBarColor(R.color.color_white);

        initVisitorPurposeListView();

        rg_validity.setOnCheckedChangeListener(this);
        visitorsApi = new VisitorsApi();
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        // Requests the purpose list; the matterList branch of onHttpSucceed fills the adapter with
        // the result.
        visitorsApi.matterList(this);
    }

    private void initVisitorPurposeListView() {
        visitorPurposeAdapter = new VisitorPurposeAdapter(this);
        listView_purpose.setAdapter(visitorPurposeAdapter);
        visitorPurposeAdapter.setOnItemClickListener(new Adapter.OnItemClickListener<VisitorPurposeBody>() {
            @Override
            public void onItemClick(View view, List<VisitorPurposeBody> list, int position) {
                // Tapping the row that is already selected does nothing, so the count is not
                // re-clamped and the list is not redrawn.
                if (!visitorPurposeAdapter.getItem(position).isSelect) {
                    // Clears every other row so at most one purpose is marked; e.g. tapping
                    // position 2 of four rows leaves only row 2 true.
                    for (int i = 0; i < visitorPurposeAdapter.getItems().size(); i++) {
                        VisitorPurposeBody body = visitorPurposeAdapter.getItem(i);
                        if (i == position) {
                            body.isSelect = true;
                        } else {
                            body.isSelect = false;
                        }
                    }
                    mSelectVisitorPurposeBody = visitorPurposeAdapter.getItem(position);
                    visitorPurposeAdapter.notifyDataSetChanged();

                    // Clamps a count that exceeds the new purpose's allowance: with number 5 and
                    // frequency 3, number becomes 3 and the label shows "3". A count already
                    // within the bound is kept.
                    if (number > mSelectVisitorPurposeBody.frequency) {
                        number = mSelectVisitorPurposeBody.frequency;
                        tv_number.setText(String.valueOf(number));
                    }
                }
            }
        });
    }

    @OnClick({R.id.btn_build, R.id.tv_select_hourResource, R.id.tv_customize_date, R.id.iv_add, R.id.iv_reduce})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_build:
                // Validation runs in the order property, name, mobile, purpose, custom date, and
                // stops at the first failure with a single toast.
                if (mSelectHourResourceBody == null) {
                    showToast("请选择房源");
                    return;
                }
                if (ev_userName.getText().toString().trim().isEmpty()) {
                    showToast("请输入来访人姓名");
                    return;
                }
                if (ev_userMobile.getText().toString().trim().isEmpty()) {
                    showToast("请输入来访人手机号");
                    return;
                }
                if (mSelectVisitorPurposeBody == null) {
                    showToast("请选择来访目的");
                    return;
                }
                // A date is required only when custom validity is checked; today and tomorrow
                // compute their own dates.
                if (rb_custom.isChecked() ? tv_customize_date.getText().toString().isEmpty() : false) {
                    showToast("请选择自定义失效时间");
                    return;
                }

                // createTime is always today's date, while useTime depends on the checked validity
                // button and stays empty if none is checked.
                String createTime = DateUtils.now("yyyy-MM-dd");
                String useTime = "";

                if (rb_today.isChecked()) {
                    useTime = DateUtils.now("yyyy-MM-dd");
                } else if (rb_tomorrow.isChecked()) {
                    useTime = DefaultUtils.getTomorrowDate(new Date());
                } else if (rb_custom.isChecked()) {
                    useTime = tv_customize_date.getText().toString().trim();
                }

                showLoadingDialog(LoadingMode.DIALOG);
                // The count goes out as the label's text. Gender goes out as "0" when the male
                // button is checked and as "1" otherwise, which includes the case where neither is
                // checked.
                visitorsApi.add(useTime, mSelectHourResourceBody.housResourcesId,
                        mSelectVisitorPurposeBody.matterReasonId,
                        tv_number.getText().toString().trim(), createTime,
                        ev_userMobile.getText().toString().trim(),
                        ev_userName.getText().toString().trim(),
                        radio_man.isChecked() ? "0" : "1", this);
                break;
            case R.id.tv_select_hourResource:
                // The first tap only requests the list, and the dialog then appears from
                // onHttpSucceed once data arrives. Later taps reuse the built dialog with no
                // network call.
                if (defaultListItemDialog == null) {
                    visitorsApi.queryHousResources(this);
                } else {
                    showDefaultListItemDialog();
                }
                break;
            case R.id.tv_customize_date:

                // Tapping the date field also switches validity to custom, so the date picked here
                // is the one submitted.
                if (!rb_custom.isChecked()) {
                    rb_custom.setChecked(true);
                }

                new DateSelector.Builder(this)
                        .type(1)
                        .listener(new OnDateSelectListener() {
                            @Override
                            public void onDateSelected(String date) {

                                // Both sides are parsed at yyyy-MM-dd precision, so today is
                                // accepted and any earlier day is rejected; after a rejection the
                                // label keeps its previous value.
                                if (DateUtils.parseToTimestamp(date, "yyyy-MM-dd") < DateUtils.parseToTimestamp(DateUtils.now("yyyy-MM-dd"), "yyyy-MM-dd")) {
                                    showToast("不能小于当前时间");
                                    return;
                                }
                                tv_customize_date.setText(date);
                            }
                        })
                        .build();
                break;
            case R.id.iv_add:
                // Both count buttons require a purpose because its frequency is the upper bound.
                if (mSelectVisitorPurposeBody == null) {
                    showToast("请选择来访目的");
                    return;
                }

                // At the bound the tap is ignored without a message; e.g. with frequency 3 and
                // number 3 the count stays 3.
                if (number < mSelectVisitorPurposeBody.frequency) {
                    number += 1;
                    tv_number.setText(String.valueOf(number));
                }
                break;
            case R.id.iv_reduce:
                if (mSelectVisitorPurposeBody == null) {
                    showToast("请选择来访目的");
                    return;
                }
                // The count never drops below 1 through this button.
                if (number > 1) {
                    number -= 1;
                    number = number < 0 ? 0 : number;
                    tv_number.setText(String.valueOf(number));
                }
                break;
        }
    }

    private void showDefaultListItemDialog() {
        // Names are copied in list order, so dialog row i refers to hourResourceBodyList entry i.
        if (defaultListItemDialog == null) {
            List<String> list = new ArrayList<>();

            for (HourResourceBody body : hourResourceBodyList) {
                list.add(body.resourceName);
            }

            defaultListItemDialog = new ShowDefaultListItemDialog(this, this, list);
            defaultListItemDialog.setOnDefaultListItemClickListener(new ShowDefaultListItemDialog.OnDefaultListItemClickListener() {
                @Override
                public void onCommunityAttrs(String name, int status, int pos) {
                    // The status argument is used as the index into hourResourceBodyList and the
                    // name argument as the label text.
                    mSelectHourResourceBody = hourResourceBodyList.get(status);
                    tv_select_hourResource.setText(name);
                }
            });
        }

        // The check prevents a second show call while the dialog is already visible.
        if (!defaultListItemDialog.isShowing()) {
            defaultListItemDialog.show();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only today and tomorrow clear the custom date label. Checking custom leaves the label as
        // it is, so a date picked earlier remains on screen.
        switch (group.getId()) {
            case R.id.rg_validity:
                switch (checkedId) {
                    case R.id.rb_today:
                    case R.id.rb_tomorrow:
                        tv_customize_date.setText("");
                        break;
                }
                break;
        }
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        // Dismissed on every success callback, including the list queries that never showed a
        // loading dialog.
        dismissLoadingDialog();

        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        // For any of the three requests, a body that reports failure shows the server's message as
        // a toast.
        if (body.isSuccess()) {

            // Routes by substring of the request URL and checks the branches in this order, so a
            // URL containing both "queryHousResources" and "add" takes the first branch.
            if (response.url().contains("queryHousResources")) {
                hourResourceBodyList = JsonParser.parseJSONArray(HourResourceBody.class, body.getData());

                // An empty or missing list leaves the dialog unbuilt, so the next tap on the
                // property field queries again. The isFinishing check skips showing a dialog when
                // the response arrives while the screen is closing.
                if (hourResourceBodyList != null && hourResourceBodyList.size() > 0) {
                    try {
                        if (!isFinishing()) {
                            showDefaultListItemDialog();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else if (response.url().contains("matterList")) {
                // Replaces the adapter's rows; mSelectVisitorPurposeBody is not cleared by this.
                visitorPurposeAdapter.setItems(JsonParser.parseJSONArray(VisitorPurposeBody.class, body.getData()));
            } else if (response.url().contains("add")) {
                //访客添加成功
                VisitorAuthQRAty.startActivity(this, body.dataMap().get("qrCode"));
            }

        } else {
            showToast(body.getMsg());
        }
    }
}
