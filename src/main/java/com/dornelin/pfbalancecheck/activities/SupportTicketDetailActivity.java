/*
 * Shows one support ticket, fetched by the id passed in the launching intent, with its header
 * fields and message thread, and lets the user reply with text and an optional picked image file.
 * Startup reads a registration flag from shared preferences: registered users load the ticket at
 * once or after a login check, and others are sent to a login screen whose result, under request
 * code 9012, starts the load or shows a dialog. loadTicket fills the header views and hands the
 * message list to showMessages, and each successful reply loads the ticket again. The attachment
 * is held in three fields, selectedFile, mimeType and hasAttachment, which onDocumentPicked sets
 * and which are cleared together on removal or after a successful send. Image picking, its
 * permission results and lifecycle events are forwarded to ImagePickerHelper.
 */
package com.dornelin.pfbalancecheck.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.api.SupportApi;
import com.dornelin.pfbalancecheck.customClasses.BaseActivity;
import com.dornelin.pfbalancecheck.customClasses.ImagePickerHelper;
import com.dornelin.pfbalancecheck.models.SupportAllTicketListModel;

import app.caldaro.core.adapters.MessageAdapter;
import app.caldaro.core.session.AppSession;
import app.caldaro.AppUtils;
import app.caldaro.DialogUtils;
import app.caldaro.FileUtils;
import app.caldaro.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as click listener for the send, attachment and remove-attachment views, and as the picker
 * listener through which ImagePickerHelper reports the chosen file.
 */
public class SupportTicketDetailActivity extends BaseActivity implements View.OnClickListener,
        ImagePickerHelper.DocumentPickerListener {

    private RecyclerView messagesRecycler;

    private TextView ticketIdView;
    private TextView statusView;
    private TextView subjectView;
    private TextView typeView;
    private TextView ticketDateView;
    private TextInputEditText messageInput;
    private TextInputLayout messageInputLayout;
    private Button sendButton;
    private TextView ticketTimeView;

    private LinearLayout ticketListLayout;
    private LinearLayout bottomLayout;
    private ProgressDialog progressDialog;
    /**
     * Messages of the current ticket, replaced by each successful load; showMessages treats null
     * or empty as no data.
     */
    private List<SupportAllTicketListModel.Message> messages;
    private ImageView noDataView;
    private SharedPreferences prefs;
    /**
     * Last ticket returned by the server, null until a load succeeds; onClick will not send while
     * it is null because the reply needs its getId().
     */
    private SupportAllTicketListModel ticket;
    /**
     * Read from the "TicketId" extra in onCreate and used only to fetch the ticket; sending uses
     * ticket.getId() instead.
     */
    private String ticketId;
    private ImagePickerHelper imagePickerHelper;
    private CoordinatorLayout rootLayout;
    /**
     * File uploaded with the next reply, or null for a text-only reply; kept in step with mimeType
     * and hasAttachment.
     */
    private File selectedFile;
    private ImageView attachmentButton;
    private ImageView screenshotView;
    private ImageView screenshotRemoveView;
    private LinearLayout screenshotLayout;
    /**
     * Resolved from the file path in onDocumentPicked; a null result there rejects the file.
     */
    private String mimeType;

    /**
     * Shows the blocking progress dialog, fetches the ticket by ticketId and, on HTTP 200, fills
     * the header views and the message list. A connection failure or any non-200 reply shows an
     * error dialog whose action finishes the activity, so a failed load does not leave the screen
     * open with empty fields.
     */
    private void loadTicket() {
        progressDialog.show();
        SupportApi.getTicket(this, ticketId, new Callback<SupportAllTicketListModel>() {
            @Override
            public void onFailure(Call<SupportAllTicketListModel> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                DialogUtils.showConnectionErrorDialog(SupportTicketDetailActivity.this, new DialogUtils.DialogAction() {
                    @Override
                    public void apply(DialogInterface dialog) {
                        SupportTicketDetailActivity.this.finish();
                    }
                });
            }

            @Override
            public void onResponse(Call<SupportAllTicketListModel> call, Response<SupportAllTicketListModel> response) {
                try {
                    // Only exactly 200 counts as success; any other code goes to the server error
                    // dialog.
                    if (response.code() == 200) {
                        ticket = response.body();

                        // Concatenating with "" makes a null field show as the text "null" instead
                        // of passing null to setText.
                        subjectView.setText("" + ticket.getSubject());
                        ticketIdView.setText("(" + ticket.getTicketId() + ")");
                        typeView.setText("" + ticket.getTicketType());
                        // The creation timestamp is parsed in UTC and split across two views: a
                        // day, abbreviated month and year date here, and a 12-hour time with an
                        // AM/PM marker on the next line.
                        ticketDateView.setText("" + AppUtils.formatDate(ticket.getTicketCreateOn(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy", "UTC"));
                        ticketTimeView.setText("" + AppUtils.formatDate(ticket.getTicketCreateOn(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm a", "UTC"));
                        statusView.setText("" + ticket.getTicketStatus());

                        // Kept in its own try so a failure while showing or scrolling the messages
                        // is only logged and leaves the header fields already set.
                        try {
                            messages = ticket.getMessage();
                            showMessages();
                            // Scrolls to the newest message, which is the last adapter position.
                            messagesRecycler.smoothScrollToPosition(messagesRecycler.getAdapter().getItemCount() - 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        DialogUtils.showServerErrorDialog(SupportTicketDetailActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                            @Override
                            public void apply(DialogInterface dialog) {
                                SupportTicketDetailActivity.this.finish();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the try so the dialog closes even when binding the response throws.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Looks up every view in the inflated layout and registers this activity on the send,
     * attachment and remove views; it must run after setContentView and before any other method
     * reads these fields.
     */
    private void bindViews() {
        noDataView = findViewById(R.id.ivSupportTicketDetailMessagesNoData);
        messagesRecycler = findViewById(R.id.recSupportTicketDetailMessages);
        ticketIdView = findViewById(R.id.tvSupportTicketDetailTicketId);
        subjectView = findViewById(R.id.tvSupportTicketDetailSubject);
        typeView = findViewById(R.id.tvSupportTicketDetailType);
        ticketListLayout = findViewById(R.id.llSupportTicketDetailAllTicket);
        ticketDateView = findViewById(R.id.tvSupportTicketDetailTicketDate);
        messageInput = findViewById(R.id.etSupportTicketDetailMessage);
        messageInputLayout = findViewById(R.id.txtSupportTicketDetailMessage);
        sendButton = findViewById(R.id.btnSupportTicketDetailMessageSend);
        sendButton.setOnClickListener(this);
        ticketTimeView = findViewById(R.id.tvSupportTicketDetailTicketTime);
        attachmentButton = findViewById(R.id.ivSupportTicketDetailAttachment);
        attachmentButton.setOnClickListener(this);
        rootLayout = findViewById(R.id.clSupportTicketDetail);
        screenshotView = findViewById(R.id.ivSupportTicketDetailScreenshot);
        screenshotRemoveView = findViewById(R.id.ivSupportTicketDetailScreenshotRemove);
        screenshotRemoveView.setOnClickListener(this);
        screenshotLayout = findViewById(R.id.llSupportTicketDetailScreenshot);
        statusView = findViewById(R.id.tvSupportTicketDetailTicketStatus);
        bottomLayout = findViewById(R.id.llBottom);
    }

    /**
     * Builds a new adapter and layout manager on every call, so each reload replaces the whole
     * list rather than appending to it; a null or empty list hides the recycler and shows the
     * no-data image.
     */
    private void showMessages() {
        if (messages != null && messages.size() > 0) {
            noDataView.setVisibility(View.GONE);
            messagesRecycler.setVisibility(View.VISIBLE);
            MessageAdapter adapter = new MessageAdapter(this, messages);
            messagesRecycler.setLayoutManager(new LinearLayoutManager(this));
            messagesRecycler.setAdapter(adapter);
        } else {
            noDataView.setVisibility(View.VISIBLE);
            messagesRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Called by ImagePickerHelper with the chosen file. If no MIME type can be resolved from the
     * path, the file is dropped: the attachment fields are reset, the preview is hidden and the
     * user is asked for a proper image. Otherwise the preview shows the file and the attach button
     * is hidden, so at most one attachment is held at a time.
     */
    @Override
    public void onDocumentPicked(String filePath, File documentFile) {
        this.selectedFile = documentFile;
        mimeType = FileUtils.getMimeType(documentFile.toString());
        if (mimeType == null) {
            selectedFile = null;
            screenshotLayout.setVisibility(View.GONE);
            attachmentButton.setVisibility(View.VISIBLE);
            hasAttachment = false;
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.please_select_proper_image))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        // OK only closes the dialog; the attachment was already cleared above.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create().show();
        } else {
            screenshotView.setImageURI(Uri.fromFile(selectedFile));
            screenshotLayout.setVisibility(View.VISIBLE);
            attachmentButton.setVisibility(View.GONE);
            hasAttachment = true;
        }
    }

    /**
     * Request code 9012 belongs to the login screen started from onCreate or from the Login button
     * below; every other code is passed to the image picker helper.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9012) {
            if (resultCode == RESULT_OK) {
                // Even after RESULT_OK, an empty session user id means nothing is loaded and the
                // screen stays empty.
                if (AppSession.userId.equalsIgnoreCase("")) {
                    return;
                }
                loadTicket();
            } else {
                // A cancelled login shows a non-cancelable dialog. Login starts the login screen
                // again under the same code, so its result returns here; Cancel finishes the
                // activity.
                new AlertDialog.Builder(this).setTitle(getString(R.string.error))
                        .setMessage(getString(R.string.you_must_have_to_be_logged_in_to_view_the_loan_application))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.login), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i = new Intent(SupportTicketDetailActivity.this, LoginActivity.class);
                                i.putExtra("isSkipAllowed", false);
                                startActivityForResult(i, 9012);
                            }
                        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SupportTicketDetailActivity.this.finish();
                    }
                }).create().show();
            }
        } else {
            imagePickerHelper.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onBackPressed() {
        // The flags are compared for exact equality, so this branch runs only when the intent
        // carries new-task and reorder-to-front and no other flag; back then opens
        // EPFOMainActivity and closes this screen instead of returning to the previous one.
        if (getIntent().getFlags() == (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)) {
            Intent i = new Intent(this, EPFOMainActivity.class);
            startActivity(i);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSupportTicketDetailMessageSend) {
            AppUtils.hideKeyboard(this, v);
            boolean hasError = false;
            // A reply needs non-blank text or an attachment; text of only spaces with no file
            // shows the error on the input layout.
            if (TextUtils.isEmpty(messageInput.getText().toString().trim()) && !hasAttachment) {
                hasError = true;
                messageInputLayout.setError(getString(R.string.enter_message));
                messageInputLayout.setErrorEnabled(true);
            } else {
                messageInputLayout.setErrorEnabled(false);
            }
            // Sending also waits until a ticket has loaded, since the request uses its id.
            if (hasError || ticket == null) return;
            progressDialog.show();
            // Sends the trimmed text with the type "UserReply", the stored profile id (an empty
            // string when absent), and the file and MIME type, both null for a text-only reply.
            SupportApi.sendMessage(this, ticket.getId(), messageInput.getText().toString().trim(), "UserReply",
                    prefs.getString("Prefs_profileId", ""), selectedFile, mimeType,
                    new Callback<String>() {
                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // A connection failure while sending closes the screen, just as a
                            // failed load does.
                            DialogUtils.showConnectionErrorDialog(SupportTicketDetailActivity.this, new DialogUtils.DialogAction() {
                                @Override
                                public void apply(DialogInterface dialog) {
                                    SupportTicketDetailActivity.this.finish();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            try {
                                if (response.code() == 200) {
                                    // The dialog's OK resets the attachment state, while the
                                    // reload and the clearing of the input below run at once,
                                    // without waiting for the dialog.
                                    new AlertDialog.Builder(SupportTicketDetailActivity.this)
                                            .setMessage(getString(R.string.your_message_has_been_send_successfully))
                                            .setCancelable(false)
                                            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    if (screenshotLayout.isShown()) {
                                                        screenshotLayout.setVisibility(View.GONE);
                                                        attachmentButton.setVisibility(View.VISIBLE);
                                                    }
                                                    selectedFile = null;
                                                    mimeType = null;
                                                    hasAttachment = false;
                                                }
                                            }).create().show();
                                    // Reloads the ticket so the new message appears: directly when
                                    // the session has a user id, otherwise after
                                    // AppUtils.checkLogin completes.
                                    if (!AppSession.userId.equalsIgnoreCase("")) {
                                        loadTicket();
                                    } else {
                                        AppUtils.checkLogin(SupportTicketDetailActivity.this, new AppUtils.CommonUtilsCallback() {
                                            @Override
                                            public void onComplete() {
                                                loadTicket();
                                            }
                                        });
                                    }
                                    messageInput.setText("");
                                } else {
                                    // A server error only closes its dialog, keeping the typed
                                    // text and attachment so the user can send again.
                                    DialogUtils.showServerErrorDialog(SupportTicketDetailActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                        @Override
                                        public void apply(DialogInterface dialog) {
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    });
        } else if (v.getId() == R.id.ivSupportTicketDetailAttachment) {
            // Show chooser to pick a document
            AppUtils.hideKeyboard(this, v);
            // The storage permission request under code 307 is made and the picker shown right
            // away without waiting for the answer, which arrives later in
            // onRequestPermissionsResult.
            PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 307);
            imagePickerHelper.show();
        } else if (v.getId() == R.id.ivSupportTicketDetailScreenshotRemove) {
            // Remove the attachment
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.are_you_sure_you_want_to_remove_this_image))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.remove), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming clears the preview and all three attachment fields, the
                            // same reset that follows a successful send.
                            screenshotLayout.setVisibility(View.GONE);
                            attachmentButton.setVisibility(View.VISIBLE);
                            selectedFile = null;
                            mimeType = null;
                            hasAttachment = false;
                        }
                    }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        }
    }

    /**
     * Binds views first so every later step can use them. When the intent has no extras, reading
     * the ticket id throws, and the error dialog is shown and onCreate returns before the progress
     * dialog and picker helper are created; onResume and onDestroy therefore check
     * imagePickerHelper for null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_support_ticket_detail);
        setTitle(getString(R.string.support));
        bindViews();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The same preferences file holds the registration flag read below and the profile id sent
        // with each reply.
        prefs = getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);
        try {
            ticketId = getIntent().getExtras().getString("TicketId");
        } catch (Exception e) {
            e.printStackTrace();
            new AlertDialog.Builder(this).setTitle(getString(R.string.error))
                    .setMessage(getString(R.string.something_went_wrong))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.close), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SupportTicketDetailActivity.this.finish();
                        }
                    }).create().show();
            return;
        }

        // Not cancelable, so the user cannot dismiss it during a request; only the request
        // callbacks close it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait));

        // Prepare image picker helper
        imagePickerHelper = new ImagePickerHelper(this, rootLayout, this);

        messages = new ArrayList<>();

        // A registered user with a session user id loads at once; otherwise the load waits for
        // AppUtils.checkLogin to complete.
        if (prefs.getBoolean("Prefs_referIsUserRegistered", false)) {
            if (!AppSession.userId.equalsIgnoreCase("")) {
                loadTicket();
            } else {
                AppUtils.checkLogin(this, new AppUtils.CommonUtilsCallback() {
                    @Override
                    public void onComplete() {
                        loadTicket();
                    }
                });
            }
        } else {
            // Unregistered users must log in, with skipping disabled; the ticket then loads from
            // onActivityResult under code 9012.
            Intent i = new Intent(this, LoginActivity.class);
            i.putExtra("isSkipAllowed", false);
            startActivityForResult(i, 9012);
        }
    }

    /**
     * Lets the picker helper release what it holds for this activity; the null check covers an
     * onCreate that returned early.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imagePickerHelper != null) {
            imagePickerHelper.onActivityDestroyed(this);
        }
    }

    /**
     * The Up arrow goes through onBackPressed so the same launch-flag redirect applies, and the
     * superclass result is still returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Every permission result goes to the picker helper first; code 307, the storage request made
     * by the attachment click, also gets a toast on grant or a dialog whose Allow button asks
     * again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        imagePickerHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 307) {
            try {
                // An empty grantResults array counts as a denial and shows the dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, getString(R.string.permission_allowed), Toast.LENGTH_SHORT).show();
                } else {
                    new AlertDialog.Builder(this)
                            .setMessage(getString(R.string.storage_permissions_are_required_to_access_documents))
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.allow), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PermissionUtils.requestPermission(SupportTicketDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 307);
                                }
                            }).setNegativeButton(getString(R.string.cancel), null).create().show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With the exact new-task and reorder-to-front flags and a registered user, the session is
     * checked again and the ticket reloaded when a user id is present; only in the other case is
     * the picker helper told about the resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (getIntent().getFlags() == (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) && prefs.getBoolean("Prefs_referIsUserRegistered", false)) {
            // Check the session again before reloading when started with these launch flags
            AppUtils.checkLogin(this, new AppUtils.CommonUtilsCallback() {
                @Override
                public void onComplete() {
                    if (!AppSession.userId.equalsIgnoreCase("")) {
                        loadTicket();
                    }
                }
            });
        } else if (imagePickerHelper != null) {
            imagePickerHelper.onActivityResumed(this);
        }
    }

    /**
     * True only while a file with a resolved MIME type is attached; it lets a reply with empty
     * text pass the send check.
     */
    boolean hasAttachment = false;
    private String tag = this.getClass().getName();
}
