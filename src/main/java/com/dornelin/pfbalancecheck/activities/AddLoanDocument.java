/*
 * Collects a loan document's purpose, type and remarks, lets the user pick a file and uploads it.
 * onCreate reads the loan id and a serialized RequiredDocuments from the launching intent,
 * prefills purpose and type, and turns the remarks field into a password field when the type
 * mentions "Bank Statement". Tapping the select button checks that password, may show the
 * document's warning message, then checks storage and camera permissions before opening a picker.
 * uploadDocument is the DocumentPickerListener callback, and this activity is passed to
 * ImagePickerHelper as that listener. Activity results, permission results, resume and destroy
 * events are forwarded to the picker helper.
 */
package com.dornelin.pfbalancecheck.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.api.DocumentApi;
import com.dornelin.pfbalancecheck.customClasses.BaseActivity;
import com.dornelin.pfbalancecheck.customClasses.ImagePickerHelper;
import com.dornelin.pfbalancecheck.models.LoanLeadsDetailResponseModel;

import app.caldaro.AppUtils;
import app.caldaro.DialogUtils;
import app.caldaro.PermissionUtils;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddLoanDocument extends BaseActivity implements View.OnClickListener, ImagePickerHelper.DocumentPickerListener {
    private TextInputEditText remarksInput;
    private ImagePickerHelper documentPicker;
    private CoordinatorLayout coordinatorLayout;
    private SharedPreferences prefs;
    /**
     * Read from the "loanId" intent extra and sent with each upload; it stays null if the extra is
     * absent.
     */
    private String loanId;
    private ProgressDialog progressDialog;
    /**
     * Used only to prefill etPurpose; the upload reads the field itself, so any edit the user
     * makes is what gets sent.
     */
    private String docPurpose;
    private TextInputLayout remarksLayout;
    private AppCompatTextView passwordNote;
    private AlertDialog warningDialog;
    /**
     * Upload sends the current text of both fields, and the text of typeinput also decides the
     * picker choice in the warning dialog.
     */
    private AppCompatEditText etPurpose,typeinput;
    private String tag = this.getClass().getName();

    private Button selectDocButton;
    /**
     * Assigned only in onCreate from the "requiredDocuments" extra, then read in onCreate, onClick
     * and the warning dialog's OK handler.
     */
    LoanLeadsDetailResponseModel.RequiredDocuments requiredDocuments;
    /**
     * Must run after setContentView, because findViewById searches the inflated layout; it also
     * makes this activity the select button's click listener.
     */
    private void bindViews() {
        remarksInput = findViewById(R.id.etLoanDocAddRemarks);
        selectDocButton = findViewById(R.id.btnLoanDocAddSelectDoc);
        selectDocButton.setOnClickListener(this);
        coordinatorLayout = findViewById(R.id.clLoanDocAdd);
        remarksLayout = findViewById(R.id.tilLoanDocAddRemarks);
        passwordNote = findViewById(R.id.tvLoanDocAddPasswordNote);
        etPurpose=findViewById(R.id.etAddLoanDocumentPurpose);
        typeinput=findViewById(R.id.etAddLoanDocumentType);
    }

    /**
     * The dialog cannot be cancelled, so OK is its only exit, and that button decides which picker
     * opens.
     */
    private void showWarningDialog(String warningMessage) {

        AlertDialog.Builder alert;

        alert = new AlertDialog.Builder(AddLoanDocument.this)
                .setTitle(R.string.warning).setCancelable(false).setMessage(warningMessage)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // A non-empty document size opens the default picker. An empty size
                        // chooses by type text: "Selfie" gives the default picker, "Bank
                        // Statement" gives the bank statement picker, and anything else gives the
                        // document picker. A null size opens nothing.
                        if (requiredDocuments.getDocumentSize()!=null) {
                                    if (!requiredDocuments.getDocumentSize().equals("")) {
                                        // If checkPermissions returns false the picker is not
                                        // opened here; 9030 is the request code that
                                        // onRequestPermissionsResult answers by opening the
                                        // default picker.
                                        if (PermissionUtils.checkPermissions(AddLoanDocument.this, 9030, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA)) {
                                            documentPicker.showDefaultPicker();
                                        }
                                    } else {
                                        // contains is case-sensitive, so a type such as "selfie"
                                        // in lower case falls through to the bank statement or
                                        // generic document picker.
                                        if (getDocumentType().contains("Selfie")) {
                                            if (PermissionUtils.checkPermissions(AddLoanDocument.this, 9030, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA)) {
                                                documentPicker.showDefaultPicker();
                                            }
                                        } else {
                                            if (getDocumentType().contains("Bank Statement")) {
                                                documentPicker.showBankStatementPicker();

                                            } else {
                                                documentPicker.showDocumentPicker();


                                            }
                                        }

                                    }
                        }
                    }
                });

        warningDialog = alert.create();
        warningDialog.show();
    }

    /**
     * Reads the field at call time, so it reflects any edits made after onCreate's prefill.
     */
    public String getDocumentType() {
        return typeinput.getText().toString();
    }


    /**
     * Shows the non-cancelable progress dialog, then sends the profile id from preferences ("" if
     * unset), the loan id, the three field texts, the file and its name; both callbacks below
     * dismiss the dialog.
     */
    @Override
    public void uploadDocument(String name,File file) {
        try {
            progressDialog.show();
            DocumentApi.upload(this,
                    prefs.getString("Prefs_profileId", ""),
                    loanId,
                    etPurpose.getText().toString(),
                    typeinput.getText().toString(),
                    remarksInput.getText().toString(),
                    file,
                    name,
                    new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            try {
                                // Only status 200 counts as success; any other code, for example
                                // 201, is shown through the server error dialog with the error
                                // body.
                                if (response.code() == 200) {
                                    new AlertDialog.Builder(AddLoanDocument.this)
                                            .setMessage(getString(R.string.your_document_has_been_successfully_updated))
                                            .setCancelable(false)
                                            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // The activity closes only after the user
                                                    // acknowledges the success message.
                                                    finish();
                                                }
                                            })
                                            .create().show();
                                } else {
                                    DialogUtils.showServerErrorDialog(AddLoanDocument.this, response.errorBody(), new DialogUtils.DialogAction() {
                                        //on dialog dismiss
                                        @Override
                                        public void apply(DialogInterface dialog) {
                                            dialog.dismiss();

                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Placed after the try/catch so the progress dialog is dismissed even
                            // when building a result dialog throws.
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(AddLoanDocument.this, getString(R.string.there_is_some_issue_with_the_connection), Toast.LENGTH_SHORT).show();
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the picker whatever its request code; exceptions are only
        // logged under this class's name tag.
        try {
            super.onActivityResult(requestCode, resultCode, data);
            documentPicker.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(tag,"error->"+e.getMessage());
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnLoanDocAddSelectDoc) {
            // onCreate sets the hint in both branches, so it is non-null here; the mode stays as
            // set in onCreate even if the type field is edited later.
            String tilHint = remarksLayout.getHint().toString();
            if (!TextUtils.isEmpty(tilHint) && tilHint.equalsIgnoreCase(getString(R.string.hint_password))) {
                if (TextUtils.isEmpty(remarksInput.getText().toString())) {
                    remarksLayout.setErrorEnabled(true);
                    remarksLayout.setError(getString(R.string.enter_your_password));
                    return;
                } else {
                    // Input with only spaces, for example "   ", passes the isEmpty check above,
                    // so it is caught here, cleared and rejected like an empty password.
                    if (remarksInput.getText().toString().trim().equals("")) {
                        remarksInput.setText("");
                        remarksLayout.setErrorEnabled(true);
                        remarksLayout.setError(getString(R.string.enter_your_password));
                        return;
                    } else {
                        remarksLayout.setErrorEnabled(false);
                    }
                }
            }


            // A non-empty warning goes through showWarningDialog, which chooses a picker by type;
            // a null or empty warning opens the default picker directly after the permission
            // check.
            if (requiredDocuments.getWarningMessage() != null) {
                if (!requiredDocuments.getWarningMessage().equalsIgnoreCase("")) {
                    showWarningDialog(requiredDocuments.getWarningMessage());
                } else {
                    if (PermissionUtils.checkPermissions(this, 9030, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA))
                        documentPicker.showDefaultPicker();
                }
            } else {
                if (PermissionUtils.checkPermissions(this, 9030, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA))
                    documentPicker.showDefaultPicker();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews looks up the views.
        super.setContentView(R.layout.activity_add_loan_document);
        setTitle(getString(R.string.add_loan_document));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        bindViews();
        // Reading the extras is wrapped so that a failed cast shows a toast and finishes; finish
        // only schedules closing, so the rest of onCreate still runs.
        try {
            docPurpose = getIntent().getStringExtra("defaultDocPurpose");
            etPurpose.setText(docPurpose);
            loanId = getIntent().getStringExtra("loanId");
            requiredDocuments = (LoanLeadsDetailResponseModel.RequiredDocuments) getIntent().getSerializableExtra("requiredDocuments");
        } catch (Exception e) {
            Toast.makeText(AddLoanDocument.this, getString(R.string.unable_to_find_required_document), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            finish();
        }
        // The same preferences file supplies "Prefs_profileId" to uploadDocument.
        prefs = getSharedPreferences("EPFOBalSharedPrefs", MODE_PRIVATE);
        // Prefills the type from the first doc type of the purpose; an empty doc type list makes
        // get(0) throw IndexOutOfBoundsException.
        typeinput.setText(requiredDocuments.getDocPurpose().getDocTypes().get(0).getName());
        // Created after bindViews because it needs the coordinator layout; it gets this activity
        // as both host and listener.
        documentPicker = new ImagePickerHelper(this, coordinatorLayout, this);
        // Request code 307 returns to onRequestPermissionsResult, which answers with a toast or a
        // retry dialog.
        PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 307);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setCancelable(false);

        // Bank statement types get a masked password field with a visibility toggle and the
        // visible note; all other types get plain text remarks with the note hidden.
        if (typeinput.getText().toString().contains("Bank Statement")) {
            remarksLayout.setHint(getString(R.string.hint_password));
            remarksLayout.setPasswordVisibilityToggleEnabled(true);
            remarksInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            remarksInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            passwordNote.setVisibility(View.VISIBLE);
        } else {
            remarksLayout.setHint(getString(R.string.remarks));
            remarksLayout.setPasswordVisibilityToggleEnabled(false);
            remarksInput.setInputType(InputType.TYPE_CLASS_TEXT);
            passwordNote.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Tells the picker about the destroy before the superclass tears the activity down.
        documentPicker.onActivityDestroyed(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow hides the keyboard if a view has focus and then finishes; super is still
        // called for every menu item.
        if (item.getItemId() == android.R.id.home) {
            View view = this.getCurrentFocus();
            if (view != null) {
                AppUtils.hideKeyboard(this, view);
            }
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result reaches the picker first; only codes 307 and 9030 get extra
        // handling here.
        documentPicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 307: {
                try {
                    // The permission counts as granted only when the first entry is granted; an
                    // empty array counts as denied and brings up the retry dialog.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, getString(R.string.permission_allowed), Toast.LENGTH_SHORT).show();
                    } else {
                        new AlertDialog.Builder(this)
                                .setMessage(getString(R.string.storage_permissions_are_required_to_access_documents))
                                .setCancelable(false)
                                .setPositiveButton(getString(R.string.allow), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Allow requests again with the same code 307, so the
                                        // answer comes back to this case; Cancel only dismisses
                                        // the dialog.
                                        PermissionUtils.requestPermission(AddLoanDocument.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 307);
                                    }
                                })
                                .setNegativeButton(getString(R.string.cancel), null)
                                .create().show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 9030:
                try {
                    // Opens the default picker without reading grantResults; the picker already
                    // received the same results through the forward above.
                    documentPicker.showDefaultPicker();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // documentPicker is created in onCreate, which always runs before onResume, so it is set
        // here.
        documentPicker.onActivityResumed(this);
    }
}
