/*
 * Binds top-level product categories into rows for a category list, one row per ProductTypeBody.
 * Each row shows the category name and marks the selected category by both its text color and an
 * underline view. Clicks are passed on through addItemClick, and the highlight only moves when
 * item selection flags change and rows are rebound.
 */
package com.smart.property.owner.mall.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.widget.RecyclerAdapter;
import com.smart.property.owner.R;
import com.smart.property.owner.mall.body.ProductTypeBody;

public class ClassificationFirstAdapter extends RecyclerAdapter<ProductTypeBody, ClassificationFirstAdapter.ViewHolder> {

    public ClassificationFirstAdapter(BaseActivity aty) {
        super(aty);
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {
        holder.tv_title.setText(getItem(position).getGoodsTypeName());
        // Text color and line visibility are both driven by isSelect, and both branches are set on
        // every bind, so a reused holder never keeps another row's highlight.
        holder.tv_title.setTextColor(Color.parseColor(getItem(position).isSelect() ? "#88B070" : "#313747"));
        holder.viewLine.setVisibility(getItem(position).isSelect() ? View.VISIBLE : View.GONE);
        addItemClick(holder.itemView, position);
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_classification_first,parent));
    }

    public class ViewHolder extends RecyclerAdapter.ViewHolder {

        @ViewInject(R.id.tv_title)
        TextView tv_title;
        @ViewInject(R.id.viewLine)
        View viewLine;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
