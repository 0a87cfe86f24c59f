/*
 * Renders the parking spaces of one group as chips. A space whose isSelect is true gets green text
 * on a cyan background; any other space gets dark text on a gray background. Tapping a space whose
 * isSelect is false posts an EventSelectParkingSpace on the default EventBus with the group index,
 * the space index and the item. Nothing here changes isSelect, so the highlight only moves after a
 * subscriber updates the items and the list is bound again.
 */
package com.smart.property.owner.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.widget.Adapter;
import com.smart.property.owner.R;
import com.smart.property.owner.body.CarPositionRentBody;
import com.smart.property.owner.event.EventSelectParkingSpace;

import org.greenrobot.eventbus.EventBus;

public class CarPositionRentChildAdapter extends Adapter<CarPositionRentBody.SubListBean, CarPositionRentChildAdapter.ViewHolder> {

    /**
     * Index of the owning row in CarPositionRentAdapter, fixed at construction and sent with every
     * selection event.
     */
    private int firstPosition;

    public CarPositionRentChildAdapter(BaseActivity activity, int firstPosition) {
        super(activity);
        this.firstPosition = firstPosition;
    }

    @Override
    public ViewHolder onCreateHolder(View convertView, ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_car_position_rent_child, parent));
    }

    @Override
    public void onBindView(ViewHolder holder, final int position) {
        holder.tv_name.setText(getItem(position).resourceNumber);
        holder.tv_name.setTextColor(Color.parseColor(getItem(position).isSelect ? "#7BA960" : "#222222"));
        holder.tv_name.setBackgroundResource(getItem(position).isSelect ? R.drawable.shape_radius_3_cyan_b7 : R.drawable.shape_radius_3_gray_ee);

        // The listener is set again on each bind, so a reused view reports the position it is
        // currently showing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on a space that is already selected post nothing, which keeps duplicate
                // events from reaching subscribers.
                if(!getItem(position).isSelect){
                    EventBus.getDefault().post(new EventSelectParkingSpace(firstPosition, position, getItem(position)));
                }
            }
        });
    }

    private void setCheck(ViewHolder holder, boolean isCheck) {
        holder.tv_name.setBackgroundResource(isCheck ? R.drawable.shape_radius_3_gray_ee : R.drawable.shape_radius_3_cyan_b7);
    }

    public class ViewHolder extends Adapter.ViewHolder {

        @ViewInject(R.id.tv_name)
        private TextView tv_name;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
