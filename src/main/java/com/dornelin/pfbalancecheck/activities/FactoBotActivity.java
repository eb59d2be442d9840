/*
 * Runs a server-driven chat. Each call to sendChatRequest posts the shared chatRequest through
 * ChatbotApi, then walks the returned controls in order. Labels, images, files and activity
 * buttons are appended to the chat list, while button, suggestion and text, number or password
 * input controls become widgets inside inputBox. Each widget writes the user's answer back into
 * chatRequest (next workflow and, for inputs, the current user input) and calls sendChatRequest
 * again, so the conversation loops on the server's replies. onCreate must run initViews and create
 * chatAdapter and chatRequest before the first request, and optionsLayout and inputRowLayout are
 * reused containers that are cleared and re-attached for every control.
 */
package com.dornelin.pfbalancecheck.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.api.ChatbotApi;
import com.dornelin.pfbalancecheck.customClasses.BaseActivity;
import com.dornelin.pfbalancecheck.models.ChatbotModel;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import pf.balance.app.adapters.ChatAdapter;
import pf.balance.app.adapters.ControlElementAdapter;
import app.caldaro.AppUtils;
import app.caldaro.RatingDialogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Main Activity for Chatbot
 */
public class FactoBotActivity extends BaseActivity {
    /**
     * Vertical conversation list stacked from the end so new items sit at the bottom;
     * sendChatRequest scrolls it to the last item after each response.
     */
    private RecyclerView chatRecycler;
    /**
     * Bottom container that holds whichever input widgets the latest response asked for;
     * sendChatRequest empties it at the start of every round trip.
     */
    private LinearLayout inputBox;
    /**
     * Reusable horizontal row, built in code, holding an EditText and a send button; the three
     * input methods clear and refill this one instance instead of creating new rows.
     */
    private LinearLayout inputRowLayout;
    /**
     * Reusable holder for the option-button list; the button and suggestion methods replace its
     * single child each time.
     */
    private LinearLayout optionsLayout;
    private LinearLayout bottomLayout;
    private ChatAdapter chatAdapter;
    /**
     * Conversation state sent on every round trip and mutated in place by the response handler and
     * by every widget (all user input, current input, next workflow), so it carries the dialogue
     * from one request to the next.
     */
    private ChatbotModel.Request chatRequest;
    private ProgressBar progressBar;
    /**
     * Opened in onCreate and read only by onBackPressed, to remember whether the rating dialog has
     * already been shown.
     */
    private SharedPreferences prefs;

    /**
     * Function to initialize Views
     */
    private void initViews() {
        // Must run after setContentView, because these lookups find views inside activity_chatbot.
        chatRecycler = findViewById(R.id.rvChat);
        inputBox = findViewById(R.id.llInputBox);
        progressBar = findViewById(R.id.pbChatProgress);
        bottomLayout = findViewById(R.id.bottomLayout);

        // Created in code rather than inflated; layout params are set here because the input
        // methods later read getLayoutParams().height, which a view with no params would not have.
        inputRowLayout = new LinearLayout(this);
        inputRowLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes raw pixels, not dp, so the gap looks different on screens of different
        // density.
        params.setMargins(8, 8, 8, 8);
        inputRowLayout.setLayoutParams(params);

        // Gets no layout params of its own; it receives them each time the button methods add it
        // to inputBox.
        optionsLayout = new LinearLayout(this);
        optionsLayout.setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Function to maintain chat flow
     */
    private void sendChatRequest() {
        // Clearing the input area first removes the previous round's controls while the request is
        // in flight; the response handler rebuilds it.
        inputBox.removeAllViews();
        // Transparent while waiting; the response handler turns it white again before drawing new
        // controls.
        inputBox.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        // The callback is the only place new controls are added, so nothing is offered for input
        // until a response arrives.
        ChatbotApi.sendRequest(this, chatRequest, new ChatbotApi.ChatbotCallback() {
            @Override
            public void onResponse(ChatbotModel.Response response) {
                try {
                    // The server's accumulated input replaces the local copy, and the current
                    // input is reset to an empty triple so a button-driven next request does not
                    // resend the last typed answer.
                    chatRequest.setAllUserInput(response.getAllUserInput());
                    chatRequest.setCurrentUserInput(new ChatbotModel.ChatbotUserInput("", "", ""));
                    inputBox.setBackgroundColor(getResources().getColor(R.color.md_white_1000));

                    // Controls are handled in the order received, and types not listed are
                    // skipped. Because the input methods share inputRowLayout and the button
                    // methods share optionsLayout, two controls of the same family in one response
                    // leave only the last one on screen.
                    for (int i = 0; i < response.getControls().size(); i++) {
                        if (response.getControls().get(i) instanceof ChatbotModel.LabelControl)
                            chatAdapter.addItem(response.getControls().get(i));
                        else if (response.getControls().get(i) instanceof ChatbotModel.ButtonControl)
                            showButtonControl((ChatbotModel.ButtonControl) response.getControls().get(i));
                        else if (response.getControls().get(i) instanceof ChatbotModel.SuggestionButtonControl)
                            showSuggestionButtons((ChatbotModel.SuggestionButtonControl) response.getControls().get(i));
                        else if (response.getControls().get(i) instanceof ChatbotModel.ImageBoxControl)
                            chatAdapter.addItem(response.getControls().get(i));
                        else if (response.getControls().get(i) instanceof ChatbotModel.FileBoxControl)
                            chatAdapter.addItem(response.getControls().get(i));
                        else if (response.getControls().get(i) instanceof ChatbotModel.NumberInputControl) {
                            showNumberInput((ChatbotModel.NumberInputControl) response.getControls().get(i));
                        } else if (response.getControls().get(i) instanceof ChatbotModel.TextInputControl) {
                            showTextInput((ChatbotModel.TextInputControl) response.getControls().get(i));
                        } else if (response.getControls().get(i) instanceof ChatbotModel.PasswordInputControl)
                            showPasswordInput((ChatbotModel.PasswordInputControl) response.getControls().get(i));
                        else if (response.getControls().get(i) instanceof ChatbotModel.ActivityButtonControl) {
                            //Activity button controls are shown as chat items
                            chatAdapter.addItem(response.getControls().get(i));
                        }
                    }


                    // Runs after the loop so the view lands on the newest item once the whole
                    // response has been added.
                    chatRecycler.smoothScrollToPosition(chatRecycler.getAdapter().getItemCount() - 1);

                } catch (Exception e) {
                    // An exception while rendering stops the loop; controls added before it stay
                    // on screen and the rest of the response is dropped.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Function to Inflate Button Control
     */
    private void showButtonControl(final ChatbotModel.ButtonControl control) {

        // Renders choice buttons as a wrapping flow list inside optionsLayout. Tapping one echoes
        // the element into the chat, clears the options, takes the element's workflow as the next
        // step and starts the next round.
        List<ChatbotModel.ControlElements> controlElements = control.getControlElements();
        optionsLayout.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(8, 8, 8, 8);
        // Centre gravity is the only difference from showSuggestionButtons, which uses left
        // gravity.
        layoutParams.gravity = Gravity.CENTER;

        final RecyclerView childRecyclerView = new RecyclerView(this);
        FlowLayoutManager layoutManager = new FlowLayoutManager();
        // Auto-measure lets the nested RecyclerView size itself to its content inside a
        // wrap_content parent.
        layoutManager.setAutoMeasureEnabled(true);
        childRecyclerView.setLayoutManager(layoutManager);
        childRecyclerView.setAdapter(new ControlElementAdapter(this, controlElements, new ControlElementAdapter.ControlElementListener() {
            @Override
            public void onElementClick(ChatbotModel.ControlElements element, int pos) {
                // The tapped element itself becomes the user's chat reply; the options are removed
                // before the request is sent.
                chatAdapter.addItem(element);
                optionsLayout.removeAllViews();
                // Only the next workflow changes here; the current user input keeps the empty
                // value set by the last response.
                chatRequest.setNextWorkFlow(element.getWorkFlow());
                sendChatRequest();
            }
        }));

        optionsLayout.addView(childRecyclerView, layoutParams);
        // The layout animation is attached here and plays on the container's next layout pass.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_anim_up);
        optionsLayout.setLayoutAnimation(controller);
        optionsLayout.scheduleLayoutAnimation();

        // ViewGroup.addView throws if the child already has a parent, so the container is detached
        // first; this matters when two option controls arrive in one response, and removeView does
        // nothing otherwise.
        inputBox.removeView(optionsLayout);
        inputBox.addView(optionsLayout, layoutParams);
        AppUtils.toggleKeyboard(this, inputBox);
    }

    /**
     * Function to Inflate Suggestion Buttons Control
     */
    private void showSuggestionButtons(final ChatbotModel.SuggestionButtonControl control) {

        // Shares optionsLayout with showButtonControl, so a suggestion control replaces any button
        // control drawn earlier in the same response, and the reverse.
        List<ChatbotModel.ControlElements> controlElements = control.getControlElements();
        optionsLayout.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(8, 8, 8, 8);
        layoutParams.gravity = Gravity.LEFT;

        final RecyclerView childRecyclerView = new RecyclerView(this);
        FlowLayoutManager layoutManager = new FlowLayoutManager();
        layoutManager.setAutoMeasureEnabled(true);
        childRecyclerView.setLayoutManager(layoutManager);
        childRecyclerView.setAdapter(new ControlElementAdapter(this, controlElements, new ControlElementAdapter.ControlElementListener() {
            @Override
            public void onElementClick(ChatbotModel.ControlElements element, int pos) {
                chatAdapter.addItem(element);
                optionsLayout.removeAllViews();
                chatRequest.setNextWorkFlow(element.getWorkFlow());
                sendChatRequest();
            }
        }));

        optionsLayout.addView(childRecyclerView, layoutParams);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_anim_up);
        optionsLayout.setLayoutAnimation(controller);
        optionsLayout.scheduleLayoutAnimation();

        inputBox.removeView(optionsLayout);
        inputBox.addView(optionsLayout, layoutParams);

        AppUtils.toggleKeyboard(this, inputBox);
    }

    /**
     * Function to Inflate Text Input UI
     */
    private void showTextInput(final ChatbotModel.TextInputControl control) {
        // Reuses the shared row: clearing it drops the previous field and send button, and its
        // height is set back to wrap_content before the new widgets go in.
        inputRowLayout.removeAllViews();
        inputRowLayout.setBackgroundColor(getResources().getColor(R.color.md_white_1000));
        inputRowLayout.setOrientation(LinearLayout.HORIZONTAL);
        inputRowLayout.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        inputRowLayout.requestLayout();

        final EditText inputField = new EditText(this);
        // Zero width with weight 1 makes the field take all the space the send button leaves.
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        editParams.setMargins(4, 4, 4, 4);
        editParams.weight = 1f;
        inputField.setLayoutParams(editParams);
        inputField.setSingleLine();
        inputField.setHint(control.getHint());
        inputRowLayout.addView(inputField);

        // The style is passed both as a themed context and as defStyleRes, so the button's
        // attributes come from ChatbotButtonStyle.
        final Button sendButton = new Button(new ContextThemeWrapper(this, R.style.ChatbotButtonStyle), null, R.style.ChatbotButtonStyle);
        sendButton.setText(getString(R.string.send));
        // Hidden until the text is valid; when the control has no regular expression, the else
        // branch further down shows it at once.
        sendButton.setVisibility(View.GONE);

        // Pattern.matches tests the whole text, not a substring: for the pattern [0-9]{4}, 1234
        // matches but 12345 and a1234 do not.
        if (!TextUtils.isEmpty(control.getRegularExpression())) {
            inputField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                // Holds the previous keystroke's result so the keyboard helper runs only on the
                // change from invalid to valid, not on every valid keystroke.
                private boolean matched;

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    boolean wasMatched = matched;
                    matched = Pattern.matches(control.getRegularExpression(), inputField.getText().toString());
                    // Three outcomes: a match clears the error and fades the button in; empty text
                    // hides it without an error; any other text shows the error and hides it.
                    if (matched) {
                        inputField.setError(null);
                        if (!wasMatched)
                            AppUtils.toggleKeyboard(FactoBotActivity.this, inputField);
                        // Visibility changes only when the 300 ms fade ends, so the button appears
                        // about 300 ms after the text first matches.
                        sendButton.animate().alpha(1.0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                sendButton.setVisibility(View.VISIBLE);
                            }
                        });
                    } else if (inputField.getText().toString().equals("")) {
                        sendButton.animate().alpha(0.0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                sendButton.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        inputField.setError(getString(R.string.please_enter_valid_data));
                        sendButton.animate().alpha(0.0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                sendButton.setVisibility(View.GONE);
                            }
                        });
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        } else sendButton.setVisibility(View.VISIBLE);

        // Sends the typed text as the current input, tagged with the control's name and type
        // "String", and echoes it into the chat before starting the next round, which clears
        // inputBox.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputField.clearFocus();
                chatRequest.setNextWorkFlow(control.getWorkFlow());
                chatRequest.setCurrentUserInput(new ChatbotModel.ChatbotUserInput(control.getName(), "String", inputField.getText().toString()));
                chatAdapter.addItem(new ChatbotModel.SentLabelControl(inputField.getText().toString()));
                AppUtils.toggleKeyboard(FactoBotActivity.this, view);
                sendChatRequest();
            }
        });

        LinearLayout.LayoutParams sendButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        sendButtonParams.gravity = Gravity.CENTER;
        sendButton.setLayoutParams(sendButtonParams);
        inputRowLayout.addView(sendButton);

        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_anim_up);
        inputRowLayout.setLayoutAnimation(controller);
        inputRowLayout.scheduleLayoutAnimation();

        // The new field takes focus so typing goes straight into it.
        inputField.requestFocus();
        AppUtils.toggleKeyboard(this, inputField);

        // Detach then attach, for the same reason as in showButtonControl: the row may still be in
        // inputBox from an earlier control in the same response.
        inputBox.removeView(inputRowLayout);
        inputBox.addView(inputRowLayout);
    }

    /**
     * Function to Inflate Password Input UI
     */
    private void showPasswordInput(final ChatbotModel.PasswordInputControl control) {
        // Follows the same flow as showTextInput, but the field masks its text and the chat shows
        // a fixed placeholder instead of what was typed.
        inputRowLayout.removeAllViews();
        inputRowLayout.setBackgroundColor(getResources().getColor(R.color.md_white_1000));
        inputRowLayout.setOrientation(LinearLayout.HORIZONTAL);
        inputRowLayout.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        inputRowLayout.requestLayout();

        final EditText inputField = new EditText(this);
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        editParams.setMargins(4, 4, 4, 4);
        editParams.weight = 1f;
        inputField.setLayoutParams(editParams);
        inputField.setSingleLine();
        inputField.setHint(control.getHint());
        // The transformation masks the characters on screen, and the input type asks the keyboard
        // for a password variant with suggestions turned off.
        inputField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        inputRowLayout.addView(inputField);

        final Button sendButton = new Button(new ContextThemeWrapper(this, R.style.ChatbotButtonStyle), null, R.style.ChatbotButtonStyle);
        sendButton.setText(getString(R.string.send));
        sendButton.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(control.getRegularExpression())) {
            inputField.addTextChangedListener(new TextWatcher() {
                private boolean matched;

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    boolean wasMatched = matched;
                    matched = Pattern.matches(control.getRegularExpression(), inputField.getText().toString());
                    if (matched) {
                        inputField.setError(null);
                        if (!wasMatched)
                            AppUtils.toggleKeyboard(FactoBotActivity.this, inputField);
                        sendButton.animate().alpha(1.0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                sendButton.setVisibility(View.VISIBLE);
                            }
                        });
                    } else if (inputField.getText().toString().equals("")) {
                        sendButton.animate().alpha(0.0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                sendButton.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        inputField.setError(getString(R.string.please_enter_valid_data));
                        sendButton.animate().alpha(0.0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                sendButton.setVisibility(View.GONE);
                            }
                        });
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        } else sendButton.setVisibility(View.VISIBLE);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputField.clearFocus();
                chatRequest.setNextWorkFlow(control.getWorkFlow());
                chatRequest.setCurrentUserInput(new ChatbotModel.ChatbotUserInput(control.getName(), "String", inputField.getText().toString()));
                // Only the literal placeholder enters the chat list; the real text goes only into
                // chatRequest.
                chatAdapter.addItem(new ChatbotModel.SentLabelControl("[PASSWORD]"));
                AppUtils.toggleKeyboard(FactoBotActivity.this, view);
                sendChatRequest();
            }
        });


        LinearLayout.LayoutParams sendButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        sendButtonParams.gravity = Gravity.CENTER;
        sendButton.setLayoutParams(sendButtonParams);
        inputRowLayout.addView(sendButton);

        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_anim_up);
        inputRowLayout.setLayoutAnimation(controller);
        inputRowLayout.scheduleLayoutAnimation();

        inputField.requestFocus();
        AppUtils.toggleKeyboard(this, inputField);

        inputBox.removeView(inputRowLayout);
        inputBox.addView(inputRowLayout);
    }

    /**
     * Function to Inflate Number Input UI
     */
    private void showNumberInput(final ChatbotModel.NumberInputControl control) {
        // Follows the same flow as showTextInput with a numeric keyboard; the value is still sent
        // as text with type "String".
        inputRowLayout.removeAllViews();
        inputRowLayout.setBackgroundColor(getResources().getColor(R.color.md_white_1000));
        inputRowLayout.setOrientation(LinearLayout.HORIZONTAL);
        inputRowLayout.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        inputRowLayout.requestLayout();

        final EditText inputField = new EditText(this);
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        editParams.setMargins(4, 4, 4, 4);
        editParams.weight = 1;
        inputField.setLayoutParams(editParams);
        inputField.setSingleLine();
        inputField.setHint(control.getHint());
        // TYPE_CLASS_NUMBER without signed or decimal flags restricts keyboard entry to unsigned
        // whole numbers.
        inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputRowLayout.addView(inputField);

        final Button sendButton = new Button(new ContextThemeWrapper(this, R.style.ChatbotButtonStyle), null, R.style.ChatbotButtonStyle);
        sendButton.setText(getString(R.string.send));
        sendButton.setVisibility(View.GONE);


        if (!TextUtils.isEmpty(control.getRegularExpression())) {
            inputField.addTextChangedListener(new TextWatcher() {
                private boolean matched;

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    boolean wasMatched = matched;
                    matched = Pattern.matches(control.getRegularExpression(), inputField.getText().toString());
                    if (matched) {
                        inputField.setError(null);
                        if (!wasMatched)
                            AppUtils.toggleKeyboard(FactoBotActivity.this, inputField);
                        sendButton.animate().alpha(1.0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                sendButton.setVisibility(View.VISIBLE);
                            }
                        });
                    } else if (inputField.getText().toString().equals("")) {
                        sendButton.animate().alpha(0.0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                sendButton.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        inputField.setError(getString(R.string.please_enter_valid_data));
                        sendButton.animate().alpha(0.0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                sendButton.setVisibility(View.GONE);
                            }
                        });
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        } else sendButton.setVisibility(View.VISIBLE);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputField.clearFocus();
                chatRequest.setNextWorkFlow(control.getWorkFlow());
                // The digits are sent as typed, for example 0042 stays "0042", because nothing
                // parses the value.
                chatRequest.setCurrentUserInput(new ChatbotModel.ChatbotUserInput(control.getName(), "String", inputField.getText().toString()));
                chatAdapter.addItem(new ChatbotModel.SentLabelControl(inputField.getText().toString()));
                AppUtils.toggleKeyboard(FactoBotActivity.this, view);
                sendChatRequest();
            }
        });


        LinearLayout.LayoutParams sendButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        sendButtonParams.gravity = Gravity.CENTER;
        sendButton.setLayoutParams(sendButtonParams);
        inputRowLayout.addView(sendButton);

        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_anim_up);
        inputRowLayout.setLayoutAnimation(controller);
        inputRowLayout.scheduleLayoutAnimation();

        inputField.requestFocus();
        AppUtils.toggleKeyboard(this, inputField);

        inputBox.removeView(inputRowLayout);
        inputBox.addView(inputRowLayout);
    }

    @Override
    public void onBackPressed() {
        // The first back press, or tap on the up arrow, only shows the rating dialog and sets the
        // flag without leaving the screen; later presses navigate.
        if (!prefs.getBoolean("Prefs_chatbotRate", false)) {
            RatingDialogHelper.showRatingDialog(this, "Chatbot", true);
            prefs.edit().putBoolean("Prefs_chatbotRate", true).apply();
        } else {
            // Exact equality: the main screen is started and this one finished only when the
            // launching intent's flags are exactly NEW_TASK plus REORDER_TO_FRONT with no other
            // bit set; any other launch uses the default back behaviour.
            if (getIntent().getFlags() == (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)) {
                Intent mainIntent = new Intent(this, EPFOMainActivity.class);
                startActivity(mainIntent);
                finish();
            } else {
                super.onBackPressed();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_chatbot);

        // Must come before the adapter and request setup, since sendChatRequest uses inputBox and
        // chatRecycler.
        initViews();

        setTitle(getString(R.string.factobot));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        prefs = getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);

        ArrayList<ChatbotModel.ChatbotControl> chatList = new ArrayList<>();
        chatAdapter = new ChatAdapter(this, chatList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // Stacking from the end keeps a short conversation pinned to the bottom near the input
        // area.
        layoutManager.setStackFromEnd(true);
        chatRecycler.setLayoutManager(layoutManager);
        chatRecycler.setAdapter(chatAdapter);

        chatRequest = new ChatbotModel.Request();
        // The first request names the "Initiate" workflow with an empty first field, and its
        // response supplies the opening controls.
        chatRequest.setNextWorkFlow(new ChatbotModel.ChatbotWorkFlow("", "Initiate"));
        sendChatRequest();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow goes through onBackPressed so it gets the same rating prompt and
            // navigation; the event then still falls through to super.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
