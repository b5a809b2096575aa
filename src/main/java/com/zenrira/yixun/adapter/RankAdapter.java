/*
 * Turns a list of user profiles into numbered ranking rows of a RecyclerView. onCreateViewHolder
 * inflates rank_item and caches its four views in a ViewHolder. onBindViewHolder fills them from
 * the profile at the row's position. The list is held by reference, so its order decides the rank
 * shown, and getItemCount reads its current size each time RecyclerView asks.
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
import com.zenrira.yixun.Item.UserProfile;
import com.yxrj.dianshiying.R;

import java.util.List;

public class RankAdapter extends RecyclerView.Adapter<RankAdapter.ViewHolder> {

    /**
     * Kept as passed, not copied, so any change the caller makes shows only after the adapter is
     * notified.
     */
    private List<UserProfile> items;
    /**
     * Handed to Glide.with for avatar loading; inflation uses the parent's context instead.
     */
    private Context context;

    public RankAdapter(Context context, List<UserProfile> items){
        super();
        Log.i("TAG", "RankAdapter: 开始排行");
        this.context = context;
        this.items = items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView rankNum;
        ImageView avatar;
        TextView nickname;
        TextView goldText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            rankNum = itemView.findViewById(R.id.tv_rank_num);
            avatar = itemView.findViewById(R.id.img_user);
            nickname = itemView.findViewById(R.id.nickname);
            goldText = itemView.findViewById(R.id.all_show_ad_gold);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        UserProfile item = items.get(position);
        Log.i("TAG", "onBindViewHolder: "+item);
        //显示排位
        holder.rankNum.setText(position+1+".");
        //显示用户名
        holder.nickname.setText(item.getNickname());
        //显示金币数
        holder.goldText.setText(item.getAllShowAdGold()+"");
        //显示头像
        Glide.with(context).load(item.getAvatar()).into(holder.avatar);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //创建视图对象
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rank_item,parent,false);
        //内部类 封装 Adapter定义 视图和事件
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
