package com.smart.property.owner.mall.body;

import java.util.List;

/**
 * A top-level goods category with its child categories; select is set by the app.
 */
public class ProductTypeBody {

    private String goodsTypeName;

    private boolean select;

    private List<ChildListBean> childList;

    public String getGoodsTypeName() {
        return goodsTypeName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<ChildListBean> getChildList() {
        return childList;
    }

    /** A child category: the same fields as a menu category. */
    public static class ChildListBean extends RecommendTypeBody {
    }
}
