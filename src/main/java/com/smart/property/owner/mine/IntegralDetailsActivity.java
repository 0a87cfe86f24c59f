/*
 * Shows the user's points total and points history. onHttpRequest sends two MineApi requests,
 * integralTotal and interalList, behind one loading dialog. onHttpSucceed tells them apart by URL:
 * it writes the total into tvIntegral and hands the parsed IntegralBody list to the adapter.
 */
package com.smart.property.owner.mine;

import android.widget.ListView;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.app.mode.LoadingMode;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.smart.property.owner.R;
import com.smart.property.owner.api.MineApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.mine.adapter.IntegralAdapter;
import com.smart.property.owner.mine.body.IntegralBody;

import java.util.ArrayList;
import java.util.List;

public class IntegralDetailsActivity extends BaseAty {
    @ViewInject(R.id.liveView_integral)
    private ListView                  listViewIntegral;
    @ViewInject(R.id.tvIntegral)
    private TextView tvIntegral;
    private MineApi                   mineApi;
    private IntegralAdapter           integralAdapter;
    private List<IntegralBody> integralArray = new ArrayList<>();

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationTitle("我的积分");
        setStatusBarColor(R.color.color_white);
        // The adapter is attached before any request is sent, so a list reply always finds it
        // ready.
        initIntegralListView();
        mineApi = new MineApi();
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        showLoadingDialog(LoadingMode.DIALOG);
        // Both requests use this activity as their callback; each reply is handled on its own, in
        // whatever order it arrives.
        mineApi.integralTotal(this);
        mineApi.interalList(this);
    }

    private void initIntegralListView() {
        integralAdapter = new IntegralAdapter(this);
        listViewIntegral.setAdapter(integralAdapter);
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        // The dialog is dismissed on the first reply to arrive, even if the other request is still
        // pending.
        dismissLoadingDialog();
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.isSuccess()) {
            if (response.url().contains("integralTotal")){
                String integral= body.dataMap().get("integral");
                tvIntegral.setText(integral);
            }else if (response.url().contains("interalList")){
                // Replaces the stored list and the adapter's items as a whole, rather than
                // appending.
                integralArray = JsonParser.parseJSONArray(IntegralBody.class, body.getData());
                integralAdapter.setItems(integralArray);
            }

        } else {
            // A failed reply shows the server message and leaves the current total or list
            // unchanged.
            showToast(body.getMsg());
        }


    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.activity_integral_details;
    }
}
