/*
 * Edits the taxpayer's name, person type, place of residence and number of children, and copies
 * them into the incomeTaxModel held by the calculator fragment that the host
 * IncomeTaxCalculateActivity provides on attach. Each spinner change and each name keystroke calls
 * saveToModel, while a change to the children field asks the calculator to refresh its allowance
 * fields. onAttach must run before onCreateView, since it sets the activity, the calculator
 * reference and the residence strings that the adapters need. loadFromModel works the other way,
 * pushing stored values back into the views and then saving them again.
 */
package app.emi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;

import app.caldaro.AppUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.activities.IncomeTaxCalculateActivity;

import java.util.Arrays;

public class PersonalDetailsFragment extends Fragment implements View.OnClickListener {
    private String tag = getClass().getName();
    private IncomeTaxCalculateActivity activity;
    private AppCompatSpinner personTypeSpinner;
    private AppCompatSpinner residenceSpinner;
    public TextInputEditText childrenInput;
    private TextInputEditText nameInput;
    private View rootView;
    /**
     * Opened in onCreateView, and loadFromModel reads the stored user name from it as a fallback,
     * so the view must be created first.
     */
    private SharedPreferences preferences;

    public static PersonalDetailsFragment newInstance() {
        PersonalDetailsFragment fragment = new PersonalDetailsFragment();
        return fragment;
    }

    private void bindViews(View view) {
        personTypeSpinner = view.findViewById(R.id.spnIncomeTaxStepPersonalDetailsPersonType);
        residenceSpinner = view.findViewById(R.id.spnIncomeTaxStepPersonalDetailsPlaceOfResidance);
        childrenInput = view.findViewById(R.id.etIncomeTaxStepPersonalDetailsChildren);
        nameInput = view.findViewById(R.id.etIncomeTaxStepPersonalDetailsName);
    }

    /**
     * Spinner labels for person type; the selected label string itself is stored in the model, and
     * loadFromModel maps a stored label back to its position, e.g. "Senior Citizen" to 2.
     */
    public static String[] personTypes = {
            "Male",
            "Female",
            "Senior Citizen",
            "Super Senior Citizen"
    };

    /**
     * Filled in onAttach from string resources with two entries, metro then non-metro, so it is
     * ready before onCreateView builds its adapter.
     */
    private String[] residenceOptions;

    /**
     * Copied from the activity when attached; if the activity has none yet, this stays null and
     * every model write in this fragment is skipped.
     */
    private IncomeTaxFragment calculatorFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        try {
            rootView = inflater.inflate(R.layout.fragment_income_tax_step_personal_details, container, false);
            bindViews(rootView);
            preferences = requireActivity().getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);
            // A saved user name, when not empty, prefills the name field before any listener is
            // attached, so this setText does not trigger a save.
            if (!preferences.getString("Prefs_referUserName", "").equalsIgnoreCase("")){
                nameInput.setText(preferences.getString("Prefs_referUserName", ""));
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    activity,
                    android.R.layout.simple_spinner_dropdown_item,
                    personTypes
            );

            personTypeSpinner.setAdapter(adapter);
            personTypeSpinner.setSelection(0);
            personTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        if (calculatorFragment != null) {
                            // A person type change is saved first, then updates the 80TTB deduction
                            // for the year at selectedYearIndex. A bad index or missing response is
                            // caught and only printed.
                            saveToModel();
                            calculatorFragment.otherDeductionFragment.updateSeniorCitizenFields(activity.slabResponses.get(calculatorFragment.selectedYearIndex).getData().getDeduction80TTB(),personTypeSpinner.getSelectedItem().toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(
                    activity,
                    android.R.layout.simple_spinner_dropdown_item,
                    residenceOptions
            );

            residenceSpinner.setAdapter(adapter2);
            residenceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    saveToModel();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            childrenInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Only a non-empty change refreshes allowances; clearing the field does
                    // nothing here, and saveToModel later writes "0" back, which fires this
                    // watcher with length 1.
                    if (s.length() > 0) {
                        AppUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (calculatorFragment != null) {
                                    calculatorFragment.refreshAllowanceFields();
                                }
                            }
                        });
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            nameInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Saves on every keystroke, so the model's name tracks the field; each call
                    // also stores the current spinner and children values.
                    saveToModel();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Writes the initial values once so the model matches the freshly built view before
            // the user touches anything.
            saveToModel();
        } catch (Exception e) {
            Log.d(tag, "onCreateView: "+e.getMessage());
            // Any failure while building the view is only logged, and the fragment then gets no
            // view.
            return null;
        }

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be IncomeTaxCalculateActivity; any other context fails this cast.
        activity = (IncomeTaxCalculateActivity) context;
        calculatorFragment = activity.calculatorFragment;
        residenceOptions = new String[]{
                getString(R.string.metro),
                getString(R.string.non_metro)
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void saveToModel() {
        try {

            // An empty children field becomes "0" so parseInt below gets a number; a non-numeric
            // entry still throws and is caught, but by then name, person type and residence have
            // already been written.
            if (TextUtils.isEmpty(childrenInput.getText().toString())) {
                childrenInput.setText("0");
            }
            if (calculatorFragment != null && calculatorFragment.incomeTaxModel != null) {
                calculatorFragment.incomeTaxModel.setName(nameInput.getText().toString().trim());
                calculatorFragment.incomeTaxModel.setPersonType(personTypeSpinner.getSelectedItem().toString());
                calculatorFragment.incomeTaxModel.setPlaceOfResidence(residenceSpinner.getSelectedItem().toString());
                calculatorFragment.incomeTaxModel.setChildren(Integer.parseInt(childrenInput.getText().toString()));
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    public void loadFromModel() {
        try {
            if (calculatorFragment != null && calculatorFragment.incomeTaxModel != null) {
                // Saved values are read into locals first, because setting the name text fires its
                // watcher, which calls saveToModel and would overwrite the model's person type and
                // residence with the spinners' current choices.
                String savedPersonType = calculatorFragment.incomeTaxModel.getPersonType();
                String savedResidence = calculatorFragment.incomeTaxModel.getPlaceOfResidence();
                String savedChildren = calculatorFragment.incomeTaxModel.getChildren() + "";
                if (!TextUtils.isEmpty(calculatorFragment.incomeTaxModel.getName())) {
                    nameInput.setText(calculatorFragment.incomeTaxModel.getName());
                } else {
                    // A model without a name falls back to the user name stored in preferences.
                    nameInput.setText(preferences.getString("Prefs_referUserName", ""));
                }
                childrenInput.setText(savedChildren);
                personTypeSpinner.setSelection(Arrays.asList(personTypes).indexOf(savedPersonType));
                residenceSpinner.setSelection(Arrays.asList(residenceOptions).indexOf(savedResidence));
                // Saves again so the model holds the values as the views now show them, e.g.
                // children as parsed back from its text.
                saveToModel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks only hide the keyboard for the clicked view.
        AppUtils.hideKeyboard(activity, v);
    }

}
