/*
 * Message object carrying a CarBody and a flag telling receivers whether to delete or select it.
 */
package com.smart.property.owner.event;

import com.smart.property.owner.mine.body.CarBody;

/**
 * Description:选择车辆信息
 */
public class EventSelectCar {

    /**** 是否是要删除车辆信息 true删除 false选中 ***/
    public EventSelectCar(CarBody carBody, boolean isDelete) {
        this.carBody = carBody;
        this.isDelete = isDelete;
    }

    public CarBody carBody;
    public boolean isDelete;
}
