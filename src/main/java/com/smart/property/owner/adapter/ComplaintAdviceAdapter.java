/*
 * Binds each complaint or advice record to a list row. A row shows the building name, the content,
 * the latest-update time and the processing result, plus a status label whose colour, dot and
 * result section follow the record's state code. Below these sit a grid of the record's images and
 * a click that opens the detail screen with the record's work order id. onBindView sorts the raw
 * state string into one of three display groups and hands a group code to showStatus, which
 * applies the matching style.
 */
package com.smart.property.owner.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseFragment;
import com.android.view.MeasureGridView;
import com.android.widget.Adapter;
import com.smart.property.owner.R;
import com.smart.property.owner.body.ComplaintAdviceBody;
import com.smart.property.owner.body.ImageBody;
import com.smart.property.owner.index.ComplaintAdviceDetailAty;
import com.smart.property.owner.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are inflated from item_complaint_advice and filled through the ViewHolder's injected views.
 * The hosting fragment is needed later, both for the nested image adapter and to start the detail
 * activity.
 */
public class ComplaintAdviceAdapter extends Adapter<ComplaintAdviceBody, ComplaintAdviceAdapter.ViewHolder> {

    public ComplaintAdviceAdapter(BaseFragment aty) {
        super(aty);
    }

    @Override
    public ViewHolder onCreateHolder(View convertView, ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_complaint_advice, parent));
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {

        final ComplaintAdviceBody item = getItem(position);

        holder.tv_building.setText(item.housResourcesName);
        holder.tv_content.setText(item.content);
        holder.tv_date.setText("最新动态：" + item.createTime);
        // The result text is set on every row, but showStatus hides it unless the state falls in
        // the processed group.
        holder.tv_result_value.setText(item.processResult);

        // State codes 1 and 2 both show as pending, 3 as processing, and 4, 5 and 6 as processed.
        // For example, state "5" sets the processed label and passes "2" to showStatus, which
        // reveals the result rows. Any other code matches no case, so this method changes neither
        // the label nor its styling.
        switch (item.state) {
            //待受理
            case "1":
            case "2":
                holder.tv_status.setText("待受理");
                showStatus(holder, "0");
                break;
            //处理中
            case "3":
                holder.tv_status.setText("处理中");
                showStatus(holder, "1");
                break;
            //已处理
            case "4":
            case "5":
            case "6":
                holder.tv_status.setText("已处理");
                showStatus(holder, "2");
                break;
        }

        // A new image adapter is built on each bind so the grid holds only this record's images.
        // Each relative imgUri is joined to the upload base URL to form the address the image
        // adapter loads.
        ImageAdapter adapter = new ImageAdapter(getFragment());
        List<ImageBody> imgList = new ArrayList<>();

        for (int i = 0; i < item.imgList.size(); i++) {
            ImageBody img = new ImageBody();
            img.setUrl(UserHelper.getBaseUploadUrl() + item.imgList.get(i).imgUri);
            imgList.add(img);
        }
        adapter.setItems(imgList);
        holder.mgv_img.setAdapter(adapter);

        // The listener captures the final item from this bind, so a click opens details for the
        // record this row currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComplaintAdviceDetailAty.startActivity(getFragment().getActivity(), item.workOrderId);
            }
        });
    }

    /**
     * 显示状态
     *
     * @param status 0待受理 1处理中 2已处理
     */
    private void showStatus(ViewHolder holder, String status) {

        // For codes "0" to "2", each branch sets all five properties (text colour, dot, line and
        // both result views), so a reused row keeps no styling from another status. Only code "2"
        // shows the separator and the result label and value.
        if (status.equals("0")) {
            //待受理
            holder.tv_status.setTextColor(getContext().getResources().getColor(R.color.colorYellow49));
            holder.tv_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shape_dot_yellow_49, 0, 0, 0);
            holder.v_line.setVisibility(View.GONE);
            holder.tv_result_value.setVisibility(View.GONE);
            holder.tv_result_label.setVisibility(View.GONE);
        } else if (status.equals("1")) {
            //处理中
            holder.tv_status.setTextColor(getContext().getResources().getColor(R.color.colorGreenCB));
            holder.tv_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shape_dot_green_cb, 0, 0, 0);
            holder.v_line.setVisibility(View.GONE);
            holder.tv_result_value.setVisibility(View.GONE);
            holder.tv_result_label.setVisibility(View.GONE);
        } else if (status.equals("2")) {
            //已处理
            holder.tv_status.setTextColor(getContext().getResources().getColor(R.color.colorCyan7F));
            holder.tv_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shape_dot_cyan_7f, 0, 0, 0);
            holder.v_line.setVisibility(View.VISIBLE);
            holder.tv_result_value.setVisibility(View.VISIBLE);
            holder.tv_result_label.setVisibility(View.VISIBLE);
        }
    }

    public class ViewHolder extends com.android.widget.Adapter.ViewHolder {
        @ViewInject(R.id.tv_building)
        private TextView tv_building;
        @ViewInject(R.id.tv_status)
        private TextView tv_status;
        @ViewInject(R.id.tv_content)
        private TextView tv_content;
        @ViewInject(R.id.mgv_img)
        private MeasureGridView mgv_img;
        @ViewInject(R.id.v_line)
        private View v_line;
        @ViewInject(R.id.tv_result_label)
        private View tv_result_label;
        @ViewInject(R.id.tv_result_value)
        private TextView tv_result_value;
        @ViewInject(R.id.tv_date)
        private TextView tv_date;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
