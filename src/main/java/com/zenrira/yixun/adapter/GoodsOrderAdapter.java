/*
 * Lists goods orders in a RecyclerView, showing name, time, verification code, paid points, order
 * number, status and product image. The status field acts as a code. A value of 1 replaces the
 * text with the verifier's UID in red. A value of 0 shows a waiting text in black. Any other value
 * is shown as the raw status. Images load from ApiClient's base URL plus the order's image path.
 */
package com.zenrira.yixun.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenrira.yixun.Item.GoodsOrderItem;
import com.zenrira.yixun.curl.ApiClient;
import com.yxrj.dianshiying.R;

import java.util.List;

public class GoodsOrderAdapter extends RecyclerView.Adapter<GoodsOrderAdapter.ViewHolder> {
    private final String tag="TAG";
    private Context context;
    private List<GoodsOrderItem> orders;

    public GoodsOrderAdapter(Context context, List<GoodsOrderItem> orders) {
        Log.i("TAG", "GoodsOrderAdapter:Success 11111");
        this.context = context;
        this.orders = orders;
    }
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Log.i("TAG", "GoodsOrderAdapter:Success 3333");
        GoodsOrderItem goodsOrderItem = orders.get(position);
        holder.goodsNameText.setText(goodsOrderItem.getGoodsName());
        holder.timeText.setText(goodsOrderItem.getTime());
        holder.pinCodeText.setText("核销码："+goodsOrderItem.getPinCode());
        holder.goldMoneyText.setText("实付："+goodsOrderItem.getPaidAmount()+" 积分");
        holder.orderNumberText.setText(goodsOrderItem.getOrderNumber());
        // The raw status is the default; the branches below overwrite it for 1 and 0.
        holder.statusText.setText(goodsOrderItem.getStatus());
        // Calling equals on the constant keeps a null status from throwing; null matches neither
        // branch.
        if ("1".equals(goodsOrderItem.getStatus())) {
            holder.statusText.setText("核销员:"+goodsOrderItem.getVerifierUid());
            // The colour is set in each branch because recycled holders otherwise keep the colour
            // of the row they last showed.
            holder.statusText.setTextColor(Color.RED);
            Log.i("TAG", "核销员UID:Success "+goodsOrderItem.getVerifierUid());
        } else if ("0".equals(goodsOrderItem.getStatus())) {
            holder.statusText.setText("核销员：等待核销");
            holder.statusText.setTextColor(Color.BLACK);
        }
        // The relative image path is joined to the base URL with no separator added.
        String url=ApiClient.getBaseUrl()+goodsOrderItem.getImage();
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().placeholder(R.drawable.load).error(R.drawable.noimage))
                .into(holder.image);

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.i("TAG", "GoodsOrderAdapter:Success 2222");
        // attachToRoot is false because RecyclerView attaches the row itself.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_order_log_item, parent,false);
        return new ViewHolder(rootView);
    }

    @Override
    public int getItemCount() {
        Log.i("TAG", "GoodsOrderAdapter:Success 4444");
        // The list is held as passed in, so this returns its live size.
        return orders.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView goodsNameText;
        TextView timeText;
        TextView pinCodeText;
        TextView  goldMoneyText;
        public ImageView image;
        TextView orderNumberText;
        TextView statusText;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            goodsNameText=itemView.findViewById(R.id.goodname);
            timeText=itemView.findViewById(R.id.time);
            pinCodeText=itemView.findViewById(R.id.pin_code);
            goldMoneyText=itemView.findViewById(R.id.goldmoney);
            image=itemView.findViewById(R.id.goods_image);
            orderNumberText=itemView.findViewById(R.id.order_number);
            statusText=itemView.findViewById(R.id.status);


        }
    }
}
