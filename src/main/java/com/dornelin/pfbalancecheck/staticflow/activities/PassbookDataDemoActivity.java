/*
 * Displays the passbook model sent by the captcha screen: total and current balances, a spinner of
 * member ids, and the employee, employer and pension figures of the first entry. onCreate reads
 * the UAN, passbookDetails and memberIdList extras and fills the spinner when ids are present.
 * showPassbook then copies each non-null PassbookData into a PassbookDetailDataModel kept in
 * details. Tapping the detail card or its button opens PassbookDetailsDataDemoActivity with entry
 * 0. showPassbook attaches those click listeners last, after details is filled.
 */
package com.dornelin.pfbalancecheck.staticflow.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;

import app.caldaro.AppUtils;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.customClasses.CustomTextView;
import com.dornelin.pfbalancecheck.models.PassbookDataModel;
import com.dornelin.pfbalancecheck.models.PassbookDetailDataModel;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class PassbookDataDemoActivity extends AppCompatActivity implements View.OnClickListener {
    //ID Value
    AppCompatTextView totalBalanceView;
    AppCompatTextView balanceView;
    private SharedPreferences prefs;
    private PassbookDataModel passbookData;
    private LinearLayout totalBalanceLayout;
    private LinearLayout balanceLayout;
    //idList Details
    private AppCompatSpinner midListSpinner;
    private LinearLayout midListLayout;
    //Details
    LinearLayout detailsLayout;
    /**
     * Scratch object reused while showPassbook builds entries; each new instance is stored in
     * details, so reassigning it does not change earlier ones.
     */
    private PassbookDetailDataModel detailModel;
    /**
     * One model per non-null passbook entry, in the model's order; index 0 feeds both the
     * on-screen summary and the details screen.
     */
    private ArrayList<PassbookDetailDataModel> details = new ArrayList<>();
    /**
     * Runs parallel to details: one copy of the first member id per added entry, forwarded to the
     * details screen as memberIdList.
     */
    List<String> memberIds = new ArrayList<>();
    private String uan = "";
    //spinner members
    private ArrayList<String> memberIdList = new ArrayList<>();
    //details
    AppCompatTextView memberIdView;
    AppCompatTextView yearView;
    AppCompatTextView employeeBalanceView;
    AppCompatTextView employerBalanceView;
    AppCompatTextView pensionView;
    CustomTextView viewDetailsButton;
    public ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_passbook_data_demo);

        prefs = getSharedPreferences("EPFOBalSharedPrefs", MODE_PRIVATE);

        bindViews();

        // Html.fromHtml turns the bold tags into a style span before the size and colour spans are
        // laid over the whole text.
        String text = "<b> " + getResources().getString(R.string.we_are_processing_your_data) + "</b>";

        SpannableString s = new SpannableString(Html.fromHtml(text));
        s.setSpan(new RelativeSizeSpan(1.2f), 0, s.length(), 0);
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.BLACK);
// Span to set text color to some RGB value
        s.setSpan(fcs, 0, s.length(), 0);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(s);
        progressDialog.setCancelable(false);

        if (getIntent().getExtras() != null) {
            uan = getIntent().getStringExtra("UAN");
            passbookData = (PassbookDataModel) getIntent().getSerializableExtra("passbookDetails");

            // The member ids arrive as a Serializable and are cast back to ArrayList; the spinner
            // is built only when at least one id is present.
            memberIdList = (ArrayList<String>) getIntent().getExtras().getSerializable("memberIdList");
            if (memberIdList != null && memberIdList.size() > 0) {
                setupSpinner();
            }

            // Called even when the passbookDetails extra is missing; showPassbook does nothing for
            // a null model.
            showPassbook(passbookData);
        }
    }

    private void bindViews() {
        //id
        totalBalanceView = findViewById(R.id.tvTotalPFbalancePassbook);
        balanceView = findViewById(R.id.tvPFbalancePassbook);
        totalBalanceLayout = findViewById(R.id.llRupeesTotalBalancePassbook);
        balanceLayout = findViewById(R.id.llRupeesBalancePassbook);

        //idList
        midListSpinner = findViewById(R.id.spPassbookMidList);
        midListLayout = findViewById(R.id.llPassbookMidList);

        //Passbook Details
        detailsLayout = findViewById(R.id.llPasbookDetailData);
        memberIdView = findViewById(R.id.tvMemberIdPassbook);
        yearView = findViewById(R.id.tvPassbookYear);
        employeeBalanceView = findViewById(R.id.tvEmployeeBalancePassbook);
        employerBalanceView = findViewById(R.id.tvEmployerBalancePassbook);
        pensionView = findViewById(R.id.tvPensionPassbook);
        viewDetailsButton = findViewById(R.id.ctvViewDetails);
    }

    /**
     * Uses the platform dropdown item layout for all rows and overrides only the dropdown rows to
     * force black text; the closed spinner keeps the default look.
     */
    private void setupSpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, memberIdList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextColor(Color.BLACK);
                return view;
            }
        };
        midListSpinner.setAdapter(adapter);
    }

    /**
     * Formats both balances through AppUtils.formatAmount. It rebuilds details and memberIds from
     * new lists, so a second call does not append to earlier results. Every entry is tagged with
     * memberIdList.get(0), and entry 0 is read afterwards. The method therefore needs at least one
     * member id and at least one non-null entry, or it throws. CaptchaDemoActivity sends one of
     * each.
     */
    private void showPassbook(PassbookDataModel passbookData) {
        if (passbookData != null) {
            dismissProgress();
            totalBalanceView.setText(AppUtils.formatAmount(passbookData.getTotalBalance()));
            balanceView.setText(AppUtils.formatAmount(passbookData.getBalance()));
            totalBalanceLayout.setVisibility(View.VISIBLE);
            balanceLayout.setVisibility(View.VISIBLE);
            midListLayout.setVisibility(View.VISIBLE);
            details = new ArrayList<>();
            memberIds = new ArrayList<>();
            for (int i = 0; i < passbookData.getPassbookData().size(); i++) {
                PassbookDataModel.PassbookData data = passbookData.getPassbookData().get(i);
                if (data != null) {
                    detailModel = new PassbookDetailDataModel();
                    detailModel.setMemberId(memberIdList.get(0));
                    detailModel.setEmployeeBalance(data.getDisplayEmployeeBalance());
                    detailModel.setEmployerBalance(data.getDisplayEmployerBalance());
                    detailModel.setPension(data.getDisplayPension());
                    detailModel.setPassbookDetailDatalist(data.getPassbookDataDetail());
                    detailModel.setClosingBalanceDate(data.getClosingBalanceDate());
                    detailModel.setDownloadURL(data.getDownloadURL());
                    details.add(detailModel);
                    memberIds.add(memberIdList.get(0));
                }
            }
            memberIdView.setText(details.get(0).getMemberId());
            yearView.setText(details.get(0).getClosingBalanceDate());
            // MessageFormat puts the formatted amount into {0}, so a formatted value X is shown as
            // "₹ X".
            employeeBalanceView.setText(MessageFormat.format("₹ {0}", AppUtils.formatAmount(details.get(0).getEmployeeBalance())));
            employerBalanceView.setText(MessageFormat.format("₹ {0}", AppUtils.formatAmount(details.get(0).getEmployerBalance())));
            pensionView.setText(MessageFormat.format("₹ {0}", AppUtils.formatAmount(details.get(0).getPension())));
            detailsLayout.setOnClickListener(this);
            viewDetailsButton.setOnClickListener(this);
        }
    }

    /**
     * Acts only while the dialog is showing and the activity is not finishing, so extra calls have
     * no effect.
     */
    public void dismissProgress() {
        if (!isFinishing() && progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        // The card and the button lead to the same screen, always for entry 0 with
        // selectedPosition 0.
        if (view.getId() == R.id.ctvViewDetails || view.getId() == R.id.llPasbookDetailData) {
            try {
                Intent intent = new Intent(PassbookDataDemoActivity.this, PassbookDetailsDataDemoActivity.class);
                // An empty details list or a detail list whose runtime type is not Serializable
                // throws here. The catch only logs it, so the tap does nothing.
                intent.putExtra("detailsDataList", (Serializable) details.get(0).getPassbookDetailDatalist());
                intent.putExtra("passbookId", details.get(0).getMemberId());
                intent.putExtra("memberIdList", (Serializable) memberIds);
                intent.putExtra("UAN", uan);
                intent.putExtra("selectedPosition", 0);
                startActivity(intent);
            } catch (Exception e) {
                Log.d("PassbookDetailsAdapter", "onClick: " + e.getMessage());
            }
        }
    }
}
