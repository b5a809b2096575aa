/*
 * A multiple-choice question that Gson maps from JSON keys with mixed casing, such as OptionsA and
 * Correct_option; each SerializedName bridges one key to a camelCase field. Getters expose the
 * heading, the four options and the correct option, while id and beginningDataText can be read
 * only through toString.
 */
package com.zenrira.yixun.Item;

import com.google.gson.annotations.SerializedName;

public class Question {
    @SerializedName("id")
    private int id;

    @SerializedName("title_heading")
    private String titleHeading;

    /**
     * Gson matches key names case-sensitively, so OptionsA must match the server's capitalisation
     * exactly or optionA stays null.
     */
    @SerializedName("OptionsA")
    private String optionA;

    @SerializedName("OptionsB")
    private String optionB;

    @SerializedName("OptionsC")
    private String optionC;

    @SerializedName("OptionsD")
    private String optionD;

    @SerializedName("Correct_option")
    private String correctOption;

    @SerializedName("beginningdata_text")
    private String beginningDataText;

    public String getCorrectOption() {
        return correctOption;
    }
    public String getOptionA() {
        return optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public String getOptionD() {
        return optionD;
    }

    public String getTitleHeading() {
        return titleHeading;
    }

    @Override
    public String toString() {
        // Prints every field for logging; a missing value appears as the text null inside the
        // quotes.
        return "Question{" +
                "id=" + id +
                ", titleHeading='" + titleHeading + '\'' +
                ", optionsA='" + optionA + '\'' +
                ", optionsB='" + optionB + '\'' +
                ", optionsC='" + optionC + '\'' +
                ", optionsD='" + optionD + '\'' +
                ", correctOption='" + correctOption + '\'' +
                ", beginningDataText='" + beginningDataText + '\'' +
                '}';
    }
}
