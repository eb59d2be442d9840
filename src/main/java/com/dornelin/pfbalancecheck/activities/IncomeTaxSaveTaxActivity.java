/*
 * Works out how much more tax the user could still save, comparing what they already claimed
 * against the limits for each exemption and deduction. onCreate reads three serialized models from
 * the intent, then calls one compute method per item. Each method subtracts the amount paid from a
 * cap, shows or hides that item's row, sets hasExemption or hasDeduction when something is left,
 * and returns the remainder or zero. The returns add up in allowanceTotal and deductionTotal; the
 * flags then decide which section blocks appear, and the sum decides between a savings line and a
 * dialog that closes the screen. bindViews must run before any compute method, since they all
 * write to the views it looks up.
 */
package com.dornelin.pfbalancecheck.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import app.caldaro.AppUtils;
import app.caldaro.MixpanelTracker;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.FeatureBannerModel;
import com.dornelin.pfbalancecheck.models.IncomeTaxCalculationResultModel;
import com.dornelin.pfbalancecheck.models.IncomeTaxModel;
import com.dornelin.pfbalancecheck.models.IncomeTaxSlabResponseModel;

import java.util.List;

import com.dornelin.pfbalancecheck.customClasses.BaseActivity;

import app.emi.MedicalInsuranceFragment;
import app.emi.PersonalDetailsFragment;

/**
 * Acts as its own click listener, though only the back layout is registered with it in bindViews.
 */
public class IncomeTaxSaveTaxActivity extends BaseActivity implements View.OnClickListener {

    private TextView medicalAllowanceText, transportAllowanceText, childrenAllowanceText, deduction80cText,
            deductionNpsText, medicalInsuranceText, deduction24BText, deduction80EEText, deduction80TTAText;
    private LinearLayout medicalAllowanceLayout, transportAllowanceLayout, childrenAllowanceLayout, deduction80cLayout,
            deductionNpsLayout, medicalInsuranceLayout, deduction24BLayout, deduction80EELayout, deduction80TTALayout;
    private CardView totalSaveCard;
    private TextView totalSaveAmount;
    private TextView exemptionTitle, deductionTitle;
    private LinearLayout exemptionLayout, deductionsLayout;
    IncomeTaxModel incomeTaxModel;
    IncomeTaxSlabResponseModel slabResponse;
    IncomeTaxCalculationResultModel calculationResult;
    /**
     * Compute methods set these to true only when they find a positive remainder and never reset
     * them, so onCreate reads them only after every compute call has run.
     */
    boolean hasExemption = false;
    boolean hasDeduction = false;
    /**
     * Kept as boxed Doubles starting at 0.0 so the += accumulation in onCreate never unboxes a
     * null.
     */
    Double allowanceTotal = 0.0;
    Double deductionTotal = 0.0;
    private TextView standardDeductionText;
    private LinearLayout standardDeductionLayout;
    private TextView deduction80TTBText;
    private LinearLayout deduction80TTBLayout;
    private RelativeLayout backLayout;

    private List<FeatureBannerModel> featureBanners = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_income_tax_save_tax);

        // Must run after setContentView and before the compute methods, which all dereference the
        // view fields this fills.
        bindViews();

        MixpanelTracker.trackActivityEvent("IncomeTaxSaveTaxActivity");

        // The extra keys must match the ones used by the activity that starts this screen. A
        // failure here is only logged, so the three fields stay null and the computations below
        // use them as they are.
        try {
            incomeTaxModel = (IncomeTaxModel) getIntent().getSerializableExtra("incomeTaxModel");
            slabResponse = (IncomeTaxSlabResponseModel) getIntent().getSerializableExtra("incomeTaxResponse");
            calculationResult = (IncomeTaxCalculationResultModel) getIntent().getSerializableExtra("incomeTaxResult");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // 80C headroom is counted only while the claimed amount is below the slab limit. For
        // example, a limit of 150000 with 100000 claimed adds 50000 to deductionTotal.
        if (incomeTaxModel.getTotalDeduction80C() < slabResponse.getData().getDeduction80C()) {
            deductionTotal += compute80cDeduction(slabResponse.getData().getDeduction80C(), incomeTaxModel.getTotalDeduction80C());
        }
        // Needs a nonzero medical allowance and bills under the fixed 15000 cap that
        // computeMedicalAllowance also uses. For example, 9000 in bills leaves 6000.
        if (incomeTaxModel.getMedicalAllowance() != 0
                && incomeTaxModel.getMedicalBillsPaid() < 15000.0) {
            allowanceTotal += computeMedicalAllowance(incomeTaxModel.getMedicalBillsPaid());
        }
        // Uses the same pattern with the fixed 19200 transport cap. For example, 12000 in bills
        // leaves 7200.
        if (incomeTaxModel.getTransportAllowance() != 0
                && incomeTaxModel.getTransportBillsPaid() < 19200.0) {
            allowanceTotal += computeTransportAllowance(incomeTaxModel.getTransportBillsPaid());
        }
        // Requires the slab's standard deduction to be non-null and positive, a nonzero amount
        // paid, and that amount below the limit. That makes the remainder in
        // computeStandardDeduction positive whenever it is called.
        if (slabResponse.getData().getStandardDeduction() != null && slabResponse.getData().getStandardDeduction() > 0
                && incomeTaxModel.getStandardAllowancePaid() != 0
                && incomeTaxModel.getStandardAllowancePaid() < slabResponse.getData().getStandardDeduction()) {
            allowanceTotal += computeStandardDeduction(incomeTaxModel.getStandardAllowancePaid());
        }
        // Needs at least one child, a nonzero education allowance and bills under 2400 before
        // computeChildrenAllowance runs.
        if (incomeTaxModel.getChildren() != 0 && incomeTaxModel.getChildrenEducationAllowance() != 0
                && incomeTaxModel.getChildrenEducationBills() < 2400.0) {
            allowanceTotal += computeChildrenAllowance(incomeTaxModel.getChildrenEducationBills());
        }
        // Compute for 80ccd_1b NPS first
        deductionTotal += computeNpsDeduction(incomeTaxModel.getNpsEmployeeContrib(),
                slabResponse.getData().getDeduction80CCD1B());
        // Compute 80D now
        deductionTotal += compute80DDeduction(incomeTaxModel, slabResponse.getData());
        // Compute Sec 24B section now
        deductionTotal += compute24BDeduction(incomeTaxModel.getSelfOccupiedHomeLoanInterestSec24(),
                slabResponse.getData().getSection24_HomeLoanInterest());
        // Compute 80EE section
        deductionTotal += compute80EEDeduction(incomeTaxModel.getInterestPaidHomeLoanInterestSec80EE(),
                slabResponse.getData().getDeduction80EE());
        // Compute 80TTA section
        deductionTotal += compute80TTADeduction(incomeTaxModel.getInterestFromSBAccountSec80TTA(),
                slabResponse.getData().getDeduction80TTA());

        // 80TTB applies only when the slab offers a positive limit and the person type matches one
        // of the two senior strings, ignoring case. Otherwise its row is never touched and keeps
        // whatever visibility the layout gives it.
        if (slabResponse.getData().getDeduction80TTB() != null && slabResponse.getData().getDeduction80TTB() > 0
                && (incomeTaxModel.getPersonType().equalsIgnoreCase("Senior Citizen")
                    || incomeTaxModel.getPersonType().equalsIgnoreCase("Super Senior Citizen"))) {
            deductionTotal += compute80TTBDeduction(incomeTaxModel.getInterestFromFDsPostOfficeSec80TTB(),
                    slabResponse.getData().getDeduction80TTB());
        }

        // Each section block with its title is shown only if at least one of its rows found
        // remaining headroom.
        if (hasExemption) {
            exemptionLayout.setVisibility(View.VISIBLE);
            exemptionTitle.setVisibility(View.VISIBLE);
        } else {
            exemptionLayout.setVisibility(View.GONE);
            exemptionTitle.setVisibility(View.GONE);
        }

        if (hasDeduction) {
            deductionsLayout.setVisibility(View.VISIBLE);
            deductionTitle.setVisibility(View.VISIBLE);
        } else {
            deductionsLayout.setVisibility(View.GONE);
            deductionTitle.setVisibility(View.GONE);
        }

        // The total savings is allowances plus deductions. Because every compute method returns
        // zero in place of a negative value, the sum is never below zero.
        Double savings = allowanceTotal + deductionTotal;
        if (savings > 0) {
            totalSaveAmount.setText(getString(R.string.you_can_save) + " \u20B9 " + AppUtils.formatAmount(savings));
        } else {
            // This dialog cannot be cancelled, so it can only be dismissed through OK, which
            // finishes the activity; a zero total never leaves an empty result screen open.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.well_done))
                    .setMessage(getString(R.string.incometax_save_well_done_msg))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            IncomeTaxSaveTaxActivity.this.finish();
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home button acts like the back key; the event still goes on to super
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Passes children × 1200 and 2400 to AppUtils.min and subtracts what was paid. For example,
     * two children give 2400 for both arguments, so 1000 paid leaves 1400.
     */
    private Double computeChildrenAllowance(double paid) {
        Double benefitLeft = AppUtils.min(incomeTaxModel.getChildren() * 1200.0, 2400.0) - paid;
        if (benefitLeft > 0) {
            childrenAllowanceLayout.setVisibility(View.VISIBLE);
            childrenAllowanceText.setText("\u20B9 " + AppUtils.formatAmount(benefitLeft));
            hasExemption = true;
        } else {
            childrenAllowanceLayout.setVisibility(View.GONE);
            benefitLeft = 0d;
        }
        return benefitLeft;
    }

    /**
     * 80C headroom is the slab maximum minus the claimed amount. A positive value shows the row
     * and sets hasDeduction; otherwise the row is hidden and zero is returned, so this method can
     * never lower deductionTotal.
     */
    private Double compute80cDeduction(double max80c, Double paid) {
        Double benefitLeft = max80c - paid;
        if (benefitLeft > 0) {
            deduction80cLayout.setVisibility(View.VISIBLE);
            deduction80cText.setText("\u20B9 " + AppUtils.formatAmount(benefitLeft));
            hasDeduction = true;
        } else {
            deduction80cLayout.setVisibility(View.GONE);
            benefitLeft = 0d;
        }

        return benefitLeft;
    }

    /**
     * Home loan interest headroom under 24B follows the same subtract, show-or-hide, clamp-to-zero
     * pattern, with the cap taken from the slab data. Unlike 80C, onCreate calls it
     * unconditionally.
     */
    private Double compute24BDeduction(double paid, double max24B) {
        Double benefitLeft = max24B - paid;
        if (benefitLeft > 0) {
            deduction24BLayout.setVisibility(View.VISIBLE);
            deduction24BText.setText("\u20B9 " + AppUtils.formatAmount(benefitLeft));
            hasDeduction = true;
        } else {
            deduction24BLayout.setVisibility(View.GONE);
            benefitLeft = 0d;
        }

        return benefitLeft;
    }

    // 80EE
    private Double compute80EEDeduction(double paid, double max80EE) {
        // Paid above the slab 80EE cap gives a negative value, which is clamped to zero and hides
        // the row.
        Double benefitLeft = max80EE - paid;
        if (benefitLeft > 0) {
            deduction80EELayout.setVisibility(View.VISIBLE);
            deduction80EEText.setText("\u20B9 " + AppUtils.formatAmount(benefitLeft));
            hasDeduction = true;
        } else {
            deduction80EELayout.setVisibility(View.GONE);
            benefitLeft = 0d;
        }

        return benefitLeft;
    }

    //80TTB
    private Double compute80TTBDeduction(double paid, double max80TTB) {
        // The cap comes from the slab's 80TTB limit. onCreate reaches this only for the two senior
        // person types.
        Double benefitLeft = max80TTB - paid;
        if (benefitLeft > 0) {
            deduction80TTBLayout.setVisibility(View.VISIBLE);
            deduction80TTBText.setText("\u20B9 " + AppUtils.formatAmount(benefitLeft));
            hasDeduction = true;
        } else {
            deduction80TTBLayout.setVisibility(View.GONE);
            benefitLeft = 0d;
        }

        return benefitLeft;
    }

    // 80TTA
    private Double compute80TTADeduction(double paid, double max80TTA) {
        // Savings account interest under 80TTA uses the slab cap, and onCreate always calls this
        // method.
        Double benefitLeft = max80TTA - paid;
        if (benefitLeft > 0) {
            deduction80TTALayout.setVisibility(View.VISIBLE);
            deduction80TTAText.setText("\u20B9 " + AppUtils.formatAmount(benefitLeft));
            hasDeduction = true;
        } else {
            deduction80TTALayout.setVisibility(View.GONE);
            benefitLeft = 0d;
        }

        return benefitLeft;
    }

    /**
     * Picks the 80D cap from the insurance option and the person type, matching strings against
     * arrays held by other fragments, so their index order decides which branch runs. Person types
     * at index 2 or 3 get the parent limit where others get the self limit. For example, with
     * option index 4, a self limit of 25000, a parent limit of 50000 and 30000 paid, a person type
     * outside index 2 and 3 has 45000 left.
     */
    private Double compute80DDeduction(IncomeTaxModel incomeTaxModel, IncomeTaxSlabResponseModel.Data data) {
        String[] personTypes = PersonalDetailsFragment.personTypes;
        String[] medicalInsurnaceOptions = MedicalInsuranceFragment.medicalInsuranceOptions;
        Double benefitLeft = 0d;

        if (incomeTaxModel.getMedicalInsuranceFor80D().equalsIgnoreCase(medicalInsurnaceOptions[0])) {
            if (incomeTaxModel.getPersonType().equalsIgnoreCase(personTypes[2])
                    || incomeTaxModel.getPersonType().equalsIgnoreCase(personTypes[3])) {
                benefitLeft = data.getDeduction80D_Parent() - incomeTaxModel.getMedicalInsurancePaid80D();
            } else {
                benefitLeft = data.getDeduction80D_Self() - incomeTaxModel.getMedicalInsurancePaid80D();
            }
        } else if (incomeTaxModel.getMedicalInsuranceFor80D().equalsIgnoreCase(medicalInsurnaceOptions[1])) {
            benefitLeft = data.getDeduction80D_Self() - incomeTaxModel.getMedicalInsurancePaid80D();
        } else if (incomeTaxModel.getMedicalInsuranceFor80D().equalsIgnoreCase(medicalInsurnaceOptions[2])) {
            benefitLeft = data.getDeduction80D_Parent() - incomeTaxModel.getMedicalInsurancePaid80D();
        } else if (incomeTaxModel.getMedicalInsuranceFor80D().equalsIgnoreCase(medicalInsurnaceOptions[3])) {
            // For option index 3 the cap is the self limit added to itself before the amount paid
            // is subtracted.
            benefitLeft = (data.getDeduction80D_Self() + data.getDeduction80D_Self()) - incomeTaxModel.getMedicalInsurancePaid80D();
        } else if (incomeTaxModel.getMedicalInsuranceFor80D().equalsIgnoreCase(medicalInsurnaceOptions[4])) {
            if (incomeTaxModel.getPersonType().equalsIgnoreCase(personTypes[2])
                    || incomeTaxModel.getPersonType().equalsIgnoreCase(personTypes[3])) {
                // For person types at index 2 or 3 with option index 4, the cap is the parent
                // limit taken twice.
                benefitLeft = (data.getDeduction80D_Parent() + data.getDeduction80D_Parent()) - incomeTaxModel.getMedicalInsurancePaid80D();
            } else {
                benefitLeft = (data.getDeduction80D_Self() + data.getDeduction80D_Parent()) - incomeTaxModel.getMedicalInsurancePaid80D();
            }
        } else {
            // An option matching no array entry gives zero minus the amount paid. That value is
            // never positive for a non-negative payment, so the row is hidden and zero is
            // returned.
            benefitLeft = 0d - incomeTaxModel.getMedicalInsurancePaid80D();
        }

        // The row text is set only in the positive branch; a hidden row keeps whatever text it had
        // before.
        if (benefitLeft > 0) {
            medicalInsuranceLayout.setVisibility(View.VISIBLE);
            hasDeduction = true;
            medicalInsuranceText.setText("\u20B9 " + AppUtils.formatAmount(benefitLeft));
        } else {
            medicalInsuranceLayout.setVisibility(View.GONE);
            benefitLeft = 0d;
        }

        return benefitLeft;
    }

    /**
     * NPS headroom under 80CCD(1B) is the slab limit minus the employee's own contribution. For
     * example, 50000 minus 20000 leaves 30000.
     */
    private Double computeNpsDeduction(double paid, double npsMaxDeduction) {
        Double benefitLeft = npsMaxDeduction - paid;
        if (benefitLeft > 0) {
            deductionNpsLayout.setVisibility(View.VISIBLE);
            deductionNpsText.setText("\u20B9 " + AppUtils.formatAmount(benefitLeft));
            hasDeduction = true;
        } else {
            benefitLeft = 0d;
            deductionNpsLayout.setVisibility(View.GONE);
        }

        return benefitLeft;
    }

    /**
     * Sets hasExemption rather than hasDeduction, so its amount is added to allowanceTotal and
     * appears in the exemption block.
     */
    private Double computeStandardDeduction(double paid) {
        // Headroom here is measured against the slab standard deduction limit the caller
        // compares with. For example, a limit of 40000 with 30000 paid leaves 10000.
        Double benefitLeft = slabResponse.getData().getStandardDeduction() - paid;
        if (benefitLeft > 0) {
            standardDeductionLayout.setVisibility(View.VISIBLE);
            standardDeductionText.setText("\u20B9 " + AppUtils.formatAmount(benefitLeft));
            hasExemption = true;
        } else {
            standardDeductionLayout.setVisibility(View.GONE);
            benefitLeft = 0d;
        }

        return benefitLeft;
    }


    /**
     * The fixed 15000 here must stay equal to the threshold onCreate checks before calling,
     * otherwise the guard and the remainder would disagree.
     */
    private Double computeMedicalAllowance(double paid) {
        Double benefitLeft = 15000.0 - paid;
        if (benefitLeft > 0) {
            medicalAllowanceLayout.setVisibility(View.VISIBLE);
            medicalAllowanceText.setText("\u20B9 " + AppUtils.formatAmount(benefitLeft));
            hasExemption = true;
        } else {
            benefitLeft = 0d;
            medicalAllowanceLayout.setVisibility(View.GONE);
        }

        return benefitLeft;

    }

    /**
     * The fixed 19200 here must stay in step with the check in onCreate. For example, 12000 paid
     * shows 7200.
     */
    private Double computeTransportAllowance(double paid) {
        Double benefitLeft = 19200.0 - paid;
        if (benefitLeft > 0) {
            transportAllowanceLayout.setVisibility(View.VISIBLE);
            transportAllowanceText.setText("\u20B9 " + AppUtils.formatAmount(benefitLeft));
            hasExemption = true;
        } else {
            transportAllowanceLayout.setVisibility(View.GONE);
            benefitLeft = 0d;
        }

        return benefitLeft;
    }

    /**
     * Looks up every row, text, section and title view once; findViewById returns null before
     * setContentView, so this call has to follow it. It also registers the back layout's click
     * handler.
     */
    private void bindViews() {
        medicalAllowanceText = (TextView) this.findViewById(R.id.tvIncomeTaxSaveTaxMedicalAllowance);
        transportAllowanceText = (TextView) this.findViewById(R.id.tvIncomeTaxSaveTaxTransportAllowance);
        childrenAllowanceText = (TextView) this.findViewById(R.id.tvIncomeTaxSaveTaxChildrenAllowance);
        deduction80cText = (TextView) this.findViewById(R.id.tvIncomeTaxSaveTaxDeduction80c);
        deductionNpsText = (TextView) this.findViewById(R.id.tvIncomeTaxSaveTaxDeduction80ccd1bNPS);
        medicalInsuranceText = (TextView) this.findViewById(R.id.tvIncomeTaxSaveTaxMedicalInsurance);
        deduction24BText = (TextView) this.findViewById(R.id.tvIncomeTaxSaveTaxDeduction24B);
        deduction80EEText = (TextView) this.findViewById(R.id.tvIncomeTaxSaveTaxDeduction80EE);
        deduction80TTAText = (TextView) this.findViewById(R.id.tvIncomeTaxSaveTaxDeduction80TTA);

        medicalAllowanceLayout = (LinearLayout) this.findViewById(R.id.llIncomeTaxSaveTaxMedicalAllowance);
        transportAllowanceLayout = (LinearLayout) this.findViewById(R.id.llIncomeTaxSaveTaxTransportAllowance);
        childrenAllowanceLayout = (LinearLayout) this.findViewById(R.id.llIncomeTaxSaveTaxChildrenAllowance);
        deduction80cLayout = (LinearLayout) this.findViewById(R.id.llIncomeTaxSaveTaxDeduction80c);
        deductionNpsLayout = (LinearLayout) this.findViewById(R.id.llIncomeTaxSaveTaxDeduction80ccd1bNPS);
        medicalInsuranceLayout = (LinearLayout) this.findViewById(R.id.llIncomeTaxSaveTaxMedicalInsurance);
        deduction24BLayout = (LinearLayout) this.findViewById(R.id.llIncomeTaxSaveTaxDeduction24B);
        deduction80EELayout = (LinearLayout) this.findViewById(R.id.llIncomeTaxSaveTaxDeduction80EE);
        deduction80TTALayout = (LinearLayout) this.findViewById(R.id.llIncomeTaxSaveTaxDeduction80TTA);

        totalSaveAmount = (TextView) this.findViewById(R.id.txtIncomeTaxSaveTotalSaveAmt);
        // totalSaveCard is looked up here but none of the code shown reads it afterwards.
        totalSaveCard = (CardView) this.findViewById(R.id.cardIncomeTaxSaveTotalSaveAmt);

        exemptionTitle = (TextView) this.findViewById(R.id.txtIncomeTaxSaveExemptionTitle);
        exemptionLayout = (LinearLayout) this.findViewById(R.id.llIncomeTaxSaveExemption);

        deductionsLayout = (LinearLayout) this.findViewById(R.id.llIncomeTaxSaveDeductions);
        deductionTitle = (TextView) this.findViewById(R.id.txtIncomeTaxSaveDeductionTitle);

        standardDeductionText = (TextView) this.findViewById(R.id.tvIncomeTaxSaveTaxStandardDeduction);
        standardDeductionLayout = (LinearLayout) this.findViewById(R.id.llIncomeTaxSaveTaxStandardDeduction);

        deduction80TTBText = (TextView) this.findViewById(R.id.tvIncomeTaxSaveTaxDeduction80TTB);
        deduction80TTBLayout = (LinearLayout) this.findViewById(R.id.llIncomeTaxSaveTaxDeduction80TTB);

        backLayout = (RelativeLayout) this.findViewById(R.id.rlBackIncomeSaveTax);

        backLayout.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        // Only the back layout is routed here. Any other id falls through without action, while
        // the back layout closes the screen with finish.
        int viewId = view.getId();

        if(viewId == R.id.rlBackIncomeSaveTax) {
            finish();
        }

    }
}
