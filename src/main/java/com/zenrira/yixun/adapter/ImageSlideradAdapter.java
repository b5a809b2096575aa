/*
 * Shows a list of image paths as rounded, center-cropped pictures loaded with Glide. Each path is
 * turned into a full URL from ApiClient's base, and taps are passed to an optional listener
 * together with the position and the original path.
 */
package com.zenrira.yixun.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.zenrira.yixun.curl.ApiClient;
import com.yxrj.dianshiying.R;

import java.util.List;

public class ImageSlideradAdapter extends RecyclerView.Adapter<ImageSlideradAdapter.ImageViewHolder> {

    private OnImageClickListener clickListener;
    private List<String> imageUrls;


    public ImageSlideradAdapter(List<String> imageUrls, OnImageClickListener clickListener) {
        this.imageUrls = imageUrls;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_image_slider, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        final String baseUrl = ApiClient.getBaseUrl();
        String imgRoute=imageUrls.get(position);
        // The full address is the base URL followed directly by the stored path, with no separator
        // added between them.
        String imgUrl=baseUrl + imgRoute;

        // 使用 Glide 加载图片
        Glide.with(holder.itemView.getContext())
                .load(imgUrl)
                .transform(new CenterCrop(), new RoundedCorners(20))
                .into(holder.imageView);

        // The listener gets the stored relative path, not the full URL built above, and the
        // position captured at bind time.
        holder.imageView.setOnClickListener(v -> {
             dispatchClick(position,imgRoute,v);
        });
    }
    /**
     * With a null clickListener, taps do nothing.
     */
    private void dispatchClick(int position, String imgUrl, View v) {
        if (clickListener != null) {
            clickListener.onItemClick(position,imgUrl);
        }

    }
    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
        }
    }

    /**
     * Implemented by the host screen; imgUrl receives the stored relative path.
     */
    public interface OnImageClickListener {
        void onItemClick(int position,String imgUrl);
    }
}
