/*
 * Stand-in for the FlycoTabLayout library (not served): a tab's data, of which CommonTabLayout
 * reads the title.
 */
package com.flyco.tablayout.listener;

public interface CustomTabEntity {

    String getTabTitle();
}
