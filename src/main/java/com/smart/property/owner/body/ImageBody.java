package com.smart.property.owner.body;

/**
 * One image tile of a picker or gallery. The "+" tile has add set and url "add"; an empty slot
 * has url "".
 */
public class ImageBody {

    private String url = "";

    private boolean add;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }
}
