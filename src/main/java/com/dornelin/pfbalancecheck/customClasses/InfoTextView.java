/*
 * Compound view that inflates the information layout into itself as a horizontal, start-aligned
 * row and fills its text child from an XML attribute. The constructor saves the context and calls
 * init. init inflates the children before it reads the attribute, so the text view exists by the
 * time the text is set.
 */
package com.dornelin.pfbalancecheck.customClasses;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.dornelin.pfbalancecheck.R;

public class InfoTextView extends LinearLayout {

    private AppCompatTextView textView;
    private AppCompatImageView iconView;
    private Context context;
    private String text;

    public InfoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.START);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this with attachToRoot true makes this LinearLayout the parent of the inflated
        // views, so the findViewById calls below search them.
        inflater.inflate(R.layout.include_information_layout, this, true);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,R.styleable.InfoTextView, 0, 0);

        try{
                // first attribute of the styleable holds the text
                text = a.getString(0);
        }
        finally {
            // Recycling in finally returns the TypedArray even if reading the string throws.
            a.recycle();
        }

        iconView = findViewById(R.id.ivInformationIcon);
        textView = findViewById(R.id.tvInformationText);
        // text is null when the tag omits the attribute, and the text view then shows nothing.
        textView.setText(text);

    }
}
