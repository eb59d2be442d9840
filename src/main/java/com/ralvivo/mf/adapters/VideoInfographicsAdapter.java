package com.ralvivo.mf.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivo.mf.models.VideoInfographicsModel;

import java.util.List;

/**
 * The video infographics, a row each with its name and counts; a tap hands the list and the row
 * to the listener.
 */
public class VideoInfographicsAdapter extends RecyclerView.Adapter<TextRowHolder> {

    public interface OnItemClickListener {
        void onItemClick(List<VideoInfographicsModel> videos, int position);
    }

    private final Context context;
    private final List<VideoInfographicsModel> videos;
    private final OnItemClickListener listener;

    public VideoInfographicsAdapter(Context context, List<VideoInfographicsModel> videos, OnItemClickListener listener) {
        this.context = context;
        this.videos = videos;
        this.listener = listener;
    }

    @NonNull
    @Override
    public TextRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TextRowHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull TextRowHolder holder, int position) {
        VideoInfographicsModel video = videos.get(position);
        holder.text.setText(video.getVideoName() + "\n\uD83D\uDC41 " + video.getViewCount() + "   \uD83D\uDC4F " + video.getClapCount());
        holder.text.setOnClickListener(v -> listener.onItemClick(videos, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
