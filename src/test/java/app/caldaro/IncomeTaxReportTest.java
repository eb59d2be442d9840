/*
 * Robolectric tests of IncomeTaxReport.computeTaxResult on the first slab set in
 * stubs/data/tax_slabs.json. salary builds a male taxpayer with only a basic pay and a chosen
 * regime, and each test adds deductions and checks the taxable income, tax, 87A rebate and final
 * tax against worked figures.
 */
package app.caldaro;

import static org.junit.Assert.assertEquals;

import com.dornelin.pfbalancecheck.models.IncomeTaxCalculationResultModel;
import com.dornelin.pfbalancecheck.models.IncomeTaxModel;
import com.dornelin.pfbalancecheck.models.IncomeTaxSlabResponseModel;
import com.google.gson.Gson;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IncomeTaxReportTest {

    @Before
    public void forgetOtherTestsFiles() throws ReflectiveOperationException {
        com.dornelin.pfbalancecheck.activities.UiWait.forgetFileProviderRoots();
    }

    private static IncomeTaxSlabResponseModel slabs() throws Exception {
        // The path is relative to the directory the tests run in.
        String json = new String(Files.readAllBytes(Paths.get("stubs/data/tax_slabs.json")), "UTF-8");
        // The file holds an array of slab sets; only the first is used.
        return new Gson().fromJson(json, IncomeTaxSlabResponseModel[].class)[0];
    }

    private static IncomeTaxModel salary(double basic, boolean newRegime) {
        IncomeTaxModel model = new IncomeTaxModel(true);
        model.setPersonType("Male");
        model.setBasicPay(basic);
        model.setNewRegimeSelected(newRegime);
        return model;
    }

    @Test
    public void oldRegimeTaxesTheSlabsAfterTheStandardDeductionAndAddsCess() throws Exception {
        IncomeTaxCalculationResultModel r = IncomeTaxReport.computeTaxResult(RuntimeEnvironment.getApplication(), salary(600000, false), slabs(), false);
        // 6,00,000 minus the 50,000 standard deduction.
        assertEquals(550000, r.getTaxableIncome(), 0);
        // 5% of the 2,50,000 between 2.5 and 5 lakh gives 12500, and 20% of the 50,000 above 5
        // lakh gives 10000.
        assertEquals(12500 + 10000, r.getTax(), 0);
        // Taxable income is above the rebate's limit, so no rebate applies.
        assertEquals(0, r.getRebate87a(), 0);
        // 22500 plus 4% cess: 22500 × 1.04 = 23400.
        assertEquals(23400, r.getTaxToBePaid(), 0);
    }

    @Test
    public void rebate87aCancelsTheTaxUpToItsLimitAndDeductionsStayWithinTheirCaps() throws Exception {
        IncomeTaxModel model = salary(700000, false);
        model.setPpfContrib80c(200000);
        IncomeTaxCalculationResultModel r = IncomeTaxReport.computeTaxResult(RuntimeEnvironment.getApplication(), model, slabs(), false);
        // 80C counts up to 1,50,000: 7,00,000 - 50,000 - 1,50,000
        assertEquals(500000, r.getTaxableIncome(), 0);
        // At 5,00,000 the whole slab tax of 12500 is rebated.
        assertEquals(12500, r.getRebate87a(), 0);
        assertEquals(0, r.getTaxToBePaid(), 0);
        // a donation under the qualifying limit counts up to 10% of the income left after them
        model.setM100PerWithQualifyingLimit(100000);
        r = IncomeTaxReport.computeTaxResult(RuntimeEnvironment.getApplication(), model, slabs(), false);
        // The cap is 10% of 5,00,000, so 50,000 of the 1,00,000 counts: 5,00,000 − 50,000 =
        // 4,50,000.
        assertEquals(450000, r.getTaxableIncome(), 0);

        IncomeTaxCalculationResultModel newRegime = IncomeTaxReport.computeTaxResult(RuntimeEnvironment.getApplication(), salary(700000, true), slabs(), false);
        // the new regime ignores 80C but keeps the standard deduction: 6,50,000 taxed at 5% above 3,00,000
        assertEquals(650000, newRegime.getTaxableIncome(), 0);
        // 3,50,000 above 3 lakh at 5% = 17500.
        assertEquals(17500, newRegime.getTax(), 0);
    }
}
