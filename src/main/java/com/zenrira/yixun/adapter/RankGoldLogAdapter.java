/*
 * Shows a gold-coin history as rows of amount, creation time and message, one row per GoldHistory
 * entry, inflated from rankgold_log_item and filled by position. setItems swaps in a new list and
 * redraws every row, so the data can arrive after the adapter is attached to its RecyclerView.
 */
package com.zenrira.yixun.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrira.yixun.Item.GoldHistory;
import com.yxrj.dianshiying.R;

import java.util.List;

public class RankGoldLogAdapter extends RecyclerView.Adapter<RankGoldLogAdapter.ViewHolder> {

    /**
     * Replaced as a whole by setItems; getItemCount and onBindViewHolder always read whichever
     * list is current.
     */
    private List<GoldHistory> items;
    private Context context;
    private final String logTag ="dong_金币明细";

    public RankGoldLogAdapter(Context context, List<GoldHistory> items){
        super();
        Log.i("金币明细@@@@0000：",String.valueOf(items));
        this.context = context;
        this.items = items;
    }

    //生成ViewHolder对象
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView goldText,createTime,msg;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            goldText = itemView.findViewById(R.id.gold);
            createTime = itemView.findViewById(R.id.createtime);
            msg = itemView.findViewById(R.id.msg);
        }
    }
    //绑定ViewHolder对象
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GoldHistory item = items.get(position);
        Log.i("金币明细：",String.valueOf(item));
        // Joining with the label builds one string, so "金币：" followed by a value of 30 reads
        // "金币：30" whatever type getGold returns.
        holder.goldText.setText("金币："+item.getGold());
        holder.createTime.setText(item.getCreateTime());
        holder.msg.setText(item.getMsg());
    }
    //创建 ViewHolder对象
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //创建视图对象
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rankgold_log_item,parent,false);
        return new ViewHolder(itemView);
    }

    /**
     * Swaps the reference and calls notifyDataSetChanged, which rebinds every row because no
     * per-item diff is computed; the new list must not be null, or getItemCount throws.
     */
    public void setItems(List<GoldHistory> items) {
        Log.i("金币明细@@@@1111：",String.valueOf(items));
        this.items = items;
        notifyDataSetChanged(); // 通知RecyclerView数据已更改
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
