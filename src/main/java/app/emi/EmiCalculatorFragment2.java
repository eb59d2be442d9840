/*
 * Lets the user pick one of four loan calculator types by tapping a row, then opens a calculator
 * activity for that type when the calculate button is tapped. Row taps go to onClick, which stores
 * the pick as an int in selectedCalculator and checks the matching radio button. The calculate tap
 * passes that int to the new activity as an Intent extra, or shows an error text if nothing is
 * picked yet. The int is written in onSaveInstanceState and read back in onCreate, so it survives
 * recreation. onAttach supplies the activity used to build the Intent.
 */
package app.emi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.activities.EMISelectedCalculatorActivity;
import com.dornelin.pfbalancecheck.customClasses.CustomTextView;

public class EmiCalculatorFragment2 extends Fragment implements View.OnClickListener {

    private View rootView;
    private FragmentActivity activity;
    private Fragment parentFragment;

    private CustomTextView emiButton;
    private RadioButton emiRadio, amountRadio, interestRadio, tenureRadio;
    private LinearLayout emiLayout, amountLayout, interestLayout, tenureLayout;

    private AppCompatTextView errorText;
    /**
     * Values are 0 for no pick, then 1 EMI, 2 amount, 3 interest and 4 tenure; the number is sent
     * unchanged as the "selectedEMICalculator" extra.
     */
    private int selectedCalculator = 0;

    /**
     * Listeners go on the four row layouts and the button, not on the radio buttons, so onClick
     * sets each radio's checked state itself.
     */
    private void bindViews(View view) {
        emiButton = view.findViewById(R.id.ctvCalculateEMI);
        emiRadio = view.findViewById(R.id.rbCalculateEMI);
        amountRadio = view.findViewById(R.id.rbCalculateAmount);
        interestRadio = view.findViewById(R.id.rbCalculateInterest);
        tenureRadio = view.findViewById(R.id.rbCalculateTenure);
        emiLayout = view.findViewById(R.id.llCalculateEMI);
        amountLayout = view.findViewById(R.id.llCalculateAmount);
        interestLayout = view.findViewById(R.id.llCalculateInterest);
        tenureLayout = view.findViewById(R.id.llCalculateTenure);
        errorText = view.findViewById(R.id.tvInputEMIRadioButtonError);

        emiButton.setOnClickListener(this);
        emiLayout.setOnClickListener(this);
        amountLayout.setOnClickListener(this);
        interestLayout.setOnClickListener(this);
        tenureLayout.setOnClickListener(this);
    }

    public static EmiCalculatorFragment2 newInstance() {

        return new EmiCalculatorFragment2();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Falls back to 0 (no pick) when the key is missing.
            selectedCalculator = savedInstanceState.getInt("selectedCalculator", 0);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selectedCalculator", selectedCalculator);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_emicalculation, container, false);

        bindViews(rootView);

        return rootView;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Each click hides the error first, so it stays visible only after a calculate tap made
        // with no pick.
        errorText.setVisibility(View.GONE);
        if (v.getId() == R.id.llCalculateEMI) {
            // Each row branch checks its own radio and unchecks the other three, so exactly one
            // appears checked.
            selectedCalculator = 1;
            emiRadio.setChecked(true);
            amountRadio.setChecked(false);
            interestRadio.setChecked(false);
            tenureRadio.setChecked(false);

        } else if (v.getId() == R.id.llCalculateAmount) {
            selectedCalculator = 2;
            amountRadio.setChecked(true);
            emiRadio.setChecked(false);
            interestRadio.setChecked(false);
            tenureRadio.setChecked(false);

        } else if (v.getId() == R.id.llCalculateInterest) {
            selectedCalculator = 3;
            interestRadio.setChecked(true);
            amountRadio.setChecked(false);
            emiRadio.setChecked(false);
            tenureRadio.setChecked(false);

        } else if (v.getId() == R.id.llCalculateTenure) {
            selectedCalculator = 4;
            tenureRadio.setChecked(true);
            amountRadio.setChecked(false);
            emiRadio.setChecked(false);
            interestRadio.setChecked(false);
        } else if (v.getId() == R.id.ctvCalculateEMI) {
            // For example, tapping the interest row and then the button sends extra 3; with the
            // value still 0 only the error text appears.
            if (selectedCalculator != 0) {
                startActivity(new Intent(activity, EMISelectedCalculatorActivity.class)
                        .putExtra("selectedEMICalculator", selectedCalculator));
            } else {
                errorText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a FragmentActivity.
        activity = (FragmentActivity) context;
        parentFragment = getParentFragment();
    }
}
