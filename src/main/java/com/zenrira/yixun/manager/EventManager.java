/*
 * Remembers one chosen type number and display name, starting at 1 and an empty name. setRankType
 * stores both. setCurrentType, recordEvent and logEvent only forward to it, so the last call of
 * any of them wins.
 */
package com.zenrira.yixun.manager;

/**
 * The rank/log type chosen before RankTypeActivity opens. The four setters are one operation.
 */
public class EventManager {
    private static EventManager instance;
    private int type = 1;
    private String typeName = "";

    private EventManager() {}

    public static synchronized EventManager getInstance() {
        if (instance == null) {
            instance = new EventManager();
        }
        return instance;
    }

    /**
     * A null name is stored as given, and getTypeName then returns null.
     */
    public void setRankType(int type, String name) {
        this.type = type;
        this.typeName = name;
    }

    public void setCurrentType(int type, String name) {
        setRankType(type, name);
    }

    public void recordEvent(int type, String name) {
        setRankType(type, name);
    }

    public void logEvent(int type, String name) {
        setRankType(type, name);
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }
}
