/*
 * Holds one flat record of integer and string settings, filled through a single positional
 * constructor and read through getters. Besides the plain getters, a second set of named getters
 * maps app settings such as ad switches, notice text and cooldowns onto generic fields, so one
 * stored value can be read under two names.
 */
package com.zenrira.yixun.data;

/**
 * Fields are package-private. Only some have getters; the rest can be read directly from within
 * com.zenrira.yixun.data.
 */
public class Record {
    /**
     * None of these fields is final, so code in this package can also change them after
     * construction.
     */
    int type;
    int level;
    int index;
    int price;
    int count;
    int score;
    int stock;
    int rank;
    int duration;
    int limit;
    int quota;
    int order;
    int weight;
    int amount;
    /**
     * The initial 20 is always overwritten, because the only constructor assigns every field, this
     * one included.
     */
    int pageSize=20;
    int sortOrder;
    int flag;
    int color;
    int size;
    int width;
    int height;
    int depth;
    String title;
    String subtitle;
    String imageUrl;
    int category;
    int minAge;
    int maxAge;
    int region;
    String code;
    String tag;
    String label;
    String notes;
    String summary;
    String icon;
    int ratio;
    int kind;
    String author;
    String link;
    int priority;
    int parentId;
    int extraCount;

    /**
     * The parameters are positional and mostly int, so swapping two neighbours still compiles; the
     * order here must match each call site, field for field.
     */
    public Record(int type, int level, int index, int price, int count, int score, int stock, int rank, int duration,
                  int limit, int quota, int order, int weight, int amount, int pageSize, int sortOrder, int flag, int color,
                  int size, int width, int height, int depth, String title, String subtitle, String imageUrl,
                  int category, int minAge, int maxAge, int region, String code, String tag,
                  String label, String notes, String summary, String icon, int ratio, int kind,
                  String author, String link, int priority, int parentId, int extraCount) {
        this.type = type;
        this.level = level;
        this.index = index;
        this.price = price;
        this.count = count;
        this.score = score;
        this.stock = stock;
        this.rank = rank;
        this.duration = duration;
        this.limit = limit;
        this.quota = quota;
        this.order = order;
        this.weight = weight;
        this.amount = amount;
        this.pageSize = pageSize;
        this.sortOrder = sortOrder;
        this.flag = flag;
        this.color = color;
        this.size = size;
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.title = title;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
        this.category = category;
        this.minAge = minAge;
        this.maxAge = maxAge;
        this.region = region;
        this.code = code;
        this.tag = tag;
        this.label = label;
        this.notes = notes;
        this.summary = summary;
        this.icon = icon;
        this.ratio = ratio;
        this.kind = kind;
        this.author = author;
        this.link = link;
        this.priority = priority;
        this.parentId = parentId;
        this.extraCount = extraCount;
    }

    public String getTag() {
        return tag;
    }

    public String getLabel() {
        return label;
    }

    public int getRatio() {
        return ratio;
    }

    public String getTitle() {
        return title;
    }

    public int getExtraCount() {
        return extraCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getDuration() {
        return duration;
    }

    public int getColor() {
        return color;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSummary() {
        return summary;
    }

    public int getPriority() {
        return priority;
    }

    public int getStock() {
        return stock;
    }

    public int getRank() {
        return rank;
    }

    public int getPrice() {
        return price;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDepth() {
        return depth;
    }

    public int getSize() {
        return size;
    }

    public int getMinAge() {
        return minAge;
    }

    public String getLink() {
        return link;
    }

    public int getLimit() {
        return limit;
    }

    public String getAuthor() {
        return author;
    }

    public int getType() {
        return type;
    }

    public String getIcon() {
        return icon;
    }

    public int getCount() {
        return count;
    }

    public int getParentId() {
        return parentId;
    }

    public int getKind() {
        return kind;
    }

    public int getFlag() {
        return flag;
    }

    // Getters the callers use, mapped onto fields no other getter is read under (MainActivity loads them)
    public String getImageUrls() { return imageUrl; }
    /**
     * Some getters below share a field with a plain getter: getAdSwitch and getFlag both return
     * flag, and getCooldownSeconds and getDuration both return duration.
     */
    public String getVideoIds() { return code; }
    public String getNoticeText() { return notes; }
    public String getAppName() { return subtitle; }
    /**
     * Reads flag, the same value getFlag returns, so the two always agree.
     */
    public int getAdSwitch() { return flag; }
    public int getWithdrawAdFlag() { return order; }
    public int getInterstitialSwitch() { return quota; }
    public int getInterstitialMode() { return category; }
    public int getSecondSectionSwitch() { return region; }
    /**
     * Reads score, which has no plain getter.
     */
    public int getAdChannelSwitch() { return score; }
    public int getShortVideoNum() { return amount; }
    /**
     * Shares duration with getDuration, so a record built with a duration of 30 reports a
     * 30-second cooldown and a duration of 30.
     */
    public int getCooldownSeconds() { return duration; }
    /**
     * Reads level, which no other getter exposes.
     */
    public int getRetryHours() { return level; }
    /**
     * getBanHours and getUnblockHours both read weight, so they always return the same number; a
     * weight of 24 gives 24 for each.
     */
    public int getBanHours() { return weight; }
    public int getUnblockHours() { return weight; }
    /**
     * Reads limit, the same field getLimit returns.
     */
    public int getRequestLimit() { return limit; }
    /**
     * Reads count, the same field getCount returns.
     */
    public int getQuestionCount() { return count; }
    /**
     * getAdMode, getBannerMode and getWidth all read width, so the three always match.
     */
    public int getAdMode() { return width; }
    public int getBannerMode() { return width; }
}
