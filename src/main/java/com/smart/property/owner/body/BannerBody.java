package com.smart.property.owner.body;

/**
 * One home or mall banner: a relative image path, and the web link or merchant it opens.
 */
public class BannerBody {

    private String imgUri;

    private String link;

    private String merchantId;

    public String getImgUri() {
        return imgUri;
    }

    public String getLink() {
        return link;
    }

    public String getMerchantId() {
        return merchantId;
    }
}
