/*
 * Holds the full view of one work order: content, contact phone, resource name, who reported it,
 * who processed it and when, its state and result, and nested image entries.
 */
package com.smart.property.owner.body;

import java.util.List;

public class ComplaintAdviceDetailsBody {

    public String createTime;
    public String content;
    public String processResult;
    public String phone;
    public String resourceName;
    public String processor;
    public String processDate;
    public String reflector;
    public String state;
    public String workOrderId;
    public List<ImgListBean> imgList;

    public static class ImgListBean {

        public String imgUri;
    }
}
