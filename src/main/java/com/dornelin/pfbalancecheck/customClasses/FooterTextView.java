/*
 * A text view that shows an HTML-formatted string resource and, when tapped, starts an activity
 * and logs an analytics event. Every constructor stores the context and then calls initView, so
 * the same setup runs whichever constructor is used.
 */
package com.dornelin.pfbalancecheck.customClasses;

import android.content.Context;
import android.content.Intent;
import androidx.appcompat.widget.AppCompatTextView;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.activities.ReferFactoHRActivity;
import app.caldaro.AnalyticsLogger;
import app.caldaro.MixpanelTracker;

public class FooterTextView extends AppCompatTextView implements View.OnClickListener {

    /**
     * Kept for the string lookup in initView and for starting the activity and logging in onClick.
     */
    private Context context;

    public FooterTextView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public FooterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public FooterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Html.fromHtml parses the resource's markup so tags render as styling rather than literal
        // text.
        setText(Html.fromHtml(context.getString(R.string.lbl_refer_factohr)));
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        context.startActivity(new Intent(context, ReferFactoHRActivity.class));
        // Logged after startActivity, so if starting the activity throws, no event is recorded.
        AnalyticsLogger.logEventWithUser(context, "Footer_ReferFactoHR");
    }
}
