/*
 * Lists GoldLog entries in a RecyclerView. Each row shows the gold amount after a fee label, the
 * creation time and the message. The list is kept as passed in and is only read.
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

import com.zenrira.yixun.Item.GoldLog;
import com.yxrj.dianshiying.R;

import java.util.List;

public class DzgoldLogAdapter extends RecyclerView.Adapter<DzgoldLogAdapter.ViewHolder> {
    private final String tag="rell_电费明细";
    private Context context;
    private List<GoldLog> items;

    public DzgoldLogAdapter(Context context, List<GoldLog> items) {
        Log.i(tag, "onSuccess: 数组1~~"+items);
        this.context = context;
        this.items = items;
    }
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GoldLog goldLog=items.get(position);
        // The raw getGold value is concatenated after the label with no formatting or unit
        // conversion.
        holder.goldText.setText("电费："+goldLog.getGold());
        holder.createTimeText.setText(goldLog.getCreateTime());
        holder.msgText.setText(goldLog.getMsg());

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dzgold_log_item, parent,false);
        return new ViewHolder(rootView);
    }

    @Override
    public int getItemCount() {
        // Reads the held list directly, so its current size is used whenever RecyclerView asks.
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView goldText;
        TextView createTimeText;
        TextView  msgText;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            goldText=itemView.findViewById(R.id.gold);
            createTimeText=itemView.findViewById(R.id.createtime);
            msgText=itemView.findViewById(R.id.msg);


        }
    }
}
