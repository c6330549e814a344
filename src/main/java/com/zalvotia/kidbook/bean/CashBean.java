/*
 * Holds one exchange card. The full constructor sets its values, and only getters are offered for
 * reading them.
 */
package com.zalvotia.kidbook.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A card of the egg exchange: what it gives, the rule, the button's word and the eggs held.
 */
public class CashBean implements MultiItemEntity {
    private String icon;
    private String rule;
    private String title;
    private String action;
    private int chipCount;

    /**
     * Leaves every String field null and chipCount 0.
     */
    public CashBean() {
    }

    public CashBean(String icon, String rule, String title, String action, int chipCount) {
        this.icon = icon;
        this.rule = rule;
        this.title = title;
        this.action = action;
        this.chipCount = chipCount;
    }

    @Override
    public int getItemType() {
        // Every card reports type 0, so a multi-type list shows all of them with one layout.
        return 0;
    }

    public String getIcon() {
        return icon;
    }

    public String getRule() {
        return rule;
    }

    public String getTitle() {
        return title;
    }

    public String getAction() {
        return action;
    }

    public int getChipCount() {
        return chipCount;
    }
}
