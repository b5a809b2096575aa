/*
 * Shows redemption records from a list of InfoSummary items. Each row maps the item's generic
 * fields to labelled text, and log lines trace construction, holder creation, binding and count
 * queries.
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

import com.zenrira.yixun.Item.InfoSummary;
import com.yxrj.dianshiying.R;

import java.util.List;

//成员的使用记录
public class PinCodeDetailsAdapter extends RecyclerView.Adapter<PinCodeDetailsAdapter.ViewHolder> {
    /**
     * Tag shared by every log call in this adapter.
     */
    private final  String logTag="TAG";

    private Context context;
    private List<InfoSummary> items;


    public PinCodeDetailsAdapter(Context context,List<InfoSummary> items){
        Log.i(logTag,"PinCodeDetailsAdapter:"+"Success 11111");
        this.context=context;
        this.items=items;
    }

    /**
     * Non-static inner holder that caches the four text views of pin_code_details_log_item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView uidText;
        TextView goodsText;
        TextView timeText;
        TextView pinCodeText;
        public ViewHolder(@NonNull View itemView) {

            super(itemView);
            uidText=itemView.findViewById(R.id.user_uid);
            goodsText=itemView.findViewById(R.id.goodname);
            timeText=itemView.findViewById(R.id.time);
            pinCodeText=itemView.findViewById(R.id.pin_code);
        }
    }


    @NonNull
    @Override
    public PinCodeDetailsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.i(logTag,"PinCodeDetailsAdapter:"+"Success 2222");
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.pin_code_details_log_item,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PinCodeDetailsAdapter.ViewHolder holder, int position) {
        Log.i(logTag,"PinCodeDetailsAdapter:"+"Success 3333");
        // InfoSummary's fields are reused with these meanings: label is shown as the UID, value as
        // the goods name, description as the time, and title as the redemption code.
        InfoSummary item=items.get(position);
        holder.uidText.setText("UID:"+item.getLabel());
        holder.goodsText.setText("商品:"+item.getValue());
        holder.timeText.setText(item.getDescription());
        holder.pinCodeText.setText("核销码："+item.getTitle());
    }

    @Override
    public int getItemCount() {
        // RecyclerView asks for the item count on every layout pass, so this line is logged many
        // times, not once per data change.
        Log.i(logTag,"PinCodeDetailsAdapter:"+"Success 4444");
        return items.size();
    }


}
