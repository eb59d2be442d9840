/*
 * Lets the user pick two fund schemes from a server-supplied list and shows their details side by
 * side, with a buy button under each. onCreate binds the views, shows a blocking progress dialog
 * and fetches the full scheme list, which then fills both autocomplete inputs. Picking a name maps
 * it back to a scheme through its index in schemeNames and calls loadSchemeDetail, whose boolean
 * flag chooses which column to fill. The clear menu item resets both columns and both ids, and
 * each buy button opens BuyMFActivity for its column's scheme.
 */
package com.ralvivo.mf.activities;

import app.caldaro.AppUtils;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.ralvivo.mf.IdRes;
import com.ralvivo.mf.LayoutRes;
import com.ralvivo.mf.MenuRes;
import com.ralvivo.mf.StringRes;
import com.ralvivo.mf.api.SchemeApi;
import com.ralvivo.mf.base.BaseActivity;
import app.caldaro.AnalyticsLogger;
import app.caldaro.DialogUtils;
import com.ralvivo.mf.utils.KeyboardUtils;

import com.ralvivo.mf.models.AllMFSchemeListModel;
import com.ralvivo.mf.models.MFSchemeDetailModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for both buy buttons; bindViews registers it, and onClick tells
 * them apart by view id.
 */
public class CompareMFSchemesActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One dialog is shared by the list load and every detail load, so when two requests overlap,
     * the first response to arrive dismisses it for both.
     */
    public ProgressDialog progressDialog;
    public AutoCompleteTextView firstSchemeInput, secondSchemeInput;
    /**
     * Kept index-for-index parallel to allSchemes, because the item-click handlers find a scheme
     * by taking the index of its name here. Duplicate names resolve to the first match.
     */
    public List<String> schemeNames = new ArrayList<>();
    /**
     * Stays null until the list request succeeds with a body; the item-click handlers read it,
     * which they can only do once the adapters built from it exist.
     */
    public List<AllMFSchemeListModel> allSchemes;
    public Toolbar toolbar;

    /**
     * An empty string means no scheme is loaded in that column; onClick only starts a purchase
     * when the id is non-empty, and the clear menu item resets both ids to empty.
     */
    public String firstSchemeId = "", secondSchemeId = "";

    /**
     * Each first* view has a second* twin; loadSchemeDetail fills one set or the other, and the
     * clear menu item blanks both sets.
     */
    public AppCompatTextView firstName, firstCategory, firstNav, firstLaunchDate, firstAum, firstOption,
            secondName, secondCategory, secondNav, secondLaunchDate, secondAum, secondOption,
            firstReturn1y, firstReturn3y, firstReturn5y, firstBenchmark, firstMinLumpSum, firstMinSip, firstRisk, firstFundManager, firstExitLoad,
            secondReturn1y, secondReturn3y, secondReturn5y, secondBenchmark, secondMinLumpSum, secondMinSip, secondRisk, secondFundManager, secondExitLoad,
            firstReturn1m, firstReturn3m, firstReturn6m, secondReturn1m, secondReturn3m, secondReturn6m;
    /**
     * Shown only while the matching input holds text, as switched by the text watchers below.
     */
    public AppCompatImageView firstClearButton, secondClearButton;

    /**
     * Made visible by the first successful detail load for their column and set back to INVISIBLE
     * by the clear menu item.
     */
    public AppCompatButton firstBuyButton, secondBuyButton;

    /**
     * Both start hidden until a detail load succeeds, and the clear menu item hides them again.
     */
    public LinearLayout detailsContainer, investmentContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, since every findViewById there searches this
        // content view.
        super.setContentView(LayoutRes.activity_compare_mfschemes);

        bindViews();

        AnalyticsLogger.logScreenView(this, "CompareSchemes_Act");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(StringRes.compare_schemes);

        // Not cancelable, so the user cannot dismiss it while a request is in flight; only the
        // request callbacks dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(StringRes.please_wait));
        progressDialog.setCancelable(false);

        // Starts the list request before any detail request, so both may be in flight together and
        // share the progress dialog.
        loadSchemeList();

        // When the caller passes a scheme id, that scheme fills the first column, and focus moves
        // to the second input so the user picks the scheme to compare. The focus listeners are
        // attached later in this method, so this focus change does not trigger them, and
        // dismissDropDown keeps the list closed.
        if (getIntent().hasExtra("FirstSchemeId")) {
            loadSchemeDetail(getIntent().getStringExtra("FirstSchemeId"), true);
            secondSchemeInput.requestFocus();
            secondSchemeInput.dismissDropDown();
        }

        // Empties only the input text; the details already shown and firstSchemeId are left as
        // they are.
        firstClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstSchemeInput.setText("");
            }
        });

        firstSchemeInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter filters as the user types, so position indexes the filtered list
                // rather than allSchemes. The chosen text is therefore looked up by name in
                // schemeNames to get the matching index in allSchemes.
                String title = (String) parent.getItemAtPosition(position);
                AllMFSchemeListModel firstSchemeListModel = allSchemes.get(schemeNames.indexOf(title));
                loadSchemeDetail(firstSchemeListModel.getId(), true);
            }
        });

        firstSchemeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the clear button for any non-empty text and hides it when the text becomes
                // empty, including when the clear button or the menu sets the text to "".
                if (s.length() > 0) {
                    firstClearButton.setVisibility(View.VISIBLE);
                } else {
                    firstClearButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        firstSchemeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Skips drop-down changes once the activity is finishing, as happens after a
                // list-load error dialog calls finish().
                if (!isFinishing()) {
                    if (hasFocus) {
                        firstSchemeInput.showDropDown();
                    } else {
                        firstSchemeInput.dismissDropDown();
                    }
                }
            }
        });

        // Mirrors the first input's clear button: it empties the text but keeps the second
        // column's details and id.
        secondClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secondSchemeInput.setText("");
            }
        });

        // Same lookup as for the first input, but passes false so the result fills the second
        // column.
        secondSchemeInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String title = (String) parent.getItemAtPosition(position);
                AllMFSchemeListModel secondSchemeListModel = allSchemes.get(schemeNames.indexOf(title));
                loadSchemeDetail(secondSchemeListModel.getId(), false);
            }
        });

        secondSchemeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    secondClearButton.setVisibility(View.VISIBLE);
                } else {
                    secondClearButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        secondSchemeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!isFinishing()) {
                    if (hasFocus) {
                        secondSchemeInput.showDropDown();
                    } else {
                        secondSchemeInput.dismissDropDown();
                    }
                }
            }
        });

        // Both drop-downs are made as wide as the display in pixels, so long scheme names are not
        // cut off by the narrower input field.
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        firstSchemeInput.setDropDownWidth(size.x);
        secondSchemeInput.setDropDownWidth(size.x);
    }

    /**
     * Looks up every view in the activity layout and wires both buy buttons to this activity's
     * onClick.
     */
    public final void bindViews() {
        firstSchemeInput = findViewById(IdRes.actvCompereMFSchemeFirst);
        secondSchemeInput = findViewById(IdRes.actvCompereMFSchemeSecond);

        firstName = findViewById(IdRes.tvCompareMFSchemes1stName);
        secondName = findViewById(IdRes.tvCompareMFSchemes2ndName);

        firstNav = findViewById(IdRes.tvCompareMFSchemes1stNAV);
        secondNav = findViewById(IdRes.tvCompareMFSchemes2ndNAV);

        firstLaunchDate = findViewById(IdRes.tvCompareMFSchemes1stLaunchDate);
        secondLaunchDate = findViewById(IdRes.tvCompareMFSchemes2ndLaunchDate);

        firstAum = findViewById(IdRes.tvCompareMFSchemes1stAUM);
        secondAum = findViewById(IdRes.tvCompareMFSchemes2ndAUM);

        firstReturn1y = findViewById(IdRes.tvCompareMFSchemes1stReturn1Y);
        secondReturn1y = findViewById(IdRes.tvCompareMFSchemes2ndReturn1Y);

        firstReturn3y = findViewById(IdRes.tvCompareMFSchemes1stReturn3Y);
        secondReturn3y = findViewById(IdRes.tvCompareMFSchemes2ndReturn3Y);

        firstReturn5y = findViewById(IdRes.tvCompareMFSchemes1stReturn5Y);
        secondReturn5y = findViewById(IdRes.tvCompareMFSchemes2ndReturn5Y);

        firstBenchmark = findViewById(IdRes.tvCompareMFSchemes1stBanchMark);
        secondBenchmark = findViewById(IdRes.tvCompareMFSchemes2ndBanchMark);

        firstMinLumpSum = findViewById(IdRes.tvCompareMFSchemes1stMinLumpSum);
        secondMinLumpSum = findViewById(IdRes.tvCompareMFSchemes2ndMinLumpSum);

        firstMinSip = findViewById(IdRes.tvCompareMFSchemes1stMinSIP);
        secondMinSip = findViewById(IdRes.tvCompareMFSchemes2ndMinSIP);

        firstRisk = findViewById(IdRes.tvCompareMFSchemes1stRisk);
        secondRisk = findViewById(IdRes.tvCompareMFSchemes2ndRisk);

        firstFundManager = findViewById(IdRes.tvCompareMFSchemes1stFundManager);
        secondFundManager = findViewById(IdRes.tvCompareMFSchemes2ndFundManager);

        firstExitLoad = findViewById(IdRes.tvCompareMFSchemes1stExitLoad);
        secondExitLoad = findViewById(IdRes.tvCompareMFSchemes2ndExitLoad);

        toolbar = findViewById(IdRes.toolbarCompareSchemes);

        firstReturn1m = findViewById(IdRes.tvCompareMFSchemes1stReturn1m);
        secondReturn1m = findViewById(IdRes.tvCompareMFSchemes2ndReturn1m);

        firstReturn3m = findViewById(IdRes.tvCompareMFSchemes1stReturn3m);
        secondReturn3m = findViewById(IdRes.tvCompareMFSchemes2ndReturn3m);

        firstReturn6m = findViewById(IdRes.tvCompareMFSchemes1stReturn6m);
        secondReturn6m = findViewById(IdRes.tvCompareMFSchemes2ndReturn6m);

        detailsContainer = findViewById(IdRes.llCompareMFSchemesDetails);

        firstBuyButton = findViewById(IdRes.btnCompareMFSchemesFirst);
        firstBuyButton.setOnClickListener(this);

        secondBuyButton = findViewById(IdRes.btnCompareMFSchemesSecond);
        secondBuyButton.setOnClickListener(this);

        investmentContainer = findViewById(IdRes.llCompareMFSchemesInvestmentContainer);

        firstClearButton = findViewById(IdRes.ivCompareMFSchemeClearFirst);
        secondClearButton = findViewById(IdRes.ivCompareMFSchemeClearSecond);

        firstCategory = findViewById(IdRes.tvCompareMFSchemes1stCategory);
        secondCategory = findViewById(IdRes.tvCompareMFSchemes2ndCategory);

        firstOption = findViewById(IdRes.tvCompareMFSchemes1stOption);
        secondOption = findViewById(IdRes.tvCompareMFSchemes2ndOption);
    }

    /**
     * Fetches every scheme once and builds schemeNames in the same order as allSchemes. Any error
     * ends the activity, since the screen cannot offer a choice without the list.
     */
    public final void loadSchemeList() {
        progressDialog.show();
        SchemeApi.fetchAllSchemes(this, new Callback<List<AllMFSchemeListModel>>() {
            @Override
            public void onResponse(Call<List<AllMFSchemeListModel>> call,
                                   Response<List<AllMFSchemeListModel>> response) {
                // Checks isShowing first because a detail response may already have dismissed the
                // shared dialog.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Only status 200 counts as success; every other code goes to the server error
                // dialog.
                if (response.code() == 200) {
                    allSchemes = response.body();
                    // A null body leaves both inputs without an adapter, so typing shows no
                    // suggestions.
                    if (allSchemes != null) {
                        // Appends in list order, keeping each name at the same index as its scheme
                        // in allSchemes.
                        for (int i = 0; i < allSchemes.size(); i++) {
                            schemeNames.add(allSchemes.get(i).getSchemeFullName());
                        }
                        // Each input gets its own adapter over the same name list, so each one
                        // filters on its own typed text.
                        firstSchemeInput.setAdapter(new ArrayAdapter<String>(CompareMFSchemesActivity.this,
                                LayoutRes.inflater_spinner_list_item, schemeNames));
                        secondSchemeInput.setAdapter(new ArrayAdapter<String>(CompareMFSchemesActivity.this,
                                LayoutRes.inflater_spinner_list_item, schemeNames));
                    }
                } else {
                    // Closing the error dialog also finishes the activity.
                    DialogUtils.showServerErrorDialog(CompareMFSchemesActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<List<AllMFSchemeListModel>> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Covers network or conversion failures; as with a server error, closing the
                // dialog finishes the activity.
                DialogUtils.showConnectionErrorDialog(CompareMFSchemesActivity.this, new DialogUtils.DialogAction() {
                    @Override
                    public void apply(DialogInterface dialog) {
                        dialog.dismiss();
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Fetches one scheme's details and writes them into the first column when isFirst is true,
     * otherwise into the second. Errors only show a dialog, leaving the activity open and any
     * previously shown column unchanged.
     */
    public final void loadSchemeDetail(String id, final boolean isFirst) {
        progressDialog.show();

        SchemeApi.getSchemeDetail(this, id, new Callback<MFSchemeDetailModel>() {
            @Override
            public void onResponse(Call<MFSchemeDetailModel> call, Response<MFSchemeDetailModel> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.code() == 200) {
                    MFSchemeDetailModel schemeModel = response.body();

                    if (schemeModel != null) {
                        // The first successful load reveals both containers, and later loads leave
                        // them visible.
                        if (detailsContainer.getVisibility() == View.GONE) {
                            detailsContainer.setVisibility(View.VISIBLE);
                        }

                        if (investmentContainer.getVisibility() == View.GONE) {
                            investmentContainer.setVisibility(View.VISIBLE);
                        }

                        if (isFirst) {
                            // The buy button starts out INVISIBLE, which keeps its space in the
                            // layout, and becomes visible only once this column holds a scheme.
                            if (firstBuyButton.getVisibility() == View.INVISIBLE) {
                                firstBuyButton.setVisibility(View.VISIBLE);
                            }
                            // The id is taken from the response, so the buy button acts on the
                            // scheme whose details are shown.
                            firstSchemeId = schemeModel.getId();

                            // When the screen was opened with a scheme id, the input was never
                            // typed into, so it is filled with the scheme's name. Because the
                            // extra stays on the intent, later first-column loads also rewrite the
                            // input with the full name.
                            if (getIntent().hasExtra("FirstSchemeId")) {
                                firstSchemeInput.setText(schemeModel.getSchemeFullName());
                            }

                            firstName.setText(schemeModel.getSchemeFullName());
                            firstCategory.setText(schemeModel.getCategory());
                            // Shows the NAV followed by its date in parentheses with no space
                            // between them.
                            firstNav.setText(schemeModel.getNAV().concat("(").concat(schemeModel.getNAVDate()).concat(")"));
                            firstLaunchDate.setText(schemeModel.getSchemeLaunchDate());
                            firstAum.setText(schemeModel.getSchemeAUM());
                            firstOption.setText(schemeModel.getSchemeOption());

                            // Return figures are set through KeyboardUtils.setReturnValue with the
                            // activity as context, not through setText like the other fields.
                            KeyboardUtils.setReturnValue(CompareMFSchemesActivity.this, firstReturn1m, schemeModel.getFundReturn1m());
                            KeyboardUtils.setReturnValue(CompareMFSchemesActivity.this, firstReturn3m, schemeModel.getFundReturn3m());
                            KeyboardUtils.setReturnValue(CompareMFSchemesActivity.this, firstReturn6m, schemeModel.getFundReturn6m());
                            KeyboardUtils.setReturnValue(CompareMFSchemesActivity.this, firstReturn1y, schemeModel.getFundReturn1y());
                            KeyboardUtils.setReturnValue(CompareMFSchemesActivity.this, firstReturn3y, schemeModel.getFundReturn3y());
                            KeyboardUtils.setReturnValue(CompareMFSchemesActivity.this, firstReturn5y, schemeModel.getFundReturn5y());

                            firstBenchmark.setText(schemeModel.getSchemeBenchmark());
                            // The minimum amounts are shown as a currency sign, a space, then the
                            // amount formatted by AppUtils.formatAmount.
                            firstMinLumpSum.setText("\u20b9".concat(" ").concat(AppUtils.formatAmount(schemeModel.getMinimumAmount())));
                            firstMinSip.setText("\u20b9".concat(" ").concat(AppUtils.formatAmount(schemeModel.getSIPMinimumAmount())));
                            firstRisk.setText(schemeModel.getSchemeRiskText());
                            firstFundManager.setText(schemeModel.getSchemeFundManager());
                            firstExitLoad.setText(schemeModel.getSchemeExitLoad());
                        } else {
                            if (secondBuyButton.getVisibility() == View.INVISIBLE) {
                                secondBuyButton.setVisibility(View.VISIBLE);
                            }

                            // Read by onClick when the second buy button is pressed.
                            secondSchemeId = schemeModel.getId();

                            // The input text is replaced only when the intent carries a
                            // SecondSchemeId extra; otherwise the name the user picked stays as it
                            // is.
                            if (getIntent().hasExtra("SecondSchemeId")) {
                                secondSchemeInput.setText(schemeModel.getSchemeFullName());
                            }

                            secondName.setText(schemeModel.getSchemeFullName());
                            secondCategory.setText(schemeModel.getCategory());
                            secondNav.setText(schemeModel.getNAV().concat("(").concat(schemeModel.getNAVDate()).concat(")"));
                            secondLaunchDate.setText(schemeModel.getSchemeLaunchDate());
                            secondAum.setText(schemeModel.getSchemeAUM());
                            secondOption.setText(schemeModel.getSchemeOption());

                            KeyboardUtils.setReturnValue(CompareMFSchemesActivity.this, secondReturn1m, schemeModel.getFundReturn1m());
                            KeyboardUtils.setReturnValue(CompareMFSchemesActivity.this, secondReturn3m, schemeModel.getFundReturn3m());
                            KeyboardUtils.setReturnValue(CompareMFSchemesActivity.this, secondReturn6m, schemeModel.getFundReturn6m());
                            KeyboardUtils.setReturnValue(CompareMFSchemesActivity.this, secondReturn1y, schemeModel.getFundReturn1y());
                            KeyboardUtils.setReturnValue(CompareMFSchemesActivity.this, secondReturn3y, schemeModel.getFundReturn3y());
                            KeyboardUtils.setReturnValue(CompareMFSchemesActivity.this, secondReturn5y, schemeModel.getFundReturn5y());

                            secondBenchmark.setText(schemeModel.getSchemeBenchmark());
                            secondMinLumpSum.setText("\u20b9".concat(" ").concat(AppUtils.formatAmount(schemeModel.getMinimumAmount())));
                            secondMinSip.setText("\u20b9".concat(" ").concat(AppUtils.formatAmount(schemeModel.getSIPMinimumAmount())));
                            secondRisk.setText(schemeModel.getSchemeRiskText());
                            secondFundManager.setText(schemeModel.getSchemeFundManager());
                            secondExitLoad.setText(schemeModel.getSchemeExitLoad());
                        }
                    }
                } else {
                    // Unlike a list-load error, a detail-load error only dismisses its dialog, so
                    // the user can pick another scheme.
                    DialogUtils.showServerErrorDialog(CompareMFSchemesActivity.this, response.errorBody(),
                            new DialogUtils.DialogAction() {
                                @Override
                                public void apply(DialogInterface dialog) {
                                    dialog.dismiss();
                                }
                            });
                }
            }

            @Override
            public void onFailure(Call<MFSchemeDetailModel> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A failed detail request leaves the activity open; the column keeps whatever it
                // showed before.
                DialogUtils.showConnectionErrorDialog(CompareMFSchemesActivity.this, new DialogUtils.DialogAction() {
                    @Override
                    public void apply(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Adds the menu whose clear item is handled in onOptionsItemSelected.
        getMenuInflater().inflate(MenuRes.menu_compare_schemes, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow enabled in onCreate behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == IdRes.menu_compare_schemes_clear) {
            // Resets the screen to its starting state: it hides both containers, empties both
            // inputs (whose text watchers then hide the clear buttons), blanks every detail view
            // and empties both ids. It also moves focus to the first input, which opens its
            // drop-down through the focus listener.
            detailsContainer.setVisibility(View.GONE);
            firstSchemeInput.setText("");
            firstSchemeInput.requestFocus();
            secondSchemeInput.setText("");

            firstName.setText("");
            firstCategory.setText("");
            firstNav.setText("");
            firstLaunchDate.setText("");
            firstAum.setText("");
            firstOption.setText("");
            firstReturn1m.setText("");
            firstReturn3m.setText("");
            firstReturn6m.setText("");
            firstReturn1y.setText("");
            firstReturn3y.setText("");
            firstReturn5y.setText("");
            firstBenchmark.setText("");
            firstMinLumpSum.setText("");
            firstMinSip.setText("");
            firstRisk.setText("");
            firstFundManager.setText("");
            firstExitLoad.setText("");

            secondName.setText("");
            secondCategory.setText("");
            secondNav.setText("");
            secondLaunchDate.setText("");
            secondAum.setText("");
            secondOption.setText("");
            secondReturn1m.setText("");
            secondReturn3m.setText("");
            secondReturn6m.setText("");
            secondReturn1y.setText("");
            secondReturn3y.setText("");
            secondReturn5y.setText("");
            secondBenchmark.setText("");
            secondMinLumpSum.setText("");
            secondMinSip.setText("");
            secondRisk.setText("");
            secondFundManager.setText("");
            secondExitLoad.setText("");

            firstSchemeId = "";
            secondSchemeId = "";

            // Returning the buy buttons to INVISIBLE and the container to GONE means the next
            // successful loadSchemeDetail shows them again through its visibility checks.
            investmentContainer.setVisibility(View.GONE);
            firstBuyButton.setVisibility(View.INVISIBLE);
            secondBuyButton.setVisibility(View.INVISIBLE);
        }
        // Falls through to the superclass for every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts a new purchase in BuyMFActivity for whichever column's buy button was pressed.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.btnCompareMFSchemesFirst) {
            // An empty id means that column holds no scheme, for example right after the clear
            // menu item, so the press does nothing.
            if (!firstSchemeId.isEmpty()) {
                Intent intent = new Intent(CompareMFSchemesActivity.this, BuyMFActivity.class);
                intent.putExtra("SchemeId", firstSchemeId);
                // Every purchase started here is sent with order type NewPurchase.
                intent.putExtra("OrderType", "NewPurchase");
                startActivity(intent);
            }
        } else if (v.getId() == IdRes.btnCompareMFSchemesSecond) {
            // Same empty-id check as the first button, applied to the second column's scheme.
            if (!secondSchemeId.isEmpty()) {
                Intent intent = new Intent(CompareMFSchemesActivity.this, BuyMFActivity.class);
                intent.putExtra("SchemeId", secondSchemeId);
                intent.putExtra("OrderType", "NewPurchase");
                startActivity(intent);
            }
        }
    }
}
