/*
 * Holds a pull-to-refresh list whose refresh only stops the spinner after two seconds; nothing is
 * loaded into recyclerView here.
 */
package com.zenrira.yixun.activity;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yxrj.dianshiying.R;

/**
 * 收徒收益 {@link StudyActivity}
 * @ClassName StudyActivity
 */
public class StudyActivity extends AppCompatActivity {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private void finishRefreshDelayed() {

        // The no-argument Handler uses the calling thread's looper, which is the main thread
        // because onRefresh runs there, so the delayed Runnable may touch the view.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 2000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study);

        // 初始化下拉刷新器
        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        // 初始化RecyclerView
        recyclerView = findViewById(R.id.recycler_view);
        // 设置下拉刷新的监听器
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 下拉刷新执行的操作
                finishRefreshDelayed();
            }
        });
    }
}
