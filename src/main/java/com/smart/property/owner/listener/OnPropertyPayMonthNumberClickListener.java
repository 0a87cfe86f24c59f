/*
 * Callback for a month's quantity click, passing the adapter plus the year, month, number and type
 * values.
 */
package com.smart.property.owner.listener;

import com.smart.property.owner.adapter.PropertyPayAdapter;

/**
 * 物业缴费数量点击
 */
public interface OnPropertyPayMonthNumberClickListener {

    void onPropertyPayMonthNumberClick(PropertyPayAdapter adapter, int year, int month, int number, int type);
}
