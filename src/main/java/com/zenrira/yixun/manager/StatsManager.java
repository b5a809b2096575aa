/*
 * Keeps one shared Record that other code reads and replaces. It starts as a built-in default
 * record, so getStats never returns null before setStats runs.
 */
package com.zenrira.yixun.manager;

import com.zenrira.yixun.data.Record;

public class StatsManager {
    private static StatsManager instance;
    /**
     * Default record used until setStats replaces it.
     */
    private Record stats=new Record(0,0,0,0,0,0, 0,0,0,
            0,0,0,0,0,20,0,
            0,0,0,0,0,0,
            "0","0","",0,0,0,0,"0",
            "0","0","0","0","",0,
            0,"", "",0,0,
            0);

    // 构造函数私有化，防止外部实例化
    private StatsManager() {}

    // 提供全局访问点
    public static synchronized StatsManager getInstance() {
        if (instance == null) {
            instance = new StatsManager();
        }
        return instance;
    }
    public Record getStats(){
        return stats;
    }
    public void  setStats(Record stats){
        // Replaces the whole reference; a caller still holding the old record keeps seeing its old
        // values.
        this.stats=stats;
    }

}
