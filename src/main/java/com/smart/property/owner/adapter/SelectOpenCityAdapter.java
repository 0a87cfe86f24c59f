/*
 * Shows opened-community cities with their name and pinyin, and reports taps on the whole row
 * through addItemClick. The entry whose name is exactly "更多城市" is drawn in light grey (#B3B3B3),
 * and every other entry in dark grey (#333333).
 */
package com.smart.property.owner.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.widget.RecyclerAdapter;
import com.smart.property.owner.R;
import com.smart.property.owner.app.BaseAty;
import com.smart.property.owner.body.SelectOpenCityBody;

/**
 * 首页-选择城市(以开通小区城市)
 */
public class SelectOpenCityAdapter extends RecyclerAdapter<SelectOpenCityBody, SelectOpenCityAdapter.ViewHolder> {

    public SelectOpenCityAdapter(BaseAty context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_select_open_city, parent));
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {
        holder.tv_name.setText(getItem(position).getName());
        holder.tv_pin.setText(getItem(position).getPinyin());
        addItemClick(holder.itemView, position);
        // The else branch is needed because holders are recycled. Without it, a row that once
        // showed the grey entry would keep grey text when it later shows a normal city.
        if(getItem(position).getName().equals("更多城市")){
            holder.tv_name.setTextColor(Color.parseColor("#B3B3B3"));
            holder.tv_pin.setTextColor(Color.parseColor("#B3B3B3"));
        }else {
            holder.tv_name.setTextColor(Color.parseColor("#333333"));
            holder.tv_pin.setTextColor(Color.parseColor("#333333"));
        }
    }

    /**
     * view holder
     */
    public class ViewHolder extends RecyclerAdapter.ViewHolder {

        @ViewInject(R.id.tv_name)
        private TextView tv_name;
        @ViewInject(R.id.tv_pin)
        private TextView tv_pin;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
