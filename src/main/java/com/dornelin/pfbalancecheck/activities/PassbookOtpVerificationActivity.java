/*
 * Verifies the OTP typed by the user against the request model passed in the intent, then drives a
 * chain of asynchronous requests until passbook member IDs are available and the detail screen
 * opens. Each stage's result arrives in a static nested callback that reaches the activity through
 * an owner field, sometimes via several parent links, and starts the next stage: OTP submit, page
 * fetch, home token, a walk over the output list by index, object URL, passbook page, passbook
 * token, passbook data and finally the passbook entries. When a stage fails, most branches first
 * call checkLocalDataExists, which opens stored passbook data if any exists and otherwise lets the
 * branch show an error dialog. An optional countdown, shared through remainingMillis and
 * timerPaused, is paused while a submission is pending and resumed when the user retries after
 * some errors. The non-cancellable progress dialog opened in verifyOtp stays up across stages and
 * is closed by hideProgress where a stage ends the chain.
 */
package com.dornelin.pfbalancecheck.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.caldaro.AppUtils;
import app.caldaro.AnalyticsLogger;
import app.caldaro.DialogUtils;
import app.caldaro.EpfoRequests;
import app.caldaro.MixpanelTracker;
import app.caldaro.PassbookLocalHelper;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.customClasses.CustomTextView;
import com.dornelin.pfbalancecheck.models.EPFOModels.EPFORequestDataModel;
import com.dornelin.pfbalancecheck.models.EPFOModels.KeyValuePairRequestModel;
import com.dornelin.pfbalancecheck.models.EPFOModels.ObjectModel;
import com.dornelin.pfbalancecheck.models.Global;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import alerts.AlertHelper;
import retrofit2.Response;

public class PassbookOtpVerificationActivity extends AppCompatActivity {
    /**
     * Name of the preferences file opened in onCreate and opened again by HtmlSubmitCallback,
     * EpfoResponseCallback and ProcessResponseCallback, which read the stored cookie, and in one
     * case the stored UAN, from it; all of them must use this same name to see the same values.
     */
    private static final String PREFS = "EPFOBalSharedPrefs";

    TextInputEditText otpInput;
    /**
     * timerView shows the countdown as minutes and seconds; otpMessage shows the text that
     * EpfoRequests.getOtpMessage derives from the incoming model.
     */
    AppCompatTextView otpMessage, titleView, timerView, authTitle;
    CustomTextView verifyButton;
    FrameLayout backButton;
    /**
     * requestModel is the model from the "epfoModel" intent extra, and verifyOtp reads the token,
     * URLs, header and method from it when the button is clicked. detailRequestModel keeps the
     * last model handed to openPassbookDetail or stored by PassbookDetailResponseCallback.
     */
    EPFORequestDataModel requestModel, detailRequestModel;
    /**
     * Replaced by PassbookDetailResponseCallback with the output list of the entries response,
     * then sent as the "memberIdList" extra by openPassbookDetail.
     */
    List<String> memberIds = new ArrayList<>();
    String lastMessage = "";
    /**
     * The activity methods that show dialogs, and most callback branches, read the activity back
     * through this reference and stop when it is null, finishing or destroyed, so dialogs are only
     * requested while the activity is alive.
     */
    WeakReference<PassbookOtpVerificationActivity> activityRef;
    Dialog dialog = null;

    private ProgressDialog progressDialog;
    private String uan, password;
    /**
     * True only when the incoming model has output that AppUtils.parseDuration accepted. It
     * decides whether the countdown runs, whether verifyOtp pauses it, and whether try again in
     * showErrorDialog resumes the timer or returns to the passbook screen.
     */
    private boolean hasOutput = false;
    /**
     * Countdown length in milliseconds: 60000 unless onCreate replaces it with the duration parsed
     * from the model output. onTick overwrites it every second, so after cancelTimer a later
     * startTimer continues from the last tick; for example, cancelled at 00:42 the timer restarts
     * from about 42000 ms rather than from the full length.
     */
    private long remainingMillis = 60 * 1000;
    /**
     * Set only by cancelTimer when a timer exists and cleared by resumeTimer, so one pause leads
     * to at most one restart.
     */
    private boolean timerPaused = false;
    /**
     * Checked together with a non-null model in openPassbookDetail; when false the model is still
     * stored but no screen is opened.
     */
    private boolean autoOpenDetail = true;
    /**
     * Holds the CountDownTimer created by the latest startTimer call; cancelTimer and onDestroy
     * cancel this instance.
     */
    private CountDownTimer otpTimer;
    /**
     * Created in onCreate with this activity and used only by checkLocalDataExists to test for,
     * and then load, passbook data stored for uan.
     */
    private PassbookLocalHelper repository;
    /**
     * Opened in onCreate from the shared file name; the callbacks open the same file themselves
     * through the owner instead of using this field.
     */
    private SharedPreferences prefs;

    @Override
    public void onBackPressed() {
        // The progress dialog is dismissed before leaving so it is not left on a finishing
        // activity; back is then handled entirely by goToPassbook, which replaces this screen with
        // PassbookActivity.
        hideProgress();
        goToPassbook();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its onFinish cannot call showTimeOut and write to timerView after
        // the activity is gone; otpTimer stays null when the model had no parsable output, hence
        // the check.
        if (otpTimer != null)
            otpTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passbook_otp_verification);
        // Set before any request can start, because showProgress, the dialog methods and every
        // callback read the activity back through it.
        activityRef = new WeakReference<>(this);
        repository = new PassbookLocalHelper(this);
        getSupportActionBar().hide();
        // Views and the verify click handler are bound before the intent is read; the handler
        // reads requestModel only when clicked, so it sees the value assigned further down.
        bindViews();
        // Track activity open
        MixpanelTracker.trackActivityEvent("PassbookOtpVerificationActivity");
        prefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The progress message is the please_wait string enlarged to 1.2 times the default size
        // and coloured black across its whole length.
        SpannableString ss1 = new SpannableString(getResources().getString(R.string.please_wait));
        ss1.setSpan(new RelativeSizeSpan(1.2f), 0, ss1.length(), 0);
        ss1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, ss1.length(), 0);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(ss1);
        // Not cancellable, so the user cannot dismiss it while the request chain runs; it closes
        // only through hideProgress.
        progressDialog.setCancelable(false);
        Intent intent = getIntent();
        // Without extras, requestModel, uan and password stay null, hasOutput stays false and the
        // timer is hidden.
        if (intent.getExtras() != null) {
            // The model is cast from the "epfoModel" extra and assigned to requestModel inside the
            // call, so the OTP message and the later submission come from the same instance.
            String message = EpfoRequests.getOtpMessage(requestModel = (EPFORequestDataModel) intent.getSerializableExtra("epfoModel"));
            // The message view is switched from GONE to VISIBLE only when the message is not the
            // empty string; an empty message leaves a hidden view hidden.
            if (otpMessage.getVisibility() == View.GONE && !"".equals(message)) {
                otpMessage.setVisibility(View.VISIBLE);
            }
            otpMessage.setText(message);
            // When the model carries output, its string form is parsed by AppUtils.parseDuration
            // into milliseconds; on success hasOutput is set and the countdown starts from that
            // value, so a result of 90000 starts the timer at 01:30.
            if (requestModel != null && requestModel.getOutput() != null) {
                try {
                    String outputString = requestModel.getOutput().toString();
                    long otpMillis = AppUtils.parseDuration(outputString);
                    hasOutput = true;
                    remainingMillis = otpMillis;
                } catch (Exception e) {
                    hasOutput = false;  // fallback to safe default
                }
            }
            // uan keys the local data lookup and, together with password, is passed on to the
            // passbook or captcha reset screen.
            uan = getIntent().getStringExtra("UAN");
            password = getIntent().getStringExtra("Password");
        }
        // INVISIBLE rather than GONE keeps the timer's space in the layout when no countdown runs.
        if (hasOutput) {
            timerView.setVisibility(View.VISIBLE);
            startTimer();
        } else {
            timerView.setVisibility(View.INVISIBLE);
        }
        // The on-screen back button reuses onBackPressed so both paths hide the progress dialog
        // and return to the passbook screen the same way.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Looks up every view field this activity uses and attaches the verify handler, which passes
     * the current requestModel to verifyOtp.
     */
    private void bindViews() {
        authTitle = findViewById(R.id.tvAuthTitle);
        otpMessage = findViewById(R.id.atvOtpMessage);
        otpInput = findViewById(R.id.etAuthOTP);
        titleView = findViewById(R.id.tvTitle);
        verifyButton = findViewById(R.id.ctvVerifyOtp);
        backButton = findViewById(R.id.flBack);
        timerView = findViewById(R.id.atvTimer);
        if (hasOutput)
            startTimer();
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyOtp(requestModel);
            }
        });
    }

    /**
     * Answers asynchronously whether passbook data is stored for uan and, when it is, opens the
     * detail screen with it itself. isPassbookDataAvailable is observed first; on true,
     * getPassbookLocal is observed, and a non-null result sets the global flag, posts true, starts
     * PassbookDetailActivityNew with the stored member IDs and entries and finishes this activity.
     * Every other outcome, including an exception while wiring the observers, sets the flag false
     * and posts false. Callers observe the returned LiveData and show their own error only on
     * false.
     */
    public LiveData<Boolean> checkLocalDataExists() {
        // A new LiveData per call; postValue delivers the answer later on the main thread, so
        // callers must observe it rather than read it immediately.
        MutableLiveData<Boolean> resultLiveData = new MutableLiveData<>();
        try {
            // Both observers are tied to this activity's lifecycle, so they stop receiving once it
            // is destroyed; each call to this method registers another pair.
            repository.isPassbookDataAvailable(uan).observe(this, isAvailable -> {
                if (isAvailable) {
                    // Load from local database
                    repository.getPassbookLocal(uan).observe(this, localData -> {
                        if (localData != null) {
                            // The global flag is set true only on this path; every callback in
                            // this file sets it back to false when its request returns 200.
                            Global.showLocalDataInPassbook = true;
                            // The caller's observer receives true and then only hides the progress
                            // dialog, since every caller shows its error just when the value is
                            // false.
                            resultLiveData.postValue(true);
                            String lastUpdatedDateString;
                            try {
                                // Formats the stored date of the first entry with the day,
                                // abbreviated month and four-digit year pattern; an empty entry
                                // list or a missing date throws, and an empty string is sent
                                // instead.
                                lastUpdatedDateString = AppUtils.formatDate(localData.getPassbookDataModelList().get(0).getDateStoredDate().toString(), "dd-MMM-yyyy");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                lastUpdatedDateString = "";
                            }
                            // The stored member IDs and entries travel as Serializable extras, and
                            // this activity finishes so it is removed from the back stack.
                            Intent intent = new Intent(this, PassbookDetailActivityNew.class);
                            intent.putExtra("UAN", uan);
                            intent.putExtra("memberIdList", (Serializable) localData.getPassbookMemberModel().getMemberIDs());
                            intent.putExtra("passbookDataList", (Serializable) localData.getPassbookDataModelList());
                            intent.putExtra("lastUpdatedDateString", lastUpdatedDateString);
                            startActivity(intent);
                            finish();
                        } else {
                            Global.showLocalDataInPassbook = false;
                            resultLiveData.postValue(false);
                        }
                    });
                } else {
                    Global.showLocalDataInPassbook = false;
                    resultLiveData.postValue(false);
                }
            });
        } catch (Exception ex) {
            // A failure while starting the lookups is treated like having no stored data, so the
            // caller goes on to show its error.
            ex.printStackTrace();
            Global.showLocalDataInPassbook = false;
            resultLiveData.postValue(false);
        }
        return resultLiveData;
    }

    private void verifyOtp(EPFORequestDataModel requestModel) {
        // Offline, nothing is sent: the progress dialog is hidden and a connection error dialog is
        // shown whose button starts PassbookActivity and finishes this screen.
        if (!AppUtils.isNetworkAvailable()) {
            final PassbookOtpVerificationActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
            hideProgress();
            DialogUtils.showConnectionErrorDialog(activity, new DialogUtils.DialogAction() {
                @Override
                public void apply(DialogInterface dialog) {
                    dialog.dismiss();
                    startActivity(new Intent(activity, PassbookActivity.class));
                    finish();
                }
            });
            return;
        }
        // The OTP is checked on its trimmed text: an empty field asks for the OTP and focuses it,
        // and the next check rejects fewer than six characters.
        if (TextUtils.isEmpty(Objects.requireNonNull(otpInput.getText()).toString().trim())) {
            otpInput.requestFocus();
            otpInput.setError("Please Enter OTP");
            return;
        }
        // Only a minimum length is enforced: "12345" is rejected, while "123456" and "1234567"
        // both pass and no digit check is made.
        if (otpInput.getText().toString().trim().length() < 6) {
            otpInput.requestFocus();
            otpInput.setError("Enter valid 6 digit OTP.");
            return;
        }
        // The progress dialog opens before the countdown is paused, so the timer cannot expire and
        // show the timeout alert while the submission is pending; cancelTimer also marks it paused
        // so a retry in showErrorDialog can resume it.
        showProgress();
        if (hasOutput)
            cancelTimer();
        AppUtils.hideKeyboard(this, otpInput);
        // A fresh request is built instead of reusing requestModel: its body holds only the token
        // taken from requestModel and the trimmed OTP, and the passbook URL, API URL, header and
        // method are copied across.
        EPFORequestDataModel request = new EPFORequestDataModel();
        List<EPFORequestDataModel.Body> body = new ArrayList<>();
        body.add(new EPFORequestDataModel.Body("token", EpfoRequests.getToken(requestModel)));
        body.add(new EPFORequestDataModel.Body("otp", otpInput.getText().toString().trim()));
        request.setBody(body);
        request.setGetPassbookUrl(requestModel.getGetPassbookUrl());
        request.setAPIURL(requestModel.getAPIURL());
        request.setHeader(requestModel.getHeader());
        request.setMethod(requestModel.getMethod());
        // The callback holds this activity as its owner, and every later stage is started from
        // that callback chain.
        EpfoRequests.sendGeneratedRequestWithModel(this, request, new OtpSubmitCallback(this));
    }

    /**
     * Returns to PassbookActivity with the UAN, the password and a "Passbook" CallingActivity
     * marker, then finishes this activity. The timeout alert, back handling and most error
     * dialogs' buttons end here.
     */
    final void goToPassbook() {
        Intent intent = new Intent(PassbookOtpVerificationActivity.this, PassbookActivity.class);
        intent.putExtra("UAN", uan);
        intent.putExtra("CallingActivity", "Passbook");
        // CLEAR_TOP removes activities stacked above an existing PassbookActivity instance, and
        // NEW_TASK is added on top of it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("Password", password);
        startActivity(intent);
        finish();
    }

    private void showProgress() {
        // Skipped when the activity is gone, since showing a dialog for a finishing or destroyed
        // activity can fail; the isShowing check keeps a repeated call from showing it twice.
        final Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed())
            return;
        if (progressDialog != null && !progressDialog.isShowing())
            progressDialog.show();
    }

    final void hideProgress() {
        // Can be called whether or not the dialog is showing, which lets every callback branch
        // call it without tracking state; a failing dismiss is logged and ignored.
        try {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception p) {
            p.printStackTrace();
        }
    }

    private void startTimer() {
        // Creates a new CountDownTimer of remainingMillis with one-second ticks and starts it,
        // replacing whatever otpTimer held; each call makes a separate instance.
        otpTimer = new CountDownTimer(remainingMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Storing the remaining time on every tick is what lets cancelTimer followed by
                // startTimer continue where the countdown stopped.
                remainingMillis = millisUntilFinished;
                updateTimerText();
            }

            @Override
            public void onFinish() {
                // On expiry the label is forced to 00:00, since the last tick may have left 00:01,
                // and the timeout alert follows.
                timerView.setText("00:00");
                showTimeOut();
            }
        }.start();
    }

    private void updateTimerText() {
        // Integer division truncates: 125400 ms gives 125 seconds, so minutes 2 and seconds 5 are
        // shown as "02:05", and 59999 ms shows "00:59".
        int minutes = (int) (remainingMillis / 1000) / 60;
        int seconds = (int) (remainingMillis / 1000) % 60;
        String time = String.format("%02d:%02d", minutes, seconds);
        timerView.setText(time);
    }

    private void cancelTimer() {
        // Cancels without resetting remainingMillis and marks the timer paused only if one was
        // created, so resumeTimer does nothing when no countdown ever ran.
        if (otpTimer != null) {
            otpTimer.cancel();
            timerPaused = true;
        }
    }

    private void resumeTimer() {
        // Restarts from the last remaining time and clears the flag, so a second call creates no
        // second timer.
        if (timerPaused) {
            startTimer();
            timerPaused = false;
        }
    }

    public void showTimeOut() {
        // Called from the timer's onFinish; the single OK button sends the user back to the
        // passbook screen through goToPassbook, which finishes this activity.
        final Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed())
            return;
        AlertHelper.showAlert(activity,
                getString(R.string.verification_timed_out),
                getString(R.string.otp_verification_time_out),
                true,
                getString(R.string.ok),
                new AlertHelper.AlertCallback() {
                    @Override
                    public void onClick(AlertDialog alertDialog) {
                        goToPassbook();
                    }
                },
                false,
                null,
                null
        );
    }

    public void showErrorDialog(String title, String message) {
        // Callers pass the literal "" to get the generic error title.
        if (title == "")
            title = getString(R.string.error);
        final Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed())
            return;
        // The message is parsed as HTML and flattened to plain text, so server text such as
        // <b>Session expired</b> is shown without tags.
        AlertHelper.showAlert(activity,
                title,
                Html.fromHtml(message).toString(),
                true,
                getString(R.string.title_try_again),
                new AlertHelper.AlertCallback() {
                    @Override
                    public void onClick(AlertDialog alertDialog) {
                        // Try again depends on the timer: with a countdown it resumes the timer
                        // and clears the OTP field for another attempt, otherwise it returns to
                        // the passbook screen.
                        if (hasOutput) {
                            resumeTimer();
                            otpInput.setText("");
                        } else {
                            goToPassbook();
                        }
                    }
                },
                false,
                null,
                null
        );
    }

    final void showServiceUnavailable() {
        // The verify button is made clickable again before the liveness check, then progress is
        // hidden and the alert-building Runnable is handed to AppUtils.runOnUiThread; OK starts
        // PassbookActivity without extras and finishes this screen.
        verifyButton.setClickable(true);
        final Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed())
            return;
        hideProgress();
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertHelper.showAlert(activity,
                        getString(R.string.epfo_service_unavailable),
                        getString(R.string.epfo_service_unavailable_message),
                        true,
                        getString(R.string.ok),
                        new AlertHelper.AlertCallback() {
                            @Override
                            public void onClick(AlertDialog alertDialog) {
                                startActivity(new Intent(activity, PassbookActivity.class));
                                finish();
                            }
                        },
                        false,
                        null,
                        null
                );
            }
        });
    }

    final void fetchPassbookData(EPFORequestDataModel request) {
        // Sends the passbook request produced by PassbookFetchResponseCallback; the answer goes to
        // a ProcessResponseCallback, which holds neither the output list nor an index, so failures
        // from here on do not move to another entry. An exception while sending is only logged.
        try {
            EpfoRequests.fetchResponseFromEpfo(this, request, new ProcessResponseCallback(this));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Requests the object URL for the output entry at the given index
    final void processEpfoRequest(EPFORequestDataModel request, int index) {
        try {
            // The output must be a List. Each element is turned back into JSON and re-read as an
            // ObjectModel, which supplies the username, token and url for this entry. A different
            // output shape, or an index outside the list, throws here; the exception is logged and
            // an error dialog is shown.
            List list = (List) request.getOutput();
            ObjectModel objectModel = new Gson().fromJson(new Gson().toJson(list.get(index)), ObjectModel.class);
            // The object-URL request is a POST whose body carries the entry's username and token,
            // sent to the entry's url with the header of the list response.
            EPFORequestDataModel objectRequest = new EPFORequestDataModel();
            List<EPFORequestDataModel.Body> bodyList = new ArrayList<>();
            bodyList.add(new EPFORequestDataModel.Body("username", objectModel.getUsername()));
            bodyList.add(new EPFORequestDataModel.Body("token", objectModel.getToken()));
            objectRequest.setBody(bodyList);
            objectRequest.setAPIURL(objectModel.getUrl());
            objectRequest.setHeader(request.getHeader());
            objectRequest.setMethod("POST");
            // The callback keeps the list response, the list and the index, so an empty or failed
            // answer can try entry index + 1 with the same model.
            EpfoRequests.fetchObjectUrl(this, objectRequest, new ObjectUrlCallback(this, request, list, index));
        } catch (Exception ex) {
            ex.printStackTrace();
            hideProgress();
            showErrorDialog("", getString(R.string.something_gone_wrong_please_try_again));
        }
    }

    final void openPassbookDetail(EPFORequestDataModel epfoRequestDataModel) {
        // The model is stored before the check, so detailRequestModel is updated even when no
        // screen opens. With autoOpenDetail set and a non-null model, the detail screen receives
        // the UAN, the current memberIds and the model, and this activity finishes.
        this.detailRequestModel = epfoRequestDataModel;
        if (!(autoOpenDetail && epfoRequestDataModel != null))
            return;
        Intent intent = new Intent(this, PassbookDetailActivityNew.class);
        intent.putExtra("UAN", uan);
        intent.putExtra("memberIdList", (Serializable) memberIds);
        intent.putExtra("epfoModel", epfoRequestDataModel);
        startActivity(intent);
        finish();
    }

    final void openCaptchaReset() {
        // Reached from the password-expired alert; passes the UAN and password to the captcha
        // reset screen and finishes this one.
        Intent intent = new Intent(this, CaptchaResetPasswordActivity.class);
        intent.putExtra("UAN", uan);
        intent.putExtra("Password", password);
        startActivity(intent);
        finish();
    }

    final void processNextRequest(List list, EPFORequestDataModel request, int index) {
        // Advances the walk over the output list. Callers check for the last index first and pass
        // index + 1, so with a three-entry list a failure at index 1 requests index 2, while a
        // failure at index 2 shows an error instead of calling here. An index at or past the list
        // size starts nothing.
        Log.d("processNextRequest ", "Index : " + index);
        if (index < list.size())
            processEpfoRequest(request, index);
    }

    final void showNoDataFound() {
        // Opens the detail screen with only the noDataFound flag, no UAN or data, and finishes;
        // used when the object-URL error says the member list is empty.
        Intent intent = new Intent(this, PassbookDetailActivityNew.class);
        intent.putExtra("noDataFound", true);
        startActivity(intent);
        finish();
    }

    /**
     * Handles the OTP submit result. On 200 with a model, the chain continues with
     * fetchResponseFromEpfo and HtmlSubmitCallback while the progress dialog stays up. A 400 is
     * split by its lowercased error text, a 408 gets a dialog with try again and cancel, and any
     * other code leads to the service-unavailable alert. The 408, other-code and invalid-session
     * branches first give stored data a chance through checkLocalDataExists; the incorrect-OTP and
     * remaining 400 branches show their dialog directly.
     */
    private static class OtpSubmitCallback implements EpfoRequests.DataCallback {
        /**
         * The activity this chain works for; the nested listeners reach it through their parent
         * links instead of holding it themselves.
         */
        private final PassbookOtpVerificationActivity owner;

        OtpSubmitCallback(PassbookOtpVerificationActivity owner) {
            this.owner = owner;
        }

        @Override
        public void onResult(int responseCode, EPFORequestDataModel data, String errorMessage) {
            // HtmlSubmitCallback is given this callback, not the activity, and reaches the
            // activity as parent.owner.
            if (responseCode == 200 && data != null) {
                // CASE 1: Success -> Use NEW server data only
                Global.showLocalDataInPassbook = false;
                EpfoRequests.fetchResponseFromEpfo(
                        owner,
                        data,
                        new HtmlSubmitCallback(this)
                );
            }
            else if (responseCode == 400) {
                // The liveness check comes before any branch of the 400 handling, so no dialog or
                // local lookup starts for a finishing activity.
                final PassbookOtpVerificationActivity activity = owner.activityRef.get();
                if (activity == null || activity.isFinishing() || activity.isDestroyed())
                    return;
                // Errors are matched by case-insensitive substring, so server text "The OTP
                // entered is incorrect. Try again" picks this branch; both analytics events are
                // logged, and the dialog's try again resumes the countdown and clears the field
                // when one exists.
                if (errorMessage.toLowerCase().contains("the otp entered is incorrect.")) {
                    owner.hideProgress();
                    MixpanelTracker.trackActivityEvent("Err_invalidOtp_PassbookOtpVerifyAct");
                    AnalyticsLogger.logActivityEvent("Err_invalidOtp_PassbookOtpVerifyAct");

                    owner.showErrorDialog(
                            owner.getString(R.string.incorrect_otp),
                            owner.getString(R.string.incorrect_otp_message)
                    );
                }
                else if (errorMessage.toLowerCase().contains("invalid session")) {
                    // Track the session event
                    MixpanelTracker.trackActivityEvent("Err_invalidSession_PassbookOtpVerifyAct");
                    AnalyticsLogger.logActivityEvent("Err_invalidSession_PassbookOtpVerifyAct");

                    // On an invalid session, stored passbook data is opened if it exists and the
                    // dialog is skipped; otherwise the error text is shown under the generic
                    // title.
                    owner.checkLocalDataExists().observe(activity, isAvailable -> {
                        showErrorAndRetry(errorMessage, isAvailable);
                    });
                }
                else {
                    // Any other 400 text is shown, parsed as HTML, under the generic error title,
                    // without a stored-data lookup.
                    owner.hideProgress();
                    owner.showErrorDialog("", errorMessage);
                }
            }
            else if (responseCode == 408) {
                // A 408 gets a dialog offering both try again and cancel, unless stored data is
                // opened instead.
                final PassbookOtpVerificationActivity activity = owner.activityRef.get();
                if (activity == null || activity.isFinishing() || activity.isDestroyed())
                    return;
                owner.checkLocalDataExists().observe(activity, isAvailable -> {
                    showCancellableError(activity, errorMessage, isAvailable);
                });
            }
            else {
                // CASE 3: Other errors -> Only show server error if no local data
                final PassbookOtpVerificationActivity activity = owner.activityRef.get();
                if (activity == null || activity.isFinishing() || activity.isDestroyed())
                    return;
                // For codes other than 200, 400 and 408, and for a 200 with no model, only
                // hideProgress runs when stored data exists; otherwise the service-unavailable
                // alert follows.
                owner.checkLocalDataExists().observe(activity, isAvailable -> {
                    showUnavailableIfFailed(isAvailable);
                });
            }
        }

        /**
         * Show cancellable error dialog and handle local data fallback
         */
        private void showCancellableError(PassbookOtpVerificationActivity activity, String errorMessage, boolean hasLocalData) {
            // Progress is hidden in both cases; with stored data checkLocalDataExists has already
            // started the detail screen, so no alert is needed.
            owner.hideProgress();
            if (!hasLocalData) {
                // No local data available -> show error alert
                AlertHelper.showAlert(activity,
                        owner.getString(R.string.error),
                        Html.fromHtml(errorMessage).toString(),
                        true,
                        owner.getString(R.string.title_try_again),
                        new CancelReturnListener(this),
                        true,
                        owner.getString(R.string.cancel),
                        new OpenPassbookCancelListener(this, activity)
                );
            }
        }

        /**
         * Show server unavailable dialog if no local data exists
         */
        private void showUnavailableIfFailed(boolean hasLocalData) {
            // showServiceUnavailable also re-enables the verify button and hides progress again,
            // which has no further effect once it is closed.
            owner.hideProgress();
            if (!hasLocalData) {
                owner.showServiceUnavailable();
            }
        }

        /**
         * Show error dialog with retry, handle local data fallback
         */
        private void showErrorAndRetry(String errorMessage, boolean hasLocalData) {
            // This error uses showErrorDialog, so its try again depends on whether a countdown
            // exists, unlike the other dialogs of this callback that always leave the screen.
            owner.hideProgress();
            if (!hasLocalData) {
                owner.showErrorDialog("", errorMessage);
            }
        }

        /**
         * Bound to the try again button, yet it returns to the passbook screen through
         * goToPassbook, with UAN and password, rather than resubmitting the OTP.
         */
        private static class CancelReturnListener implements AlertHelper.AlertCallback {
            private final OtpSubmitCallback parent;

            CancelReturnListener(OtpSubmitCallback parent) {
                this.parent = parent;
            }

            @Override
            public void onClick(AlertDialog alertDialog) {
                parent.owner.goToPassbook();
            }
        }

        /**
         * Bound to cancel: starts PassbookActivity without the UAN or password extras and
         * finishes, whereas try again goes through goToPassbook with them.
         */
        private static class OpenPassbookCancelListener implements AlertHelper.CancelCallback {
            private final OtpSubmitCallback parent;
            private final PassbookOtpVerificationActivity activity;

            OpenPassbookCancelListener(OtpSubmitCallback parent, PassbookOtpVerificationActivity activity) {
                this.parent = parent;
                this.activity = activity;
            }

            @Override
            public void onClick(AlertDialog alertDialog) {
                parent.owner.startActivity(new Intent(activity, PassbookActivity.class));
                parent.owner.finish();
            }
        }
    }

    /**
     * Receives the page fetched with the model returned by the OTP submission. On 200 with content
     * it posts the HTML, with the UAN and cookie stored in preferences, to requestHomeToken, whose
     * response goes to EpfoErrorResponseCallback. A 408 and every other failure show the same
     * try-again and cancel dialog pair unless stored data opens first.
     */
    private static class HtmlSubmitCallback implements EpfoRequests.StringCallback {
        private final OtpSubmitCallback parent;

        HtmlSubmitCallback(OtpSubmitCallback parent) {
            this.parent = parent;
        }

        @Override
        public void onResult(int responseCode, String htmlContent, String errorMessage) {
            if (responseCode == 200 && htmlContent != null) {
                // CASE 1: Success -> Always fetch new data, show new data only
                Global.showLocalDataInPassbook = false;
                // The UAN sent here comes from the Prefs_UANNo preference, not from the intent
                // value held in uan; a missing key or cookie is sent as an empty string.
                SharedPreferences prefs = parent.owner.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                List<KeyValuePairRequestModel.KeyValuePairModel> params = new ArrayList<>();
                params.add(new KeyValuePairRequestModel.KeyValuePairModel("UAN", prefs.getString("Prefs_UANNo", "")));
                params.add(new KeyValuePairRequestModel.KeyValuePairModel("HTML", htmlContent));
                params.add(new KeyValuePairRequestModel.KeyValuePairModel("Cookie", prefs.getString("Prefs_epfoCookie", "")));
                EpfoRequests.requestHomeToken(parent.owner, new KeyValuePairRequestModel(params), new EpfoErrorResponseCallback(this));
            }
            else if (responseCode == 408) {
                // CASE 2: Timeout -> Only show error if no local data
                final PassbookOtpVerificationActivity activity = parent.owner.activityRef.get();
                if (activity == null || activity.isFinishing() || activity.isDestroyed())
                    return;
                // The timeout and other-error branches differ only in the listener classes they
                // use, and their buttons behave alike: try again returns through goToPassbook,
                // cancel opens PassbookActivity without extras.
                parent.owner.checkLocalDataExists().observe(activity, isAvailable -> {
                    showErrorWithRetry(activity, errorMessage, isAvailable);
                });
            }
            else {
                // CASE 3: Other errors -> Only show error if no local data
                final PassbookOtpVerificationActivity activity = parent.owner.activityRef.get();
                if (activity == null || activity.isFinishing() || activity.isDestroyed())
                    return;
                parent.owner.checkLocalDataExists().observe(activity, isAvailable -> {
                    showErrorWithCancel(activity, errorMessage, isAvailable);
                });
            }
        }

        /**
         * Show error with retry option and handle local data fallback
         */
        private void showErrorWithRetry(PassbookOtpVerificationActivity activity, String errorMessage, boolean hasLocalData) {
            parent.owner.hideProgress();
            if (!hasLocalData) {
                AlertHelper.showAlert(activity,
                        parent.owner.getString(R.string.error),
                        Html.fromHtml(errorMessage).toString(),
                        true,
                        parent.owner.getString(R.string.title_try_again),
                        new RetryPassbookListener(this),
                        true,
                        parent.owner.getString(R.string.cancel),
                        new OpenPassbookListener(this, activity)
                );
            }
        }

        /**
         * Show error with cancel option and handle local data fallback
         */
        private void showErrorWithCancel(PassbookOtpVerificationActivity activity, String errorMessage, boolean hasLocalData) {
            parent.owner.hideProgress();
            if (!hasLocalData) {
                AlertHelper.showAlert(activity,
                        parent.owner.getString(R.string.error),
                        Html.fromHtml(errorMessage).toString(),
                        true,
                        parent.owner.getString(R.string.title_try_again),
                        new RetryReturnListener(this),
                        true,
                        parent.owner.getString(R.string.cancel),
                        new OpenPassbookAfterCancelListener(this, activity)
                );
            }
        }

        /**
         * Try again restarts the flow from the passbook screen via goToPassbook, carrying the UAN
         * and password, through two parent links back to the activity.
         */
        private static class RetryPassbookListener implements AlertHelper.AlertCallback {
            private final HtmlSubmitCallback parent;

            RetryPassbookListener(HtmlSubmitCallback parent) {
                this.parent = parent;
            }

            @Override
            public void onClick(AlertDialog alertDialog) {
                parent.parent.owner.goToPassbook();
            }
        }

        /**
         * Cancel opens PassbookActivity without extras and finishes this activity through the same
         * owner.
         */
        private static class OpenPassbookListener implements AlertHelper.CancelCallback {
            private final HtmlSubmitCallback parent;
            private final PassbookOtpVerificationActivity activity;

            OpenPassbookListener(HtmlSubmitCallback parent, PassbookOtpVerificationActivity activity) {
                this.parent = parent;
                this.activity = activity;
            }

            @Override
            public void onClick(AlertDialog alertDialog) {
                parent.parent.owner.startActivity(new Intent(activity, PassbookActivity.class));
                parent.parent.owner.finish();
            }
        }

        private static class RetryReturnListener implements AlertHelper.AlertCallback {
            private final HtmlSubmitCallback parent;

            RetryReturnListener(HtmlSubmitCallback parent) {
                this.parent = parent;
            }

            @Override
            public void onClick(AlertDialog alertDialog) {
                parent.parent.owner.goToPassbook();
            }
        }

        private static class OpenPassbookAfterCancelListener implements AlertHelper.CancelCallback {
            private final HtmlSubmitCallback parent;
            private final PassbookOtpVerificationActivity activity;

            OpenPassbookAfterCancelListener(HtmlSubmitCallback parent, PassbookOtpVerificationActivity activity) {
                this.parent = parent;
                this.activity = activity;
            }

            @Override
            public void onClick(AlertDialog alertDialog) {
                parent.parent.owner.startActivity(new Intent(activity, PassbookActivity.class));
                parent.parent.owner.finish();
            }
        }

        /**
         * Handles the home-token response. A 200 with a body starts the walk over that model's
         * output list at index 0 through processEpfoRequest. A 200 with no body shows the generic
         * retry message, a 400 shows the server error body, and anything else, including a 200
         * with no response, shows the error text with a try again that returns to the passbook
         * screen.
         */
        private static class EpfoErrorResponseCallback implements EpfoRequests.ResponseCallback {
            private final HtmlSubmitCallback parent;

            EpfoErrorResponseCallback(HtmlSubmitCallback parent) {
                this.parent = parent;
            }

            @Override
            public void onResult(int responseCode, Response<EPFORequestDataModel> response, String errorMessage) {
                if (responseCode == 200 && response != null) {
                    // CASE 1: Success -> Show new data only
                    Global.showLocalDataInPassbook = false;
                    // The model returned here becomes the list response: processEpfoRequest reads
                    // its output list and header, and ObjectUrlCallback later uses its passbook
                    // URL as the base for each entry.
                    EPFORequestDataModel data = response.body();
                    if (data != null) {
                        parent.parent.owner.processEpfoRequest(data, 0);
                    }
                    else {
                        // A successful call with an empty body uses showErrorDialog, so try again
                        // resumes the countdown when one exists.
                        parent.parent.owner.hideProgress();
                        parent.parent.owner.showErrorDialog("", parent.parent.owner.getString(R.string.something_gone_wrong_please_try_again));
                    }
                }
                else if (responseCode == 400) {
                    // CASE 2: Specific errors -> Only show error if no local data
                    try {
                        // The try block covers reading the activity and wiring the observer; if
                        // either throws, progress is hidden and no dialog appears.
                        final PassbookOtpVerificationActivity activity = parent.parent.owner.activityRef.get();
                        if (activity == null || activity.isFinishing() || activity.isDestroyed())
                            return;

                        parent.parent.owner.checkLocalDataExists().observe(activity, isAvailable -> {
                            showResponseError(activity, response, isAvailable);
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        parent.parent.owner.hideProgress();
                    }
                }
                else {
                    // CASE 3: Other errors -> Only show error if no local data
                    final PassbookOtpVerificationActivity activity = parent.parent.owner.activityRef.get();
                    if (activity == null || activity.isFinishing() || activity.isDestroyed())
                        return;
                    parent.parent.owner.checkLocalDataExists().observe(activity, isAvailable -> {
                        showHtmlError(activity, errorMessage, isAvailable);
                    });
                }
            }

            /**
             * Show error with HTML details and handle local data fallback
             */
            private void showResponseError(PassbookOtpVerificationActivity activity, Response response, boolean hasLocalData) {
                // DialogUtils.showServerErrorDialog receives the raw error body of the Retrofit
                // response, and its button only dismisses, leaving the user on this screen.
                parent.parent.owner.hideProgress();
                if (!hasLocalData) {
                    // No local data available -> show error dialog
                    DialogUtils.showServerErrorDialog(activity,
                            response.errorBody(),
                            new OtpErrorDismissListener(this));
                }
            }

            /**
             * Show simple error alert and handle local data fallback
             */
            private void showHtmlError(PassbookOtpVerificationActivity activity, String errorMessage, boolean hasLocalData) {
                // Unlike the 400 branch, this alert has a single try again that leaves for the
                // passbook screen.
                parent.parent.owner.hideProgress();
                if (!hasLocalData) {
                    // No local data available -> show error alert
                    AlertHelper.showAlert(activity,
                            parent.parent.owner.getString(R.string.error),
                            Html.fromHtml(errorMessage).toString(),
                            true,
                            parent.parent.owner.getString(R.string.title_try_again),
                            new ReturnToPassbookListener(this),
                            false,
                            null,
                            null);
                }
            }

            /**
             * Only dismisses the dialog; nothing navigates away.
             */
            private static class OtpErrorDismissListener implements DialogUtils.DialogAction {
                private final EpfoErrorResponseCallback parent;

                OtpErrorDismissListener(EpfoErrorResponseCallback parent) {
                    this.parent = parent;
                }

                @Override
                public void apply(DialogInterface dialog) {
                    dialog.dismiss();
                }
            }

            private static class ReturnToPassbookListener implements AlertHelper.AlertCallback {
                private final EpfoErrorResponseCallback parent;

                ReturnToPassbookListener(EpfoErrorResponseCallback parent) {
                    this.parent = parent;
                }

                @Override
                public void onClick(AlertDialog alertDialog) {
                    parent.parent.parent.owner.goToPassbook();
                }
            }
        }
    }

    /**
     * Handles the object URL for one entry of the output list. It keeps the list response model,
     * the list and the entry index so that an empty answer can move on to the next entry, and it
     * hands itself to EpfoResponseCallback and, through that, to PassbookFetchResponseCallback,
     * which read the same fields to advance.
     */
    private static class ObjectUrlCallback implements EpfoRequests.StringCallback {
        private final PassbookOtpVerificationActivity owner;
        /**
         * model is the list response from the home token step, not the OTP request; its passbook
         * URL and header are reused for the page request.
         */
        private final EPFORequestDataModel model;
        private final List list;
        private final int index;

        ObjectUrlCallback(PassbookOtpVerificationActivity owner, EPFORequestDataModel model, List list, int index) {
            this.owner = owner;
            this.model = model;
            this.list = list;
            this.index = index;
        }

        @Override
        public void onResult(int responseCode, String data, String errorMessage) {
            Log.d("getObjectUrlFromEPFO", "Response :" + responseCode);
            // Every 200 sets the global flag false, even when the answer is empty and the walk
            // moves on.
            if (responseCode == 200) {
                // CASE 1: Success -> Always fetch new data
                Global.showLocalDataInPassbook = false;
                Log.d("getObjectUrlFromEPFO", "Data : " + data);

                if (data != null && !data.isEmpty()) {
                    EPFORequestDataModel objectRequest = new EPFORequestDataModel();
                    objectRequest.setMethod("GET");
                    // The GET URL is the list response's passbook URL with the returned text
                    // appended directly, with no separator added, and it carries the same header.
                    objectRequest.setAPIURL(model.getGetPassbookUrl() + data);
                    objectRequest.setHeader(model.getHeader());
                    EpfoRequests.fetchResponseFromEpfo(owner, objectRequest, new EpfoResponseCallback(this));
                }
                else {
                    // No data returned, try next request
                    Log.d("getObjectUrlFromEPFO", "Index : " + index);
                    // An empty answer moves on unless this is the last entry: with a three-entry
                    // list, empty answers at index 0 and 1 advance to 1 and 2, while index 2 ends
                    // with the generic error or stored data.
                    if (list.size() - 1 == index) {
                        final PassbookOtpVerificationActivity activity = owner.activityRef.get();
                        if (activity == null || activity.isFinishing() || activity.isDestroyed())
                            return;

                        owner.checkLocalDataExists().observe(activity, isAvailable -> {
                            showGenericError(activity, isAvailable);
                        });
                    }
                    else {
                        Log.d("getObjectUrlFromEPFO " + index, "Call Process Request : " + responseCode);
                        owner.processNextRequest(list, model, index + 1);
                    }
                }
            }
            else if (errorMessage.toLowerCase().contains("member list empty")) {
                // Non-200 answers never advance to another entry; they are split by
                // case-insensitive error text, and "member list empty" goes straight to the
                // no-data screen without a liveness check.
                owner.hideProgress();
                owner.showNoDataFound();
            }
            else {
                final PassbookOtpVerificationActivity activity = owner.activityRef.get();
                // For an expired password, progress is hidden and both analytics events are logged
                // before the liveness check, so they are recorded even when the activity is
                // already finishing.
                if (errorMessage.toLowerCase().contains("password is expired")) {
                    owner.hideProgress();
                    MixpanelTracker.trackActivityEvent("Err_passwordisexpired_PassbookOtpVerifyAct");
                    AnalyticsLogger.logActivityEvent("Err_passwordisexpired_PassbookOtpVerifyAct");
                    if (activity == null || activity.isFinishing() || activity.isDestroyed())
                        return;
                    // The alert's only button opens captcha reset with the UAN and password.
                    AlertHelper.showAlert(activity,
                            owner.getString(R.string.password_expired),
                            owner.getString(R.string.reset_password_message),
                            true,
                            owner.getString(R.string.change_password),
                            new CaptchaResetListener(this),
                            false,
                            null,
                            null);
                }
                else if (errorMessage.toLowerCase().contains("invalid session")) {
                    // Track the session event
                    MixpanelTracker.trackActivityEvent("Err_invalidSession_PassbookOtpVerifyAct");
                    AnalyticsLogger.logActivityEvent("Err_invalidSession_PassbookOtpVerifyAct");

                    if (activity == null || activity.isFinishing() || activity.isDestroyed())
                        return;

                    // An invalid session offers try again, which returns to the passbook screen,
                    // and cancel, which opens it without extras, unless stored data opens first.
                    owner.checkLocalDataExists().observe(activity, isAvailable -> {
                        showInvalidSessionError(activity, errorMessage, isAvailable);
                    });
                }
                else {
                    if (activity == null || activity.isFinishing() || activity.isDestroyed())
                        return;

                    // Remaining errors show the same two-button pair with the server text parsed
                    // as HTML.
                    owner.checkLocalDataExists().observe(activity, isAvailable -> {
                        showErrorWithCancel(activity, errorMessage, isAvailable);
                    });
                }
            }
        }

        /**
         * Show generic error and handle local data fallback
         */
        private void showGenericError(PassbookOtpVerificationActivity activity, boolean hasLocalData) {
            // Used only when the last entry returned empty text; its OK returns to the passbook
            // screen.
            owner.hideProgress();
            if (!hasLocalData) {
                // No local data available -> show error alert
                AlertHelper.showAlert(activity,
                        owner.getString(R.string.error),
                        owner.getString(R.string.something_gone_wrong_please_try_again),
                        true,
                        owner.getString(R.string.ok),
                        new ObjectUrlReturnListener(this),
                        false,
                        null,
                        null);
            }
        }

        /**
         * Show invalid session error and handle local data fallback
         */
        private void showInvalidSessionError(PassbookOtpVerificationActivity activity, String errorMessage, boolean hasLocalData) {
            // Shows the server's invalid-session text rather than a fixed string, parsed as HTML.
            owner.hideProgress();
            if (!hasLocalData) {
                // No local data available -> show error alert
                AlertHelper.showAlert(activity,
                        owner.getString(R.string.error),
                        Html.fromHtml(errorMessage).toString(),
                        true,
                        owner.getString(R.string.title_try_again),
                        new ObjectUrlRetryListener(this),
                        true,
                        owner.getString(R.string.cancel),
                        new ObjectUrlOpenListener(this, activity)
                );
            }
        }

        /**
         * Show error with cancel option and handle local data fallback
         */
        private void showErrorWithCancel(PassbookOtpVerificationActivity activity, String errorMessage, boolean hasLocalData) {
            // Like the invalid-session dialog but reached for unmatched error texts; both buttons
            // leave this screen.
            owner.hideProgress();
            if (!hasLocalData) {
                // No local data available -> show error alert
                AlertHelper.showAlert(activity,
                        owner.getString(R.string.error),
                        Html.fromHtml(errorMessage).toString(),
                        true,
                        owner.getString(R.string.title_try_again),
                        new ObjectUrlCancelListener(this),
                        true,
                        owner.getString(R.string.cancel),
                        new ObjectUrlCancelOpenListener(this, activity)
                );
            }
        }

        private static class ObjectUrlReturnListener implements AlertHelper.AlertCallback {
            private final ObjectUrlCallback parent;

            ObjectUrlReturnListener(ObjectUrlCallback parent) {
                this.parent = parent;
            }

            @Override
            public void onClick(AlertDialog alertDialog) {
                parent.owner.goToPassbook();
            }
        }

        /**
         * The only way from this screen to the captcha reset screen.
         */
        private static class CaptchaResetListener implements AlertHelper.AlertCallback {
            private final ObjectUrlCallback parent;

            CaptchaResetListener(ObjectUrlCallback parent) {
                this.parent = parent;
            }

            @Override
            public void onClick(AlertDialog alertDialog) {
                parent.owner.openCaptchaReset();
            }
        }

        private static class ObjectUrlRetryListener implements AlertHelper.AlertCallback {
            private final ObjectUrlCallback parent;

            ObjectUrlRetryListener(ObjectUrlCallback parent) {
                this.parent = parent;
            }

            @Override
            public void onClick(AlertDialog alertDialog) {
                parent.owner.goToPassbook();
            }
        }

        private static class ObjectUrlOpenListener implements AlertHelper.CancelCallback {
            private final ObjectUrlCallback parent;
            private final PassbookOtpVerificationActivity activity;

            ObjectUrlOpenListener(ObjectUrlCallback parent, PassbookOtpVerificationActivity activity) {
                this.parent = parent;
                this.activity = activity;
            }

            @Override
            public void onClick(AlertDialog alertDialog) {
                parent.owner.startActivity(new Intent(activity, PassbookActivity.class));
                parent.owner.finish();
            }
        }

        private static class ObjectUrlCancelListener implements AlertHelper.AlertCallback {
            private final ObjectUrlCallback parent;

            ObjectUrlCancelListener(ObjectUrlCallback parent) {
                this.parent = parent;
            }

            @Override
            public void onClick(AlertDialog alertDialog) {
                parent.owner.goToPassbook();
            }
        }

        private static class ObjectUrlCancelOpenListener implements AlertHelper.CancelCallback {
            private final ObjectUrlCallback parent;
            private final PassbookOtpVerificationActivity activity;

            ObjectUrlCancelOpenListener(ObjectUrlCallback parent, PassbookOtpVerificationActivity activity) {
                this.parent = parent;
                this.activity = activity;
            }

            @Override
            public void onClick(AlertDialog alertDialog) {
                parent.owner.startActivity(new Intent(activity, PassbookActivity.class));
                parent.owner.finish();
            }
        }

        /**
         * Handles the GET of the passbook page for the current entry. On 200 the page text is
         * posted with the stored cookie to requestHomeTokenTertiary, whose result goes to
         * PassbookFetchResponseCallback; unlike HtmlSubmitCallback, no UAN is sent. Any other code
         * moves to the next entry or, at the last entry, shows the error unless stored data opens.
         */
        private static class EpfoResponseCallback implements EpfoRequests.StringCallback {
            private final ObjectUrlCallback parent;

            EpfoResponseCallback(ObjectUrlCallback parent) {
                this.parent = parent;
            }

            @Override
            public void onResult(int responseCode, String htmlContent, String errorMessage) {
                Log.d("getResponseFromEPFO", "Response :" + responseCode);
                if (responseCode == 200) {
                    // CASE 1: Success -> Always fetch new data, show new data only
                    Global.showLocalDataInPassbook = false;
                    // Preferences are reopened through the owner on each call rather than read
                    // from the activity's prefs field.
                    SharedPreferences prefs = parent.owner.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                    List<KeyValuePairRequestModel.KeyValuePairModel> params = new ArrayList<>();
                    params.add(new KeyValuePairRequestModel.KeyValuePairModel("HTML", htmlContent));
                    params.add(new KeyValuePairRequestModel.KeyValuePairModel("Cookie", prefs.getString("Prefs_epfoCookie", "")));
                    // The next callback receives this object so it can reach list, index and model
                    // through parent.parent.
                    EpfoRequests.requestHomeTokenTertiary(parent.owner, new KeyValuePairRequestModel(params), new PassbookFetchResponseCallback(this));
                }
                else {
                    // CASE 3: Other errors -> Try next request or show error if no local data
                    if (parent.list.size() - 1 == parent.index) {
                        // The list, model and index are read from the enclosing ObjectUrlCallback,
                        // so advancing keeps walking the same output list.
                        final PassbookOtpVerificationActivity activity = parent.owner.activityRef.get();
                        if (activity == null || activity.isFinishing() || activity.isDestroyed())
                            return;

                        parent.owner.checkLocalDataExists().observe(activity, isAvailable -> {
                            showErrorWithCancel(activity, errorMessage, isAvailable);
                        });
                    }
                    else {
                        Log.d("getResponseFromEPFO", "Call Process Request :" + responseCode);
                        parent.owner.processNextRequest(parent.list, parent.model, parent.index + 1);
                    }
                }
            }

            /**
             * Show error with cancel option and handle local data fallback
             */
            private void showErrorWithCancel(PassbookOtpVerificationActivity activity, String errorMessage, boolean hasLocalData) {
                parent.owner.hideProgress();
                if (!hasLocalData) {
                    // No local data available -> show error alert
                    AlertHelper.showAlert(activity,
                            parent.owner.getString(R.string.error),
                            Html.fromHtml(errorMessage).toString(),
                            true,
                            parent.owner.getString(R.string.title_try_again),
                            new ProcessRetryListener(this),
                            true,
                            parent.owner.getString(R.string.cancel),
                            new ProcessOpenPassbookListener(this, activity)
                    );
                }
            }

            private static class ProcessRetryListener implements AlertHelper.AlertCallback {
                private final EpfoResponseCallback parent;

                ProcessRetryListener(EpfoResponseCallback parent) {
                    this.parent = parent;
                }

                @Override
                public void onClick(AlertDialog alertDialog) {
                    parent.parent.owner.goToPassbook();
                }
            }

            private static class ProcessOpenPassbookListener implements AlertHelper.CancelCallback {
                private final EpfoResponseCallback parent;
                private final PassbookOtpVerificationActivity activity;

                ProcessOpenPassbookListener(EpfoResponseCallback parent, PassbookOtpVerificationActivity activity) {
                    this.parent = parent;
                    this.activity = activity;
                }

                @Override
                public void onClick(AlertDialog alertDialog) {
                    parent.parent.owner.startActivity(new Intent(activity, PassbookActivity.class));
                    parent.parent.owner.finish();
                }
            }

            /**
             * Handles the passbook token response for the current entry. A 200 with a body calls
             * fetchPassbookData, which ends the per-entry walk. A 200 without a body, a 400 and
             * other codes each advance to the next entry unless this is the last one, where they
             * show the generic, server-body or text error respectively.
             */
            private static class PassbookFetchResponseCallback implements EpfoRequests.ResponseCallback {
                private final EpfoResponseCallback parent;

                PassbookFetchResponseCallback(EpfoResponseCallback parent) {
                    this.parent = parent;
                }

                @Override
                public void onResult(int responseCode, Response<EPFORequestDataModel> response, String errorMessage) {
                    Log.d("getPassbookTokenFrom", "Response :" + responseCode);
                    // A 200 with a null response is not handled here and falls through to the
                    // other-codes branch.
                    if (responseCode == 200 && response != null) {
                        // CASE 1: Success -> Always fetch new data, show new data only
                        Global.showLocalDataInPassbook = false;
                        if (response.body() != null) {
                            Log.d("getPassbookTokenFrom", "Call GetPassbook List :" + responseCode);
                            // From fetchPassbookData on, the chain no longer has an index, so
                            // later failures cannot try another entry.
                            parent.parent.owner.fetchPassbookData(response.body());
                        }
                        else {
                            // Here parent is the EpfoResponseCallback and parent.parent the
                            // ObjectUrlCallback holding list and index; with a two-entry list and
                            // index 1 this is the last entry.
                            if (parent.parent.list.size() - 1 == parent.parent.index) {
                                final PassbookOtpVerificationActivity activity = parent.parent.owner.activityRef.get();
                                if (activity == null || activity.isFinishing() || activity.isDestroyed())
                                    return;

                                parent.parent.owner.checkLocalDataExists().observe(activity, isAvailable -> {
                                    showGenericError(activity, isAvailable);
                                });
                            }
                            else {
                                Log.d("getObjectUrlFromEPFO " + parent.parent.index, "Call Process Request : " + responseCode);
                                parent.parent.owner.processNextRequest(parent.parent.list, parent.parent.model, parent.parent.index + 1);
                            }
                        }
                    }
                    else if (responseCode == 400) {
                        // CASE 2: Specific error -> Only show error if no local data
                        if (parent.parent.list.size() - 1 == parent.parent.index) {
                            // Only the last entry's 400 reaches the server error dialog; the try
                            // block covers the liveness check and observer wiring, and a throw
                            // just hides progress.
                            try {
                                final PassbookOtpVerificationActivity activity = parent.parent.owner.activityRef.get();
                                if (activity == null || activity.isFinishing() || activity.isDestroyed())
                                    return;

                                parent.parent.owner.checkLocalDataExists().observe(activity, isAvailable -> {
                                    showResponseError(activity, response, isAvailable);
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                parent.parent.owner.hideProgress();
                            }
                        }
                        else {
                            // An earlier entry's 400 is not shown at all; the walk moves to index
                            // + 1.
                            parent.parent.owner.processNextRequest(parent.parent.list, parent.parent.model, parent.parent.index + 1);
                        }
                    }
                    else {
                        // CASE 3: Other errors -> Only show error if no local data
                        if (parent.parent.list.size() - 1 == parent.parent.index) {
                            final PassbookOtpVerificationActivity activity = parent.parent.owner.activityRef.get();
                            if (activity == null || activity.isFinishing() || activity.isDestroyed())
                                return;
                            parent.parent.owner.checkLocalDataExists().observe(activity, isAvailable -> {
                                showHtmlError(activity, errorMessage, isAvailable);
                            });
                        }
                        else {
                            parent.parent.owner.processNextRequest(parent.parent.list, parent.parent.model, parent.parent.index + 1);
                        }
                    }
                }

                /**
                 * Show generic error and handle local data fallback
                 */
                private void showGenericError(PassbookOtpVerificationActivity activity, boolean hasLocalData) {
                    // OK returns to the passbook screen, ending the attempt after every entry gave
                    // no body.
                    parent.parent.owner.hideProgress();
                    if (!hasLocalData) {
                        // No local data available -> show error alert
                        AlertHelper.showAlert(activity,
                                parent.parent.owner.getString(R.string.error),
                                parent.parent.owner.getString(R.string.something_gone_wrong_please_try_again),
                                true,
                                parent.parent.owner.getString(R.string.ok),
                                new ProcessErrorReturnListener(this),
                                false,
                                null,
                                null);
                    }
                }

                /**
                 * Show response error and handle local data fallback
                 */
                private void showResponseError(PassbookOtpVerificationActivity activity, Response response, boolean hasLocalData) {
                    // The error body is passed unread to DialogUtils, whose button only dismisses.
                    parent.parent.owner.hideProgress();
                    if (!hasLocalData) {
                        // No local data available -> show error dialog
                        DialogUtils.showServerErrorDialog(activity,
                                response.errorBody(),
                                new ErrorDialogDismissListener(this));
                    }
                }

                /**
                 * Show HTML error and handle local data fallback
                 */
                private void showHtmlError(PassbookOtpVerificationActivity activity, String errorMessage, boolean hasLocalData) {
                    parent.parent.owner.hideProgress();
                    if (!hasLocalData) {
                        // No local data available -> show error alert
                        AlertHelper.showAlert(activity,
                                parent.parent.owner.getString(R.string.error),
                                Html.fromHtml(errorMessage).toString(),
                                true,
                                parent.parent.owner.getString(R.string.title_try_again),
                                new ProcessRetryReturnListener(this),
                                false,
                                null,
                                null);
                    }
                }

                private static class ProcessErrorReturnListener implements AlertHelper.AlertCallback {
                    private final PassbookFetchResponseCallback parent;

                    ProcessErrorReturnListener(PassbookFetchResponseCallback parent) {
                        this.parent = parent;
                    }

                    @Override
                    public void onClick(AlertDialog alertDialog) {
                        parent.parent.parent.owner.goToPassbook();
                    }
                }

                private static class ErrorDialogDismissListener implements DialogUtils.DialogAction {
                    private final PassbookFetchResponseCallback parent;

                    ErrorDialogDismissListener(PassbookFetchResponseCallback parent) {
                        this.parent = parent;
                    }

                    @Override
                    public void apply(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }

                private static class ProcessRetryReturnListener implements AlertHelper.AlertCallback {
                    private final PassbookFetchResponseCallback parent;

                    ProcessRetryReturnListener(PassbookFetchResponseCallback parent) {
                        this.parent = parent;
                    }

                    @Override
                    public void onClick(AlertDialog alertDialog) {
                        parent.parent.parent.owner.goToPassbook();
                    }
                }
            }
        }
    }

    /**
     * Handles the passbook page requested by fetchPassbookData. On 200 with content, the page is
     * sent as the Response parameter with the stored cookie to requestPassbookEntries, whose
     * answer goes to PassbookDetailResponseCallback. A 408 and other failures both offer try
     * again, back to the passbook screen with extras, and cancel, to PassbookActivity without
     * them, unless stored data opens; having no list or index, this callback never moves to
     * another entry.
     */
    private static class ProcessResponseCallback implements EpfoRequests.StringCallback {
        private final PassbookOtpVerificationActivity owner;

        ProcessResponseCallback(PassbookOtpVerificationActivity owner) {
            this.owner = owner;
        }

        @Override
        public void onResult(int responseCode, String htmlContent, String errorMessage) {
            if (responseCode == 200 && htmlContent != null) {
                // CASE 1: Success -> Always fetch new data, show new data only
                Global.showLocalDataInPassbook = false;
                // The key here is "Response" rather than the "HTML" used by the earlier token
                // requests, and no UAN is included.
                SharedPreferences prefs = owner.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                List<KeyValuePairRequestModel.KeyValuePairModel> params = new ArrayList<>();
                params.add(new KeyValuePairRequestModel.KeyValuePairModel("Response", htmlContent));
                params.add(new KeyValuePairRequestModel.KeyValuePairModel("Cookie", prefs.getString("Prefs_epfoCookie", "")));
                // This callback is passed as parent so the entries callback can reach the activity
                // as parent.owner.
                EpfoRequests.requestPassbookEntries(owner, new KeyValuePairRequestModel(params), new PassbookDetailResponseCallback(this));
            }
            else if (responseCode == 408) {
                // CASE 2: Timeout -> Only show error if no local data
                final PassbookOtpVerificationActivity activity = owner.activityRef.get();
                if (activity == null || activity.isFinishing() || activity.isDestroyed())
                    return;
                // A 408 uses the retry dialog variant; its buttons behave like those of the
                // other-errors variant.
                owner.checkLocalDataExists().observe(activity, isAvailable -> {
                    showErrorWithRetry(activity, errorMessage, isAvailable);
                });
            }
            else {
                // CASE 3: Other errors -> Only show error if no local data
                final PassbookOtpVerificationActivity activity = owner.activityRef.get();
                if (activity == null || activity.isFinishing() || activity.isDestroyed())
                    return;
                owner.checkLocalDataExists().observe(activity, isAvailable -> {
                    // Remaining codes, including 200 with null content, take this dialog.
                    showErrorWithCancel(activity, errorMessage, isAvailable);
                });
            }
        }

        /**
         * Show error with retry option and handle local data fallback
         */
        private void showErrorWithRetry(PassbookOtpVerificationActivity activity, String errorMessage, boolean hasLocalData) {
            owner.hideProgress();
            if (!hasLocalData) {
                AlertHelper.showAlert(activity,
                        owner.getString(R.string.error),
                        Html.fromHtml(errorMessage).toString(),
                        true,
                        owner.getString(R.string.title_try_again),
                        new DetailReturnListener(this),
                        true,
                        owner.getString(R.string.cancel),
                        new DetailOpenListener(this, activity)
                );
            }
        }

        /**
         * Show error with cancel option and handle local data fallback
         */
        private void showErrorWithCancel(PassbookOtpVerificationActivity activity, String errorMessage, boolean hasLocalData) {
            owner.hideProgress();
            if (!hasLocalData) {
                AlertHelper.showAlert(activity,
                        owner.getString(R.string.error),
                        Html.fromHtml(errorMessage).toString(),
                        true,
                        owner.getString(R.string.title_try_again),
                        new DetailRetryListener(this),
                        true,
                        owner.getString(R.string.cancel),
                        new DetailOpenCancelListener(this, activity)
                );
            }
        }

        /**
         * Despite the retry label, it returns to the passbook screen instead of repeating the
         * request.
         */
        private static class DetailReturnListener implements AlertHelper.AlertCallback {
            private final ProcessResponseCallback parent;

            DetailReturnListener(ProcessResponseCallback parent) {
                this.parent = parent;
            }

            @Override
            public void onClick(AlertDialog alertDialog) {
                parent.owner.goToPassbook();
            }
        }

        /**
         * Cancel opens PassbookActivity without extras and finishes.
         */
        private static class DetailOpenListener implements AlertHelper.CancelCallback {
            private final ProcessResponseCallback parent;
            private final PassbookOtpVerificationActivity activity;

            DetailOpenListener(ProcessResponseCallback parent, PassbookOtpVerificationActivity activity) {
                this.parent = parent;
                this.activity = activity;
            }

            @Override
            public void onClick(AlertDialog alertDialog) {
                parent.owner.startActivity(new Intent(activity, PassbookActivity.class));
                parent.owner.finish();
            }
        }

        private static class DetailRetryListener implements AlertHelper.AlertCallback {
            private final ProcessResponseCallback parent;

            DetailRetryListener(ProcessResponseCallback parent) {
                this.parent = parent;
            }

            @Override
            public void onClick(AlertDialog alertDialog) {
                parent.owner.goToPassbook();
            }
        }

        private static class DetailOpenCancelListener implements AlertHelper.CancelCallback {
            private final ProcessResponseCallback parent;
            private final PassbookOtpVerificationActivity activity;

            DetailOpenCancelListener(ProcessResponseCallback parent, PassbookOtpVerificationActivity activity) {
                this.parent = parent;
                this.activity = activity;
            }

            @Override
            public void onClick(AlertDialog alertDialog) {
                parent.owner.startActivity(new Intent(activity, PassbookActivity.class));
                parent.owner.finish();
            }
        }

        /**
         * Final stage. On 200 with a body whose output is non-null, the model is stored and its
         * output cast to the member ID list; a non-empty list hides progress and opens the detail
         * screen, while an empty list, null output or null body only hides progress and leaves the
         * user on this screen. A 400 shows the server error body and other codes show the error
         * text, unless stored data opens first.
         */
        private static class PassbookDetailResponseCallback implements EpfoRequests.ResponseCallback {
            private final ProcessResponseCallback parent;

            PassbookDetailResponseCallback(ProcessResponseCallback parent) {
                this.parent = parent;
            }

            @Override
            public void onResult(int responseCode, Response<EPFORequestDataModel> response, String errorMessage) {
                if (responseCode == 200 && response != null) {
                    // CASE 1: Success -> Always fetch new data, show new data only
                    Global.showLocalDataInPassbook = false;
                    // Every sub-case of a successful response hides progress, so the user is never
                    // left with the spinner here even when nothing opens.
                    if (response.body() != null) {
                        try {
                            EPFORequestDataModel detailModel = response.body();
                            if (detailModel != null) {
                                if (detailModel.getOutput() != null) {
                                    // The model is stored on the activity before the list is
                                    // checked, so detailRequestModel holds it even when the list
                                    // is empty.
                                    parent.owner.detailRequestModel = detailModel;
                                    // The cast checks only that output is a List, not its element
                                    // type; a non-List output throws here and falls to the generic
                                    // error path.
                                    parent.owner.memberIds = (List<String>) detailModel.getOutput();
                                    // With a non-empty list, progress is hidden before the detail
                                    // screen starts, because openPassbookDetail finishes the
                                    // activity.
                                    if (parent.owner.memberIds != null && parent.owner.memberIds.size() > 0) {
                                        parent.owner.hideProgress();
                                        parent.owner.openPassbookDetail(parent.owner.detailRequestModel);
                                    }
                                    else {
                                        parent.owner.hideProgress();
                                    }
                                }
                                else {
                                    parent.owner.hideProgress();
                                }
                            }
                            else {
                                parent.owner.hideProgress();
                            }
                        } catch (Exception e) {
                            // The catch covers the cast and opening the detail screen; when stored
                            // data exists it is opened instead of showing the generic error.
                            final PassbookOtpVerificationActivity activity = parent.owner.activityRef.get();
                            if (activity == null || activity.isFinishing() || activity.isDestroyed())
                                return;
                            parent.owner.checkLocalDataExists().observe(activity, isAvailable -> {
                                showGenericError(activity, isAvailable);
                            });
                        }
                    }
                    else {
                        parent.owner.hideProgress();
                    }
                }
                else if (responseCode == 400) {
                    // CASE 2: Specific error -> Only show error if no local data
                    try {
                        // The try block covers the liveness check and observer wiring; a throw
                        // only hides progress and shows nothing.
                        final PassbookOtpVerificationActivity activity = parent.owner.activityRef.get();
                        if (activity == null || activity.isFinishing() || activity.isDestroyed())
                            return;
                        parent.owner.checkLocalDataExists().observe(activity, isAvailable -> {
                            showResponseError(activity, response, isAvailable);
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        parent.owner.hideProgress();
                    }
                }
                else {
                    // CASE 3: Other errors -> Only show error if no local data
                    final PassbookOtpVerificationActivity activity = parent.owner.activityRef.get();
                    if (activity == null || activity.isFinishing() || activity.isDestroyed())
                        return;
                    parent.owner.checkLocalDataExists().observe(activity, isAvailable -> {
                        showHtmlError(activity, errorMessage, isAvailable);
                    });
                }
            }

            /**
             * Show generic error and handle local data fallback
             */
            private void showGenericError(PassbookOtpVerificationActivity activity, boolean hasLocalData) {
                // OK does nothing here, so after this error the user stays on this screen.
                parent.owner.hideProgress();
                if (!hasLocalData) {
                    AlertHelper.showAlert(activity,
                            parent.owner.getString(R.string.error),
                            parent.owner.getString(R.string.something_gone_wrong_please_try_again),
                            true,
                            parent.owner.getString(R.string.ok),
                            new EmptyDismissListener(this),
                            false,
                            null,
                            null
                    );
                }
            }

            /**
             * Show response error and handle local data fallback
             */
            private void showResponseError(PassbookOtpVerificationActivity activity, Response response, boolean hasLocalData) {
                // The server's error body is shown by DialogUtils, and dismissing it keeps the
                // user on this screen.
                parent.owner.hideProgress();
                if (!hasLocalData) {
                    DialogUtils.showServerErrorDialog(activity,
                            response.errorBody(),
                            new DialogDismissListener(this));
                }
            }

            /**
             * Show HTML error and handle local data fallback
             */
            private void showHtmlError(PassbookOtpVerificationActivity activity, String errorMessage, boolean hasLocalData) {
                parent.owner.hideProgress();
                if (!hasLocalData) {
                    AlertHelper.showAlert(activity,
                            parent.owner.getString(R.string.error),
                            Html.fromHtml(errorMessage).toString(),
                            true,
                            parent.owner.getString(R.string.title_try_again),
                            new ProcessReturnListener(this),
                            false,
                            null,
                            null
                    );
                }
            }

            /**
             * Empty handler: the button triggers no navigation or retry.
             */
            private static class EmptyDismissListener implements AlertHelper.AlertCallback {
                private final PassbookDetailResponseCallback parent;

                EmptyDismissListener(PassbookDetailResponseCallback parent) {
                    this.parent = parent;
                }

                @Override
                public void onClick(AlertDialog alertDialog) {
                }
            }

            /**
             * Only dismisses the server error dialog; no navigation follows.
             */
            private static class DialogDismissListener implements DialogUtils.DialogAction {
                private final PassbookDetailResponseCallback parent;

                DialogDismissListener(PassbookDetailResponseCallback parent) {
                    this.parent = parent;
                }

                @Override
                public void apply(DialogInterface dialog) {
                    dialog.dismiss();
                }
            }

            /**
             * Try again returns to the passbook screen with the UAN and password through
             * goToPassbook.
             */
            private static class ProcessReturnListener implements AlertHelper.AlertCallback {
                private final PassbookDetailResponseCallback parent;

                ProcessReturnListener(PassbookDetailResponseCallback parent) {
                    this.parent = parent;
                }

                @Override
                public void onClick(AlertDialog alertDialog) {
                    parent.parent.owner.goToPassbook();
                }
            }
        }
    }
}
