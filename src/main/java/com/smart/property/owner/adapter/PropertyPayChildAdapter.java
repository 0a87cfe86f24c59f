/*
 * Lists the charge items of one property row inside PropertyPayAdapter, showing each item's total,
 * bill count and date range. The user can check an item or change its number of months. The
 * adapter reaches back into the parent through parentAdapter, parentList and parentPosition, which
 * must all be set before any row is tapped because the click handlers dereference them. Checking
 * an item recomputes the property's flag as "any item checked" and redraws the parent, and each
 * parent bind creates a new instance of this adapter. The reduce button removes a bill directly,
 * while the add button only reports the request to the month-number listener.
 */
package com.smart.property.owner.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.utils.Decimal;
import com.android.utils.ListUtils;
import com.android.utils.Number;
import com.android.widget.Adapter;
import com.smart.property.owner.R;
import com.smart.property.owner.body.PropertyPayBody;
import com.smart.property.owner.body.PropertyPayChildBody;
import com.smart.property.owner.body.PropertyPayGrandchildBody;
import com.smart.property.owner.listener.OnPropertyPayMonthCheckStatusListener;
import com.smart.property.owner.listener.OnPropertyPayMonthNumberClickListener;

import java.util.List;

public class PropertyPayChildAdapter extends Adapter<PropertyPayChildBody, PropertyPayChildAdapter.ViewHolder> {
    /**
     * Redrawn after a check change, and passed to both listeners as the source.
     */
    private PropertyPayAdapter parentAdapter;

    /**
     * Index of this adapter's property within parentList; it decides which property's flags a
     * check tap writes to.
     */
    private int parentPosition;
    private List<PropertyPayBody> parentList;

    public void setOnPropertyPayMonthCheckStatusListener(OnPropertyPayMonthCheckStatusListener onPropertyPayMonthCheckStatusListener) {
        this.onPropertyPayMonthCheckStatusListener = onPropertyPayMonthCheckStatusListener;
    }

    private OnPropertyPayMonthCheckStatusListener onPropertyPayMonthCheckStatusListener;

    public void setOnPropertyPayMonthNumberClick(OnPropertyPayMonthNumberClickListener onPropertyPayMonthNumberClick) {
        this.onPropertyPayMonthNumberClick = onPropertyPayMonthNumberClick;
    }

    private OnPropertyPayMonthNumberClickListener onPropertyPayMonthNumberClick;

    public void setParentAdapter(PropertyPayAdapter parentAdapter) {
        this.parentAdapter = parentAdapter;
    }

    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    public void setParentList(List<PropertyPayBody> parentList) {
        this.parentList = parentList;
    }

    public PropertyPayChildAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public PropertyPayChildAdapter.ViewHolder onCreateHolder(View view, ViewGroup parent, int viewType) {
        return new PropertyPayChildAdapter.ViewHolder(createView(R.layout.item_property_pay_child, parent));
    }

    @Override
    public void onBindView(PropertyPayChildAdapter.ViewHolder holder, final int position) {
        //是否选中状态
        showCheckStatus(holder, position);

        holder.tv_name.setText(getItem(position).getChargeItemsName());

        // The price sums every bill of the item, prepay or not.
        holder.tv_price.setText("¥" + calculateSumPrice(position));
        // ll_month is visible (0) only for item type "1" and gone (8) otherwise.
        holder.ll_month.setVisibility(getItem(position).getItemType().equals("1") ? 0 : 8);

        holder.tv_date_time.setText(getStartEndTime(position));

        // The divider is hidden only under the last row.
        holder.v_line.setVisibility(position == (getCount() - 1) ? View.GONE : View.VISIBLE);

        // The month count is the number of bills in the item. size is captured as final for the
        // add handler, so the handler reports the count as of this bind.
        final int size = ListUtils.getSize(getItem(position).getBillDetails());
        holder.tv_month.setText(size + "");

        // The bill count minus the non-prepay count is the prepay count, so reduce is enabled only
        // while a prepay bill exists. For example, 3 bills with 1 prepay gives 3 against 2 and is
        // enabled; 2 bills with none gives 2 against 2 and is disabled.
        holder.iv_reduce.setEnabled(size != calculateNormalMonth(position));

        //点击减
        holder.iv_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the last bill in the list and then redraws only this adapter; the
                // parent's stored amount is recomputed on its next bind. The listener receives the
                // parent adapter.
                getItem(position).getBillDetails().remove(ListUtils.getSize(getItem(position).getBillDetails()) - 1);

                notifyDataSetChanged();

                if (onPropertyPayMonthCheckStatusListener != null) {
                    onPropertyPayMonthCheckStatusListener.onPropertyPayMonthCheckStatusClick(parentAdapter);
                }
            }
        });

        //点击加
        holder.iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPropertyPayMonthNumberClick != null) {
                    // Passes the parent adapter, property index, item index, current bill count
                    // and a step of 1.
                    onPropertyPayMonthNumberClick.onPropertyPayMonthNumberClick(parentAdapter, parentPosition, position, size, 1);
                }
            }
        });
    }

    //显示选择状态
    private void showCheckStatus(ViewHolder holder, final int position) {
        holder.tv_name.setCompoundDrawablesWithIntrinsicBounds(getItem(position).isCheck() ? R.mipmap.ic_circle_check : R.mipmap.ic_circle_uncheck, 0, 0, 0);

        holder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written through parentList at parentPosition and set to the opposite
                // of this row's shown state.
                parentList.get(parentPosition).getBillDetails().get(position).setCheck(!getItem(position).isCheck());

                List<PropertyPayChildBody> childList = parentList.get(parentPosition).getBillDetails();

                // The property becomes checked if any item is checked and unchecked once none are.
                // For example, unchecking the only checked item of three clears the property.
                boolean isCheck = false;

                for (int i = 0; i < ListUtils.getSize(childList); i++) {
                    if (childList.get(i).isCheck()) {
                        isCheck = true;
                    }
                }

                parentList.get(parentPosition).setCheck(isCheck);

                if (onPropertyPayMonthCheckStatusListener != null) {
                    onPropertyPayMonthCheckStatusListener.onPropertyPayMonthCheckStatusClick(parentAdapter);
                }

                // Redrawing the parent rebuilds this list through a new child adapter, which shows
                // the new icon.
                parentAdapter.notifyDataSetChanged();
            }
        });
    }

    //计算总价
    private String calculateSumPrice(int position) {
        // Parses and sums the amountReceivable text of every bill. For example, 30.5 and 20 give
        // 50.5, which goes as text to Decimal.format for display.
        String chargeItemType = getItem(position).getItemType();

        List<PropertyPayGrandchildBody> grandchildList = getItem(position).getBillDetails();

        double sumPrice = 0;

        for (int i = 0; i < ListUtils.getSize(grandchildList); i++) {
            sumPrice += Number.formatDouble(grandchildList.get(i).getAmountReceivable());
        }

        return Decimal.format("" + sumPrice);
    }

    //计算正常月
    private int calculateNormalMonth(int position) {
        // Counts bills not flagged as prepay; onBindView compares this with the bill count to
        // enable reduce.
        List<PropertyPayGrandchildBody> grandchildList = getItem(position).getBillDetails();

        int normalMonth = 0;

        for (int i = 0; i < ListUtils.getSize(grandchildList); i++) {
            if (!grandchildList.get(i).isPrepay()) {
                normalMonth++;
            }
        }

        return normalMonth;
    }

    //计算预存款月
    private int calculatePrepayMonth(int position) {
        // Counts bills flagged as prepay, the complement of calculateNormalMonth.
        List<PropertyPayGrandchildBody> grandchildList = getItem(position).getBillDetails();

        int prepayMonth = 0;

        for (int i = 0; i < ListUtils.getSize(grandchildList); i++) {
            if (grandchildList.get(i).isPrepay()) {
                prepayMonth++;
            }
        }

        return prepayMonth;
    }

    //获取开始结束时间
    private String getStartEndTime(int position) {
        // The range runs from the first bill's start date to the last bill's end date, joined by "
        // 至 ". One bill gives its own start and end; an empty list gives "".
        List<PropertyPayGrandchildBody> grandchildList = getItem(position).getBillDetails();
        int size = ListUtils.getSize(grandchildList);
        if (size == 1) {
            return grandchildList.get(0).getStartDate() + " 至 " + grandchildList.get(0).getEndDate();
        } else if (size > 1) {
            return grandchildList.get(0).getStartDate() + " 至 " + grandchildList.get(size - 1).getEndDate();
        } else {
            return "";
        }

    }

    /**
     * Fields are bound from item_property_pay_child by their ViewInject ids.
     */
    public class ViewHolder extends Adapter.ViewHolder {
        @ViewInject(R.id.tv_name)
        private TextView tv_name;

        @ViewInject(R.id.tv_price)
        private TextView tv_price;

        @ViewInject(R.id.tv_month)
        private TextView tv_month;

        @ViewInject(R.id.tv_date_time)
        private TextView tv_date_time;

        @ViewInject(R.id.v_line)
        private View v_line;

        @ViewInject(R.id.iv_add)
        private ImageView iv_add;

        @ViewInject(R.id.iv_reduce)
        private ImageView iv_reduce;

        @ViewInject(R.id.ll_month)
        private LinearLayout ll_month;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
