/*
 * Pairs a float number with a text, set once by the constructor with no setters; toString prints
 * both, so num 3 appears as num=3.0.
 */
package com.zenrira.yixun.Item;

public class QuestionBrief {
    float num;
    String text;

    public QuestionBrief(float num, String text) {
        this.num = num;
        this.text = text;
    }

    public float getNum() {
        return num;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return "Question [num=" + num + ", text=" + text + "]";
    }

}
