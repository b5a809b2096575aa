/*
 * Binds Announcement items to cards in a RecyclerView, showing each item's ID and title text.
 * Tapping a card stores the announcement's text content and title in CredentialManager, then
 * navigates to ContentActivity. The content is passed through that shared manager rather than as
 * intent extras.
 */
package com.zenrira.yixun.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrira.yixun.Item.Announcement;
import com.zenrira.yixun.activity.ContentActivity;
import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.manager.CredentialManager;
import com.yxrj.dianshiying.R;

import java.util.List;

public class AnnListAdapter extends RecyclerView.Adapter<AnnListAdapter.ViewHolder> {
    Context context;
    /**
     * Held as passed in, not copied, so changes the owner makes appear after it notifies the
     * adapter.
     */
    List<Announcement> items;



    public AnnListAdapter(Context context, List<Announcement> items) {
        Log.i("TAG", "HelpListAdapter: 设置adp");
        this.context = context;
        this.items = items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView numberText;
        TextView questionText;
        CardView cardView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            this.numberText=itemView.findViewById(R.id.id_num);
            this.questionText=itemView.findViewById(R.id.userquestion);
            this.cardView=itemView.findViewById(R.id.cardView_title);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AnnListAdapter.ViewHolder holder, int i) {
        // The announcement is captured by the click listener below, and each rebind of a recycled
        // holder replaces that listener with one for the new item.
        Announcement announcement = items.get(i);
        holder.numberText.setText(String.valueOf(announcement.getId()));
        holder.questionText.setText(announcement.getAnnouncement());
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("TAG", "onClick: 点击了");
                // Content must be stored before navigating, since the next screen is opened
                // without any extras.
                CredentialManager.getInstance().setContent(announcement.getTextContent(),announcement.getAnnouncement());
                // context is cast to Activity, so the adapter must be built with an Activity or
                // the click throws ClassCastException.
                CommonUtils.navigate((Activity)context,ContentActivity.class, false);
            }
        });
    }

    @NonNull
    @Override
    public AnnListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.ann_item,parent,false);
        return new AnnListAdapter.ViewHolder(viewItem);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
