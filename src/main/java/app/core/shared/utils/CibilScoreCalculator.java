package app.core.shared.utils;

import com.dornelin.pfbalancecheck.models.CibilScoreModel;

/**
 * Estimates a credit score from the answers CibilCalculateFragment stores in the model: each
 * answer is a point value (negative for what lowers a score, the credit limit's positive), and
 * the last missed EMI is a factor of at most 1.
 */
public class CibilScoreCalculator {

    /** The best score the bureau scale has; answers take points off it. */
    public static final double MAX_SCORE = 900;

    /**
     * The estimate, or -1 when the user holds no loan and no credit card, so there is nothing
     * to score. The card questions count only with two cards or more, as the detail screen
     * shows them.
     */
    public static double calculate(CibilScoreModel model) {
        if (model.getPersonalLoan() + model.getAutoCarLoan() + model.getHomeLoan() + model.getGoldLoan() + model.getCreditCard() == 0) {
            return -1;
        }
        double score = MAX_SCORE + points(model.getFirstLoanAndCreditCard())
                + points(model.getCurrentOutstandingAmountOfAllLoanOrCreditCard())
                + points(model.getNumberOfLoanApplicationsInLastThreeMonths())
                + points(model.getMissedEmiPayment());
        if (model.getCreditCard() >= 2) {
            score += points(model.getOutstandingBalanceOfAllCreditCard()) + points(model.getTotalCreditLimitOfAllCreditCards());
        }
        Double factor = model.getLastMissEmiPayment();
        return Math.min(MAX_SCORE, score * (factor == null ? 1 : factor));
    }

    private static double points(Double answer) {
        return answer == null ? 0 : answer;
    }
}
