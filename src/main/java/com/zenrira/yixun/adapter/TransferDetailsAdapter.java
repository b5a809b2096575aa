/*
 * Lists gold transfers as rows of member UID, amount prefixed by status, time and status. Each
 * ViewHolder saves the layout's original text colours when it is created. onBindViewHolder either
 * turns status and amount blue for an exact "入账" entry or restores those saved colours, so a
 * recycled row never keeps the colour of the entry it showed before. Log lines mark when the
 * constructor, holder creation, binding and counting run.
 */
package com.zenrira.yixun.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrira.yixun.Item.GoldTransfer;
import com.yxrj.dianshiying.R;

import java.util.List;

public class TransferDetailsAdapter extends RecyclerView.Adapter<TransferDetailsAdapter.ViewHolder> {

    private List<GoldTransfer> items;
    private Context context;
    private final String tag ="TAG";
    public TransferDetailsAdapter(Context context, List<GoldTransfer> items){
        super();
        Log.i(tag, "TransferDetailsAdapter:Success 11111");
        this.context = context;
        this.items = items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView userUid,goldTransfer,time,status;
        // 布局里的原色，行复用时还原
        ColorStateList statusColors,goldColors;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            Log.i(tag, "TransferDetailsAdapter:Success 555555");
            userUid = itemView.findViewById(R.id.user_uid);
            goldTransfer = itemView.findViewById(R.id.gold_transfer);
            // transfer_details_log_item needs a view
            // with that id, or time stays null.
            time = itemView.findViewById(R.id.time);
            status = itemView.findViewById(R.id.status);
            // Captured once, before any bind changes the colour, so these are the layout defaults;
            // reading them at bind time could pick up blue left over from a previous entry.
            statusColors = status.getTextColors();
            goldColors = goldTransfer.getTextColors();

        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Log.i(tag, "TransferDetailsAdapter:Success 3333");
        GoldTransfer item = items.get(position);
        holder.userUid.setText("会员UID:"+item.getUserUid());
        // The status goes before the points label: status "入账" with value 50 reads "入账积分：50".
        holder.goldTransfer.setText(item.getStatus()+"积分："+item.getGoldTransfer());
        holder.time.setText(item.getTime());
        holder.status.setText(item.getStatus());

        // getStatus() must not be null, since equals is called on it. Only an exact "入账" turns
        // both texts blue; a recycled view gets its layout colours back otherwise.
        if(item.getStatus().equals("入账")){
            holder.status.setTextColor(Color.BLUE);
            holder.goldTransfer.setTextColor(Color.BLUE);
        } else {
            // The ColorStateList overload brings back state-dependent colours too, which a single
            // int colour could not.
            holder.status.setTextColor(holder.statusColors);
            holder.goldTransfer.setTextColor(holder.goldColors);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.i(tag, "TransferDetailsAdapter:Success 2222");
        //创建视图对象
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.transfer_details_log_item,parent,false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // RecyclerView calls this often during layout and scrolling, so this line is logged many
        // times.
        Log.i(tag, "TransferDetailsAdapter:Success 4444");
        return items.size();
    }
}
