/*
 * Lists payable properties as expandable rows; each property holds charge items, and each charge
 * item holds bills. The adapter turns the checked selection into totals and request strings.
 * Binding a row stores the sum of all its bills as the row's amount. It also attaches a fresh
 * PropertyPayChildAdapter that gets this adapter's item list, listeners and row position, so taps
 * on child rows change this adapter's data and redraw it. Checking a property checks or clears all
 * its charge items, and the check-status listener is told after each change. totalAmount,
 * billList, prepayList and isExistCheckItem read the check flags at call time, so they reflect
 * every toggle made so far.
 */
package com.smart.property.owner.adapter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.annotation.ViewInject;
import com.android.app.page.BaseActivity;
import com.android.utils.Decimal;
import com.android.utils.ListUtils;
import com.android.utils.Number;
import com.android.view.MeasureListView;
import com.android.widget.Adapter;
import com.smart.property.owner.R;
import com.smart.property.owner.body.PropertyPayBody;
import com.smart.property.owner.body.PropertyPayChildBody;
import com.smart.property.owner.body.PropertyPayGrandchildBody;
import com.smart.property.owner.index.PropertyBillAty;
import com.smart.property.owner.listener.OnPropertyPayMonthCheckStatusListener;
import com.smart.property.owner.listener.OnPropertyPayMonthNumberClickListener;

import java.util.List;

public class PropertyPayAdapter extends Adapter<PropertyPayBody, PropertyPayAdapter.ViewHolder> {
    /**
     * Handed to every child adapter on bind; the add button in a charge item row reports through
     * it.
     */
    private OnPropertyPayMonthNumberClickListener onPropertyPayMonthNumberClick;

    /**
     * Called with this adapter after a property is toggled here. It is also passed down, so child
     * rows report their check changes and month removals through it.
     */
    private OnPropertyPayMonthCheckStatusListener onPropertyPayMonthCheckStatusListener;

    public void setOnPropertyPayMonthCheckStatusListener(OnPropertyPayMonthCheckStatusListener onPropertyPayMonthCheckStatusListener) {
        this.onPropertyPayMonthCheckStatusListener = onPropertyPayMonthCheckStatusListener;
    }

    public void setOnPropertyPayMonthNumberClick(OnPropertyPayMonthNumberClickListener onPropertyPayMonthNumberClick) {
        this.onPropertyPayMonthNumberClick = onPropertyPayMonthNumberClick;
    }

    public PropertyPayAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public PropertyPayAdapter.ViewHolder onCreateHolder(View view, ViewGroup parent, int viewType) {
        return new PropertyPayAdapter.ViewHolder(createView(R.layout.item_property_pay, parent));
    }

    @Override
    public void onBindView(PropertyPayAdapter.ViewHolder holder, final int position) {
        // Expansion state lives on the item, not the holder, so it survives row recycling and the
        // notifyDataSetChanged that follows every toggle.
        setSpread(holder, getItem(position).isSpread());

        // With paymentObj "N" the address view is disabled, so taps on it don't run the check
        // toggle set up in showCheckStatus.
        if (getItem(position).getPaymentObj().equals("N")) {
            holder.tv_address.setEnabled(false);
        } else {
            holder.tv_address.setEnabled(true);
        }

        showCheckStatus(holder, position);

        holder.tv_address.setText(getItem(position).getResourceName());

        holder.tv_name.setText(getItem(position).getResidentName());

        // Passing false sums every bill of every charge item, whatever the check flags, and stores
        // the result as amountMoney before showPrice reads it back. For example, items with bills
        // of 100 and 50 show the formatted 150 even if one item is unchecked.
        recalculatePrice(position, false);

        // The charge item count, not the bill count, decides between the no-bill text and the
        // amount.
        showPrice(holder, ListUtils.getSize(getItem(position).getBillDetails()), getItem(position).getAmountMoney());

        //设置适配器
        PropertyPayChildAdapter adapter = new PropertyPayChildAdapter(getActivity());
        // A new child adapter is built on every bind. The parent list and position let its click
        // handlers reach this row's data, and the parent adapter reference lets it redraw
        // everything.
        adapter.setOnPropertyPayMonthNumberClick(onPropertyPayMonthNumberClick);
        adapter.setOnPropertyPayMonthCheckStatusListener(onPropertyPayMonthCheckStatusListener);
        adapter.setParentAdapter(this);
        adapter.setParentList(getItems());
        adapter.setParentPosition(position);
        adapter.setItems(getItem(position).getBillDetails());
        holder.mlv_content.setAdapter(adapter);

        holder.tv_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored flag and redraws the whole list, which reruns setSpread for
                // this row.
                getItem(position).setSpread(!getItem(position).isSpread());
                notifyDataSetChanged();
            }
        });

        holder.tv_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The bill history screen receives only the property's housResourcesId under this
                // key.
                bundle.putString("housResourcesId", getItem(position).getHousResourcesId());
                startActivity(PropertyBillAty.class, bundle);
            }
        });
    }

    //显示选择状态
    private void showCheckStatus(ViewHolder holder, final int position) {
        // The icon follows the property's own flag, which child rows set to whether any charge
        // item is checked.
        holder.tv_address.setCompoundDrawablesWithIntrinsicBounds(getItem(position).isCheck() ? R.mipmap.ic_circle_check : R.mipmap.ic_circle_uncheck, 0, 0, 0);

        holder.tv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置选中效果
                getItem(position).setCheck(!getItem(position).isCheck());

                // Every charge item takes the property's new state, so checking a property selects
                // all its items and unchecking clears them.
                List<PropertyPayChildBody> childList = getItem(position).getBillDetails();

                for (int i = 0; i < ListUtils.getSize(childList); i++) {
                    childList.get(i).setCheck(getItem(position).isCheck());
                }

                notifyDataSetChanged();

                // The listener runs after all flags are set, so anything it computes from this
                // adapter sees the new selection.
                if (onPropertyPayMonthCheckStatusListener != null) {
                    onPropertyPayMonthCheckStatusListener.onPropertyPayMonthCheckStatusClick(PropertyPayAdapter.this);
                }
            }
        });
    }

    //设置展开或者收缩
    private void setSpread(ViewHolder holder, boolean isSpread) {
        // The arrow on the price, the charge item list and the divider all follow the same flag.
        holder.tv_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, isSpread ? R.mipmap.ic_up : R.mipmap.ic_down, 0);
        holder.mlv_content.setVisibility(isSpread ? View.VISIBLE : View.GONE);
        holder.v_line.setVisibility(isSpread ? View.VISIBLE : View.GONE);
    }

    //显示总价
    private void showPrice(ViewHolder holder, int size, String price) {
        // A property with charge items that hold no bills still takes the price branch and shows
        // its zero sum.
        if (size == 0) {//没有交费项时
            holder.tv_price.setText("暂无账单");
            holder.tv_price.setTextColor(Color.parseColor("#999999"));
        } else {
            holder.tv_price.setText("¥" + price);
            holder.tv_price.setTextColor(Color.parseColor("#FF4545"));
        }
    }

    //计算总价
    private void recalculatePrice(int position, boolean isCheck) {
        // The double becomes text by string concatenation and is formatted by Decimal.format
        // before being stored, so amountMoney holds display text.
        String price = Decimal.format("" + calculateSumPrice(position, isCheck));

        getItem(position).setAmountMoney(price);
    }

    /**
     * With isCheck true, only bills under checked charge items of a checked property count; with
     * false, every bill counts. For example, take a checked property where item A is checked with
     * bills 100 and 100 and item B is unchecked with a bill of 50: true gives 200 and false gives
     * 250. If the property is unchecked, true gives 0.
     */
    private double calculateSumPrice(int position, boolean isCheck) {
        double sumPrice = 0;

        if (isCheck) {
            List<PropertyPayChildBody> childList = getItem(position).getBillDetails();

            if (getItem(position).isCheck()) {
                for (int i = 0; i < ListUtils.getSize(childList); i++) {
                    List<PropertyPayGrandchildBody> grandchildList = childList.get(i).getBillDetails();

                    if (childList.get(i).isCheck()) {
                        for (int j = 0; j < ListUtils.getSize(grandchildList); j++) {
                            // Number.formatDouble turns the bill's amountReceivable text into the
                            // double that is added.
                            sumPrice += Number.formatDouble(grandchildList.get(j).getAmountReceivable());
                        }
                    }
                }
            }
        } else {
            List<PropertyPayChildBody> childList = getItem(position).getBillDetails();
            for (int i = 0; i < ListUtils.getSize(childList); i++) {
                List<PropertyPayGrandchildBody> grandchildList = childList.get(i).getBillDetails();

                for (int j = 0; j < ListUtils.getSize(grandchildList); j++) {
                    sumPrice += Number.formatDouble(grandchildList.get(j).getAmountReceivable());
                }
            }
        }

        return sumPrice;
    }

    //计算预存款总价
    private double calculatePrepaySumPrice(int position, boolean isCheck) {
        double sumPrice = 0;

        if (isCheck) {
            List<PropertyPayChildBody> childList = getItem(position).getBillDetails();

            if (getItem(position).isCheck()) {
                for (int i = 0; i < ListUtils.getSize(childList); i++) {
                    if (childList.get(i).isCheck()) {
                        List<PropertyPayGrandchildBody> grandchildList = childList.get(i).getBillDetails();

                        for (int j = 0; j < ListUtils.getSize(grandchildList); j++) {
                            if (grandchildList.get(j).isPrepay()) {
                                sumPrice += Number.formatDouble(grandchildList.get(j).getAmountReceivable());
                            }
                        }
                    }
                }
            }
        } else {
            List<PropertyPayChildBody> childList = getItem(position).getBillDetails();
            for (int i = 0; i < ListUtils.getSize(childList); i++) {
                List<PropertyPayGrandchildBody> grandchildList = childList.get(i).getBillDetails();

                for (int j = 0; j < ListUtils.getSize(grandchildList); j++) {
                    if (grandchildList.get(j).isPrepay()) {
                        sumPrice += Number.formatDouble(grandchildList.get(j).getAmountReceivable());
                    }
                }
            }
        }

        return sumPrice;
    }

    //获取账单列表
    public String billList() {
        // Builds JSON array text holding the non-prepay bills under checked charge items of
        // checked properties. There is one object per bill, with amountReceivable and
        // propertyBillId as quoted strings.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("[");

        //获取所有为账单的交费项
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).isCheck()) {
                List<PropertyPayChildBody> childList = getItem(i).getBillDetails();

                for (int j = 0; j < ListUtils.getSize(childList); j++) {
                    if (childList.get(j).isCheck()) {
                        List<PropertyPayGrandchildBody> grandchildList = childList.get(j).getBillDetails();
                        int size = ListUtils.getSize(grandchildList);
                        for (int k = 0; k < size; k++) {
                            // Prepay bills are left out here; prepayList reports them as a month
                            // count per charge item.
                            if (!grandchildList.get(k).isPrepay()) {
                                stringBuffer.append("{");
                                stringBuffer.append("\"amountReceivable\":" + "\"" + grandchildList.get(k).getAmountReceivable() + "\"");
                                stringBuffer.append(",");
                                stringBuffer.append("\"propertyBillId\":" + "\"" + grandchildList.get(k).getPropertyBillId() + "\"");
                                stringBuffer.append("}");
                                stringBuffer.append(",");
                            }
                        }
                    }
                }
            }
        }

        // Every object is followed by a comma, so the last comma is always the trailing one. With
        // nothing selected, the buffer holds only "[" and the result is "[]".
        if (stringBuffer.toString().contains(",")) {
            stringBuffer.deleteCharAt(stringBuffer.lastIndexOf(","));
        }

        stringBuffer.append("]");

        return stringBuffer.toString();
    }

    //获取选中项的总价
    public String totalAmount() {
        // Adds calculateSumPrice with isCheck true for every property, so prepay bills under
        // checked items count here, unlike in billList. Each sum passes through text and
        // Number.formatDouble, and the total is formatted once by Decimal.format.
        double total = 0;

        for (int i = 0; i < getCount(); i++) {
            total += Number.formatDouble("" + calculateSumPrice(i, true));
        }

        return Decimal.format("" + total);
    }

    //获取预存款列表
    public String prepayList() {
        // Emits one object per checked charge item of a checked property, with the item's
        // chargeItemsId, its housResourcesId and, as month, the count of its prepay bills. An item
        // with no prepay bills still appears, with month "0".
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("[");

        //获取所有选中的交费项
        for (int i = 0; i < getCount(); i++) {
            List<PropertyPayChildBody> childList = getItem(i).getBillDetails();
            if (getItem(i).isCheck()) {
                for (int j = 0; j < ListUtils.getSize(childList); j++) {
                    if (childList.get(j).isCheck()) {
                        String chargeItemsId = childList.get(j).getChargeItemsId();
                        String housResourcesId = childList.get(j).getHousResourcesId();

                        List<PropertyPayGrandchildBody> grandchildList = childList.get(j).getBillDetails();


                        int chargeItemSize = 0;
                        //获取缴交预存款月数
                        for (int k = 0; k < ListUtils.getSize(grandchildList); k++) {
                            if (grandchildList.get(k).isPrepay()) {
                                chargeItemSize++;
                            }
                        }


                        stringBuffer.append("{");
                        stringBuffer.append("\"chargeItemsId\":" + "\"" + chargeItemsId + "\"");
                        stringBuffer.append(",");
                        stringBuffer.append("\"housResourcesId\":" + "\"" + housResourcesId + "\"");
                        stringBuffer.append(",");
                        stringBuffer.append("\"month\":" + "\"" + chargeItemSize + "\"");
                        stringBuffer.append("}");
                        stringBuffer.append(",");
                    }
                }
            }
        }

        // Trailing comma removal works as in billList; with no checked items the result is "[]".
        if (stringBuffer.toString().contains(",")) {
            stringBuffer.deleteCharAt(stringBuffer.lastIndexOf(","));
        }

        stringBuffer.append("]");

        return stringBuffer.toString();
    }

    //判断是否有选中项
    public boolean isExistCheckItem() {
        // Child row toggles set a property's flag to whether any of its items is checked, so this
        // reports whether anything is selected. The loop stops at the first checked property.
        boolean isCheck = false;
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).isCheck()) {
                isCheck = true;
                break;
            }
        }


        return isCheck;
    }

    /**
     * Fields are bound from the row layout through the ViewInject id on each field.
     */
    public class ViewHolder extends Adapter.ViewHolder {
        @ViewInject(R.id.tv_address)
        private TextView tv_address;

        @ViewInject(R.id.tv_type)
        private TextView tv_type;

        @ViewInject(R.id.tv_price)
        private TextView tv_price;

        @ViewInject(R.id.mlv_content)
        private MeasureListView mlv_content;

        @ViewInject(R.id.v_line)
        private View v_line;

        @ViewInject(R.id.tv_name)
        private TextView tv_name;

        @ViewInject(R.id.tv_history)
        private TextView tv_history;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
