package com.zenrira.yixun.newmod.ks.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.yxrj.dianshiying.R;
import com.zenrira.yixun.newmod.ks.entity.TeamMember;
import com.zenrira.yixun.utils.DateFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 团队成员列表，行布局与 MemberAdapter 相同。
 */
public class MyTeamContentAdapter extends RecyclerView.Adapter<MyTeamContentAdapter.ViewHolder> {
    private final Context context;
    private List<TeamMember> teams = new ArrayList<>();

    public MyTeamContentAdapter(Context context) {
        this.context = context;
    }

    public void setTeams(List<TeamMember> teams) {
        this.teams = teams;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.member_history_item_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TeamMember member = teams.get(position);
        holder.nameText.setText(String.format("昵称:%s", member.getNickname()));
        holder.uidText.setText(String.format("UID:%s", member.getId()));
        holder.timeText.setText(String.format("创建时间:%s", DateFormatter.formatTimestamp(member.getCreatetime())));
        Glide.with(context).load(member.getAvatar()).into(holder.avatarView);
    }

    @Override
    public int getItemCount() {
        return teams.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView uidText;
        TextView timeText;
        ImageView avatarView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.usr_name);
            uidText = itemView.findViewById(R.id.user_uid);
            avatarView = itemView.findViewById(R.id.usr_image);
            timeText = itemView.findViewById(R.id.usr_cre_time);
        }
    }
}
