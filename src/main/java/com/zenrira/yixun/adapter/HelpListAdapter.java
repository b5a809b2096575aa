/*
 * Lists feedback entries as numbered questions. Tapping a card stores that entry's reply and
 * question in the CredentialManager singleton and then opens ContentActivity through
 * CommonUtils.navigate.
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

import com.zenrira.yixun.Item.Feedback;
import com.zenrira.yixun.activity.ContentActivity;
import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.manager.CredentialManager;
import com.yxrj.dianshiying.R;

import java.util.List;

public class HelpListAdapter extends RecyclerView.Adapter<HelpListAdapter.ViewHolder>{
    /**
     * Must be an Activity: the click handler casts it to Activity to navigate.
     */
    Context context;
    List<Feedback> helpItems;
    public HelpListAdapter(Context context, List<Feedback> helpItems){
        Log.i("TAG", "HelpListAdapter: 设置adp");
        this.context=context;
        this.helpItems=helpItems;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.help_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HelpListAdapter.ViewHolder holder, int position) {

            Feedback helpItem = helpItems.get(position);
            // Numbers are 1-based from the adapter position, so the first row shows "1.".
            holder.id.setText((position+1)+".");
            holder.userquestion.setText(helpItem.getUserQuestion());

            // A new listener is set on every bind and replaces the one left from the card's
            // previous row, so a recycled card opens its current entry.
            holder.cardView_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("TAG", "onClick: 点击了");
                    String adminReply = helpItem.getAdminReply();
                    String userQuestion = helpItem.getUserQuestion();

                    // Stored before navigating, with the reply first and the question second, in
                    // the order setContent takes them.
                    CredentialManager.getInstance().setContent(adminReply, userQuestion);

                    CommonUtils.navigate((Activity) context, ContentActivity.class, false);
                }
            });

    }

    @Override
    public int getItemCount() {
        return helpItems.size();
    }

    public class  ViewHolder extends RecyclerView.ViewHolder{
        TextView id;
        TextView userquestion;
        CardView cardView_title;

        public ViewHolder(@NonNull View itemView) {

            super(itemView);
            id=itemView.findViewById(R.id.id_num);
            userquestion=itemView.findViewById(R.id.userquestion);
            cardView_title=itemView.findViewById(R.id.cardView_title);
        }
    }
}
