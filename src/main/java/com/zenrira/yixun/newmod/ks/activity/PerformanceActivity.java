package com.zenrira.yixun.newmod.ks.activity;

import com.zenrira.yixun.activity.StatisticsActivity;

/**
 * 团队业绩：服务器记录的收徒统计，即 StatisticsActivity 的页面。
 */
public class PerformanceActivity extends StatisticsActivity {
}
