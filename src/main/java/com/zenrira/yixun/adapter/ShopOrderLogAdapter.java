/*
 * Displays orders, each row showing order number, piece count, shipping fee, total and status
 * above its own nested product list. onCreateViewHolder builds the inner RecyclerView once per
 * holder and gives a ProductAdapter that holder's products list. onBindViewHolder then refills
 * that same list object in place and notifies the inner adapter. The inner adapter thus follows
 * whichever order the recycled row currently shows, without ever getting a new list.
 */
package com.zenrira.yixun.adapter;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrira.yixun.Item.OrderGoods;
import com.zenrira.yixun.Item.Order;
import com.yxrj.dianshiying.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Order rows, each with a nested product list held by its view holder.
 */
public class ShopOrderLogAdapter extends RecyclerView.Adapter<ShopOrderLogAdapter.ViewHolder> {

    private List<Order> orders;//订单数据
    private Context context;
    /**
     * Set again by every onCreateViewHolder call, so it holds only the most recently inflated row.
     */
    private View currentItemView;
    public ShopOrderLogAdapter(Context context, List<Order> orders){
        this.context = context;
        this.orders = orders;

    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView shopTitle,orderSn,shopMsg,attrData,statusText;
        // 每行自己的商品数据和内嵌适配器
        ProductAdapter productAdapter;
        List<OrderGoods> products = new ArrayList<>();//商品数据

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            shopTitle = itemView.findViewById(R.id.shop_title);
            orderSn = itemView.findViewById(R.id.order_sn);
            shopMsg = itemView.findViewById(R.id.shop_msg);
            attrData = itemView.findViewById(R.id.attrdata);
            statusText = itemView.findViewById(R.id.status_text);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Order order = orders.get(position);
        holder.orderSn.setText("订单编号："+order.getOrderSn());//订单编号
        // The loop adds getNums over all goods: goods with 2 and 3 pieces give 5, and a null goods
        // list leaves 0.
        int goodsCount = 0;//商品件数
        if(order.getOrderGoods() != null){
            for(OrderGoods goods : order.getOrderGoods()) goodsCount += goods.getNums();
        }
        // Each %s takes the argument's toString, so number types do not matter; with 5 pieces the
        // text starts "共5件", and tabs separate the parts.
        holder.shopMsg.setText(String.format("共%s件"+"\t\t商品"+"\t\t运费$%s"+"\t合计￥%s",goodsCount,order.getShippingFee(),order.getAmount()));
        holder.statusText.setText(String.format("%s",order.getStatusText()));

        //清空数据
        holder.products.clear();
        //判断数据是否为空
        if(order.getOrderGoods() != null && !order.getOrderGoods().isEmpty()){
            // Reached only for a non-empty goods list; the products list was just cleared above.
            Log.i("商品订单2","~~~~~~~~~~~~~新未支付订单~~~~~~~~~~");
            // The row's list was just cleared. An order with null or empty goods leaves it empty.
            holder.products.addAll(order.getOrderGoods());
        }
        // The inner adapter shares holder.products, so without this call the nested list would
        // keep showing the previous order's products after recycling.
        holder.productAdapter.notifyDataSetChanged();
        holder.statusText.setText(order.getStatusText());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        currentItemView = inflater.inflate(R.layout.shop_list_item, parent, false);
        //内嵌适配器
        RecyclerView productlist = currentItemView.findViewById(R.id.product_list);
        // Each inner list needs its own LayoutManager, since RecyclerView cannot share one between
        // lists.
        productlist.setLayoutManager(new LinearLayoutManager(context));
        ViewHolder holder = new ShopOrderLogAdapter.ViewHolder(currentItemView);
        // The adapter gets the holder's own list, which binding clears and refills in place;
        // putting a new list object in holder.products would cut it off from this adapter.
        holder.productAdapter = new ProductAdapter(context, holder.products);
        productlist.setAdapter(holder.productAdapter);
        //设置外间距 15dp
        int spacingInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
        // Added once at creation rather than on bind, so rebinding a recycled row does not stack
        // extra decorations.
        productlist.addItemDecoration(new MarginItemDecoration(spacingInPixels,0, spacingInPixels,spacingInPixels));
        return holder;
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }
}
