/*
 * Bundles a chosen address with two flags, delete and default, so a receiver can tell which action
 * produced it.
 */
package com.smart.property.owner.mall.event;

import com.smart.property.owner.mine.body.AddressBody;

public class EventSelectAddress {
    public AddressBody addressBody;//选中的地址数据
    public boolean isDelete;//是否删除
    public boolean isDefault;//是否默认设置

    public EventSelectAddress(AddressBody addressBody, boolean isDelete, boolean isDefault) {
        this.addressBody = addressBody;
        this.isDelete = isDelete;
        this.isDefault = isDefault;
    }
}
