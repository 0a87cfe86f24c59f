/*
 * Wraps a list of cart bodies behind a getter and setter; the constructor and setter store the
 * caller's list reference itself, so later changes to that list show through the getter.
 */
package com.smart.property.owner.mall.event;

import com.smart.property.owner.mall.body.ShoppingCartArrayBody;

import java.util.List;

public class EventShopCarNext {
    private List<ShoppingCartArrayBody> shoppingCartBodyList;

    public EventShopCarNext(List<ShoppingCartArrayBody> shoppingCartBodyList) {
        this.shoppingCartBodyList = shoppingCartBodyList;
    }

    public List<ShoppingCartArrayBody> getShoppingCartBodyList() {
        return shoppingCartBodyList;
    }

    public void setShoppingCartBodyList(List<ShoppingCartArrayBody> shoppingCartBodyList) {
        this.shoppingCartBodyList = shoppingCartBodyList;
    }
}
