/*
 * Holds one life service list entry: name, address, distance, image and introduction, plus item
 * entries that each carry an image, a remark, a name and two price strings.
 */
package com.smart.property.owner.body;

import java.util.List;

public class LifeServiceBody {

    public String addr;
    public String distance;
    public String imgUri;
    public String introduce;
    public String serviceId;
    public String serviceName;
    public List<ItemListBean> itemList;

    public static class ItemListBean {

        public String imgUri;
        public String remark;
        public String costPrice;
        public String itemName;
        public String unitPrice;
    }
}
