/*
 * Holds one repair report work order: time, content, state and result, resource name, and a list
 * of image entries.
 */
package com.smart.property.owner.body;

import java.util.List;

public class ReportRepairBody {

    public String createTime;
    public String content;
    public String processResult;
    public String housResourcesName;
    public String state;
    public String workOrderId;
    public List<ComplaintAdviceBody.ImgListBean> imgList;

    public static class ImgListBean {

        public String imgUri;
    }
}
