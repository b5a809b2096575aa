/*
 * Shows team members for one of three tabs, types 1 to 3, along with the team total and today's
 * count. onCreate wires the adapter, a data observer and the tab clicks. It then calls
 * loadTeamLevel once with flag 1, which fills the static typeNames, and once more through
 * selectTab(1) with flag 0. Whenever the adapter reports a full change, the observer copies
 * typeNames onto the tab buttons, so titles appear as soon as any reply notifies the adapter.
 */
package com.zenrira.yixun.newmod.ks.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.yxrj.dianshiying.R;
import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.curl.AdRewardHelper;
import com.zenrira.yixun.newmod.ks.adapter.MyTeamContentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的团队：直推 / 间推 / 团队长三个标签（type 1..3），标题和列表都由 AdRewardHelper.loadTeamLevel 加载。
 */
public class MyTeamActivity extends AppCompatActivity {
    // 标签标题，loadTeamLevel 以 flag 1 填入
    public static List<String> typeNames = new ArrayList<>();
    private MyTeamContentAdapter adapter;
    private TextView teamTotal;
    private TextView todayNum;
    private Button[] tabs;

    private void selectTab(int type) {
        for (int i = 0; i < tabs.length; i++) {
            // The button at array index i stands for type i + 1, so selecting type 2 turns the
            // middle button red.
            tabs[i].setTextColor(i + 1 == type ? Color.RED : Color.BLACK);
        }
        AdRewardHelper.loadTeamLevel(type, adapter, teamTotal, todayNum, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team);
        CommonUtils.bindBackButton(this);
        teamTotal = findViewById(R.id.team_total);
        todayNum = findViewById(R.id.today_num);
        tabs = new Button[]{findViewById(R.id.tab_1), findViewById(R.id.tab_2), findViewById(R.id.tab_3)};
        RecyclerView teamList = findViewById(R.id.team_list);
        adapter = new MyTeamContentAdapter(this);
        teamList.setAdapter(adapter);
        // 每次列表或标题数据到达都会通知适配器，此时刷新标签标题
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Bounded by both sizes, so with fewer than three names the remaining buttons keep
                // their layout text, and extra names are ignored.
                for (int i = 0; i < typeNames.size() && i < tabs.length; i++) {
                    tabs[i].setText(typeNames.get(i));
                }
            }
        });
        for (int i = 0; i < tabs.length; i++) {
            final int type = i + 1;
            tabs[i].setOnClickListener(v -> selectTab(type));
        }
        AdRewardHelper.loadTeamLevel(1, adapter, teamTotal, todayNum, 1);
        selectTab(1);
    }
}
