package com.smart.property.owner.body;

/**
 * An opened city of the city picker, with its pinyin shown under the name.
 */
public class SelectOpenCityBody extends SelectCityBody {

    private String pinyin;

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
