/*
 * Message object carrying a delivery method and a refresh status string, with preset status
 * strings built once at class load.
 */
package com.smart.property.owner.event;

import com.smart.property.owner.utils.DefaultUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:订单刷新所有页面
 */
public class EventOrderRefreshArray {

    //刷新支付状态
    public static final String PAY_STATUS = EventOrderRefreshArray.getRefreshStatus("1");
    //刷新评价状态
    public static final String EVALUATION_STATUS = EventOrderRefreshArray.getRefreshStatus("8");
    //售后申请刷新
    public static final String CANCEL_STATUS = EventOrderRefreshArray.getRefreshStatus("3", "4");

    public EventOrderRefreshArray(String deliveryMethod, String refreshStatus) {
        this.deliveryMethod = deliveryMethod;
        this.refreshStatus = refreshStatus;
    }

    public String deliveryMethod;
    /**
     * 参与刷新的状态
     */
    public String refreshStatus;

    /**
     * Copies the given status codes into a list and hands it to DefaultUtils.fromString; for
     * example PAY_STATUS comes from the single code "1", CANCEL_STATUS from "3" and "4". An empty
     * argument list yields an empty list.
     */
    private static String getRefreshStatus(String... status) {
        List<String> stringList = new ArrayList<>();
        for (int i = 0; i < status.length; i++) {
            stringList.add(status[i]);
        }
        return DefaultUtils.fromString(stringList);
    }
}
