package com.meldetec.app.bean;

/**
 * Data of the withdraw rule reply.
 */
public class ApplyMoneyRuleInfo {

    private String rule;

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }
}
