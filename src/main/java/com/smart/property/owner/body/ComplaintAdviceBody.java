/*
 * Holds one complaint or advice work order with its content, state and result, plus a list of
 * nested entries that each hold an image URI.
 */
package com.smart.property.owner.body;

import java.util.List;

public class ComplaintAdviceBody {

    public String createTime;
    public String content;
    public String processResult;
    public String housResourcesName;
    public String state;
    public String workOrderId;
    public List<ImgListBean> imgList;

    public static class ImgListBean {

        public String imgUri;
    }
}
