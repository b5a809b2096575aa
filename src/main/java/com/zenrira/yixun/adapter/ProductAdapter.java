/*
 * Lists the goods in an order. Each row shows the title, the price after a yuan sign, the quantity
 * after "×", the attribute text, and an image loaded by Glide with a loading drawable and an error
 * drawable.
 */
package com.zenrira.yixun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenrira.yixun.Item.OrderGoods;
import com.yxrj.dianshiying.R;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {
    private Context context;
    private List<OrderGoods> products;

    public ProductAdapter(Context context, List<OrderGoods> products) {
        this.context = context;
        this.products = products;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context passed to the constructor rather than the parent's context.
        View view = LayoutInflater.from(context).inflate(R.layout.product_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        OrderGoods product = products.get(position);
        holder.titleText.setText(product.getTitle());
        // Values are joined as returned, with no formatting: a price of 12.50 shows as ￥12.50, and
        // 3 items show as ×3.
        holder.priceText.setText("￥"+product.getPrice());
        holder.numText.setText("×"+product.getNums());
        holder.attrText.setText(product.getAttrData());
        // Glide shows R.drawable.load while the image downloads and R.drawable.noimage if the load
        // fails.
        Glide.with(context).load(product.getImage()).apply(new RequestOptions()
                .placeholder(R.drawable.load)
                .error(R.drawable.noimage)).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Caches the image and four text views of product_item, so binding does not look them up
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        TextView titleText;
        TextView attrText;
        TextView priceText;
        TextView numText;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.shop_img);
            titleText = itemView.findViewById(R.id.shop_title);
            attrText = itemView.findViewById(R.id.attrdata);
            priceText = itemView.findViewById(R.id.price);
            numText = itemView.findViewById(R.id.nums);
        }
    }
}
