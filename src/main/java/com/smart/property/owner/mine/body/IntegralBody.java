package com.smart.property.owner.mine.body;

/**
 * One points record; incomeOrExpenses "1" income, "2" expense; type "1"..."8" says what for.
 */
public class IntegralBody {

    private String createTime;

    private String incomeOrExpenses;

    private String amount;

    private String type;

    /** How the earning payment was made: "1" WeChat, "2" Alipay. */
    private String paymentMethod;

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

    public String getPaymentMethod() {
        return paymentMethod;
    }
}
