/*
 * Shows one insurance product fetched by the product id passed in the launching intent, then lets
 * the user pick a sum-insured plan, read terms, download plan documents and contact support.
 * onCreate shows a blocking progress dialog, wires the views in initViews and calls fetchPlan; a
 * successful response is stored in planModel and passed to bindPlan, which fills the benefit
 * icons, policy-benefit rows, plan cards and FAQ list and starts loadPlanIcon for the card image.
 * Document rows call downloadDocument, whose Base64 body goes through savePdfFromBase64 to a PDF
 * file that openPdf hands to a viewer. The chosen plan reaches this class through static price and
 * plan fields, which the buy button forwards to the member-details screen. Network and server
 * failures end in a dialog, some of which close the activity.
 */
package com.dornelin.pfbalancecheck.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.caldaro.AppUtils;
import app.caldaro.AnalyticsLogger;
import app.caldaro.DialogUtils;
import app.caldaro.PermissionUtils;

import com.itextpdf.text.pdf.codec.Base64;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.api.InsuranceApi;
import com.dornelin.pfbalancecheck.models.EPFOInsurancePlanModel;
import com.dornelin.pfbalancecheck.models.InsuranceProductPlanModel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.adapters.FaqAdapter;
import app.adapters.StringListAdapter;
import app.adapters.SumInsurancePlanAdapter;

import com.dornelin.pfbalancecheck.customClasses.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.bumptech.glide.Glide;

/**
 * Keeps the loaded plan in planModel for the whole screen; the document, icon and support handlers
 * read it directly, so they rely on fetchPlan having stored it first.
 */
public class EPFO_InsurancePlanActivity extends BaseActivity {

    RecyclerView planRecyclerView;
    RecyclerView faqRecyclerView;
    ImageView termsIcon, infoIcon, whatsappIcon, planCardImage;
    LinearLayout needHelpLayout;
    TextView firstIconText, secondIconText, thirdIconText;
    ImageView benefitIconOne, benefitIconTwo, benefitIconThree, backArrow;
    ProgressDialog progressDialog;
    /**
     * Decoded card image, set by loadPlanIcon from the Base64 bytes kept in imageBytes below.
     */
    Bitmap planBitmap;
    /**
     * Read from the intent extra "productId"; used for the plan request, analytics bundles and
     * forwarded to the member-details screen.
     */
    String productId;
    /**
     * One entry per sum-insured option of the plan, rebuilt from scratch on every bindPlan call.
     */
    ArrayList<InsuranceProductPlanModel> insuranceProductPlans;
    EPFOInsurancePlanModel planModel;
    /**
     * Application context set in onCreate; used for strings, the package lookup in openWhatsapp
     * and the FileProvider call in openPdf, so none of these hold on to the activity.
     */
    private Context context;
    LinearLayout downloadView, downloadViewInner;
    ListView downloadList;
    byte[] imageBytes;
    Button buyNowButton;
    /**
     * Static, so the values are shared by every instance and outlive this activity; this class
     * only reads them, and while premium is 0.0 the buy button refuses to continue.
     */
    public static double premium, total, convenienceCharge, igst;
    /**
     * Also only read here; an empty or null planId blocks the buy button the same way a zero
     * premium does.
     */
    public static String planId, planName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.epfo_insurance_plan_activity);
        setTitle(getString(R.string.title_insurance_product));

        // Built before the first showProgress call; setCancelable(false) means the user cannot
        // close it, only dismissProgress does.
        progressDialog = new ProgressDialog(EPFO_InsurancePlanActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        context = getApplicationContext();
        showProgress();
        // Must run before fetchPlan so the view fields are set by the time the asynchronous
        // callbacks bind data into them.
        initViews();


        if (getIntent().getExtras() != null) {

            try {
                // The key is lowercase "productId", unlike the "ProductId" key used in the
                // analytics bundles.
                productId = getIntent().getExtras().getString("productId");
                if (!TextUtils.isEmpty(productId)) {
                    fetchPlan();
                } else {
                    // An empty product id shows an error dialog whose button does nothing, so the
                    // activity stays open with no plan loaded.
                    if (!isFinishing()) {
                        dismissProgress();
                        AppUtils.showErrorDialog(EPFO_InsurancePlanActivity.this, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                    }
                }

            } catch (Exception e) {
                // Any exception while reading the extras only closes the progress dialog; no
                // request is made.
                e.printStackTrace();
                dismissProgress();
            }

        } else {
            // With no extras at all the error dialog's button finishes the activity.
            dismissProgress();
            AppUtils.showErrorDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });

        }

    }

    private void fetchPlan() {
        // The network check happens before the request; when offline the connection dialog's
        // action also finishes the activity.
        if (AppUtils.isNetworkAvailable()) {
            InsuranceApi.fetchInsurancePlan(EPFO_InsurancePlanActivity.this, productId, new Callback<EPFOInsurancePlanModel>() {
                @Override
                public void onResponse(Call<EPFOInsurancePlanModel> call, Response<EPFOInsurancePlanModel> response) {
                    try {
                        Log.e("Plan Response", response.message());
                        // Only HTTP 200 counts as success; every other code shows "No plan
                        // available" and its OK button finishes the activity.
                        if (response.code() == 200) {
                            planModel = response.body();
                            if (planModel != null) {
                                Log.e("Plan Response", planModel.getProviderName() + " size" + !planModel.getSumInsuranceBenefit().isEmpty());
                                // An empty sum-insured list means there is nothing to buy, so the
                                // same "No plan available" dialog closes the screen.
                                if (!planModel.getSumInsuranceBenefit().isEmpty()) {
                                    // Declarations and terms are handed to the later screens
                                    // through their static fields, set here before binding so they
                                    // are ready whenever the user navigates on.
                                    EPFO_InsuranceMemberDetailsActivity.declarationList = planModel.getDeclarations();
                                    EPFOInsuranceTermsAndConditionActivity.terms = planModel.getTerms();
                                    if (TextUtils.isEmpty(planModel.getSupportNumber())) {

                                        // Without a support number the help row is hidden so its
                                        // confirmation dialog cannot be opened.
                                        needHelpLayout.setVisibility(View.GONE);
                                    }
                                    // bindPlan closes the progress dialog itself at its end.
                                    bindPlan(planModel);

                                } else {


                                    AppUtils.showMessageDialog(EPFO_InsurancePlanActivity.this, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    }, "No plan available");
                                }
                            } else {
                                // A 200 response with no body is shown as a server error using
                                // response.errorBody(); the dialog only dismisses and the activity
                                // stays open.
                                Log.e("Plan Response", "plan ewspone ");

                                dismissProgress();
                                DialogUtils.showServerErrorDialog(EPFO_InsurancePlanActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                    @Override
                                    public void apply(DialogInterface dialog) {
                                        dialog.dismiss();
                                    }
                                });

                            }

                        } else {


                            AppUtils.showMessageDialog(EPFO_InsurancePlanActivity.this, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }, "No plan available");

                        }
                    } catch (Exception e) {
                        // Exceptions thrown while binding, such as a plan with fewer than three
                        // icon benefits, end here: the progress dialog closes and the screen keeps
                        // whatever was bound so far.
                        dismissProgress();
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<EPFOInsurancePlanModel> call, Throwable throwable) {
                    Log.e("Plan Response", "plan");

                    // Transport failures, as opposed to error codes, close the progress dialog and
                    // the error dialog's button finishes the activity.
                    dismissProgress();
                    AppUtils.showErrorDialog(EPFO_InsurancePlanActivity.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            finish();
                        }
                    });


                }
            });
        } else {
            dismissProgress();
            DialogUtils.showConnectionErrorDialog(EPFO_InsurancePlanActivity.this, new DialogUtils.DialogAction() {
                @Override
                public void apply(DialogInterface dialog) {
                    dialog.dismiss();
                    finish();

                }
            });
        }

    }

    private void initViews() {

        planRecyclerView = (RecyclerView) findViewById(R.id.plan_listView);
        faqRecyclerView = (RecyclerView) findViewById(R.id.listViewForFaq);
        // infoIcon and termsIcon are looked up with the same id, so both fields refer to one view
        // and the listener set on termsIcon is the one it gets.
        infoIcon = (ImageView) findViewById(R.id.infoIcon_termssCondition);
        planCardImage = (ImageView) findViewById(R.id.planCardImage);
        whatsappIcon = (ImageView) findViewById(R.id.whatsappMoveIcon);
        termsIcon = (ImageView) findViewById(R.id.infoIcon_termssCondition);
        firstIconText = (TextView) findViewById(R.id.icon_firstText);
        secondIconText = (TextView) findViewById(R.id.icon_secondText);
        thirdIconText = (TextView) findViewById(R.id.icon_thiredText);
        benefitIconOne = (ImageView) findViewById(R.id.iconBenifitOne);
        benefitIconTwo = (ImageView) findViewById(R.id.iconBenifitTwo);
        benefitIconThree = (ImageView) findViewById(R.id.iconBenifitThree);
        needHelpLayout = (LinearLayout) findViewById(R.id.needHelplinealayout);

        // bindPlan later sets fresh layout managers on both lists, replacing these.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        planRecyclerView.setLayoutManager(mLayoutManager);

        LinearLayoutManager mlayoutManagerFaq = new LinearLayoutManager(getApplicationContext());
        faqRecyclerView.setLayoutManager(mlayoutManagerFaq);

        downloadView = (LinearLayout) findViewById(R.id.InsudownloadView);
        downloadList = (ListView) findViewById(R.id.insu_downloadListIem);
        downloadViewInner = (LinearLayout) findViewById(R.id.downloadViewInner);
        buyNowButton = findViewById(R.id.buyNowPlanButton);
        backArrow = findViewById(R.id.backArroweplanScreen);

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        termsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged before navigating; the terms screen gets its content from
                // the static terms field set in fetchPlan.
                AnalyticsLogger.logEventWithUser(EPFO_InsurancePlanActivity.this, "INSU_SCREEN_TERMS_CONDITION");
                Intent intent = new Intent(getApplicationContext(), EPFOInsuranceTermsAndConditionActivity.class);
                startActivity(intent);
            }
        });

        // The help row asks for confirmation first and only its OK button goes on to openWhatsapp;
        // errors while building the dialog are logged and nothing else happens.
        needHelpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EPFO_InsurancePlanActivity.this);
                    builder.setMessage(context.getString(R.string.need_help_aler_text));
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            openWhatsapp();
                        }
                    });
                    AlertDialog alert11 = builder.create();
                    alert11.show();

                } catch (Exception ex) {
                    Log.d("Error", ex.toString());
                }
            }
        });

        whatsappIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike the help row, the icon goes straight to openWhatsapp with no
                // confirmation.
                openWhatsapp();
            }
        });

        buyNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // The analytics bundle is logged on every tap, including taps where no plan
                    // has been selected yet.
                    Bundle b = new Bundle();
                    b.putString("ProductId", productId);
                    b.putString("PlanId", planId);
                    b.putString("PlanName", planName);
                    AnalyticsLogger.logUserEvent(EPFO_InsurancePlanActivity.this, "INSU_BTN_PROCESS_TO_ENROLL", b);
                    // Continuing needs a product id, a plan id and a nonzero premium; for example,
                    // with premium still at its default 0.0 the not-selected dialog appears and
                    // nothing is started.
                    if (!TextUtils.isEmpty(productId) && !TextUtils.isEmpty(planId) && premium != 0.0) {
                        Intent intent = new Intent(getApplicationContext(), EPFO_InsuranceMemberDetailsActivity.class);
                        // These extra keys, including "perimimum", are the strings this screen
                        // sends, so the receiving activity has to read exactly the same keys.
                        intent.putExtra("productId", productId);
                        intent.putExtra("planId", planId);
                        intent.putExtra("planName", planName);
                        intent.putExtra("perimimum", premium);
                        intent.putExtra("total", total);
                        intent.putExtra("ConvenienceCharge", convenienceCharge);
                        intent.putExtra("IGST", igst);
                        startActivity(intent);
                    } else {
                        AppUtils.showPlanNotSelectedDialog(EPFO_InsurancePlanActivity.this, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });

    }


    /**
     * Fills every plan-dependent part of the screen from the model and ends by closing the
     * progress dialog; it is called only from fetchPlan's success branch.
     */
    private void bindPlan(EPFOInsurancePlanModel planModel) {

        insuranceProductPlans = new ArrayList<InsuranceProductPlanModel>();
        // A plan with documents gets the download list filled; a plan with none has the whole
        // download section hidden.
        if (planModel.getDocument().size() != 0) {

            populateDocuments();

        } else {
            downloadView.setVisibility(View.GONE);
        }


        // Indexes 0 to 2 are read without a size check, so the plan needs at least three icon
        // benefits; with fewer, get throws and fetchPlan's catch stops the binding here.
        firstIconText.setText(planModel.getIconBenefit().get(0).getDescription());
        secondIconText.setText(planModel.getIconBenefit().get(1).getDescription());
        thirdIconText.setText(planModel.getIconBenefit().get(2).getDescription());


        try {
            // Glide loads the three icon URLs asynchronously into the benefit image views; any
            // exception raised while starting the loads is only printed.
            Glide.with(getApplicationContext()).load(planModel.getIconBenefit().get(0).getIconUrl()).into(benefitIconOne);
            Glide.with(getApplicationContext()).load(planModel.getIconBenefit().get(1).getIconUrl()).into(benefitIconTwo);
            Glide.with(getApplicationContext()).load(planModel.getIconBenefit().get(2).getIconUrl()).into(benefitIconThree);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // loadPlanIcon's own showProgress does nothing while the dialog is still showing, and the
        // dialog is closed at the end of this method, usually before the image request returns;
        // the callback's later dismiss then finds it not showing and does nothing.
        loadPlanIcon();

        LinearLayout linearLayoutListPlanItemTitle = (LinearLayout) findViewById(R.id.linearLayoutListPlanItemTitle);
        TextView planNameTextView = (TextView) findViewById(R.id.planNameTextView);
        LinearLayout.LayoutParams layoutIcon = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams layoutIconImage = new LinearLayout.LayoutParams(100, 100);
        LinearLayout.LayoutParams componentparam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        List<EPFOInsurancePlanModel.PolicyBenefitModel> list = planModel.getPolicyBenefit();
        planNameTextView.setText(planModel.getPlanName());


        // One horizontal row of list icon plus title per policy benefit; rows are appended to the
        // container, so binding a second time would add duplicates rather than replace them.
        for (int i = 0; i < list.size(); i++) {


            String title = list.get(i).getTitle();

            LinearLayout linearL1 = new LinearLayout(getApplicationContext());
            linearL1.setLayoutParams(componentparam);
            linearL1.setOrientation(LinearLayout.HORIZONTAL);
            // Padding values here are in pixels, while setTextSize below uses scaled pixels by
            // default.
            linearL1.setPadding(5, 5, 5, 5);

            ImageView iconImage = new ImageView(getApplicationContext());
            iconImage.setImageResource(R.drawable.list_icon);
            iconImage.setLayoutParams(layoutIcon);
            iconImage.setPadding(7, 0, 5, 0);

            TextView title1 = new TextView(getApplicationContext());
            title1.setLayoutParams(layoutIcon);
            title1.setPadding(5, 0, 0, 0);
            title1.setTextSize(14);
            // The concatenation turns a null title into the text "null" instead of throwing.
            title1.setText("" + title);
            title1.setTextColor(Color.BLACK);

            linearL1.addView(iconImage);
            linearL1.addView(title1);
            linearLayoutListPlanItemTitle.addView(linearL1);
        }

        // One card model per sum-insured option; for example three options give three cards that
        // share the plan name and policy benefits but each carry their own planId.
        for (int i = 0; i < planModel.getSumInsuranceBenefit().size(); i++) {

            insuranceProductPlans.add(new InsuranceProductPlanModel(planModel.getSumInsuranceBenefit().get(i).getPlanId(), planModel.getPlanName(), planModel.getPolicyBenefit(), planModel.getSumInsuranceBenefit().get(i)));
        }

        planRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size.
        planRecyclerView.setHasFixedSize(true);
        SumInsurancePlanAdapter adapter = new SumInsurancePlanAdapter(this, insuranceProductPlans);
        planRecyclerView.setAdapter(adapter);


        faqRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        faqRecyclerView.setHasFixedSize(true);
        // The FAQ list comes straight from the model with no empty check.
        FaqAdapter faqAdapter = new FaqAdapter(planModel.getFAQ());
        faqRecyclerView.setAdapter(faqAdapter);

        // Closes the dialog shown in onCreate, reached only when every step above completed
        // without an exception.
        dismissProgress();

    }

    /**
     * Fills the download list with document titles and attaches the click handler that starts a
     * download for the tapped position.
     */
    void populateDocuments() {
        try {

            List<String> list = new ArrayList<String>();

            for (int i = 0; i < planModel.getDocument().size(); i++) {

                list.add(planModel.getDocument().get(i).getDocumentTitle());
            }

            if (list.size() != 0) {

                ViewGroup.LayoutParams layoutParams = downloadList.getLayoutParams();
                // The list is given a fixed 70 pixels per entry, for example 4 documents give a
                // height of 280 pixels, so its height follows the count rather than the row
                // content.
                layoutParams.height = list.size() * 70;
                downloadList.setLayoutParams(layoutParams);
                downloadList.requestLayout();
            }

            StringListAdapter stringListAdapter = new StringListAdapter(EPFO_InsurancePlanActivity.this, list);
            downloadList.setAdapter(stringListAdapter);
            downloadList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {

                    // The tapped title is only logged; the download itself is chosen by position.
                    String Passbook = (String) downloadList.getItemAtPosition(position);
                    Log.d("Item", Passbook);


                    // Request code 200 is passed along with the storage permission; when the call
                    // returns true the download starts, otherwise an alert asks the user to allow
                    // the permission.
                    if (PermissionUtils.requestPermission(EPFO_InsurancePlanActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 200)) {
                        if (!planModel.getDocument().isEmpty()) {
                            downloadDocument(position);
                        }
                    } else {
                        AppUtils.showAlertDialog(EPFO_InsurancePlanActivity.this, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }, "Please allow permission");
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void downloadDocument(int pos) {

        // Positions beyond the document list return before the progress dialog is shown.
        if (pos >= planModel.getDocument().size()) {
            return;
        }
        showProgress();

        // The request uses the document's name, while the list shows its title.
        String docName = planModel.getDocument().get(pos).getDocumentName();

        if (AppUtils.isNetworkAvailable()) {

            InsuranceApi.fetchPlanDocument(EPFO_InsurancePlanActivity.this, docName, new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        Log.e("Plan Response", response.message());
                        if (response.code() == 200) {

                            dismissProgress();
                            // A 200 body is treated as a Base64-encoded PDF; the progress dialog
                            // is closed first and saving then runs inside this callback.
                            savePdfFromBase64(getApplicationContext(), response.body());

                        } else {

                            dismissProgress();
                            // Non-200 codes show the server error body and leave the activity
                            // open.
                            DialogUtils.showServerErrorDialog(EPFO_InsurancePlanActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                @Override
                                public void apply(DialogInterface dialog) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    } catch (Exception e) {
                        dismissProgress();
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable throwable) {
                    Log.e("Plan Response", "plan");

                    dismissProgress();
                    // Download failures only dismiss the dialog, unlike plan and icon failures
                    // which finish the activity.
                    DialogUtils.showConnectionErrorDialog(EPFO_InsurancePlanActivity.this, new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });


                }
            });
        } else {
            dismissProgress();
            DialogUtils.showConnectionErrorDialog(EPFO_InsurancePlanActivity.this, new DialogUtils.DialogAction() {
                @Override
                public void apply(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Writes the decoded PDF under an app-named "Insurance" folder and opens it; any failure is
     * logged and the user sees nothing further.
     */
    private void savePdfFromBase64(Context context, String encodedPdf) {
        try {

            File pdfFolder, pdfFile;
            // From Android 11 (API 30) on the folder sits under the public Downloads directory;
            // older versions put it at the root of external storage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                pdfFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + context.getString(R.string.app_name) + "/Insurance/");
                // The name is "INC" plus the current time in milliseconds, for example
                // INC12345.pdf, so each download gets a new file instead of overwriting an earlier
                // one.
                pdfFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + context.getString(R.string.app_name) + "/Insurance/" + "INC" + System.currentTimeMillis() + ".pdf");

            } else {

                pdfFolder = new File(Environment.getExternalStorageDirectory() + "/" + context.getString(R.string.app_name) + "/Insurance/");
                pdfFile = new File(Environment.getExternalStorageDirectory() + "/" + context.getString(R.string.app_name) + "/Insurance/" + "INC" + System.currentTimeMillis() + ".pdf");

            }


            if (!pdfFolder.exists()) {
                // The result of mkdirs is not checked; if the folder cannot be made, createNewFile
                // throws and the outer catch prints the error.
                pdfFolder.mkdirs();
            }

            if (!pdfFile.exists()) {
                pdfFile.createNewFile();
            }

            try {
                FileOutputStream fos = new FileOutputStream(pdfFile);
                // The whole Base64 string is decoded in memory before anything is written.
                byte[] pdfAsBytes = Base64.decode(encodedPdf, 0);
                fos.write(pdfAsBytes);
                fos.flush();
                fos.close();
                // The viewer is opened only after the bytes are written and the stream closed.
                openPdf(pdfFile);

            } catch (Exception e) {
                // Decoding, writing and every error from openPdf, including the FileProvider call,
                // are caught here and only logged.
                Log.d("Insurance111", "doInBackground: " + e.getMessage());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Hands the saved PDF to whatever app handles ACTION_VIEW for it.
     */
    private void openPdf(File pdfFile) {

        Uri path = Uri.fromFile(pdfFile);
        Intent pdfOpenIntent = new Intent(Intent.ACTION_VIEW);
        // FileProvider builds a content URI under the given authority; it throws
        // IllegalArgumentException when the file is outside the paths configured for that
        // authority, and since this line sits before the try, that exception reaches
        // savePdfFromBase64's inner catch.
        pdfOpenIntent.setData(FileProvider.getUriForFile(context.getApplicationContext(), "com.dornelin.pfbalancecheck.provider", pdfFile));
        // The flags grant the receiving viewer access to the content URI, which it could not open
        // otherwise.
        pdfOpenIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivity(pdfOpenIntent);
        } catch (ActivityNotFoundException e) {
            // Shown when no installed app accepts the intent; the file stays where it was written.
            Toast.makeText(getApplicationContext(), "No PDF viewer found! Passbook has been saved in factoB/Passbook folder.", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "No PDF viewer found! Passbook has been saved in factoB/Passbook folder.", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    /**
     * Fetches the plan card image as a Base64 string and shows it; missing or failed images close
     * the activity through their dialogs.
     */
    private void loadPlanIcon() {

        showProgress();

        // The plan's icon URL is passed as-is to fetchPlanImage.
        String productTypeIconURL = planModel.getIconURL();

        if (AppUtils.isNetworkAvailable()) {

            InsuranceApi.fetchPlanImage(EPFO_InsurancePlanActivity.this, productTypeIconURL, new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        Log.e("Plan Response", response.message());
                        if (response.code() == 200) {
                            if (!TextUtils.isEmpty(response.body())) {
                                // An empty body is handled in the else branch, so decoding runs
                                // only on non-empty text.
                                imageBytes = Base64.decode(response.body(), 0);
                                // BitmapFactory returns null for bytes that are not an image, and
                                // setImageBitmap(null) then leaves the card image empty.
                                planBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                                planCardImage.setImageBitmap(planBitmap);
                                dismissProgress();
                            } else {
                                dismissProgress();
                                // An empty image body is shown as an error whose button finishes
                                // the activity.
                                AppUtils.showErrorDialog(EPFO_InsurancePlanActivity.this, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                            }

                        } else {

                            dismissProgress();
                            // Error codes here only dismiss the dialog, so the screen stays with
                            // no card image.
                            DialogUtils.showServerErrorDialog(EPFO_InsurancePlanActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                @Override
                                public void apply(DialogInterface dialog) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    } catch (Exception e) {
                        dismissProgress();
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable throwable) {
                    Log.e("Plan Response", "plan");
                    dismissProgress();
                    DialogUtils.showConnectionErrorDialog(EPFO_InsurancePlanActivity.this, new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            dialog.dismiss();
                            // A transport failure while loading the image closes the whole screen
                            // after the dialog.
                            finish();
                        }
                    });
                }
            });
        } else {
            dismissProgress();
            DialogUtils.showConnectionErrorDialog(EPFO_InsurancePlanActivity.this, new DialogUtils.DialogAction() {
                @Override
                public void apply(DialogInterface dialog) {
                    dialog.dismiss();
                    // Being offline at this point also closes the screen.
                    finish();
                }
            });
        }
    }


    /**
     * Opens a WhatsApp chat with the plan's support number and prefilled message, logging an
     * analytics event first.
     */
    void openWhatsapp() {
        // The "+91 " prefix is joined to the stored number, for example "12345" becomes "+91
        // 12345".
        String phoneNumWithCountryCode = "+91 " + planModel.getSupportNumber();
        String message = planModel.getMessage();

        // Phone and message are joined into the query string by plain concatenation.
        String url = "https://api.whatsapp.com/send?phone=" + phoneNumWithCountryCode + "&text=" + message;

        if (AppUtils.isNetworkAvailable()) {

            try {
                Bundle b = new Bundle();
                b.putString("ProductId", productId);
                b.putString("PlanId", planId);
                b.putString("PlanName", planName);
                AnalyticsLogger.logUserEvent(EPFO_InsurancePlanActivity.this, "INSU_BTN_CHAT_SUPPORT", b);
                // getPackageInfo is used only as an installation check: it throws
                // NameNotFoundException when WhatsApp is absent, which skips the intent and shows
                // the toast.
                context.getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                Intent whatsappIntent = new Intent(Intent.ACTION_VIEW);
                whatsappIntent.setData(Uri.parse(url));
                // The https link is opened with ACTION_VIEW, so any app that handles such links
                // may receive it.
                startActivity(whatsappIntent);

            } catch (PackageManager.NameNotFoundException e) {
                Toast.makeText(EPFO_InsurancePlanActivity.this, "Whatsapp app not installed in your phone", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

        } else {
            // Offline, the tap shows a connection dialog that only dismisses; the screen stays
            // open.
            dismissProgress();
            DialogUtils.showConnectionErrorDialog(EPFO_InsurancePlanActivity.this, new DialogUtils.DialogAction() {
                @Override
                public void apply(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Checking isFinishing and isShowing lets every callback call this freely, even repeatedly or
     * after the activity has begun to close.
     */
    private void dismissProgress() {

        if (!isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }


    /**
     * Calling it while the dialog is already showing does nothing, which is why the nested call
     * from loadPlanIcon has no effect during the initial load.
     */
    private void showProgress() {

        if (!isFinishing()) {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }
}
