/*
 * Shows each parking-resource group as one row: a heading with the group name and its space count,
 * over a grid of that group's spaces. Each bind builds a fresh CarPositionRentChildAdapter that is
 * given the row index, so a space tapped in the grid can report both its group and itself.
 */
package com.smart.property.owner.adapter;

import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.view.MeasureGridView;
import com.android.widget.Adapter;
import com.smart.property.owner.R;
import com.smart.property.owner.body.CarPositionRentBody;
import com.smart.property.owner.utils.DefaultUtils;

public class CarPositionRentAdapter extends Adapter<CarPositionRentBody, CarPositionRentAdapter.ViewHolder> {
    public CarPositionRentAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public ViewHolder onCreateHolder(View convertView, ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_car_position_rent, parent));
    }

    @Override
    public void onBindView(ViewHolder holder, final int position) {
        // The row position is passed in here because the child adapter only knows positions inside
        // its own list.
        CarPositionRentChildAdapter childAdapter = new CarPositionRentChildAdapter(getActivity(), position);
        holder.mgv_space.setAdapter(childAdapter);
        childAdapter.setItems(getItem(position).subList);

        // For a resource named "A" with 3 spaces the text is "车位-A(3)", so '(' sits at index 4 and
        // ')' at index 6, and those two indexes bound the orange span.
        String number = "车位-" + getItem(position).resourceName + "(" + getItem(position).subList.size() + ")";
        holder.tv_number.setText(DefaultUtils.changeTextColor(number, "#F97820", number.indexOf("("), number.indexOf(")"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE));
    }


    public class ViewHolder extends Adapter.ViewHolder {

        @ViewInject(R.id.tv_number)
        private TextView tv_number;
        @ViewInject(R.id.mgv_space)
        private MeasureGridView mgv_space;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
