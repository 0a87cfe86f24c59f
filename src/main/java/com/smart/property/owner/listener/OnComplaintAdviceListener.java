/*
 * Callback receiving the id string of a chosen complaint advice.
 */
package com.smart.property.owner.listener;

public interface OnComplaintAdviceListener {

    void onComplaintAdvice(String id);
}
