/*
 * Holds one questionnaire list entry: title, image, dates, participant count and expiry state, all
 * as strings.
 */
package com.smart.property.owner.body;

public class QuestionnaireArrayBody {

    public String endDate;
    public String participants;
    public String expiredState;
    public String questionnaireId;
    public String imgUri;
    public String startDate;
    public String title;
}
