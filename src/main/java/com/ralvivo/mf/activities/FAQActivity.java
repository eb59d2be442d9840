/*
 * Fetches the FAQ list once on create, shows it in a RecyclerView, and filters it live as the user
 * types. loadFaqs stores the server list in faqList and builds the adapter only on a 200 response
 * with a non-empty list. After that, each edit makes filterFaqs build a new sub-list from faqList
 * and hand it to the adapter, while faqList keeps the full list. The no-data image follows empty
 * results. The go-to-top button shows on downward scrolls and hides on upward scrolls or filter
 * changes. Server and connection errors show a dialog whose action closes the screen.
 */
package com.ralvivo.mf.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivo.mf.DrawableRes;
import com.ralvivo.mf.IdRes;
import com.ralvivo.mf.LayoutRes;
import com.ralvivo.mf.StringRes;
import com.ralvivo.mf.adapters.FaqAdapter;
import com.ralvivo.mf.api.FaqApi;
import com.ralvivo.mf.base.BaseActivity;
import app.caldaro.AnalyticsLogger;
import app.caldaro.DialogUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralvivo.mf.models.FAQResponseModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FAQActivity extends BaseActivity implements View.OnClickListener {

    public ProgressDialog progressDialog;
    /**
     * Full list from the server; null until a 200 response, and filtering never changes it.
     */
    public List<FAQResponseModel> faqList;
    public Toolbar toolbar;
    public RecyclerView recyclerView;
    /**
     * Null until loadFaqs gets a non-empty list. filterFaqs relies on the non-empty check in
     * onTextChanged, which can only pass once the adapter has been built.
     */
    public FaqAdapter adapter = null;
    public FloatingActionButton goToTopButton;
    public AppCompatImageView noDataImage, clearSearchButton;
    public AppCompatEditText searchEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(LayoutRes.activity_faq_new);

        // Must run first, because toolbar is assigned there and setSupportActionBar uses it.
        initViews();
        setSupportActionBar(toolbar);
        // Clears the text title, so the action bar shows no title text.
        setTitle("");
        toolbar.setBackgroundResource(DrawableRes.ic_faq_list_background);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AnalyticsLogger.logScreenView(this, "FAQAct");

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getResources().getString(StringRes.please_wait));
        progressDialog.setMessage(getString(StringRes.fetching_data_from_the_server));
        progressDialog.setCancelable(false);

        // Shows progressDialog, so it must come after the dialog is created above.
        loadFaqs();

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear button is visible only while the field has text.
                if (charSequence.length() == 0)
                    clearSearchButton.setVisibility(View.GONE);
                else
                    clearSearchButton.setVisibility(View.VISIBLE);

                // Until a non-empty list has loaded, edits are not filtered here.
                if (faqList != null && faqList.size() > 0)
                    filterFaqs(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    public final void initViews() {
        recyclerView = (RecyclerView) findViewById(IdRes.rvFaqList);
        goToTopButton = (FloatingActionButton) findViewById(IdRes.fabFAQGoToTop);
        goToTopButton.setOnClickListener(this);
        noDataImage = (AppCompatImageView) findViewById(IdRes.ivFAQListNoData);
        toolbar = (Toolbar) findViewById(IdRes.toolbarFaqList);
        searchEdit = (AppCompatEditText) findViewById(IdRes.etFAQSearchQuery);
        // Hidden at start; the scroll listener shows it on the first downward scroll.
        goToTopButton.hide();
        clearSearchButton = (AppCompatImageView) findViewById(IdRes.ivFAQListClearSearchText);
        clearSearchButton.setOnClickListener(this);
    }

    public final void loadFaqs() {
        progressDialog.show();
        FaqApi.getFaqs(this, new Callback<List<FAQResponseModel>>() {
            @Override
            public void onResponse(Call<List<FAQResponseModel>> call, Response<List<FAQResponseModel>> response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                try {
                    // Only 200 counts as success. Any other code shows the no-data image and a
                    // server error dialog whose action finishes the activity.
                    if (response.code() == 200) {
                        faqList = response.body();
                        // A null or empty body shows the no-data image and leaves adapter null.
                        if (faqList != null && faqList.size() > 0) {
                            adapter = new FaqAdapter(FAQActivity.this, faqList);
                            recyclerView.setLayoutManager(new LinearLayoutManager(FAQActivity.this));
                            recyclerView.setAdapter(adapter);
                            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                @Override
                                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                    // A negative dy (scrolling toward the top) hides the button, a
                                    // positive dy shows it, and zero changes nothing.
                                    if (dy < 0) {
                                        if (goToTopButton.isShown()) {
                                            goToTopButton.hide();
                                        }
                                    } else if (dy > 0) {
                                        if (!goToTopButton.isShown()) {
                                            goToTopButton.show();
                                        }
                                    }
                                }
                            });
                            noDataImage.setVisibility(View.GONE);
                        } else
                            noDataImage.setVisibility(View.VISIBLE);
                    } else {
                        noDataImage.setVisibility(View.VISIBLE);
                        DialogUtils.showServerErrorDialog(FAQActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                            @Override
                            public void apply(DialogInterface dialog) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<FAQResponseModel>> call, Throwable t) {
                // No response arrived, so the no-data image is shown behind the connection error
                // dialog.
                noDataImage.setVisibility(View.VISIBLE);
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                try {
                    DialogUtils.showConnectionErrorDialog(FAQActivity.this, new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only defers to super; this screen inflates no menu of its own.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Treats the toolbar up arrow as a back press.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.fabFAQGoToTop) {
            recyclerView.smoothScrollToPosition(0);
        } else if (v.getId() == IdRes.ivFAQListClearSearchText) {
            // setText("") also fires onTextChanged, which hides the button and, if a list has
            // loaded, filters with an empty query. An empty query matches every question, so the
            // full list comes back.
            if (clearSearchButton.getVisibility() == View.VISIBLE) {
                searchEdit.setText("");
                clearSearchButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Case-insensitive substring match on each question. For example, query "KYC" and question
     * "What is kyc?" both lowercase, so the question matches. Expects faqList and adapter to be
     * non-null and each question to be non-null. The resulting order follows faqList.
     */
    public void filterFaqs(String query) {
        List<FAQResponseModel> filteredList = new ArrayList<>();
        for (FAQResponseModel faq : faqList) {
            if (faq.getQuestion().toLowerCase().contains(query.toLowerCase())) {
                filteredList.add(faq);
            }
        }
        // The no-data image is shown when nothing matches and hidden otherwise.
        if (filteredList.size() == 0)
            noDataImage.setVisibility(View.VISIBLE);
        else
            noDataImage.setVisibility(View.GONE);

        // The list contents just changed, so the go-to-top button is hidden until the next
        // downward scroll.
        if (goToTopButton.isShown())
            goToTopButton.hide();

        adapter.updateList(filteredList);
    }
}
