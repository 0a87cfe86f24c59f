/*
 * Message object pairing an AMap search PoiItem with an int type code.
 */
package com.smart.property.owner.event;

import com.amap.api.services.core.PoiItem;

public class EventPoiResult {

    public EventPoiResult(PoiItem poiItem, int type) {
        this.poiItem = poiItem;
        this.type = type;
    }

    public PoiItem poiItem;
    public int type;
}
