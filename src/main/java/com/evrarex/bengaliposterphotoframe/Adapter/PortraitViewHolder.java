package com.evrarex.bengaliposterphotoframe.Adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrarex.bengaliposterphotoframe.R;

/**
 * One cell of a frame grid (portrait_item_view): the frame image and its premium badge.
 */
public class PortraitViewHolder extends RecyclerView.ViewHolder {
    public ImageView frameId;
    public ImageView premium;

    public PortraitViewHolder(@NonNull View itemView) {
        super(itemView);
        frameId = itemView.findViewById(R.id.frameId);
        premium = itemView.findViewById(R.id.premium);
    }
}
