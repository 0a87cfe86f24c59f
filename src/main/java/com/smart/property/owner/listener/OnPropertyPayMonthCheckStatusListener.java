/*
 * Callback fired when a month's check state changes, passing the PropertyPayAdapter that raised
 * it.
 */
package com.smart.property.owner.listener;

import com.smart.property.owner.adapter.PropertyPayAdapter;

/**
 * 物业缴费月份点击
 */
public interface OnPropertyPayMonthCheckStatusListener {

    void onPropertyPayMonthCheckStatusClick(PropertyPayAdapter adapter);
}
