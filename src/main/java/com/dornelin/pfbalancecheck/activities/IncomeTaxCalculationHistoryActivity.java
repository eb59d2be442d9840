/*
 * Lists the user's saved income tax calculations and acts on each one. onCreate binds the views
 * and reads the slab passed under slabResponseData, then checkStoragePermission either loads at
 * once or waits for onRequestPermissionsResult. loadSavedCalculations fetches the records through
 * PfFlutterChannelUtil and parses the JSON reply with Gson. showCalculations then shows either the
 * empty state or a list whose popup menu deletes, views or edits a record. Deleting reloads the
 * list, viewing computes the result with IncomeTaxReport and opens IncomeTaxResultActivity, and
 * editing returns the record to the caller under editData and finishes.
 */
package com.dornelin.pfbalancecheck.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.IncomeTaxHistoryAdapter;
import app.bridge.PfFlutterChannelUtil;
import app.bridge.ResultCallback;
import app.caldaro.AppUtils;
import app.caldaro.IncomeTaxReport;
import app.caldaro.MixpanelTracker;
import app.caldaro.PermissionUtils;
import app.caldaro.RemoteConfigHelper;

import com.google.gson.Gson;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.IncomeTaxCalculationResultModel;
import com.dornelin.pfbalancecheck.models.IncomeTaxModel;
import com.dornelin.pfbalancecheck.models.IncomeTaxSlabResponseModel;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

import com.google.gson.reflect.TypeToken;

public class IncomeTaxCalculationHistoryActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code passed to PermissionUtils.requestPermission and matched again in
     * onRequestPermissionsResult.
     */
    public final int storagePermissionRequestCode = 200;
    /**
     * Replaced by the list Gson builds on each successful load; the popup menu callbacks index
     * into it by row position.
     */
    private List<IncomeTaxModel> savedCalculations;
    private RecyclerView recyclerView;
    private RelativeLayout backLayout;
    /**
     * Read from the slabResponseData extra in bindViews and stays null when the intent has no
     * extras; it is passed to IncomeTaxReport and the result screen when a record is viewed.
     */
    public IncomeTaxSlabResponseModel slabResponse;
    private RelativeLayout emptyLayout;
    private final String tag = getClass().getSimpleName();
    public ProgressDialog progressDialog;
    private LinearLayout dataLayout;
    private SharedPreferences prefs;

    private void loadSavedCalculations() {
        try {
            // Empties the current list before a reload, although a successful reply replaces the
            // field with a new list anyway.
            if (savedCalculations != null && savedCalculations.size() > 0) {
                savedCalculations.clear();
            }
            if (savedCalculations != null) {
                savedCalculations.size();
            }
            // Without a connection the list is hidden and an error dialog is shown; the previous
            // records are not restored.
            if (AppUtils.isNetworkAvailable()) {
                showProgress();

                PfFlutterChannelUtil.getAllIncomeTax(this, new ResultCallback() {
                    @Override
                    public void onResult(Object result, boolean isSuccess) {
                        // The dialog is dismissed before any branch, so neither a success nor a
                        // failure leaves it showing.
                        hideProgress();

                        if (isSuccess) {

                            if (result != null) {
                                Gson gson = new Gson();
                                // The anonymous TypeToken subclass keeps the generic type
                                // List<IncomeTaxModel>, so Gson builds IncomeTaxModel elements
                                // rather than generic maps.
                                Type listType = new TypeToken<List<IncomeTaxModel>>() {
                                }.getType();

                                // The reply is treated as JSON text. A literal null yields a null
                                // list and the error dialog; an empty array yields an empty list,
                                // which showCalculations turns into the empty state.
                                savedCalculations = gson.fromJson(result.toString(), listType);

                                Log.d("IncomeTaxGetAll", String.valueOf(savedCalculations));

                                if (savedCalculations != null) {
                                    showCalculations();
                                } else {
                                    showErrorDialog();
                                }

                            } else {
                                showErrorDialog();
                            }

                        } else {
                            hideProgress();
                            showErrorDialog();
                        }
                    }
                });

            } else {

                recyclerView.setVisibility(View.GONE);

                if (!isFinishing()) {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.error)
                            .setMessage(R.string.internet_connection_issue_msg)
                            .setCancelable(false).setPositiveButton(R.string.ok, (dialog, id) -> dialog
                                    .dismiss()).create().show();
                }
            }
        } catch (Exception e) {
            // Any exception thrown while starting the load hides the list and shows the generic
            // error dialog.
            hideProgress();

            recyclerView.setVisibility(View.GONE);
            showErrorDialog();
            Log.d(tag, "setSavedCalculationsAdapter: " + e.getMessage());
        }
    }

    private void bindViews() {
        dataLayout = findViewById(R.id.llRecyclerData);
        recyclerView = findViewById(R.id.rvSavedCalulationFinancialYear);
        backLayout = findViewById(R.id.rlSavedTaxPrev);
        emptyLayout = findViewById(R.id.rlIncomeTaxEmptyRecords);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        backLayout.setOnClickListener(this);
        if (getIntent().getExtras() != null) {
            slabResponse = (IncomeTaxSlabResponseModel) getIntent().getSerializableExtra("slabResponseData");
        }
        // Must stay last, because checkStoragePermission can call loadSavedCalculations at once,
        // and that uses recyclerView, emptyLayout, dataLayout and progressDialog.
        checkStoragePermission();
    }

    private void showCalculations() {
        // A non-empty list shows the data layout and the recycler. An empty one shows emptyLayout
        // and hides both, the same state checkStoragePermission sets when loading does not start.
        if (savedCalculations.size() > 0) {
            if (emptyLayout.getVisibility() == View.VISIBLE) {
                emptyLayout.setVisibility(View.GONE);
            }
            if (dataLayout.getVisibility() == View.GONE) {
                dataLayout.setVisibility(View.VISIBLE);
            }
            recyclerView.setVisibility(View.VISIBLE);
            IncomeTaxHistoryAdapter adapter = new IncomeTaxHistoryAdapter(IncomeTaxCalculationHistoryActivity.this,
                    savedCalculations, new IncomeTaxHistoryAdapter.OptionMenuListener() {
                        @Override
                        public void onOptionClick(int position, View v) {
                            // The popup is anchored on the clicked row's option view and acts on
                            // the record at the given position.
                            PopupMenu popupMenu = new PopupMenu(IncomeTaxCalculationHistoryActivity.this, v); // v is the anchor
                            popupMenu.inflate(R.menu.menu_saved_calculations);
                            popupMenu.setForceShowIcon(true);
                            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    switch (item.getItemId()) {
                                        case R.id.menu_delete:

                                            Log.w("TAG", "onMenuItemClick delete: ");

                                            AppUtils.showConfirmDialog(IncomeTaxCalculationHistoryActivity.this,
                                                    R.string.warning, R.string.are_you_sure_you_want_to_delete_this_record,
                                                    R.string.ok, android.R.string.cancel, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {

                                                            // The position is captured when the menu opens, so
                                                            // the record id is read from the list as it stands
                                                            // when the user confirms the delete.
                                                            PfFlutterChannelUtil.deleteIncomeTax(IncomeTaxCalculationHistoryActivity.this, savedCalculations.get(position).getId(), new ResultCallback() {
                                                                @Override
                                                                public void onResult(Object result, boolean isSuccess) {
                                                                    hideProgress();

                                                                    if (isSuccess) {
                                                                        // A successful delete reloads through
                                                                        // checkStoragePermission, which checks the
                                                                        // permission again and fetches the whole list
                                                                        // instead of removing the row locally.
                                                                        checkStoragePermission();

                                                                    } else {
                                                                        hideProgress();
                                                                        showErrorDialog();
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    });

                                            return true;

                                        case R.id.menu_view:
                                            try {
                                                // Example: choosing view on row 2 computes the
                                                // result for savedCalculations.get(2) against
                                                // slabResponse, then sends the record, the slab and
                                                // the result to IncomeTaxResultActivity with request
                                                // code 9031; any exception here is only printed.
                                                IncomeTaxCalculationResultModel calculationResultModel = IncomeTaxReport.computeTaxResult(IncomeTaxCalculationHistoryActivity.this,
                                                        savedCalculations.get(position), slabResponse, false);
                                                Intent incomeTaxResult = new Intent(IncomeTaxCalculationHistoryActivity.this, IncomeTaxResultActivity.class);
                                                incomeTaxResult.putExtra("incomeTaxData", (Serializable) savedCalculations.get(position));
                                                incomeTaxResult.putExtra("incomeTaxResponse", slabResponse);
                                                incomeTaxResult.putExtra("incomeTaxResult", calculationResultModel);
                                                incomeTaxResult.putExtra("isSaveCalculationClickability", false);
                                                startActivityForResult(incomeTaxResult, 9031);
                                            } catch (Exception e) {
                                                hideProgress();
                                                e.printStackTrace();
                                            }
                                            return true;


                                        case R.id.menu_edit:
                                            // Returns RESULT_OK with the record under editData and
                                            // finishes; IncomeTaxCalculateActivity reads that
                                            // extra for request code 9036 and loads it into its
                                            // fragment.
                                            Intent data = new Intent();
                                            data.putExtra("editData", (Serializable) savedCalculations.get(position));
                                            setResult(RESULT_OK, data);
                                            finish();

                                            return true;
                                        default:
                                            return false;
                                    }
                                }
                            });
                            popupMenu.show();


                        }
                    });
            // A new adapter is built on every load, so each reload replaces the rows of the
            // previous one.
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.GONE);
            if (emptyLayout.getVisibility() == View.GONE) {
                emptyLayout.setVisibility(View.VISIBLE);
            }
            if (dataLayout.getVisibility() == View.VISIBLE) {
                dataLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * May run when no dialog is showing, as in the delete callback; the isShowing check makes that
     * case do nothing.
     */
    public void hideProgress() {
        if (!isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rlSavedTaxPrev) {
            // The back layout takes the same path as the system back button.
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_tax_calculation_history);
        prefs = getSharedPreferences("EPFOBalSharedPrefs", MODE_PRIVATE);

        bindViews();

        MixpanelTracker.trackActivityEvent("IncomeTaxCalculationHistoryActivity");

        RemoteConfigHelper.getRemoteFlag("showBannerInIncomeTaxCal");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        // Only the first grant result is checked, because the request asks for
        // READ_EXTERNAL_STORAGE alone.
        if (requestCode == storagePermissionRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("TAG", " Granted storage");
                loadSavedCalculations();


            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // Reached on a denial when shouldShowRequestPermissionRationale is false, the
                // state after the user chose not to be asked again; the dialog then offers to open
                // the app settings. Any other denial is only logged, and the empty state set by
                // checkStoragePermission stays.
                Log.e("TAG", "permanently not Granted storage");
                PermissionUtils.showPermissionDialog(this,
                        getString(R.string.storage_permission_msg),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PermissionUtils.openAppSettings(IncomeTaxCalculationHistoryActivity.this);
                            }
                        });
            } else {
                Log.e("TAG", " not Granted storage");
            }
        }

    }

    public void checkStoragePermission() {
        // A true result loads the records now; a false result shows the empty state, and loading
        // then waits for onRequestPermissionsResult with code 200.
        boolean shouldLoad = PermissionUtils.requestPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE, storagePermissionRequestCode);
        if (shouldLoad) {
            loadSavedCalculations();

        } else {
            recyclerView.setVisibility(View.GONE);
            if (emptyLayout.getVisibility() == View.GONE) {
                emptyLayout.setVisibility(View.VISIBLE);
            }
            if (dataLayout.getVisibility() == View.VISIBLE) {
                dataLayout.setVisibility(View.GONE);
            }
        }
    }

    public void showErrorDialog() {
        // The list is hidden before the dialog appears, so a failed load does not leave old rows
        // visible; the dialog's OK button only dismisses it.
        recyclerView.setVisibility(View.GONE);
        if (!isFinishing()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.error)
                    .setMessage(R.string.something_gone_wrong_please_try_again)
                    .setCancelable(false).setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
        }
    }

    /**
     * Uses the same guard as hideProgress: nothing is shown while finishing, and a dialog that is
     * already visible is not shown twice.
     */
    public void showProgress() {
        if (!isFinishing()) {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }
}
