/*
 * Lists city names from SelectCityBody items in item_select_city rows and reports taps through the
 * base adapter's item-click mechanism.
 */
package com.smart.property.owner.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.widget.RecyclerAdapter;
import com.smart.property.owner.R;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.SelectCityBody;

public class SelectCityAdapter extends RecyclerAdapter<SelectCityBody, SelectCityAdapter.ViewHolder> {

    public SelectCityAdapter(BaseAty context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_select_city, parent));
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {
        holder.tv_name.setText(getItem(position).getName());
        // The click target is the name TextView rather than the whole row, so only taps on the
        // text reach the OnItemClickListener, which receives this position.
        addItemClick(holder.tv_name,position);
    }

    /**
     * view holder
     */
    public class ViewHolder extends RecyclerAdapter.ViewHolder {

        @ViewInject(R.id.tv_name)
        private TextView tv_name;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
