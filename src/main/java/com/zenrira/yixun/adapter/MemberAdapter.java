/*
 * Binds User records to rows showing username, user ID and a formatted time, each behind a fixed
 * Chinese label, plus an avatar loaded with Picasso from the user's avatar address.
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

import com.zenrira.yixun.data.User;
import com.zenrira.yixun.utils.DateFormatter;
import com.squareup.picasso.Picasso;
import com.yxrj.dianshiying.R;

import java.util.List;

public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.ViewHolder> {
    private List<User> members;
    private Context context;



    public MemberAdapter(List<User> members,Context context){
        this.members=members;
        this.context=context;
    }

    @NonNull
    @Override
    public MemberAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.member_history_item_view,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MemberAdapter.ViewHolder holder, int position) {
        User member = members.get(position);

        holder.nameText.setText(String.format("用户名:%s",member.getUsername()));
        holder.uidText.setText(String.format("UID:%s",member.getUserId()));

        // The time shown is the user's getLastSeen value as formatted by
        // DateFormatter.formatTimestamp.
        holder.timeText.setText(String.format("创建时间:%s", DateFormatter.formatTimestamp(member.getLastSeen())));

        // fit() resizes the image to avatarView's measured size, so Picasso waits until the view
        // has been laid out before loading.
        Picasso.get()
                .load(member.getAvatar())
                .fit()
                .into(holder.avatarView);
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    /**
     * Static, so holders keep no reference to the adapter; they only cache the four child views.
     */
    public  static class ViewHolder extends RecyclerView.ViewHolder{
        TextView  nameText;
        TextView uidText;
        TextView timeText;
        ImageView avatarView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText=itemView.findViewById(R.id.usr_name) ;
            uidText=itemView.findViewById(R.id.user_uid);
            avatarView=itemView.findViewById(R.id.usr_image);
            timeText=itemView.findViewById(R.id.usr_cre_time);
        }
    }
}
