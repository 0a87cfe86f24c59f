/*
 * Holds one life service's detail view: name, type, region, address, phone, cover image and
 * coordinates, all as strings, plus priced item entries and a list of image entries.
 */
package com.smart.property.owner.body;

import java.util.List;

public class LifeServiceDetailsBody {

    public String addr;
    public String distance;
    public String introduce;
    public String serviceTypeId;
    /**
     * Longitude and latitude are kept as strings, so any code that needs numbers has to parse them
     * first.
     */
    public String longitude;
    public String region;
    public String coverImg;
    public String latitude;
    public String phone;
    public String serviceName;
    public List<ItemListBean> itemList;
    public List<ImgListBean> imgList;

    public static class ItemListBean {

        public String remark;
        public String imgUri;
        public String itemName;
        public String costPrice;
        public String unitPrice;
    }

    public static class ImgListBean {

        public String imgUri;
    }
}
