/*
 * Lists the owner's parking spaces, showing each space's resource number and its end date followed
 * by an expiry suffix.
 */
package com.smart.property.owner.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.widget.Adapter;
import com.smart.property.owner.R;
import com.smart.property.owner.body.MyParkBody;

public class MyParkAdapter extends Adapter<MyParkBody, MyParkAdapter.ViewHolder> {

    public MyParkAdapter(BaseActivity aty) {
        super(aty);
    }

    @Override
    public ViewHolder onCreateHolder(View convertView, ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_my_park, parent));
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {

        holder.tv_park_number.setText(getItem(position).resourceNumber);
        // The endDate string is shown exactly as received with the expiry suffix appended. No date
        // parsing or formatting happens here, so the displayed format comes entirely from the
        // data.
        holder.tv_park_date.setText(getItem(position).endDate + "到期");
    }

    public class ViewHolder extends Adapter.ViewHolder {
        @ViewInject(R.id.tv_park_number)
        private TextView tv_park_number;
        @ViewInject(R.id.tv_park_date)
        private TextView tv_park_date;


        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
