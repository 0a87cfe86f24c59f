/*
 * Lists the user's delivery addresses with swipe-to-delete, edit and add actions. The start
 * location read from the intent decides what a row tap does: from order confirmation it posts the
 * chosen address as an EventSelectAddress and closes, otherwise only the edit button reacts. The
 * list is fetched through MineApi on request and again on each EventAddress. A delete goes through
 * a confirmation dialog and MineApi, and the row is removed and announced only when the server
 * reports success. The add entry is disabled once ten or more addresses are listed.
 */
package com.smart.property.owner.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.android.annotation.OnClick;
import com.android.annotation.ViewInject;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.view.SwipeMenuListView;
import com.android.view.SwipeMenuView;
import com.android.widget.Adapter;
import com.smart.property.owner.R;
import com.smart.property.owner.api.MineApi;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.event.EventAddress;
import com.smart.property.owner.mall.event.EventSelectAddress;
import com.smart.property.owner.mine.adapter.AddressAdapter;
import com.smart.property.owner.mine.body.AddressBody;
import com.smart.property.owner.widget.PromptDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 收货地址列表
 */
public class AddressArrayActivity extends BaseAty {
    public static final int START_MINE = 10000;                                               // 我的收货地址列表
    public static final int START_CONFIRM_ORDER = 20000;                                      // 订单页面收货地址列表
    /**
     * Intent extra key; when absent, onPrepare falls back to START_MINE.
     */
    public static final String KEY_START_LOCATION = "startLocation";                         // 启动来源
    /**
     * Row of the latest swipe-delete, read when the addressDelete reply arrives; a second swipe
     * before that reply overwrites it.
     */
    private int mDeletePosition;
    private int mStartLocation = START_MINE;
    @ViewInject(R.id.listView_address)
    private SwipeMenuListView listView_address;
    private AddressAdapter addressAdapter;
    /**
     * Starts empty and is replaced by a newly parsed list on each addressList response, not filled
     * in place.
     */
    private List<AddressBody> addressArray = new ArrayList<>();
    @ViewInject(R.id.tvAddressAdd)
    private TextView tvAddressAdd;
    private MineApi mineApi;

    /**
     * Only START_CONFIRM_ORDER changes row taps; any other value acts like START_MINE.
     */
    public static void startActivity(Context context, int startLocation) {
        Intent intent = new Intent(context, AddressArrayActivity.class);
        intent.putExtra(KEY_START_LOCATION, startLocation);
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventAddress(EventAddress eventFinish) {
        // Refetches the list on each EventAddress, skipped while mineApi is still null.
        if (mineApi != null) {
            mineApi.addressList(this);
        }
    }

    @Override
    protected int setContentLayoutById() {
        return R.layout.activity_address_array;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationTitle("收货地址");
        setStatusBarColor(R.color.color_white);
        EventBus.getDefault().register(this);
        mStartLocation = getIntent().getIntExtra(KEY_START_LOCATION, START_MINE);
        mineApi = new MineApi();
        initAddressListView();
    }

    /**
     * 初始化列表
     */
    private void initAddressListView() {
        addressAdapter = new AddressAdapter(this);
        listView_address.setAdapter(addressAdapter);
        listView_address.setMenuCreator(createSwipeMenu());
        // Binds the empty list until the first addressList response replaces it.
        addressAdapter.setItems(addressArray);
        addressAdapter.setOnItemClickListener(new Adapter.OnItemClickListener<AddressBody>() {
            @Override
            public void onItemClick(View v, List<AddressBody> addressBodies, int position) {
                // Edit-button clicks come through the same listener and are told apart by view id.
                if (v.getId() == R.id.tv_address_edit) {
                    AddressEditActivity.startActivity(AddressArrayActivity.this, addressBodies.get(position),
                            AddressEditActivity.START_UPDATE_ADDRESS);
                } else {
                    if (mStartLocation == START_CONFIRM_ORDER) {
                        // Both flags false marks a selection, unlike the post after a delete whose
                        // second flag is true.
                        EventBus.getDefault().post(new EventSelectAddress(addressAdapter.getItem(position), false, false));
                        AddressArrayActivity.this.finish();
                    }
                }
            }
        });
        //删除侧滑
        listView_address.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenuView.SwipeMenu menu, int index) {
                // Kept because the delete reply carries only the response, not the row.
                mDeletePosition = position;
                PromptDialog promptDialog = new PromptDialog();
                promptDialog.setContent("确定要删除该收货地址?").setPromptListener(new PromptDialog.PromptListener() {
                    @Override
                    public void onButtonListener(int type) {
                        if (type == PromptDialog.BTN_RIGHT) {
                            // Only the right button sends the delete request.
                            mineApi.addressDelete(addressAdapter.getItem(position).getReceivingAddressId(), AddressArrayActivity.this);
                        }
                    }
                }).show(getSupportFragmentManager(), PromptDialog.class.getName());
                return false;
            }
        });
    }

    @Override
    public void onHttpRequest() {
        super.onHttpRequest();
        // Same list call as eventAddress; the reply lands in onHttpSucceed.
        mineApi.addressList(this);
    }

    /**
     * 删除列表样式
     *
     * @return 删除样式
     */
    private SwipeMenuListView.SwipeMenuCreator createSwipeMenu() {
        return new SwipeMenuListView.SwipeMenuCreator() {
            @Override
            public void create(SwipeMenuView.SwipeMenu menu) {
                SwipeMenuListView.SwipeMenuItem deleteItem = new SwipeMenuListView.SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(R.drawable.shape_address_delete_bg);
                deleteItem.setWidth(202);
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(14);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
    }


    @OnClick({R.id.tvAddressAdd})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAddressAdd: // 添加收货地址
                // A null address with START_ADD_ADDRESS opens the editor for a new entry.
                AddressEditActivity.startActivity(this, null,
                        AddressEditActivity.START_ADD_ADDRESS);
                break;
        }
    }


    @Override
    public void onHttpSucceed(HttpResponse response) {
        super.onHttpSucceed(response);
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.isSuccess()) {
            // List and delete replies share this callback and are told apart by a URL fragment.
            if (response.url().contains("addressList")) { // 地址列表
                this.addressArray = JsonParser.parseJSONArray(AddressBody.class, body.getData());
                if (addressAdapter != null) {
                    addressAdapter.setItems(addressArray);
                    // Ten or more addresses disable the add entry; this branch never re-enables
                    // it, only the delete branch does once the count falls below ten.
                    if (addressAdapter.getItems().size() >= 10) {
                        tvAddressAdd.setEnabled(false);
                    }
                }
            } else if (response.url().contains("addressDelete")) {   // 删除地址
                if (addressAdapter != null) {
                    // Listeners are told the address is removed once the server confirms it.
                    EventBus.getDefault().post(new EventSelectAddress(addressAdapter.getItem(mDeletePosition), true, false));
                    // Removed only after the event above has read the item at mDeletePosition.
                    addressAdapter.removeItem(mDeletePosition);
                    if (addressAdapter.getItems().size() >= 10) {
                        tvAddressAdd.setEnabled(false);
                    } else {
                        tvAddressAdd.setEnabled(true);
                    }
                    showToast("删除成功");
                }
            }
        } else {
            // Any failed reply, list or delete, only shows the server message.
            showToast(body.getMsg());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onPrepare so no events reach a destroyed screen.
        EventBus.getDefault().unregister(this);
    }
}
