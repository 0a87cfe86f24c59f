/*
 * Holds one answer option's text and position, with a selection flag that the constructor leaves
 * false.
 */
package com.smart.property.owner.body;

public class AnswerOptionsBody {

    public String options;
    public String position;
    public boolean isSelect;

    public AnswerOptionsBody(String options, String position) {
        this.options = options;
        this.position = position;
    }
}
