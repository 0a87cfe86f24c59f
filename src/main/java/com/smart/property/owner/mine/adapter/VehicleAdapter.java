/*
 * Lists CarBody vehicles in item_vehicle rows for a BaseActivity. Each bind shows the plate, plus
 * a car type name looked up in Constants.getCarTypeMap followed by the brand. When the car has a
 * parking lot, it also shows that lot and the lease period, with the rent button visible. A color
 * code picks the color label text and a rounded background. The rent button and the group layout
 * are both registered for item clicks with the row's position.
 */
package com.smart.property.owner.mine.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.widget.Adapter;
import com.smart.property.owner.R;
import com.smart.property.owner.app.Constants;
import com.smart.property.owner.mine.body.CarBody;
import com.smart.property.owner.utils.DefaultUtils;

public class VehicleAdapter extends Adapter<CarBody, VehicleAdapter.ViewHolder> {
    public VehicleAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public ViewHolder onCreateHolder(View view, ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_vehicle, parent));
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {
        holder.tvCarNumber.setText(getItem(position).getNumberPlate());
           // A null or empty parking lot hides both the lease period and the rent button. The else
           // branch must set both visible again because rows are reused.
           if (getItem(position).getParkingLot() == null || getItem(position).getParkingLot().isEmpty()){
               holder.tvCarInfo.setText(Constants.getCarTypeMap().get(getItem(position).getCarType()) + "\t\t" + getItem(position).getCarBrand() + "\t\t");
               holder.tv_rent.setVisibility(View.GONE);
               holder.tvTime.setVisibility(View.GONE);
           }else {
               holder.tvTime.setVisibility(View.VISIBLE);
               // Fields are joined with two tabs, so a car with lot "B12" ends with "车位：B12". The
               // lease line reads "租赁有效期：" followed by the start and end dates joined by "-".
               holder.tvCarInfo.setText(Constants.getCarTypeMap().get(getItem(position).getCarType()) + "\t\t" + getItem(position).getCarBrand() + "\t\t"+"车位："+getItem(position).getParkingLot());
               holder.tvTime.setText("租赁有效期："+getItem(position).getLeaseStartDate()+"-"+getItem(position).getLeaseEndDate());
               holder.tv_rent.setVisibility(View.VISIBLE);
           }


        ///1红 2 白 3 黑  4 银 5 蓝
        holder.tvCarColor.setTextColor(Color.WHITE);
        // Codes 1 to 5 are red, white, black, silver and blue, each with its own background fill.
        // Any other code keeps the previous bind's label and background.
        switch (getItem(position).getCarColour()) {
            case "1":
                holder.tvCarColor.setText("红色");
                holder.tvCarColor.setBackgroundDrawable(DefaultUtils.getGradientDrawable(Color.parseColor("#F85252"), 5, 5, 5, 5));
                break;
            case "2":
                holder.tvCarColor.setText("白色");
                holder.tvCarColor.setTextColor(Color.BLACK);
                holder.tvCarColor.setBackgroundDrawable(DefaultUtils.getGradientDrawable(Color.WHITE, 5, 5, 5, 5));
                break;
            case "3":
                holder.tvCarColor.setText("黑色");
                holder.tvCarColor.setBackgroundDrawable(DefaultUtils.getGradientDrawable(Color.BLACK, 5, 5, 5, 5));
                break;
            case "4":
                holder.tvCarColor.setText("银色");
                holder.tvCarColor.setBackgroundDrawable(DefaultUtils.getGradientDrawable(Color.parseColor("#D8D8D8"), 5, 5, 5, 5));
                break;
            case "5":
                holder.tvCarColor.setText("蓝色");
                holder.tvCarColor.setBackgroundDrawable(DefaultUtils.getGradientDrawable(Color.parseColor("#5DCAF2"), 5, 5, 5, 5));

                break;

        }

        addItemClick(holder.tv_rent, position);
        addItemClick(holder.group, position);
    }

    public class ViewHolder extends Adapter.ViewHolder {
        @ViewInject(R.id.ivCarPhoto)
        private ImageView ivCarPhoto;
        @ViewInject(R.id.tvCarNumber)
        private TextView tvCarNumber;
        @ViewInject(R.id.tvCarColor)
        private TextView tvCarColor;
        @ViewInject(R.id.tvCarInfo)
        private TextView tvCarInfo;
        @ViewInject(R.id.tvTime)
        private TextView tvTime;

        @ViewInject(R.id.group)
        private ConstraintLayout group;
        @ViewInject(R.id.tv_rent)
        private TextView tv_rent;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
