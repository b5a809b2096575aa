/*
 * Shows a subsidy gold log as rows of gold change, running total and time, one row per
 * GoldSummary, inflated from subsidygold_log_item. The list is read by reference on every bind and
 * count, so the caller changes it and then notifies the adapter.
 */
package com.zenrira.yixun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrira.yixun.Item.GoldSummary;
import com.yxrj.dianshiying.R;

import java.util.List;

public class SubsidygoldDetailsAdapter extends RecyclerView.Adapter<SubsidygoldDetailsAdapter.ViewHolder> {

    private List<GoldSummary> items;
    private Context context;
    private final String tag ="TAG";

    public SubsidygoldDetailsAdapter(Context context, List<GoldSummary> items){
        super();
        this.context = context;
        this.items = items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView goldText,goldTotalText,createTime;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            goldText = itemView.findViewById(R.id.gold);
            goldTotalText = itemView.findViewById(R.id.gold_total);
            createTime = itemView.findViewById(R.id.createtime);
        }
    }
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GoldSummary item = items.get(position);
        // Unlike the gold history rows, no label is added; the values go to setText exactly as the
        // getters return them.
        holder.goldText.setText(item.getGold());//金币
        holder.goldTotalText.setText(item.getGoldTotal());//金币数
        holder.createTime.setText(item.getCreateTime());//时间
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //创建视图对象
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.subsidygold_log_item,parent,false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows; a null list would throw here.
        return items.size();
    }
}
