/*
 * Renders each top-level category as a titled section whose body is a nested three-column grid of
 * its subcategories. Binding a row builds a fresh ClassificationSecondAdapter and feeds it the
 * category's child list. The section's tiles, and what happens when they are tapped, therefore
 * come from that inner adapter.
 */
package com.smart.property.owner.mall.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.widget.RecyclerAdapter;
import com.smart.property.owner.R;
import com.smart.property.owner.mall.body.ProductTypeBody;

public class ClassificationSecondTitleAdapter extends RecyclerAdapter<ProductTypeBody, ClassificationSecondTitleAdapter.ViewHolder> {

    public ClassificationSecondTitleAdapter(BaseActivity aty) {
        super(aty);
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {
        holder.tv_title.setText(getItem(position).getGoodsTypeName());
        // A new three-column GridLayoutManager is set on every bind, replacing the one left from
        // the holder's earlier position.
        holder.recycler_second.setLayoutManager(new GridLayoutManager(getActivity(),3));

        // The inner adapter is created per bind rather than kept in the holder, so a reused
        // section starts from a new adapter. It is attached before its items are set.
        ClassificationSecondAdapter adapterSecond = new ClassificationSecondAdapter(getActivity());
        holder.recycler_second.setAdapter(adapterSecond);
        adapterSecond.setItems(getItem(position).getChildList());
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_classification_second_title,parent));
    }

    public class ViewHolder extends RecyclerAdapter.ViewHolder {

        @ViewInject(R.id.tv_title)
        TextView tv_title;
        @ViewInject(R.id.recycler_second)
        RecyclerView recycler_second;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
