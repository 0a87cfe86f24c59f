/*
 * Lists the property bills of the stored community's housing resource, lets the owner tick bills,
 * add prepaid months and pay the checked total. onSwipeRefresh requests the bill list, and
 * onHttpSucceed routes every response by its URL: bill list, prepay amount, points rule or
 * payment. The pay button first asks for the points rule, whose response opens the payment dialog;
 * the chosen method then sends billPay and, for WeChat or Alipay, starts the matching SDK. A month
 * click saves the target row and shifted dates in fields that the later getPrePay response reads,
 * so the two calls are paired through this shared state.
 */
package com.smart.property.owner.index;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.app.mode.LoadingMode;
import com.android.app.mode.ToastMode;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.pay.alipay.AliPay;
import com.android.pay.wechat.WeChatPay;
import com.android.utils.DataStorage;
import com.android.utils.ListUtils;
import com.android.utils.Null;
import com.android.widget.SwipeRequestLayout;
import com.smart.property.owner.R;
import com.smart.property.owner.adapter.PropertyPayAdapter;
import com.smart.property.owner.api.PropertyPayApi;
import com.smart.property.owner.api.PublicApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.body.PropertyPayBody;
import com.smart.property.owner.body.PropertyPayChildBody;
import com.smart.property.owner.body.PropertyPayGrandchildBody;
import com.smart.property.owner.listener.OnMethodOfPaymentListener;
import com.smart.property.owner.listener.OnPropertyPayMonthCheckStatusListener;
import com.smart.property.owner.listener.OnPropertyPayMonthNumberClickListener;
import com.smart.property.owner.mine.body.CommunityBody;
import com.smart.property.owner.utils.SPODialog;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Acts as the adapter's listener for month-number clicks and check changes, as the payment
 * dialog's listener, and as the pull-to-refresh listener.
 */
public class PropertyPayAty extends BaseAty implements OnPropertyPayMonthNumberClickListener, OnMethodOfPaymentListener, OnPropertyPayMonthCheckStatusListener, SwipeRequestLayout.OnSwipeRefreshListener {
    @ViewInject(R.id.lv_content)
    private ListView   lv_content;
    /** 物业缴费 **/
    private PropertyPayAdapter adapter;
    private PropertyPayApi     propertyPayApi;
    private PublicApi          publicApi;
    private List<PropertyPayBody>      list;

    /**
     * Set from the month click's operation (true when it is 1).
     */
    private boolean            isAdd;
    /**
     * Bill index and child-row index of the last month-number click; the getPrePay response
     * appends its new row at these positions, so they must still name the same row when that
     * response arrives.
     */
    private int                parentPosition;
    private int                childPosition;
    /**
     * Start and end dates for the next prepay row, each one month after the last existing row's
     * dates, or empty when the row has none.
     */
    private String             start;
    private String             end;
    private String             housResourcesId;
    private String             chargeItemsId;
    /**
     * Default code, the same one position 0 maps to in onMethodOfPayment.
     */
    private String             paymentMethod = "3";
    /**
     * Stays -1 until a method is chosen; it is handed to the payment dialog and picks the branch
     * that handles the billPay response.
     */
    private int                payMethodPosition = -1;
    /** 下拉组件 **/
    @ViewInject(R.id.srl)
    private SwipeRequestLayout srl;

    @ViewInject(R.id.tv_sum_price)
    private TextView tv_sum_price;

    @ViewInject(R.id.iv_empty)
    private TextView iv_empty;

    @Override
    protected int setContentLayoutById() {
        return R.layout.aty_property_pay;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        /** title **/
        setNavigationTitle("物业缴费");
        setNavigationColor(R.color.color_white);
        setStatusBarColor(R.color.color_white);

        propertyPayApi = new PropertyPayApi();
        publicApi      = new PublicApi();
        list           = new ArrayList<>();
        adapter        = new PropertyPayAdapter(this);
        adapter.setOnPropertyPayMonthNumberClick(this);
        adapter.setOnPropertyPayMonthCheckStatusListener(this);
        adapter.setEmptyView(iv_empty);
        lv_content.setAdapter(adapter);
        srl.setOnSwipeRefreshListener(this);
    }

    @OnClick({ R.id.tv_pay })
    private void onClick(View view) {
        switch (view.getId()) {
        case R.id.tv_pay:
            // Refuses to go on with nothing ticked, so no points rule is fetched and no dialog
            // opens for an empty bill.
            if (!adapter.isExistCheckItem()) {
                showToast("请选择缴费项目");
                return;
            }
            // Only fetches the points rule here; the payment dialog is opened from its response in
            // onHttpSucceed.
            publicApi.integralRule(this);
            break;
        }
    }

    @Override
    public void onMethodOfPayment(int position) {
        this.payMethodPosition = position;
        // Maps the dialog position to the payment code sent to the server; any other position
        // leaves the previous code in place.
        switch (position) {
        case 0:
            paymentMethod = "3";
            break;

        case 1:
            paymentMethod = "1";
            break;

        case 2:
            paymentMethod = "2";
            break;
        }
        showLoadingDialog(LoadingMode.DIALOG);
        // Sends the checked bills, the added prepay rows and the adapter's current total in one
        // request; the reply is handled by the billPay branch of onHttpSucceed.
        propertyPayApi.billPay(adapter.billList(), paymentMethod, adapter.prepayList(), adapter.totalAmount(), this);
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        // Marks the swipe layout refreshing whenever a request starts; onHttpSucceed and
        // onHttpFailure clear it.
        srl.setRefreshing(true);
    }

    @Override
    public void onSwipeRefresh() {
        String housResourcesId = "";
        // With no stored community the bill list is requested with an empty resource id.
        CommunityBody communityBody = DataStorage.with(this).getObject(CommunityBody.class);
        if(communityBody != null) {
            housResourcesId = communityBody.getHousResourcesId();
        }
        /** 物业账单 **/
        propertyPayApi.billList(housResourcesId, this);
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        // A code of "0" means success; any other code only shows the server message.
        if (body.getCode().equals("0")) {
            if (response.url().contains("ownerApi/billPay/billList")) {
                list = JsonParser.parseJSONArray(PropertyPayBody.class, body.getData());
                for (int i = 0; i < ListUtils.getSize(list); i++) {
                    // A bill and all of its detail rows start checked exactly when its paymentObj
                    // is "Y".
                    list.get(i).setCheck(list.get(i).getPaymentObj().equals("Y"));
                    for (int j = 0; j < ListUtils.getSize(list.get(i).getBillDetails()); j++) {
                        list.get(i).getBillDetails().get(j).setCheck(list.get(i).getPaymentObj().equals("Y"));
                    }
                }
                adapter.setItems(list);
                // The total is recomputed from the adapter after the new items are set, so it
                // reflects the default checks.
                tv_sum_price.setText("￥" + adapter.totalAmount());
            }
            /** 预缴费 **/
            if (response.url().contains("ownerApi/billPay/getPrePay")) {
                // The returned data is the prepay amount for one month, used as both the amount
                // receivable and the unit price of the new row.
                String amountReceivable = body.getData();
                PropertyPayGrandchildBody propertyPayGrandchildBody = new PropertyPayGrandchildBody();
                propertyPayGrandchildBody.setPrepay(true);
                propertyPayGrandchildBody.setAmountReceivable(amountReceivable);
                propertyPayGrandchildBody.setUnitPrice(amountReceivable);
                propertyPayGrandchildBody.setStartDate(start);
                propertyPayGrandchildBody.setEndDate(end);
                // Appends the new row to the detail list of the child row saved by the last
                // month-number click, using the dates worked out there.
                adapter.getItem(parentPosition).getBillDetails().get(childPosition).getBillDetails().add(propertyPayGrandchildBody);
                adapter.notifyDataSetChanged();
                tv_sum_price.setText("￥" + adapter.totalAmount());
            }
            /** 缴费 **/
            if (response.url().contains("ownerApi/billPay/billPay")) {
                // The response is handled by the method chosen in the dialog: position 0 only
                // needs a message and a reload, 1 and 2 hand the returned order to the payment
                // SDK.
                switch (payMethodPosition) {
                case 0:
                    showToast(body.getMsg());
                    srl.setRefreshing(true);
                    break;

                case 1:
                    // Each WeChat parameter is read by key from the data map; the builder's
                    // listener reports the outcome.
                    final Map<String, String> map = body.dataMap();
                    WeChatPay.Builder builder = new WeChatPay.Builder(this);
                    builder.appId(map.get("appId"));
                    builder.nonceStr(map.get("nonceStr"));
                    builder.packageValue(map.get("packageValue"));
                    builder.partnerId(map.get("partnerId"));
                    builder.prepayId(map.get("prepayId"));
                    builder.sign(map.get("sign"));
                    builder.timeStamp(map.get("timeStamp"));
                    builder.listener(new WeChatPay.OnResultListener() {
                        @Override
                        public void onResult(int errCode, String errStr) {

                            // An errCode of 1 shows success and reloads the bills, -2 shows a
                            // cancel message, -1 a failure message; any other code shows nothing.
                            if (errCode == 1) {
                                showToast(ToastMode.SUCCEED, "支付成功");
                                srl.setRefreshing(true);
                            }
                            if (errCode == -2) {
                                showToast(ToastMode.FAILURE, "用户取消");
                            }

                            if (errCode == -1) {
                                showToast(ToastMode.FAILURE, "充值失败");
                            }
                        }
                    });
                    builder.build();
                    break;

                case 2:
                    AliPay.Builder aliPayBuilder = new AliPay.Builder(this);
                    // The whole data string is passed as Alipay's order info.
                    aliPayBuilder.orderInfo(body.getData());
                    aliPayBuilder.listener(new AliPay.OnResultListener() {
                        @Override
                        public void onResult(String msg, String result, String resultInfo) {
                            // Result 9000 shows success and reloads, 6001 shows a cancel message,
                            // and every other result a failure message.
                            if (msg.equals("9000")) {
                                showToast(ToastMode.SUCCEED, "支付成功");
                                srl.setRefreshing(true);
                            } else if (msg.equals("6001")) {
                                showToast(ToastMode.FAILURE, "用户取消");
                            } else {
                                showToast(ToastMode.FAILURE, "充值失败");
                            }
                        }
                    });
                    aliPayBuilder.build();
                    break;
                }
            }


            if (response.url().contains("integralRule")) {
                String totalAmount = adapter.totalAmount();
                // Points payable are the total divided by the proportion, rounded down to a whole
                // number: a total of 25.50 with proportion 10 gives 2.55, so 2.
                int integral = Integer.parseInt(body.dataMap().get("integral"));
                BigDecimal proportion = new BigDecimal(body.dataMap().get("proportion"));
                BigDecimal amount = new BigDecimal(totalAmount);
                final int payIntegral = (amount.divide(proportion, 0, BigDecimal.ROUND_DOWN)).intValue();
                // A status of "1" tells the dialog that a points rule applies.
                boolean isHaveRule = body.dataMap().get("status").equals("1");
                SPODialog.with(this).methodOfPayment(this.payMethodPosition, integral, payIntegral, isHaveRule, this);
            }
        } else {
            showToast(body.getMsg());
        }
        // Runs after every parsed response, whether its code was success or not.
        srl.setRefreshing(false);
    }

    @Override
    public void onHttpFailure(HttpResponse response) {
        super.onHttpFailure(response);
        // Stops the refresh indicator so a failed request doesn't leave it spinning.
        srl.setRefreshing(false);

    }

    @Override
    public void onPropertyPayMonthNumberClick(PropertyPayAdapter adapter, int parentPosition, int childPosition, int month, int operation) {
        // Saves the clicked row and its next dates before the request, because the getPrePay
        // response carries only the amount.
        isAdd = (operation == 1);
        this.parentPosition = parentPosition;
        this.childPosition = childPosition;
        PropertyPayChildBody body = adapter.getItem(parentPosition).getBillDetails().get(childPosition);
        int size = ListUtils.getSize(body.getBillDetails());
        // The new prepay period is the last existing row shifted one month. With no rows there is
        // no period to shift, so the new row's dates are left empty.
        if (size > 0) {
            start = afterMonth(body.getBillDetails().get(size - 1).getStartDate());
            end = afterMonth(body.getBillDetails().get(size - 1).getEndDate());
        } else {
            start = "";
            end = "";
        }
        // The prepay amount is requested for this row's charge item and housing resource.
        chargeItemsId = body.getChargeItemsId();
        housResourcesId = body.getHousResourcesId();
        propertyPayApi.getPrePay(chargeItemsId, housResourcesId, this);
    }

    @Override
    public void onPropertyPayMonthCheckStatusClick(PropertyPayAdapter adapter) {
        // Any check change in the adapter re-displays its recomputed total.
        tv_sum_price.setText("￥" + adapter.totalAmount());
    }

    /**
     * Returns the given yyyy-MM-dd date moved forward one month; an empty or null input, or text
     * that fails to parse, gives an empty string.
     */
    private String afterMonth(String value) {
        if (Null.isNull(value)) return "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(value));
            // Calendar keeps the day of month where it can and otherwise clamps: a 31st followed
            // by a 30-day month becomes the 30th.
            calendar.add(Calendar.MONTH, 1);
            return format.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }
}
