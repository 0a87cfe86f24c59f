/*
 * Lets the user pick a parking community, type a plate number on a custom in-app keyboard and
 * query the parking fee for that plate. onHttpRequest asks for the community list, and picking a
 * community in the selector sets housResourcesId, which each fee query sends along with the plate.
 * A successful query opens ParkPaymentResultAty with that id and the parsed fee body. The last
 * queried plate is stored under "ParkPayHistory" and shown in tv_plate, where a tap runs the query
 * again.
 */
package com.smart.property.owner.index;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.app.dialog.ItemSelector;
import com.android.app.mode.LoadingMode;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.utils.DataStorage;
import com.android.utils.ListUtils;
import com.smart.property.owner.R;
import com.smart.property.owner.api.ParkingApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.body.CommunityBody;
import com.smart.property.owner.body.ParkPaymentBody;
import com.smart.property.owner.utils.KeyboardUtil;
import com.smart.property.owner.widget.PlateEditView;

import java.util.ArrayList;
import java.util.List;

/**
 * 停车缴费
 */
public class ParkPaymentAty extends BaseAty implements RadioGroup.OnCheckedChangeListener {

    @ViewInject(R.id.rg_menu)
    private RadioGroup rg_menu;
    @ViewInject(R.id.rb_yes)
    private RadioButton rb_yes;
    @ViewInject(R.id.rb_no)
    private RadioButton rb_no;

    @ViewInject(R.id.ev_plateNumber)
    private PlateEditView ev_plateNumber;
    @ViewInject(R.id.fv_keyboardGroup)
    private FrameLayout fv_keyboardGroup;
    @ViewInject(R.id.lv_contentGroup)
    private LinearLayout lv_contentGroup;

    @ViewInject(R.id.tv_community)
    private TextView tv_community;
    @ViewInject(R.id.ll_community)
    private LinearLayout ll_community;

    //车牌号历史记录
    @ViewInject(R.id.tv_plate)
    private TextView tv_plate;

    private ParkingApi parkingApi;
    /**
     * Stays null until a community is picked in the selector, and each query sends whatever it
     * holds at that moment.
     */
    private String housResourcesId;

    /**
     * Display names, built in the same order as communityBodies, so an index chosen in the
     * selector maps back to that community's body.
     */
    private ArrayList<String> communityList;
    private List<CommunityBody> communityBodies;

    private KeyboardUtil keyboardUtil;
    private boolean isNewEnergy;

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationTitle("停车缴费");

        parkingApi = new ParkingApi();
        this.setStatusBarColor(R.color.color_white);
        rg_menu.setOnCheckedChangeListener(this);

        // Shows the last queried plate, or empty text when none was stored; the tv_plate click
        // skips the query when the text is empty.
        tv_plate.setText(DataStorage.with(this).getString("ParkPayHistory", ""));

        keyboardUtil = new KeyboardUtil(this, ev_plateNumber);
        keyboardUtil.hideSoftInputMethod();

        keyboardUtil.showKeyboard();
        ev_plateNumber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Toggles the custom keyboard: a touch while it is hidden slides it in, and a
                // touch while it shows slides it out. Returning false lets the plate field still
                // handle the touch itself.
                showKeyboard(fv_keyboardGroup.getVisibility() != View.VISIBLE);
                return false;
            }
        });
    }

    @OnClick({R.id.lv_contentGroup, R.id.btn_query, R.id.ll_community, R.id.tv_plate, 2131231031})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.lv_contentGroup:
                // Tapping the content area only closes an open keyboard, so no exit animation runs
                // on a group that is already hidden.
                if (fv_keyboardGroup.getVisibility() == View.VISIBLE) {
                    showKeyboard(false);
                }
                break;
            case R.id.btn_query:
                String plate = ev_plateNumber.getText().toString();

                if (TextUtils.isEmpty(plate)) {
                    showToast("请输入车牌号");
                    return;
                }

                // The plate is saved before the request is sent, so it becomes the history entry
                // even when the query fails.
                DataStorage.with(this).put("ParkPayHistory", plate);

                showLoadingDialog(LoadingMode.DIALOG);
                parkingApi.paymentQuery(housResourcesId, plate, this);

                break;
            case R.id.ll_community:
                ItemSelector.Builder builder = new ItemSelector.Builder(this);
                builder.list(communityList);
                // index is a position in communityList, which lines up with communityBodies
                // because both are filled in the same loop.
                builder.listener((statue, index) -> {
                    tv_community.setText(statue);
                    housResourcesId = communityBodies.get(index).getHousResourcesId();
                });
                builder.build();
                break;
            case R.id.tv_plate:
                // Queries the stored plate again without showing the loading dialog; the response
                // goes to the same paymentQuery branch in onHttpSucceed.
                if (!tv_plate.getText().toString().isEmpty())
                    parkingApi.paymentQuery(housResourcesId, tv_plate.getText().toString(), this);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // New-energy plates allow 8 characters and other plates 7, so switching the radio button
        // changes how many characters the plate field accepts.
        switch (i) {
            case R.id.rb_yes:
                isNewEnergy = true;
                ev_plateNumber.setMaxCount(8);
                break;
            case R.id.rb_no:
                isNewEnergy = false;
                ev_plateNumber.setMaxCount(7);
                break;
        }
        // Guards against a check change that arrives before onPrepare has created keyboardUtil,
        // since the listener is set first.
        if (keyboardUtil != null) {
            keyboardUtil.changeKeyboard(false);
        }
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();

        parkingApi.parkList(this);
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);

        // Every response shares the Body envelope, and the request is told apart only by a
        // substring of its URL.
        Body body = JsonParser.parseJSONObject(Body.class, response.body());

        if (body.isSuccess()) {
            if (response.url().contains("parkList")) {
                // Both lists are rebuilt from scratch on each parkList response, so names and
                // bodies stay index-aligned.
                communityBodies = JsonParser.parseJSONArray(CommunityBody.class, body.getData());
                communityList = new ArrayList<>();
                for (int i = 0; i < ListUtils.getSize(communityBodies); i++) {
                    communityList.add(communityBodies.get(i).getResourceName());
                }
            }

            if (response.url().contains("paymentQuery")) {
                // The parsed fee body and the current community id are handed on; the result
                // screen reads them under the keys "body" and "housResourcesId".
                ParkPaymentBody paymentBody = JsonParser.parseJSONObject(ParkPaymentBody.class, body.getData());
                Bundle bundle = new Bundle();
                bundle.putString("housResourcesId", housResourcesId);
                bundle.putSerializable("body", paymentBody);
                startActivity(ParkPaymentResultAty.class, bundle);
            }
        } else {
            showToast(body.getMsg());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open keyboard and consumes the key; only when the keyboard is
        // hidden does it finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //如果键盘开着 -> 合上
            if (fv_keyboardGroup.getVisibility() == View.VISIBLE) {
                showKeyboard(false);
                return true;
            }

            //如果键盘在关闭的时候
            finish();
        }

        return false;
    }

    private void showKeyboard(final boolean isShow) {
        // Visibility changes only when the animation ends, so during an exit animation the group
        // still reads as VISIBLE and a touch on the plate field treats it as open.
        Animation animation = AnimationUtils.loadAnimation(this, isShow ? R.anim.android_anim_bottom_in : R.anim.android_anim_bottom_exit);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fv_keyboardGroup.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        fv_keyboardGroup.startAnimation(animation);
    }
    @Override
    protected int setContentLayoutById() {
        return R.layout.aty_park_payment;
    }
}
