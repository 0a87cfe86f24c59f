package com.smart.property.owner.body;

/**
 * An entry of the letter-grouped district list. initial is the letter header, set by the app
 * on the first entry of each group only.
 */
public class SelectProvinceBody extends SelectCityBody {

    private String initial;

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }
}
