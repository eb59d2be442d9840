/*
 * Collects the salary exemption amounts for one step of an income tax calculation and keeps them
 * in step with the model held by the parent steps fragment. onAttach takes that steps fragment
 * from the host activity, and onCreateView needs it, because it reads stepsFragment.incomeTaxModel
 * to decide which fields get text watchers. Every watched edit runs changeListener, which checks
 * each amount against its max* limit, adds up all nine fields into the steps fragment's
 * us10And17Total view and then saves the fields to the model. applyStandardDeduction switches the
 * form between a single standard deduction entry and separate transport and medical entries, and
 * loadExemptions copies model values into the fields.
 */
package app.emi;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.caldaro.AppUtils;
import app.caldaro.IncomeTaxReport.CursorToEndWatcher;
import app.caldaro.IncomeTaxReport.EditTextCallback;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.activities.IncomeTaxCalculateActivity;

/**
 * Acts as its own click listener, but only the standard deduction info image is registered with
 * it.
 */
public class IncomeTaxExemptionsFragment extends Fragment implements View.OnClickListener {

	/**
	 * Built from the runtime class, so a subclass would log under its own simple name.
	 */
	private final String logTag = this.getClass().getSimpleName();

	private View rootView;
 	/**
 	 * The nine amount inputs that saveExemptions, loadExemptions and changeListener each cover in
 	 * full. They are public, so code outside this class can reach them.
 	 */
 	public TextInputEditText standardAllowancePaid, professionalTaxPaid,
			houseRentPaid, transportBillsPaid, conveyanceBillsPaid,
			medicalBillsPaid, childrenEducationBills, uniformBills,
			otherExemptions;
 	/**
 	 * Upper limits used by validateExemptionLimits. They start at zero, and this class never
 	 * assigns them. At zero, any positive entry in the matching field is flagged. For conveyance,
 	 * children's education, uniform and other, a zero limit shows a message asking the user to
 	 * declare the allowance, rather than the maximum amount.
 	 */
 	public double maxTransportBills=0;
 	public double maxProfessionalTax=0;
 	public double maxConveyance=0;
 	public double maxMedicalBills=0;
 	public double maxChildrenEducation=0;
 	public double maxUniform=0;
 	public double maxOther=0;
	/**
	 * Set by applyStandardDeduction. It is both the limit for standardAllowancePaid and the amount
	 * shown in the info dialog.
	 */
	public double standardDeduction=0;
 	private FrameLayout standardAllowanceFrame;
	private ImageView standardAllowanceImage;
 	private TextInputLayout transportBillsLayout,conveyanceLayout,medicalBillsLayout;
 	private TextInputLayout childrenEducationLayout,uniformLayout,otherLayout;
	public TextInputLayout standardAllowanceLayout;
	public LinearLayout exemptionsSection;
 	/**
 	 * Taken from the activity in onAttach. It owns the shared incomeTaxModel, the total view and
 	 * the isUpdatingFromModel flag.
 	 */
 	private IncomeTaxFragment stepsFragment;
	private IncomeTaxCalculateActivity activity;

	/**
	 * Professional tax and house rent have no TextInputLayout here, so validateExemptionLimits can
	 * never show an error for them.
	 */
	private void bindViews(View view) {

        this.houseRentPaid = (TextInputEditText) view.findViewById(R.id.etIncomeTaxStepExemptionsHouseRentPaid);

        this.medicalBillsPaid = (TextInputEditText) view.findViewById(R.id.etIncomeTaxStepExemptionsMedicalBillsPaid);
        this.medicalBillsLayout = (TextInputLayout) view.findViewById(R.id.txtInputIncomeTaxStepExemptionsMedicalBillsPaid);

        this.childrenEducationBills = (TextInputEditText) view.findViewById(R.id.etIncomeTaxStepExemptionsChildrenEducationBills);
        this.childrenEducationLayout = (TextInputLayout) view.findViewById(R.id.txtInputIncomeTaxStepExemptionsChildrenEducationBills);

        this.uniformBills = (TextInputEditText) view.findViewById(R.id.etIncomeTaxStepExemptionsUniformBills);
        this.uniformLayout = (TextInputLayout) view.findViewById(R.id.txtInputIncomeTaxStepExemptionsUniformBills);

        this.exemptionsSection = (LinearLayout) view.findViewById(R.id.llIncomeTaxStepExemptionsSectionExemptions);
        this.professionalTaxPaid = (TextInputEditText) view.findViewById(R.id.etIncomeTaxStepExemptionsProfessionalTaxPaid);

        this.otherExemptions = (TextInputEditText) view.findViewById(R.id.etIncomeTaxStepExemptionsOther);
        this.otherLayout = (TextInputLayout) view.findViewById(R.id.txtInputIncomeTaxStepExemptionsOther);

        this.transportBillsPaid = (TextInputEditText) view.findViewById(R.id.etIncomeTaxStepExemptionsTransportBillsPaid);
        this.transportBillsLayout = (TextInputLayout) view.findViewById(R.id.txtInputIncomeTaxStepExemptionsTransportBillsPaid);

        this.conveyanceBillsPaid = (TextInputEditText) view.findViewById(R.id.etIncomeTaxStepExemptionsConveyenceBillsPaid);
        this.conveyanceLayout = (TextInputLayout) view.findViewById(R.id.txtInputIncomeTaxStepExemptionsConveyenceBillsPaid);

        this.standardAllowancePaid = (TextInputEditText) view.findViewById(R.id.etIncomeTaxStepExemptionsStandardAllowancePaid);
        this.standardAllowanceLayout = (TextInputLayout) view.findViewById(R.id.txtInputIncomeTaxStepExemptionsStandardAllowancePaid);

        this.standardAllowanceFrame = (FrameLayout) view.findViewById(R.id.flIncomeTaxStepExemptionsStandardAllowancePaid);
		this.standardAllowanceImage=view.findViewById(R.id.imgIncomeTaxStepExemptionsStandardAllowancePaid);
		this.standardAllowanceImage.setOnClickListener(this);
	}
	
	public static IncomeTaxExemptionsFragment newInstance() {
		IncomeTaxExemptionsFragment fragment = new IncomeTaxExemptionsFragment();
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Clears transport and medical text in both modes, so a value typed before the switch cannot
	 * carry into the total or the saved model. A nonzero deduction hides those two fields and
	 * shows the standard deduction frame. Zero does the reverse and sets the standard allowance to
	 * "0", so a hidden value cannot count. For example, applyStandardDeduction(0.0) leaves only
	 * transport and medical visible, with the standard allowance at 0.
	 */
	public void applyStandardDeduction(Double standardDeduction) {
		this.standardDeduction=standardDeduction;
		this.medicalBillsPaid.setText("");
		this.transportBillsPaid.setText("");
		if(standardDeduction!=0.0){
			this.medicalBillsLayout.setVisibility(View.GONE);
			this.transportBillsLayout.setVisibility(View.GONE);
			this.standardAllowanceFrame.setVisibility(View.VISIBLE);
		}else{
			this.standardAllowanceFrame.setVisibility(View.GONE);
			this.standardAllowancePaid.setText("0");
			this.medicalBillsLayout.setVisibility(View.VISIBLE);
			this.transportBillsLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * saveExemptions runs this on every field before parsing, so each parsed string holds at least
	 * "0" rather than empty text. Null views and null Editables are skipped.
	 */
	private void setZeroIfEmpty(TextInputEditText editText) {
		if (editText != null && editText.getText() != null &&
				TextUtils.isEmpty(editText.getText().toString()))
			editText.setText("0");
	}

	/**
	 * The dialog is not cancelable, so only the OK button closes it. The message shows the amount
	 * stored by the last applyStandardDeduction call.
	 */
	private void showStandardDeductionInfo() {
		new AlertDialog.Builder(activity)
				.setTitle(getString(R.string.standard_deduction))
				.setMessage("A standard reduction of Rs " + AppUtils.formatAmount(this.standardDeduction) +
						" for the salaried employee instead of transport allowance and medical reimbursement.")
				.setCancelable(false)

				.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				})
				.create().show();
	}

	/**
	 * Compares each amount with its limit and turns its error on or off. Transport and conveyance
	 * are compared even when empty. The other five skip empty text and clear the error. An amount
	 * exactly equal to its limit passes, because the test is strict greater-than.
	 */
	private void validateExemptionLimits() {

		if (this.transportBillsPaid != null && this.transportBillsPaid.getText() != null)
			if (AppUtils.parseAmount(this.transportBillsPaid.getText().toString())>this.maxTransportBills) {
				this.transportBillsLayout.setErrorEnabled(true);
				this.transportBillsLayout.setError(getString(R.string.max_exemption) + " ₹ " + AppUtils.formatAmount(this.maxTransportBills));
			}else
				this.transportBillsLayout.setErrorEnabled(false);

		if (this.conveyanceBillsPaid != null && this.conveyanceBillsPaid.getText() != null)
			if (AppUtils.parseAmount(this.conveyanceBillsPaid.getText().toString())>this.maxConveyance) {
				this.conveyanceLayout.setErrorEnabled(true);
				// A positive entry against a zero limit means the allowance was not declared. For
				// example, maxConveyance 0 and an entry of 1200 shows the declare-conveyance
				// message instead of a maximum of ₹ 0.
				if (this.maxConveyance>0)
					this.conveyanceLayout.setError(getString(R.string.max_exemption) + " ₹ " + AppUtils.formatAmount(this.maxConveyance));
				else
					this.conveyanceLayout.setError(getString(R.string.declare_conveyance_allowance_in_your_salary));
			} else
				this.conveyanceLayout.setErrorEnabled(false);

		if (this.medicalBillsPaid != null && this.medicalBillsPaid.getText() != null)
			if (!this.medicalBillsPaid.getText().toString().isEmpty() &&
					AppUtils.parseAmount(this.medicalBillsPaid.getText().toString())>this.maxMedicalBills) {
				this.medicalBillsLayout.setErrorEnabled(true);
				this.medicalBillsLayout.setError(getString(R.string.max_exemption) + " ₹ " + AppUtils.formatAmount(this.maxMedicalBills));
			}else {
				this.medicalBillsLayout.setErrorEnabled(false);
			}

		// With standardDeduction at 0, applyStandardDeduction writes "0" here, which is not
		// greater than 0, so no error appears.
		if(this.standardAllowancePaid!=null&&this.standardAllowancePaid.getText()!=null)
			if(!this.standardAllowancePaid.getText().toString().isEmpty()&&
					AppUtils.parseAmount(this.standardAllowancePaid.getText().toString())>this.standardDeduction){
				this.standardAllowanceLayout.setErrorEnabled(true);
				this.standardAllowanceLayout.setError(getString(R.string.max_exemption)+" ₹ "+AppUtils.formatAmount(this.standardDeduction));
			}else
				this.standardAllowanceLayout.setErrorEnabled(false);

		if(this.childrenEducationBills!=null&&this.childrenEducationBills.getText()!=null)
			if(!this.childrenEducationBills.getText().toString().isEmpty()&&
					AppUtils.parseAmount(this.childrenEducationBills.getText().toString())>this.maxChildrenEducation){
				this.childrenEducationLayout.setErrorEnabled(true);
				// A zero limit here gets a message naming two things to supply: the child count in
				// personal details and the conveyance allowance.
				if (this.maxChildrenEducation>0)
					this.childrenEducationLayout.setError(getString(R.string.max_exemption)+" ₹ "+AppUtils.formatAmount(this.maxChildrenEducation));
				else
					this.childrenEducationLayout.setError(getString(R.string.add_the_child_count_in_personal_details_and_declare_conveyance_allowance_in_your_salary));
			}else
				this.childrenEducationLayout.setErrorEnabled(false);

		if(this.uniformBills!=null&&this.uniformBills.getText()!=null)
			if(!this.uniformBills.getText().toString().isEmpty()&&
					AppUtils.parseAmount(this.uniformBills.getText().toString())>this.maxUniform){
				this.uniformLayout.setErrorEnabled(true);
				if (this.maxUniform>0)
					this.uniformLayout.setError(getString(R.string.max_exemption)+" ₹ "+AppUtils.formatAmount(this.maxUniform));
				else
					this.uniformLayout.setError(getString(R.string.declare_uniform_allowance_in_your_salary));
			}else
				this.uniformLayout.setErrorEnabled(false);

		if(this.otherExemptions!=null&&this.otherExemptions.getText()!=null)
			if(!this.otherExemptions.getText().toString().isEmpty()&&
					AppUtils.parseAmount(this.otherExemptions.getText().toString())>this.maxOther){
				this.otherLayout.setErrorEnabled(true);
				if (this.maxOther>0)
					this.otherLayout.setError(getString(R.string.max_exemption)+" ₹ "+AppUtils.formatAmount(this.maxOther));
				else
					this.otherLayout.setError(getString(R.string.declare_other_allowance_in_your_salary));
			}else
				this.otherLayout.setErrorEnabled(false);
	}

	/**
	 * Inflates and binds the form, styles the standard deduction hint, then adds watchers only if
	 * the model exists. Any exception is logged and null is returned, leaving the fragment without
	 * a view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try{
			rootView = inflater.inflate(
					R.layout.fragment_income_tax_step_exemptions, container,
					false);
			bindViews(rootView);

            // The red span covers the whole hint text, from index 0 to its length.
            SpannableString textHint=new SpannableString("Standard Deduction");
            textHint.setSpan(new ForegroundColorSpan(Color.RED),0,textHint.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			this.standardAllowanceLayout.setHint(textHint);

			// When the model is null, no field gets a watcher, so edits change neither the total
			// nor the model.
			if(stepsFragment.incomeTaxModel != null) {

				// F.Y. 2017-18 watches transport and medical bills; later years watch the standard deduction instead
				if(stepsFragment.incomeTaxModel.getFinancialYear()!=null&&stepsFragment.incomeTaxModel.getFinancialYear().equalsIgnoreCase("F.Y. 2017-18 / A.Y. 2018-19")){

					// A field without a watcher still counts in the total. changeListener reads
					// all nine fields, so an edit to an unwatched field shows up in the total the
					// next time a watched field changes.
					this.professionalTaxPaid.addTextChangedListener(new CursorToEndWatcher(professionalTaxPaid, changeListener));
					this.houseRentPaid.addTextChangedListener(new CursorToEndWatcher(houseRentPaid, changeListener));

					this.transportBillsPaid.addTextChangedListener(new CursorToEndWatcher(transportBillsPaid, changeListener));
					this.conveyanceBillsPaid.addTextChangedListener(new CursorToEndWatcher(conveyanceBillsPaid, changeListener));
					this.medicalBillsPaid.addTextChangedListener(new CursorToEndWatcher(medicalBillsPaid, changeListener));
					this.childrenEducationBills.addTextChangedListener(new CursorToEndWatcher(childrenEducationBills, changeListener));
					this.uniformBills.addTextChangedListener(new CursorToEndWatcher(uniformBills, changeListener));
					this.otherExemptions.addTextChangedListener(new CursorToEndWatcher(otherExemptions, changeListener));

				}else {
					this.standardAllowancePaid.addTextChangedListener(new CursorToEndWatcher(standardAllowancePaid, changeListener));
					this.professionalTaxPaid.addTextChangedListener(new CursorToEndWatcher(professionalTaxPaid, changeListener));
					this.houseRentPaid.addTextChangedListener(new CursorToEndWatcher(houseRentPaid, changeListener));
					this.conveyanceBillsPaid.addTextChangedListener(new CursorToEndWatcher(conveyanceBillsPaid, changeListener));
					this.childrenEducationBills.addTextChangedListener(new CursorToEndWatcher(childrenEducationBills, changeListener));
					this.uniformBills.addTextChangedListener(new CursorToEndWatcher(uniformBills, changeListener));
					this.otherExemptions.addTextChangedListener(new CursorToEndWatcher(otherExemptions, changeListener));
				}
			}
			return rootView;
		}catch (Exception e){
			Log.d(logTag,"onCreateView: "+e.getMessage());
			return null;
		}

	}

	/**
	 * Fills empty fields with "0", then writes each parsed amount to the model in a fixed order.
	 * Any exception is printed and swallowed, so a failure partway through keeps the setters
	 * already applied and skips the rest.
	 */
	public void saveExemptions() {
		try {

			setZeroIfEmpty(this.standardAllowancePaid);
			setZeroIfEmpty(this.professionalTaxPaid);
			setZeroIfEmpty(this.houseRentPaid);
			setZeroIfEmpty(this.transportBillsPaid);
			setZeroIfEmpty(this.conveyanceBillsPaid);
			setZeroIfEmpty(this.medicalBillsPaid);
			setZeroIfEmpty(this.childrenEducationBills);
			setZeroIfEmpty(this.uniformBills);
			setZeroIfEmpty(this.otherExemptions);

			// Assumes stepsFragment and its model are non-null. Otherwise the exception is caught
			// below and nothing is saved.
			stepsFragment.incomeTaxModel.setStandardAllowancePaid(AppUtils.parseAmount(this.standardAllowancePaid.getText().toString()));
			stepsFragment.incomeTaxModel.setProfessionalTaxPaid(AppUtils.parseAmount(this.professionalTaxPaid.getText().toString()));
			stepsFragment.incomeTaxModel.setHouseRentPaid(AppUtils.parseAmount(this.houseRentPaid.getText().toString()));
			stepsFragment.incomeTaxModel.setTransportBillsPaid(AppUtils.parseAmount(this.transportBillsPaid.getText().toString()));
			stepsFragment.incomeTaxModel.setConveyenceBillsPaid(AppUtils.parseAmount(this.conveyanceBillsPaid.getText().toString()));
			stepsFragment.incomeTaxModel.setMedicalBillsPaid(AppUtils.parseAmount(this.medicalBillsPaid.getText().toString()));
			stepsFragment.incomeTaxModel.setChildrenEducationBills(AppUtils.parseAmount(this.childrenEducationBills.getText().toString()));
			stepsFragment.incomeTaxModel.setUniformBills(AppUtils.parseAmount(this.uniformBills.getText().toString()));
			stepsFragment.incomeTaxModel.setOtherExemptions(AppUtils.parseAmount(this.otherExemptions.getText().toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Does nothing unless both the steps fragment and its model exist. The final saveExemptions
	 * writes the formatted-then-parsed values back, so the model matches exactly what the fields
	 * show.
	 */
	public void loadExemptions() {
		if(stepsFragment != null) {
			if(stepsFragment.incomeTaxModel != null) {

				this.standardAllowancePaid.setText(AppUtils.formatAmount(stepsFragment.incomeTaxModel.getStandardAllowancePaid()));
				this.professionalTaxPaid.setText(AppUtils.formatAmount(stepsFragment.incomeTaxModel.getProfessionalTaxPaid()));
				this.houseRentPaid.setText(AppUtils.formatAmount(stepsFragment.incomeTaxModel.getHouseRentPaid()));
				this.transportBillsPaid.setText(AppUtils.formatAmount(stepsFragment.incomeTaxModel.getTransportBillsPaid()));
				this.conveyanceBillsPaid.setText(AppUtils.formatAmount(stepsFragment.incomeTaxModel.getConveyenceBillsPaid()));
				this.medicalBillsPaid.setText(AppUtils.formatAmount(stepsFragment.incomeTaxModel.getMedicalBillsPaid()));
				this.childrenEducationBills.setText(AppUtils.formatAmount(stepsFragment.incomeTaxModel.getChildrenEducationBills()));
				this.uniformBills.setText(AppUtils.formatAmount(stepsFragment.incomeTaxModel.getUniformBills()));
				this.otherExemptions.setText(AppUtils.formatAmount(stepsFragment.incomeTaxModel.getOtherExemptions()));
				saveExemptions();
			}
		}
		
	}
 	/**
 	 * Runs on each watched edit. Validation errors are printed and swallowed, so the total still
 	 * updates when a limit check throws.
 	 */
 	private EditTextCallback changeListener = new EditTextCallback() {
		@Override
		public void onEditTextChanged(TextInputEditText view) {

		    try {
		    	validateExemptionLimits();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Adds every non-empty field after removing commas. For example, professional tax
			// "2,500" and house rent "1,20,000" become 2500 and 120000, which gives a total of
			// 122500. That is shown as "₹ " plus formatAmount(122500).
			Double total = 0.0;
			if (TextUtils
					.isEmpty(IncomeTaxExemptionsFragment.this.standardAllowancePaid
							.getText().toString()) == false) {
				total += AppUtils.parseAmount(IncomeTaxExemptionsFragment.this.standardAllowancePaid
								.getText().toString().replaceAll(",", ""));
			}

			if (TextUtils
					.isEmpty(IncomeTaxExemptionsFragment.this.professionalTaxPaid
							.getText().toString()) == false) {
				total += AppUtils.parseAmount(IncomeTaxExemptionsFragment.this.professionalTaxPaid
								.getText().toString().replaceAll(",", ""));
			}
			if (TextUtils
					.isEmpty(IncomeTaxExemptionsFragment.this.houseRentPaid
							.getText().toString()) == false) {
				total += AppUtils.parseAmount(IncomeTaxExemptionsFragment.this.houseRentPaid
								.getText().toString().replaceAll(",", ""));
			}
			if (TextUtils
					.isEmpty(IncomeTaxExemptionsFragment.this.transportBillsPaid
							.getText().toString()) == false) {
				total += AppUtils.parseAmount(IncomeTaxExemptionsFragment.this.transportBillsPaid
								.getText().toString().replaceAll(",", ""));
			}

			if (TextUtils
					.isEmpty(IncomeTaxExemptionsFragment.this.conveyanceBillsPaid
							.getText().toString()) == false) {
				total += AppUtils.parseAmount(IncomeTaxExemptionsFragment.this.conveyanceBillsPaid
								.getText().toString().replaceAll(",", ""));
			}
			if (TextUtils
					.isEmpty(IncomeTaxExemptionsFragment.this.medicalBillsPaid
							.getText().toString()) == false) {
				total += AppUtils.parseAmount(IncomeTaxExemptionsFragment.this.medicalBillsPaid
								.getText().toString().replaceAll(",", ""));
			}
			if (TextUtils
					.isEmpty(IncomeTaxExemptionsFragment.this.childrenEducationBills
							.getText().toString()) == false) {
				total += AppUtils.parseAmount(IncomeTaxExemptionsFragment.this.childrenEducationBills
								.getText().toString().replaceAll(",", ""));
			}
			if (TextUtils.isEmpty(IncomeTaxExemptionsFragment.this.uniformBills
					.getText().toString()) == false) {
				total += AppUtils.parseAmount(IncomeTaxExemptionsFragment.this.uniformBills
								.getText().toString().replaceAll(",", ""));
			}
			if (TextUtils
					.isEmpty(IncomeTaxExemptionsFragment.this.otherExemptions
							.getText().toString()) == false) {
				total += AppUtils.parseAmount(IncomeTaxExemptionsFragment.this.otherExemptions
								.getText().toString().replaceAll(",", ""));
			}
			
			// The total is shown on every edit, whether or not the change is then saved.
			stepsFragment.us10And17Total.setText("₹ "+AppUtils.formatAmount(total));

			// While stepsFragment.isUpdatingFromModel is true the fields are not saved, so only
			// the total refreshes.
			if (stepsFragment != null && !stepsFragment.isUpdatingFromModel) {
				IncomeTaxExemptionsFragment.this.saveExemptions();
			}
		}
	};

	/**
	 * The keyboard is hidden on any registered click. The dialog opens only for the standard
	 * deduction info image.
	 */
	@Override
	public void onClick(View v) {
		AppUtils.hideKeyboard(activity,v);
		if(v.getId()==R.id.imgIncomeTaxStepExemptionsStandardAllowancePaid)
			showStandardDeductionInfo();
	}


	/**
	 * The cast means the host must be an IncomeTaxCalculateActivity; any other host throws
	 * ClassCastException here. calculatorFragment is read once, at attach time, and every later
	 * model access goes through that reference.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity=(IncomeTaxCalculateActivity) context;
		stepsFragment=activity.calculatorFragment;
	}

}
