/*
 * Wraps a list of mall recommend types behind a getter and setter. The getter returns the stored
 * list itself, which is null until the setter is called.
 */
package com.smart.property.owner.body;

import com.smart.property.owner.mall.body.RecommendTypeBody;

import java.util.List;

public class MallTypeBody {

    private List<RecommendTypeBody> typeList;

    public List<RecommendTypeBody> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<RecommendTypeBody> typeList) {
        this.typeList = typeList;
    }
}
