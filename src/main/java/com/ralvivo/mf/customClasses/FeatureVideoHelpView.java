package com.ralvivo.mf.customClasses;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelin.pfbalancecheck.R;
import com.ralvivo.mf.activities.FeatureVideoActivity;
import com.ralvivo.mf.models.FeatureVideoHelpModel;


/**
 * The place on a screen for its feature's help video: a link to it (in the languages it comes in), and a close mark
 * that hides it for good on that screen (Prefs_featureVideoHelp_ with the screen's class name).
 */
public class FeatureVideoHelpView extends LinearLayout {

    public FeatureVideoHelpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(FeatureVideoHelpModel help) {
        removeAllViews();
        if (help == null || help.getVideoList() == null) {
            return;
        }
        TextView link = new TextView(getContext());
        link.setText("\u25B6 " + getContext().getString(R.string.watch_video));
        link.setOnClickListener(v -> getContext().startActivity(new Intent(getContext(), FeatureVideoActivity.class).putExtra("FeatureVideoData", help)));
        addView(link);
        TextView close = new TextView(getContext());
        close.setText("\u2715");
        close.setOnClickListener(v -> {
            setVisibility(GONE);
            getContext().getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE).edit()
                    .putBoolean("Prefs_featureVideoHelp_" + getContext().getClass().getSimpleName(), true).apply();
        });
        addView(close);
    }
}
