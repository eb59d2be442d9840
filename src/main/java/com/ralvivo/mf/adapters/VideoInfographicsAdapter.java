package com.ralvivo.mf.adapters;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ralvivo.mf.activities.VideoInfographicsDetailActivity;
import com.ralvivo.mf.models.VideoInfographicsModel;

import java.util.List;

/**
 * The video infographics, a row each with its name and counts; a tap hands the list and the row
 * to the listener.
 */
public class VideoInfographicsAdapter extends TextRowAdapter<VideoInfographicsModel> {

    public interface OnItemClickListener {
        void onItemClick(List<VideoInfographicsModel> videos, int position);
    }

    private final OnItemClickListener listener;

    /** A tap opens the video's detail. */
    public VideoInfographicsAdapter(Context context, List<VideoInfographicsModel> videos) {
        this(context, videos, (list, position) -> context.startActivity(new Intent(context, VideoInfographicsDetailActivity.class)
                .putExtra("InfographicsVideoId", list.get(position).getId())));
    }

    public VideoInfographicsAdapter(Context context, List<VideoInfographicsModel> videos, OnItemClickListener listener) {
        super(context, videos);
        this.listener = listener;
    }

    @Override
    protected void bind(TextView row, VideoInfographicsModel video) {
        row.setText(video.getVideoName() + "\n\uD83D\uDC41 " + video.getViewCount() + "   \uD83D\uDC4F " + video.getClapCount());
        row.setOnClickListener(v -> listener.onItemClick(items, items.indexOf(video)));
    }
}
