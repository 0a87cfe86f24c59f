/*
 * Holds one questionnaire topic: title, type, sort order, four fixed choice strings, and a
 * separate list of option objects kept beside them.
 */
package com.smart.property.owner.body;

import java.util.List;

public class QuestionnaireAnswerBody {

    public String sortNo;
    public String choice4;
    public String choice3;
    public String choice2;
    public String choice1;
    public String title;
    public String questionnaireTopicId;
    public String type;
    public String questionnaireId;

    public List<AnswerOptionsBody> optionsBeans;
}
