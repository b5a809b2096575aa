/*
 * Lists user entries as rows of avatar, nickname and time, inflated from rank_type_item and filled
 * by position from the list given at construction. The list is kept by reference. After changing
 * it, the caller must notify the adapter before RecyclerView asks for positions again.
 */
package com.zenrira.yixun.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenrira.yixun.Item.UserEntry;
import com.yxrj.dianshiying.R;

import java.util.List;

public class RankTypeAdapter extends RecyclerView.Adapter<RankTypeAdapter.ViewHolder> {

    private List<UserEntry> items;
    /**
     * Passed to Glide for avatar loading; row inflation uses the parent's context.
     */
    private Context context;

    public RankTypeAdapter(Context context, List<UserEntry> items){
        super();
        Log.i("TAG", "RankAdapter: 开始排行");
        this.context = context;
        this.items = items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        ImageView image;
        TextView name;
        TextView time;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.img_user);
            name = itemView.findViewById(R.id.nickname);
            // rank_type_item must declare a view
            // with that id. Otherwise time is null and onBindViewHolder throws.
            time = itemView.findViewById(R.id.time);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // If the list shrank without a notify call, RecyclerView can still ask for an old
        // position, and get then throws IndexOutOfBoundsException.
        UserEntry  item = items.get(position);
        Log.i("TAG", "onBindViewHolder: "+item);
        holder.name.setText(item.getNickname());
        holder.time.setText(item.getTime());
        //显示头像
        Glide.with(context).load(item.getAvatar()).into(holder.image);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //创建视图对象
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rank_type_item,parent,false);
        //内部类 封装 Adapter定义 视图和事件
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
