/*
 * Label, title, value and description strings for one summary entry; with no constructor or
 * setter, values come only from reflection or from same-package code.
 */
package com.zenrira.yixun.Item;

public class InfoSummary {
    String label;
    String title;

    public String getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLabel() {
        return label;
    }

    String value;
    String description;
}
