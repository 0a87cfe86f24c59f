/*
 * Holds one visit reason with its id, name, an int frequency and a selection flag.
 */
package com.smart.property.owner.body;

/**
 * 访客申请所能选择的来访目的
 */
public class VisitorPurposeBody {

    public boolean isSelect;
    public String matterReasonName;
    public String matterReasonId;
    public int frequency;
}
