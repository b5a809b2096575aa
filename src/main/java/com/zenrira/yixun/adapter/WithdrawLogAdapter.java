/*
 * Shows withdrawal records as rows of amount in yuan, gold, creation time and status text, one row
 * per Withdrawal, inflated from withdraw_log_item. onBindViewHolder fills rows by position from
 * the list held by reference, so the caller notifies the adapter after changing it.
 */
package com.zenrira.yixun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrira.yixun.Item.Withdrawal;
import com.yxrj.dianshiying.R;

import java.util.List;

public class WithdrawLogAdapter extends RecyclerView.Adapter<WithdrawLogAdapter.ViewHolder> {

    private List<Withdrawal> items;
    private Context context;
    private final String logTag ="dong_提现明细";

    public WithdrawLogAdapter(Context context, List<Withdrawal> items){
        super();
        this.context = context;
        this.items = items;
    }


    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView moneyText,goldText,time,status;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            moneyText = itemView.findViewById(R.id.money_text);
            goldText = itemView.findViewById(R.id.gold_text);
            // withdraw_log_item must declare this id, or
            // binding time throws.
            time = itemView.findViewById(R.id.time);
            status = itemView.findViewById(R.id.status);
        }
    }
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Withdrawal item = items.get(position);
        // With money 10 and gold 1000 the two lines read "提现:10元" and "金币：1000"; joining strings
        // turns any getter type into text.
        holder.moneyText.setText("提现:"+item.getMoney()+"元");
        holder.goldText.setText("金币："+item.getGold());
        // Time and status come already formatted from their getters and are shown unchanged.
        holder.time.setText(item.getCreateTimeText());
        holder.status.setText(item.getStatusText());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //创建视图对象
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.withdraw_log_item,parent,false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return items.size();
    }
}
