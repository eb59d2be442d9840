/*
 * Base for profile wizard steps that build a scrolling form of text fields, each tied to a getter
 * and a setter on an MFProfileModel. Subclasses add fields in buildForm through field(), which
 * records the input, whether it is required, and the two functions. onSelected copies profile
 * values into empty inputs. verifyStep marks empty required inputs and, only when none is empty,
 * writes every trimmed input back through its setter. A file picker also copies the chosen content
 * into the cache and hands it to onFilePicked.
 */
package com.ralvivo.mf.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dornelin.pfbalancecheck.R;
import com.ralvivo.mf.activities.MFCreateProfileActivity;
import com.ralvivo.mf.activities.VideoKYCActivity;
import com.ralvivo.mf.models.MFProfileModel;
import com.ralvivo.mf.utils.KeyboardUtils;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;

import com.dornelin.pfbalancecheck.customClasses.ImagePickerHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * A step of the MF profile wizard: a form over the wizard's profile. Its fields show what the
 * profile holds when the step is selected, and are written back when Next is pressed; a required
 * field left empty keeps the wizard on the step.
 */
public abstract class ProfileStepFragment extends Fragment implements Step {

    /**
     * Each entry is {EditText, Boolean required, getter Function, setter Consumer}. onSelected and
     * verifyStep cast by these positions, so field() must keep this order.
     */
    private final List<Object[]> fields = new ArrayList<>();
    protected LinearLayout form;

    /** Adds this step's fields and views to the form. */
    protected abstract void buildForm();

    /** What another screen (the older KYC form) fills in through the step. */
    private final MFProfileModel details = new MFProfileModel();

    /** The profile the step fills in: the wizard's, the details video KYC collects, or the step's own. */
    protected MFProfileModel profile() {
        // The host is checked on every call, so requireActivity throws if the fragment is not
        // attached.
        return requireActivity() instanceof VideoKYCActivity ? ((VideoKYCActivity) requireActivity()).profileModel
                : requireActivity() instanceof MFCreateProfileActivity ? ((MFCreateProfileActivity) requireActivity()).profileModel : details;
    }

    protected MFCreateProfileActivity wizard() {
        // Throws ClassCastException unless the host is MFCreateProfileActivity, so only steps
        // inside that wizard may call it.
        return (MFCreateProfileActivity) requireActivity();
    }

    protected EditText field(String hint, boolean required, int inputType, Function<MFProfileModel, String> get, Consumer<String> set) {
        // The label and input are added to form, so this must be called from buildForm, after
        // onCreateView has created form.
        EditText input = KeyboardUtils.labelledField(form, hint);
        input.setInputType(inputType);
        fields.add(new Object[]{input, required, get, set});
        return input;
    }

    protected EditText field(String hint, boolean required, Function<MFProfileModel, String> get, Consumer<String> set) {
        return field(hint, required, InputType.TYPE_CLASS_TEXT, get, set);
    }

    protected TextView text(String words) {
        TextView text = new TextView(requireContext());
        text.setText(words);
        form.addView(text);
        return text;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(inflater.getContext());
        form = new LinearLayout(inflater.getContext());
        form.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        form.setPadding(pad, pad, pad, pad);
        scroll.addView(form);
        // Clearing before buildForm matters when the view is recreated; otherwise inputs from the
        // old view would still be read and written.
        fields.clear();
        buildForm();
        // Fills the new inputs from the profile right away, instead of waiting for the stepper to
        // call onSelected.
        onSelected();
        return scroll;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSelected() {
        for (Object[] field : fields) {
            String value = ((Function<MFProfileModel, String>) field[2]).apply(profile());
            // Only empty inputs are filled, so typed text is not overwritten when the step is
            // selected again. An empty profile value leaves the input alone.
            if (!TextUtils.isEmpty(value) && TextUtils.isEmpty(((EditText) field[0]).getText())) {
                ((EditText) field[0]).setText(value);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public VerificationError verifyStep() {
        VerificationError error = null;
        for (Object[] field : fields) {
            EditText input = (EditText) field[0];
            String value = input.getText().toString().trim();
            // The loop does not stop at the first empty field, so every empty required field gets
            // its error mark.
            if ((Boolean) field[1] && value.isEmpty()) {
                input.setError(getString(R.string.this_field_is_required));
                error = new VerificationError(getString(R.string.this_field_is_required));
            }
        }
        // Writing back only when all required fields are filled means a failed Next leaves the
        // profile unchanged.
        if (error == null) {
            for (Object[] field : fields) {
                ((Consumer<String>) field[3]).accept(((EditText) field[0]).getText().toString().trim());
            }
        }
        return error;
    }

    @Override
    public void onError(VerificationError error) {
    }

    /** Asks for an image or a PDF; a copy of it comes to onFilePicked. */
    protected void pickFile() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "application/pdf"}), PICK_FILE);
    }

    protected void onFilePicked(File file) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, cancelled picks and empty results are ignored.
        if (requestCode != PICK_FILE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // Each pick is copied to a cache file named from the current time in milliseconds.
        File copy = new File(requireContext().getCacheDir(), "profile_" + System.currentTimeMillis());
        // onFilePicked runs only when the copy succeeded; otherwise a generic error toast is
        // shown.
        if (ImagePickerHelper.copy(requireContext(), data.getData(), copy)) {
            onFilePicked(copy);
        } else {
            Toast.makeText(requireContext(), R.string.msg_something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Request code that onActivityResult matches to recognise this pick.
     */
    private static final int PICK_FILE = 7201;
}
