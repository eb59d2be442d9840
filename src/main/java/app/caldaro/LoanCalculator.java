package app.caldaro;

import android.content.Context;

import com.dornelin.pfbalancecheck.models.LoanEligibilityModel;

/**
 * Loan eligibility: up to 55% of the net monthly income may go to EMIs; what the existing EMIs
 * leave of it is the new EMI, and the loan is the principal that EMI repays at the rate and tenure.
 */
public class LoanCalculator {

    public static LoanEligibilityModel buildEligibility(Context context, double netMonthlyIncome, double existingEmi,
                                                        double rateOfInterest, int tenureMonths) {
        double availableEmi = Math.max(0, netMonthlyIncome * 0.55 - existingEmi);
        LoanEligibilityModel model = new LoanEligibilityModel();
        model.setNetMonthlyIncome(netMonthlyIncome);
        model.setExistingEMI(existingEmi);
        model.setRateOfInterest(rateOfInterest);
        model.setTenure(tenureMonths);
        model.setLoanAmount((double) Math.round(EmiCalculator.calculateLoanAmount(availableEmi, tenureMonths, rateOfInterest)));
        model.setPackageName(context.getPackageName());
        return model;
    }
}
