/*
 * JUnit checks of EmiCalculator: a 12-month schedule for 1,00,000 at 12% that starts in July, its
 * split into calendar years, loan amount as the inverse of EMI, the zero-rate case, and the rate
 * search.
 */
package app.caldaro;

import static org.junit.Assert.assertEquals;

import com.dornelin.pfbalancecheck.models.EMIModel;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;

public class EmiCalculatorTest {

    @Before
    public void forgetOtherTestsFiles() throws ReflectiveOperationException {
        // Clears the file provider roots left behind by other tests in the same run.
        com.dornelin.pfbalancecheck.activities.UiWait.forgetFileProviderRoots();
    }

    @Test
    public void scheduleRepaysThePrincipalMonthByMonthAndTotalsEachCalendarYear() {
        Calendar start = Calendar.getInstance();
        start.set(2024, Calendar.JULY, 1);
        EMIModel emi = EmiCalculator.buildRepaymentSchedule(100000, 12, 12, 0, start);
        // The standard EMI for 1,00,000 at 1% a month over 12 months is about 8884.88; the
        // tolerance of 1 allows for rounding.
        assertEquals(8885, emi.getEmi(), 1);
        assertEquals(12, emi.getMonthList().size());
        // First month's interest is 1% of the full principal: 1,00,000 × 0.01 = 1000.
        assertEquals(1000, emi.getMonthList().get(0).getInterestThisMonth(), 0);
        // After the twelfth payment the principal is repaid to within one rupee.
        assertEquals(0, emi.getMonthList().get(11).getBalancePrincipal(), 1);
        // July-December 2024, then January-June 2025
        assertEquals(2, emi.getYearlyEMIList().size());
        assertEquals(2024, emi.getYearlyEMIList().get(0).getYear());
        double principal = emi.getYearlyEMIList().get(0).getPrincipalThisYear() + emi.getYearlyEMIList().get(1).getPrincipalThisYear();
        // The two calendar years' principal must add up to the loan; a tolerance of 2 allows for
        // rounding in each year.
        assertEquals(100000, principal, 2);
        // Feeding the EMI back into calculateLoanAmount must give the principal again.
        assertEquals(100000, EmiCalculator.calculateLoanAmount(EmiCalculator.calculateEmi(100000, 12, 12), 12, 12), 0.01);
    }

    /**
     * The timeout fails the test instead of hanging if the rate search does not end.
     */
    @Test(timeout = 10000)
    public void zeroInterestSplitsThePrincipalAndAnEmiWithPaiseFindsItsRate() {
        // At 0% the EMI is just the principal split evenly: 1,20,000 / 12 = 10000.
        assertEquals(10000, EmiCalculator.calculateEmi(120000, 0, 12), 0);
        // 8884.88 is the EMI at 12%; the search compares whole rupees
        assertEquals(12, EmiCalculator.findInterestRate(100000, 12, EmiCalculator.calculateEmi(100000, 12, 12)), 0.5);
    }
}
