/*
 * Fills a repair-report list from ReportRepairBody items: building name, content, latest update
 * time, processing result, a status label and a grid of photos. onBindView maps the order state to
 * a label and a display state, and showStatus then applies the matching colour, dot icon and
 * result visibility. Photo paths are joined to the base upload URL and given to a new ImageAdapter
 * for the MeasureGridView. Tapping a row uses the fragment's activity to open
 * ReportRepairDetailAty with the order's workOrderId.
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
import com.smart.property.owner.body.ImageBody;
import com.smart.property.owner.body.ReportRepairBody;
import com.smart.property.owner.index.ReportRepairDetailAty;
import com.smart.property.owner.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

public class ReportRepairAdapter extends Adapter<ReportRepairBody, ReportRepairAdapter.ViewHolder> {
    public ReportRepairAdapter(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public ViewHolder onCreateHolder(View convertView, ViewGroup parent, int viewType) {
        return new ViewHolder(createView(R.layout.item_report_repair, parent));
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {

        // Held in a final local so that the click listener below opens the order that was bound
        // here.
        final ReportRepairBody item = getItem(position);
        holder.tv_building.setText(item.housResourcesName);
        holder.tv_content.setText(item.content);
        holder.tv_date.setText("最新动态：" + item.createTime);
        holder.tv_result_value.setText(item.processResult);

        // Order states 1-6 collapse into three display states: "0" pending, "1" processing, "2" processed
        switch (item.state) {
            // A state outside "1" to "6" matches no case, so neither the label nor showStatus is
            // applied for it.
            case "1":
                holder.tv_status.setText("待受理");
                showStatus(holder, "0");
                break;
            case "2":
                holder.tv_status.setText("待受理");
                showStatus(holder, "0");
                break;
            case "3":
                holder.tv_status.setText("处理中");
                showStatus(holder, "1");
                break;
            case "4":
                holder.tv_status.setText("已处理");
                showStatus(holder, "2");
                break;

            case "5":
                holder.tv_status.setText("已处理");
                showStatus(holder, "2");
                break;
            case "6":
                holder.tv_status.setText("已处理");
                showStatus(holder, "2");
                break;
        }

        // A fresh ImageAdapter and list are built on every bind. Each URL is a plain concatenation
        // of the base upload URL and the stored imgUri, with no separator added.
        ImageAdapter adapter = new ImageAdapter(getFragment());
        List<ImageBody> list = new ArrayList<>();
        // An empty imgList leaves the grid with no images.
        for (int i = 0; i < item.imgList.size(); i++) {
            ImageBody imageBody = new ImageBody();
            imageBody.setUrl(UserHelper.getBaseUploadUrl() + item.imgList.get(i).imgUri);
            list.add(imageBody);
        }
        adapter.setItems(list);
        holder.mgv_img.setAdapter(adapter);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportRepairDetailAty.startActivity(getFragment().getActivity(), item.workOrderId);
            }
        });
    }

    /**
     * Applies the look for a display state: "0" gives yellow text and dot, "1" green, and "2"
     * cyan. Only "2" shows the divider, the result label and the result value, while "0" and "1"
     * hide them. Every branch sets all three views, so a reused holder keeps nothing from an
     * earlier order. Any other string changes nothing.
     */
    private void showStatus(ViewHolder holder, String status) {
        if (status.equals("0")) {
            holder.tv_status.setTextColor(getContext().getResources().getColor(R.color.colorYellow49));
            holder.tv_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shape_dot_yellow_49, 0, 0, 0);
            holder.v_line.setVisibility(View.GONE);
            holder.tv_result_value.setVisibility(View.GONE);
            holder.tv_result_label.setVisibility(View.GONE);
        } else if (status.equals("1")) {
            holder.tv_status.setTextColor(getContext().getResources().getColor(R.color.colorGreenCB));
            holder.tv_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shape_dot_green_cb, 0, 0, 0);
            holder.v_line.setVisibility(View.GONE);
            holder.tv_result_value.setVisibility(View.GONE);
            holder.tv_result_label.setVisibility(View.GONE);
        } else if (status.equals("2")) {
            holder.tv_status.setTextColor(getContext().getResources().getColor(R.color.colorCyan7F));
            holder.tv_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shape_dot_cyan_7f, 0, 0, 0);
            holder.v_line.setVisibility(View.VISIBLE);
            holder.tv_result_value.setVisibility(View.VISIBLE);
            holder.tv_result_label.setVisibility(View.VISIBLE);
        }
    }

    /**
     * view holder
     */
    public class ViewHolder extends Adapter.ViewHolder{

        @ViewInject(R.id.tv_building)
        private TextView tv_building;
        @ViewInject(R.id.tv_content)
        private TextView tv_content;
        @ViewInject(R.id.tv_status)
        private TextView tv_status;
        @ViewInject(R.id.tv_result_label)
        private View tv_result_label;
        @ViewInject(R.id.tv_result_value)
        private TextView tv_result_value;
        @ViewInject(R.id.v_line)
        private View v_line;
        @ViewInject(R.id.tv_date)
        private TextView tv_date;
        @ViewInject(R.id.mgv_img)
        private MeasureGridView mgv_img;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
