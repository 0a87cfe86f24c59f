/*
 * Gives a tab layout a fixed title for one tab. The title is set once in the constructor and is
 * the only value this class supplies.
 */
package com.smart.property.owner.mine.view;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * A text-only tab of a CommonTabLayout.
 */
public class TabEntity implements CustomTabEntity {

    private String title;

    public TabEntity(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }
}
