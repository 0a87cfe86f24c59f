package com.smart.property.owner.mine.body;

/**
 * One points record; incomeOrExpenses "1" income, "2" expense; type "1"..."8" says what for.
 */
public class IntegralBody {

    private String createTime;

    private String incomeOrExpenses;

    private String amount;

    private String type;

    public String getCreateTime() {
        return createTime;
    }

    public String getIncomeOrExpenses() {
        return incomeOrExpenses;
    }

    public String getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }
}
