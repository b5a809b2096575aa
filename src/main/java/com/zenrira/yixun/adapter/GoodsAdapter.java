/*
 * Shows products as rounded white cards with title, points price, image, ID and sold count.
 * Tapping a card's layout opens ProductDetailsActivity with the product fields as intent extras.
 * Products arrive as ExamRecord objects whose fields are repurposed: author holds the goods ID,
 * content the price, summary the image path, date the image list, count the sold number, remark
 * the store address and type the product content. Image paths are relative and are appended to
 * ApiClient's base URL.
 */
package com.zenrira.yixun.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenrira.yixun.Item.ExamRecord;
import com.zenrira.yixun.activity.ProductDetailsActivity;
import com.zenrira.yixun.curl.ApiClient;
import com.yxrj.dianshiying.R;

import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.ViewHolder> {
    private final String tag="TAG";
    private Context context;
    private List<ExamRecord> goods;

    public GoodsAdapter(Context context, List<ExamRecord> goods) {

        this.context = context;
        this.goods = goods;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ExamRecord product = goods.get(position);
        // 设置每张卡片的背景颜色和圆角
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.WHITE);
        // GradientDrawable takes the radius in pixels, so 18 looks smaller on denser screens.
        shape.setCornerRadius(18); // 圆角半径，可根据需要自行调整
        holder.itemView.setBackground(shape);

        holder.titleText.setText(product.getTitle());
        holder.priceText.setText("积分：" + product.getContent());
            // No separator is added, so the base URL and the stored path must join into a valid
            // address on their own.
            String url=ApiClient.getBaseUrl()+product.getSummary();
            // Glide shows load while fetching and noimage if the request fails, and ties the
            // request to the lifecycle of context.
            Glide.with(context)
                    .load(url)
                    .apply(new RequestOptions().placeholder(R.drawable.load).error(R.drawable.noimage))
                    .into(holder.image);


        holder.goodsIdText.setText(product.getAuthor());
        holder.goodsIdText.setText(product.getAuthor());
        // E.g. count 12 is shown as 已售：12+.
        holder.soldText.setText("已售：" + product.getCount() + "+");
        holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The extra keys are the contract with ProductDetailsActivity, which reads
                        // the product from them rather than refetching it.
                        Intent intent = new Intent(context, ProductDetailsActivity.class);
                        intent.putExtra("goods_id", product.getAuthor());
                        intent.putExtra("goods_title", product.getTitle());
                        intent.putExtra("goods_price", product.getContent());
                        intent.putExtra("goods_image", product.getSummary());
                        intent.putExtra("goods_images", product.getDate());
                        intent.putExtra("goods_sold", product.getCount());
                        intent.putExtra("stores_address", product.getRemark());// 地址
                        intent.putExtra("goods_context", product.getType());// 产品内容
                        Log.i(tag, "getStores_address:6666 " + product.getRemark());
                        // context must be able to start an activity; the adapter does not add
                        // FLAG_ACTIVITY_NEW_TASK for a non-Activity context.
                        context.startActivity(intent);
                    }
                });
    }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_item, parent,false);
            return new ViewHolder(rootView);
        }

        @Override
        public int getItemCount() {
            return goods.size();
        }

        /**
         * Views are looked up once per inflated row and reused on each bind.
         */
        public class ViewHolder extends RecyclerView.ViewHolder{
            public ImageView image;
            public TextView titleText;
            public TextView priceText;
            public TextView soldText;
            public TextView goodsIdText;
            public LinearLayout layout;

            public ViewHolder(View itemView) {
                super(itemView);
                image=itemView.findViewById(R.id.goods_image);
             titleText=itemView.findViewById(R.id.goods_title);
                priceText=itemView.findViewById(R.id.goods_price);
                soldText=itemView.findViewById(R.id.goods_sold);
                goodsIdText=itemView.findViewById(R.id.goods_id);
                layout=itemView.findViewById(R.id.Layout_goods_id);

            }
        }
    }
