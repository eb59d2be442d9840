/*
 * Renders the static terms list as one TextView per entry, each showing the title and description
 * on two lines, appended to the termsConditionLinearLayout. onCreate sets the layout first, so
 * populateTerms can find the back arrow and container. populateTerms then wires the arrow and
 * builds the views. A null or empty list leaves the container blank.
 */
package com.dornelin.pfbalancecheck.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.EPFOInsurancePlanModel;

import java.util.List;

import com.dornelin.pfbalancecheck.customClasses.BaseActivity;

public class EPFOInsuranceTermsAndConditionActivity extends BaseActivity {
    LinearLayout termsLayout;
    /**
     * Shared by the class. Whatever list is stored before launch is what populateTerms renders.
     */
    public static List<EPFOInsurancePlanModel.TermsModel> terms;
    ImageView backArrow;

    private void populateTerms() {
        backArrow = (ImageView)findViewById(R.id.backArrowMemberScreenTermsCondition);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               onBackPressed();
            }
        });
        termsLayout = (LinearLayout) findViewById(R.id.termsConditionLinearLayout);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (terms != null && !terms.isEmpty()) {
            // Views are appended, so each call adds a fresh set; onCreate runs it once per
            // activity instance.
            for (int i = 0; i < terms.size(); i++) {
                TextView tv = new TextView(getApplicationContext());
                tv.setLayoutParams(layoutParams);
                tv.setPadding(10, 10, 10, 10);
                tv.setTextSize(16.0f);
                tv.setText(terms.get(i).getTitle() + "\n" + terms.get(i).getDescription());
                tv.setTextColor(Color.parseColor("#000000"));
                termsLayout.addView(tv);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.epfo_insurance_terms_condition);
        populateTerms();
    }

}
