/*
 * Shows a bottom dialog that walks the user from a community to a building to a unit, then reports
 * the final pick to an OnSelectResourceListener. A top breadcrumb row shows the picks made so far,
 * followed by one null placeholder. A content list below shows the options for the next level.
 * Each content tap records the pick and asks WorkOrderApi for the next level, and onHttpSucceed
 * fills the content list with the reply. Tapping a breadcrumb entry returns to that level, and a
 * building that has no units ends the walk with the building itself.
 */
package com.smart.property.owner.index;

import android.content.Context;
import android.graphics.Color;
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
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.smart.property.owner.R;
import com.smart.property.owner.api.WorkOrderApi;
import com.smart.property.owner.body.Body;
import com.smart.property.owner.body.ResourceBody;
import com.smart.property.owner.widget.DefaultDialog;

import java.util.ArrayList;
import java.util.List;

public class SelectResourceValueDialog extends DefaultDialog implements OnHttpListener {

    @ViewInject(R.id.recycler_select)
    private RecyclerView recycler_select;
    private SelectAdapter selectAdapter;
    @ViewInject(R.id.recycler_content)
    private RecyclerView recycler_content;
    private ContentAdapter contentAdapter;
    /**
     * Receives the final pick; when it is null, the dialog just closes.
     */
    public OnSelectResourceListener listener;
    private WorkOrderApi workOrderApi;
    /**
     * Breadcrumb data: picks in level order plus a trailing null, so its size is 1 with nothing
     * picked, 2 after a community and 3 after a building.
     */
    private List<ResourceBody> selectResourceList;
    /**
     * The last content item tapped; it is reported when a unit is tapped or when the chosen
     * building returns no units.
     */
    private ResourceBody mSelectResourceBody;
    private BaseActivity activity;

    public SelectResourceValueDialog(Context context, BaseActivity activity, OnSelectResourceListener listener) {
        super(context);
        this.listener = listener;
        this.activity = activity;
        // initView runs from the constructor after listener and activity are set, since both
        // adapters are built from activity.
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_select_resource_value;
    }

    @Override
    public int getAnimations() {
        return Dialog.ANIM_BOTTOM;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected void initView() {
        workOrderApi = new WorkOrderApi();

        initSelectRecyclerView();
        initContentRecyclerView();

        // The walk always starts at the community level.
        workOrderApi.communityList(this);
    }

    private void initSelectRecyclerView() {
        // A wrapping row, so breadcrumb entries flow onto more lines when they do not fit.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(mContext);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setAlignItems(AlignItems.STRETCH);

        recycler_select.setLayoutManager(layoutManager);
        selectAdapter = new SelectAdapter(activity);
        recycler_select.setAdapter(selectAdapter);

        selectResourceList = new ArrayList<>();
        // The null entry is the placeholder that prompts for the next pick.
        selectResourceList.add(null);
        selectAdapter.setItems(selectResourceList);

        selectAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<ResourceBody>() {
            @Override
            public void onItemClick(View itemView, List<ResourceBody> itemList, int position) {
                // The placeholder is not a level to return to; the list never grows past three
                // entries, so only positions 0 and 1 can hold picks.
                if (selectAdapter.getItem(position) == null) {
                    return;
                }
                // Back to communities: clear the options, refetch communities and reset the
                // breadcrumb to only the placeholder.
                if (position == 0) {
                    contentAdapter.setItems(new ArrayList<>());
                    workOrderApi.communityList(SelectResourceValueDialog.this);
                    selectResourceList = new ArrayList<>();
                    selectResourceList.add(null);
                    selectAdapter.setItems(selectResourceList);
                } else if (position == 1) {
                    contentAdapter.setItems(new ArrayList<>());
                    // Back to buildings: drop the chosen building and reload the buildings of the
                    // community kept at position 0.
                    selectAdapter.removeItem(1);
                    workOrderApi.buildingList(selectAdapter.getItem(0).housResourcesId, SelectResourceValueDialog.this);
                }
            }
        });
    }

    private void initContentRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recycler_content.setLayoutManager(layoutManager);
        contentAdapter = new ContentAdapter(activity);

        recycler_content.setAdapter(contentAdapter);

        contentAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<ResourceBody>() {
            @Override
            public void onItemClick(View itemView, List<ResourceBody> itemList, int position) {
                mSelectResourceBody = contentAdapter.getItem(position);
                // The breadcrumb size tells which level was tapped: size 1 means a community, 2 a
                // building and 3 a unit.
                if (selectResourceList.size() == 1) {
                    // Inserting at index 0 keeps the null placeholder last.
                    selectResourceList.add(0, contentAdapter.getItem(position));
                    workOrderApi.buildingList(contentAdapter.getItem(position).housResourcesId, SelectResourceValueDialog.this);
                } else if (selectResourceList.size() == 2) {
                    selectResourceList.add(1, contentAdapter.getItem(position));
                    workOrderApi.unitList(contentAdapter.getItem(position).housResourcesId, SelectResourceValueDialog.this);
                } else if (selectResourceList.size() == 3) {
                    // A unit ends the walk; nothing is inserted, so the breadcrumb stays at three
                    // entries.
                    dismiss();
                    if (listener != null) {
                        listener.onSelectResource(mSelectResourceBody);
                    }
                }
                // Redraws the breadcrumb row after the list changes.
                selectAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onHttpSucceed(HttpResponse response) {
        Body body = JsonParser.parseJSONObject(Body.class, response.body());
        // A body without success is ignored and leaves the content list unchanged.
        if (body.isSuccess()) {
            List<ResourceBody> list = JsonParser.parseJSONArray(ResourceBody.class, body.getData());
            if (list == null) {
                list = new ArrayList<>();
            }
            // Each entry is tagged with its level from the request URL.
            for (int i = 0; i < list.size(); i++) {
                if (response.url().contains("communityList")) {
                    list.get(i).type = ResourceBody.TYPE_COMMUNITY;
                } else if (response.url().contains("buildingList")) {
                    list.get(i).type = ResourceBody.TYPE_BUILDING;
                } else if (response.url().contains("unitList")) {
                    list.get(i).type = ResourceBody.TYPE_UNIT;
                }
            }
            contentAdapter.setItems(list);
            // An empty unit list means the chosen building has no units, so that building, held in
            // mSelectResourceBody, is reported as the final pick.
            if (response.url().contains("unitList") && (list == null || list.size() == 0)) {
                dismiss();
                if (listener != null) {
                    listener.onSelectResource(mSelectResourceBody);
                }
            }
        }
    }

    @Override
    public void onHttpFailure(HttpResponse response) {
    }

    public class SelectAdapter extends RecyclerAdapter<ResourceBody, SelectAdapter.ViewHolder> {

        public SelectAdapter(BaseActivity activity) {
            super(activity);
        }

        public SelectAdapter(BaseFragment fragment) {
            super(fragment);
        }

        @Override
        public void onBindView(SelectAdapter.ViewHolder holder, int position) {
            // A null item is the placeholder and gets the prompt text in colorBlack33; picks show
            // their resourceName in red.
            if (getItem(position) == null) {
                holder.tv_title.setText("请选择");
                holder.tv_title.setTextColor(SelectResourceValueDialog.this.mContext.getResources().getColor(R.color.colorBlack33));
            } else {
                holder.tv_title.setText(getItem(position).resourceName);
                holder.tv_title.setTextColor(Color.RED);
            }
            // Click handling is attached on each bind, so the adapter's listener receives this
            // position.
            addItemClick(holder.itemView, position);
        }

        @Override
        public SelectAdapter.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new SelectAdapter.ViewHolder(createView(R.layout.item_resource_value_select, parent));
        }

        public class ViewHolder extends RecyclerAdapter.ViewHolder {

            public ViewHolder(View itemView) {
                super(itemView);
            }

            @ViewInject(R.id.tv_title)
            private TextView tv_title;
        }
    }

    public class ContentAdapter extends RecyclerAdapter<ResourceBody, ContentAdapter.ViewHolder> {

        public ContentAdapter(BaseActivity activity) {
            super(activity);
        }

        public ContentAdapter(BaseFragment fragment) {
            super(fragment);
        }

        @Override
        public void onBindView(ContentAdapter.ViewHolder holder, int position) {
            holder.tv_title.setText(getItem(position).resourceName);
            addItemClick(holder.itemView, position);
        }

        @Override
        public ContentAdapter.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new ContentAdapter.ViewHolder(createView(R.layout.item_resource_value, parent));
        }

        public class ViewHolder extends RecyclerAdapter.ViewHolder {

            public ViewHolder(View itemView) {
                super(itemView);
            }

            @ViewInject(R.id.tv_title)
            private TextView tv_title;
        }
    }

    /**
     * Callback for the final pick, which is either a unit or a building that has no units.
     */
    public interface OnSelectResourceListener {

        void onSelectResource(ResourceBody bean);
    }
}
