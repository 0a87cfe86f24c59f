/*
 * Lists the opened cities of a province by name in item_select_province_open rows, and reports
 * taps on the whole row, with the bound position, to the caller's OnItemClickListener through
 * addItemClick.
 */
package com.smart.property.owner.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.widget.RecyclerAdapter;
import com.smart.property.owner.R;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.SelectOpenCityBody;

public class SelectProvinceOpenCityAdapter extends RecyclerAdapter<SelectOpenCityBody, SelectProvinceOpenCityAdapter.ViewHolder> {

    public SelectProvinceOpenCityAdapter(BaseAty context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_select_province_open, parent));
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {
        holder.tv_name.setText(getItem(position).getName());
        addItemClick(holder.itemView, position);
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
