/*
 * Carries one answer to submit: house number, questionnaire and topic ids, and the list of chosen
 * choices.
 */
package com.smart.property.owner.body;

import java.util.List;

public class QuestionnaireSubmitBody {

    public String houseNumber;
    public String questionnaireId;
    public String questionnaireTopicId;
    public List<String> choiceList;

    public QuestionnaireSubmitBody(String houseNumber, String questionnaireId, String questionnaireTopicId, List<String> choiceList) {
        this.houseNumber = houseNumber;
        this.questionnaireId = questionnaireId;
        this.questionnaireTopicId = questionnaireTopicId;
        // Keeps the caller's list reference, so later changes to that list show up in this object.
        this.choiceList = choiceList;
    }
}
