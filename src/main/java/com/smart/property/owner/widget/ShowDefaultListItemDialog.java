/*
 * Shows a bottom-anchored dialog that lists strings in a RecyclerView. Tapping a row closes the
 * dialog and reports the row's text, its position and a caller-chosen showType to an
 * OnDefaultListItemClickListener. The constructor stores the activity and the data, then initView
 * builds the adapter and installs the click handler. setAttrsData swaps in a new list later.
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
import com.android.widget.RecyclerAdapter;
import com.smart.property.owner.R;

import java.util.ArrayList;
import java.util.List;

public class ShowDefaultListItemDialog extends DefaultDialog {

    @ViewInject(R.id.recycler_content)
    private RecyclerView recycler_content;

    private BaseActivity activity;
    private DefaultAdapter defaultAdapter;
    private OnDefaultListItemClickListener listener;

    /**
     * Not used for display; it is passed back unchanged in each click callback, so one listener
     * can tell apart lists opened for different purposes.
     */
    private int showType;
    private List<String> defaultData = new ArrayList<>();

    public ShowDefaultListItemDialog(Context context, BaseActivity activity, List<String> defaultData) {
        super(context);
        this.defaultData = defaultData;
        this.activity = activity;
        // Called after activity and defaultData are assigned, because initView reads both to build
        // the adapter.
        initView();
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setAttrsData(List<String> defaultData) {
        this.defaultData = defaultData;

        // Replacing the list also replaces the adapter's items, so the dialog can be reused with
        // new rows.
        if (defaultAdapter != null)
            defaultAdapter.setItems(defaultData);
    }

    @Override
    protected void initView() {
        defaultAdapter = new DefaultAdapter(activity);

        recycler_content.setLayoutManager(new LinearLayoutManager(mContext));
        recycler_content.setAdapter(defaultAdapter);
        defaultAdapter.setItems(defaultData);
        defaultAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<String>() {

            @Override
            public void onItemClick(View v, List<String> items, int position) {

                // The dialog is dismissed before the callback, so the listener runs while the
                // dialog is already closing; items.get(position) reads the list the adapter holds
                // at click time.
                dismiss();
                if (listener != null)
                    listener.onCommunityAttrs(items.get(position), position, showType);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_default_list;
    }

    public void setOnDefaultListItemClickListener(OnDefaultListItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getAnimations() {
        return Dialog.ANIM_BOTTOM;
    }

    /**
     * Together with ANIM_BOTTOM from getAnimations, this places the dialog at the bottom of the
     * screen with a bottom animation.
     */
    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    public class DefaultAdapter extends RecyclerAdapter<String, DefaultAdapter.ViewHolder> {

        public DefaultAdapter(BaseActivity context) {
            super(context);
        }

        @Override
        public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(createView(R.layout.item_default_text, parent));
        }

        @Override
        public void onBindView(ViewHolder holder, int pos) {
            addItemClick(holder.itemView, pos);
            holder.tv_title.setText(getItem(pos));
        }

        public class ViewHolder extends RecyclerAdapter.ViewHolder {
            @ViewInject(R.id.tv_title)
            TextView tv_title;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    public interface OnDefaultListItemClickListener {
        void onCommunityAttrs(String content, int position, int showType);
    }
}
