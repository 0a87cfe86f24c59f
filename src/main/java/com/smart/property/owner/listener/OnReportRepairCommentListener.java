/*
 * Callback receiving the comment text entered for a repair report.
 */
package com.smart.property.owner.listener;

public interface OnReportRepairCommentListener {

    void onReportRepairComment(String comment);
}
