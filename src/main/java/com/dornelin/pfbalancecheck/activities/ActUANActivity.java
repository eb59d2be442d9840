/*
 * Lets the user enter a UAN and member ID, pick an EPFO state and office, and opens the messaging
 * app with a prefilled activation SMS. onCreate binds the views, restores earlier input from the
 * "EPFOBalSharedPrefs" preferences and fills the state spinner. Picking a state rebuilds the
 * office list, and picking an office shows that office's member code in a label. A tap on the
 * activate button validates the fields, saves them with both spinner positions, and then builds
 * the SMS from the UAN, the office code label and the member ID.
 */
package com.dornelin.pfbalancecheck.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;

import app.caldaro.PermissionUtils;

import app.caldaro.regions.EpfoRegionData;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.EPFOOffice;
import com.dornelin.pfbalancecheck.models.EPFOState;

import com.dornelin.pfbalancecheck.customClasses.BaseActivity;

public class ActUANActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, DialogInterface.OnClickListener {

    private TextInputEditText uanNumberField;
    private TextInputLayout uanNumberLayout;
    private AppCompatSpinner stateSpinner;
    private AppCompatSpinner officeSpinner;
    private AppCompatTextView stateOfficeCodeLabel;
    private TextInputEditText memberIdField;
    private TextInputLayout memberIdLayout;
    private Button activateButton;

    private SharedPreferences prefs;

    // set once the dialog has been acknowledged
    private boolean dialogAcknowledged = false;

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Clears earlier errors first so a corrected field stops showing its old message, then checks
     * only lengths, not digits. It stops at the first failure, so at most one field shows an
     * error; for example an 11-character UAN fails here and the member ID is never checked.
     */
    private boolean validateInput() {
        String uanNo = uanNumberField.getText().toString();
        String memberId = memberIdField.getText().toString();

        uanNumberLayout.setErrorEnabled(false);
        memberIdLayout.setErrorEnabled(false);
        uanNumberLayout.setError(null);
        memberIdLayout.setError(null);

        if (uanNo.length() < 12) {
            uanNumberLayout.setErrorEnabled(true);
            uanNumberLayout.setError(getString(R.string.uan_number_can_not_be_less_then_12_digit));
            return false;
        }

        if (memberId.length() < 17) {
            memberIdLayout.setErrorEnabled(true);
            memberIdLayout.setError(getString(R.string.memeberid_can_not_be_less_then_17_digit));
            return false;
        }

        return true;
    }

    private void bindViews() {
        uanNumberField = findViewById(R.id.etUanActUANNo);
        uanNumberLayout = findViewById(R.id.tilUANNo);

        stateSpinner = findViewById(R.id.spnUanActState);

        officeSpinner = findViewById(R.id.spnUanActOffice);
        officeSpinner.setOnItemSelectedListener(this);

        stateSpinner.setOnItemSelectedListener(this);
        stateOfficeCodeLabel = findViewById(R.id.lbl_state_office_code);

        memberIdField = findViewById(R.id.etUanActMemberId);
        memberIdLayout = findViewById(R.id.tilMemberId);

        activateButton = findViewById(R.id.btnActUANActivate);
        activateButton.setOnClickListener(this);
    }

    /**
     * The label text comes from the last office selection in onItemSelected. For example, UAN
     * "100200300400", label "XYZ" and member ID "12345678901234567" give "EPFOHO
     * ACT,100200300400,XYZ12345678901234567". ACTION_SENDTO only opens a messaging app with the
     * text filled in; the user still sends it.
     */
    private void sendActivationSms() {
        String SMSBody = String.format("EPFOHO ACT,%1$s,%2$s",
                uanNumberField.getText().toString(),
                stateOfficeCodeLabel.getText().toString() + memberIdField.getText().toString());

        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.setData(Uri.parse("smsto:+917738299899"));
        sendIntent.putExtra("sms_body", SMSBody);
        startActivity(sendIntent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnActUANActivate:
                if (!validateInput()) {
                    return;
                }
                // Spinner positions are stored rather than the chosen items, so restoring them
                // only matches while the state and office lists keep the same order.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("Prefs_UANNo", uanNumberField.getText().toString());
                editor.putString("Prefs_MemberID", memberIdField.getText().toString());
                editor.putInt("Prefs_MemberState", stateSpinner.getSelectedItemPosition());
                editor.putInt("Prefs_MemberOffice", officeSpinner.getSelectedItemPosition());

                // apply() writes in the background, so the saved values need not be on disk before
                // the SMS app opens.
                editor.apply();


                Bundle b = new Bundle();
                b.putString("UANActSMSDetails_UANNo", uanNumberField.getText().toString());
                b.putString("UANActSMSDetails_MemberID", memberIdField.getText().toString());
                b.putString("UANActSMSDetails_State", stateSpinner.getSelectedItem().toString());
                b.putString("UANActSMSDetails_Office", officeSpinner.getSelectedItem().toString());

                sendActivationSms();

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.activity_act_uan);
        bindViews();

        setTitle(getString(R.string.activate_uan));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        prefs = getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);

        // An empty default leaves the fields blank on first launch.
        uanNumberField.setText(prefs.getString("Prefs_UANNo", ""));
        memberIdField.setText(prefs.getString("Prefs_MemberID", ""));
        officeSpinner.setSelection(prefs.getInt("Prefs_MemberOffice", 0));

        ArrayAdapter<EPFOState> smsTemplateArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, EpfoRegionData.states);

        stateSpinner.setAdapter(smsTemplateArrayAdapter);
        // setting the adapter resets the selection, so restore it afterwards
        stateSpinner.setSelection(prefs.getInt("Prefs_MemberState", 0));
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        EPFOOffice epfoOffice;

        // One listener serves both spinners, so the source spinner's id picks the branch.
        switch (parent.getId()) {
            case R.id.spnUanActOffice:
                // The cast holds because the office adapter is only ever built from a state's
                // EPFOOffice list.
                epfoOffice = (EPFOOffice) officeSpinner.getSelectedItem();
                String memberCode = epfoOffice.getCodeforMember();
                stateOfficeCodeLabel.setText(memberCode);
                break;

            case R.id.spnUanActState:
                EPFOState epfoState = (EPFOState) stateSpinner.getSelectedItem();
                // The office list is rebuilt on every state change, and the member-code label then
                // follows whichever office the office spinner reports as selected.
                ArrayAdapter<EPFOOffice> smsTemplateArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, epfoState.epfoOffices);
                officeSpinner.setAdapter(smsTemplateArrayAdapter);

                // The saved office is restored only when the current state is the saved one. For
                // example, with state 3 and office 5 saved, picking state 1 leaves the new office
                // list at its default first entry instead of applying position 5 to another
                // state's list.
                if (stateSpinner.getSelectedItemPosition() == prefs.getInt("Prefs_MemberState", 0)) {
                    officeSpinner.setSelection(prefs.getInt("Prefs_MemberOffice", 0));
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes this screen instead of going to a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PermissionUtils.openAppSettings(this);
        dialogAcknowledged = true;
    }
}
