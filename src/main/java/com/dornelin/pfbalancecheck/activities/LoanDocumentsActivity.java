/*
 * Lists the documents required for a loan lead, which the launching Intent passes as the
 * serializable extra "loanDocumentsDetail". The list is shown in a vertical RecyclerView through
 * DocumentsAdapter. On start the screen asks for write-external-storage permission with request
 * code 307. If that is refused, a dialog offers to ask again. A login result under request code
 * 9012 keeps the screen on RESULT_OK and closes it otherwise.
 */
package com.dornelin.pfbalancecheck.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.customClasses.BaseActivity;
import com.dornelin.pfbalancecheck.models.LoanLeadsDetailResponseModel;

import app.shared.core.adapters.DocumentsAdapter;
import app.caldaro.PermissionUtils;

public class LoanDocumentsActivity extends BaseActivity implements View.OnClickListener {


    private SharedPreferences preferences;
    private LoanLeadsDetailResponseModel leadsDetail;
    private RecyclerView documentsList;
    private CoordinatorLayout coordinatorLayout;
    private ProgressDialog progressDialog;

    /**
     * Function to initialise the views
     */
    private void initViews() {

        documentsList = findViewById(R.id.recDocumentsList);
        coordinatorLayout = findViewById(R.id.clLoanDocuments);
    }

    /**
     * Empty body: any click routed here does nothing.
     */
    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent Data) {

        //Initialise
        super.onActivityResult(requestCode, resultCode, Data);

        // Result of the login screen
        if (requestCode == 9012) {

            // Any result other than RESULT_OK, including backing out of login (RESULT_CANCELED),
            // closes this screen after the toast.
            if (resultCode == Activity.RESULT_OK) {

                Toast.makeText(this, getString(R.string.successfully_logged_in), Toast.LENGTH_SHORT).show();
            } else {

                Toast.makeText(this, getString(R.string.you_have_to_login_for_accessing_the_documents_feature), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Initialise
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_loan_documents);

        // Initialise the views
        initViews();

        // Set Title for Activity
        this.setTitle(getString(R.string.loan_documents));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Initialise Preferences
        preferences = getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);

        // Initialise Leads Details
        try {

            // A missing extra gives null; a value of another type throws ClassCastException, which
            // is caught and also leaves leadsDetail null.
            leadsDetail = (LoanLeadsDetailResponseModel) getIntent().getSerializableExtra("loanDocumentsDetail");
        } catch (Exception exception) {

            exception.printStackTrace();
        }

        // Initialise Permissions
        PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 307);

        // Initialise the Progress Dialog
        progressDialog = new ProgressDialog(this);
        // Created and configured here but never shown within this class.
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);

        // Display Documents
        DocumentsAdapter adapter = new DocumentsAdapter(this, leadsDetail.getRequiredDocuments());
        documentsList.setLayoutManager(new LinearLayoutManager(this));
        documentsList.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {

            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 307 matches the code used in onCreate and by the Allow button, so only these requests
        // are handled here.
        if (requestCode == 307) {

            try {

                // An empty grantResults array, as Android delivers when the request is
                // interrupted, is treated like a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(this, getString(R.string.permission_allowed), Toast.LENGTH_SHORT).show();
                } else {

                    // The dialog cannot be dismissed by touching outside it. Allow asks again and
                    // leads back into this callback. Cancel has no listener, so it only closes the
                    // dialog and the screen stays open.
                    new AlertDialog.Builder(this)
                            .setMessage(getString(R.string.storage_permissions_are_required_to_access_documents))
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.allow), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {

                                    PermissionUtils.requestPermission(LoanDocumentsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 307);
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel), null)
                            .create().show();
                }
            } catch (Exception exception) {

                exception.printStackTrace();
            }
        }
    }
}
