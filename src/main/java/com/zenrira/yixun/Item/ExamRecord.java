/*
 * Read-only exam entry with author, title, content, summary, date, count, type and remark. It has
 * no setter and no constructor, so values can only arrive by reflection, for example Gson matching
 * JSON keys to the field names as written.
 */
package com.zenrira.yixun.Item;

public class ExamRecord {
    private String author;
    private String title;
    private String content;
    private String summary;
    private String date;
    private int count;
    private String type;

    public String getType() {
        return type;
    }

    public String getAuthor() {
        return author;
    }

    public String getSummary() {
        return summary;
    }

    public String getDate() {
        return date;
    }

    public String getContent() {
        return content;
    }

    public int getCount() {
        return count;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Declaring remark after its getter has no effect on mapping or access.
     */
    private String remark;

    public String getTitle() {
        return title;
    }
}
