/*
 * Shows a bottom-anchored list of door devices and sends a gate-control request when the row of an
 * online device is tapped. The constructors store the hosting fragment or activity, then initView
 * builds the adapter from that host and requests the device list. Both requests report back to
 * onHttpSucceed, which tells them apart by URL. A list response fills the adapter, a successful
 * gate response shows a toast through the host and closes the dialog, and an unsuccessful body
 * from either request shows its message.
 */
package com.smart.property.owner.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.annotation.ViewInject;
import com.android.app.dialog.Dialog;
import com.android.app.page.BaseActivity;
import com.android.app.page.BaseFragment;
import com.android.json.JsonParser;
import com.android.net.HttpResponse;
import com.android.net.OnHttpListener;
import com.android.widget.RecyclerAdapter;
import com.smart.property.owner.R;
import com.smart.property.owner.api.DeviceApi;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.body.DeviceBody;

import java.util.List;

public class OpenDoorDialog extends DefaultDialog implements OnHttpListener {
    private DeviceApi deviceApi;
    @ViewInject(R.id.recycler_device)
    private RecyclerView recycler_device;
    private OpenDoorAdapter openDoorAdapter;
    /**
     * Each constructor sets only one of these two fields. Every toast checks both.
     */
    private BaseFragment fragment;
    private BaseActivity activity;

    public OpenDoorDialog(Context context, BaseFragment fragment) {
        super(context);
        this.fragment = fragment;
        deviceApi = new DeviceApi();
        // initView is called here, not in the superclass: by this point injection has filled
        // recycler_device and the host has been stored, and the adapter is built from the host.
        initView();
    }

    public OpenDoorDialog(Context context, BaseActivity activity) {
        super(context);
        this.activity = activity;
        deviceApi = new DeviceApi();
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_open_door;
    }

    @Override
    protected void initView() {
        recycler_device.setLayoutManager(new LinearLayoutManager(mContext));
        // A non-null host is required here, because the adapter is created only from whichever
        // host is set.
        if (fragment != null) {
            openDoorAdapter = new OpenDoorAdapter(fragment);
        }
        if (activity != null) {
            openDoorAdapter = new OpenDoorAdapter(activity);
        }
        recycler_device.setAdapter(openDoorAdapter);

        openDoorAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<DeviceBody>() {
            @Override
            public void onItemClick(View itemView, List<DeviceBody> list, int position) {
                // Only status 1 sends gateControl. Any other status gets the offline toast,
                // including statuses the row shows as online.
                if (openDoorAdapter.getItem(position).getStatus().equals("1")) {
                    deviceApi.gateControl(openDoorAdapter.getItem(position).getDeviceId(), OpenDoorDialog.this);
                } else {
                    if (fragment != null) {
                        fragment.showToast("设备尚未在线");
                    }
                    if (activity != null) {
                        activity.showToast("设备尚未在线");
                    }
                }
            }
        });

        // The list is requested during construction, and the result is applied only if the dialog
        // is showing when it arrives.
        deviceApi.deviceList(this);
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        // Both requests share this callback, so the body is first parsed generically and the URL
        // then decides how its data is used.
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        if (body.isSuccess()) {
            if (response.url().contains("deviceList")) {
                // Results that arrive while the dialog is not showing are dropped.
                if (openDoorAdapter != null && isShowing()) {
                    openDoorAdapter.setItems(JsonParser.parseJSONArray(DeviceBody.class, body.getData()));
                }
            } else if (response.url().contains("gateControl")) {
                if (fragment != null) {
                    fragment.showToast("开锁成功");
                }
                if (activity != null) {
                    activity.showToast("开锁成功");
                }
                // The dialog closes only after a successful gate response, so after an
                // unsuccessful one the list stays open for another try.
                dismiss();
            }
        } else {
            if (fragment != null) {
                fragment.showToast(body.getMsg());
            }
            if (activity != null) {
                activity.showToast(body.getMsg());
            }
        }
    }

    @Override
    public void onHttpFailure(HttpResponse response) {
    }

    @Override
    public int getAnimations() {
        return Dialog.ANIM_BOTTOM;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    public class OpenDoorAdapter extends RecyclerAdapter<DeviceBody, OpenDoorAdapter.ViewHolder> {
        public OpenDoorAdapter(BaseFragment fragment) {
            super(fragment);
        }

        public OpenDoorAdapter(BaseActivity activity) {
            super(activity);
        }

        @Override
        public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(createView(R.layout.item_open_door, parent));
        }

        @Override
        public void onBindView(ViewHolder holder, int position) {
            // Registers this row with the adapter's click handling, so the listener set in
            // initView receives its position.
            addItemClick(holder.itemView, position);
            holder.tv_deviceName.setText(getItem(position).getDeviceName());
            holder.tv_roomInfo.setText(getItem(position).getRoomInfo());
            // Only status 0 shows the offline label; every other status shows the online label.
            holder.tv_status.setText(getItem(position).getStatus().equals("0") ? "离线" : "在线");
        }

        public class ViewHolder extends RecyclerAdapter.ViewHolder {
            @ViewInject(R.id.tv_deviceName)
            private TextView tv_deviceName;
            @ViewInject(R.id.tv_roomInfo)
            private TextView tv_roomInfo;
            @ViewInject(R.id.tv_status)
            private TextView tv_status;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
