/*
 * Carries a chosen spot: firstPosition indexes the group list, secondPosition the group's subList,
 * as CarPositionRentAty reads them.
 */
package com.smart.property.owner.event;

import com.smart.property.owner.body.CarPositionRentBody;

public class EventSelectParkingSpace {

    public EventSelectParkingSpace(int firstPosition, int secondPosition, CarPositionRentBody.SubListBean selectBean) {
        this.firstPosition = firstPosition;
        this.secondPosition = secondPosition;
        this.selectBean = selectBean;
    }

    public int firstPosition;
    public int secondPosition;
    public CarPositionRentBody.SubListBean selectBean;
}
