package com.ralvivo.mf.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A list row that is one line of text, as the module's simple lists show. */
public class TextRowHolder extends RecyclerView.ViewHolder {
    public final TextView text;

    public TextRowHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
        text = (TextView) itemView;
    }
}
