/*
 * Computes one year's income tax from the user's figures and the slab data, then renders the
 * result as a PDF report. computeTotalIncome sums the gross income. computeTaxResult subtracts
 * exemptions, deductions and donations according to the regime, runs the taxable amount through
 * the slabs that slabsFor picks, and adds surcharge, rebate and cess into an
 * IncomeTaxCalculationResultModel. A PdfGenerateTask subclass takes that result, builds an HTML
 * table, converts it to a PDF in Downloads on a background thread, and opens it on the main
 * thread. CursorToEndWatcher is a separate input helper for the form fields.
 */
package app.caldaro;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputEditText;
import com.itextpdf.text.Document;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.tool.xml.XMLWorkerHelper;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.IncomeTaxCalculationResultModel;
import com.dornelin.pfbalancecheck.models.IncomeTaxModel;
import com.dornelin.pfbalancecheck.models.IncomeTaxSlabResponseModel;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The income-tax computation of one year's figures against that year's slabs, and its PDF report.
 * The old regime allows the exemptions and Chapter VI-A deductions within the slab data's limits;
 * the new regime allows only the standard deduction and the employer's NPS contribution.
 */
public class IncomeTaxReport {

    /** Salary, allowances, house property (after the 30% standard deduction) and other income. */
    public static double computeTotalIncome(IncomeTaxModel m) {
        double salary = m.getBasicPay() + m.getDA() + m.getHRA() + m.getMedicalAllowance() + m.getTransportAllowance()
                + m.getConveyenceAllowance() + m.getChildrenEducationAllowance() + m.getUniformAllowance() + m.getAnyOtherAllowance();
        // Rent net of municipal tax is floored at 0 and then cut by 30%; the loss is subtracted
        // after the cut and can make this figure negative. Example: rent 120000 and tax 20000 give
        // 100000 × 0.7 = 70000, and a loss of 10000 leaves 60000.
        double houseProperty = Math.max(0, m.getRentReceived() - m.getMunicipalTaxPaid()) * 0.7 - m.getLossFromHouseProperty();
        // Savings and FD interest count as income here; under the old regime, the 80TTA/80TTB
        // terms below take part of it back out.
        return salary + houseProperty + m.getAnyOtherIncome() + m.getInterestFromSBAccountSec80TTA() + m.getInterestFromFDsPostOfficeSec80TTB();
    }

    public static IncomeTaxCalculationResultModel computeTaxResult(Context context, IncomeTaxModel m,
                                                                   IncomeTaxSlabResponseModel slab, boolean fromHistory) {
        IncomeTaxSlabResponseModel.Data d = slab.getData();
        // A slab year without a standard deduction contributes 0.
        double standard = d.getStandardDeduction() != null ? d.getStandardDeduction() : 0;
        double total = computeTotalIncome(m);
        double exemptions;
        double deductions;
        double donations;
        // The new regime takes no HRA, no allowance exemptions, no Chapter VI-A deductions other
        // than the employer NPS contribution, and no donations.
        if (m.isNewRegimeSelected()) {
            exemptions = standard;
            deductions = m.getNpsEmployerContrib80ccd2();
            donations = 0;
        } else {
            double salaryForHra = m.getBasicPay() + m.getDA();
            // HRA exemption is the least of three amounts, floored at 0: HRA received, rent paid
            // less 10% of basic plus DA, and 50% (Metro) or 40% of basic plus DA. Example: basic
            // plus DA 500000, HRA 200000 and rent 240000 give min(200000, 190000, 200000) =
            // 190000.
            double hra = Math.max(0, Math.min(m.getHRA(), Math.min(m.getHouseRentPaid() - 0.1 * salaryForHra,
                    ("Metro".equalsIgnoreCase(m.getPlaceOfResidence()) ? 0.5 : 0.4) * salaryForHra)));
            // Each allowance is exempt only up to the bills shown against it.
            exemptions = standard + hra + m.getProfessionalTaxPaid()
                    + Math.min(m.getTransportAllowance(), m.getTransportBillsPaid())
                    + Math.min(m.getConveyenceAllowance(), m.getConveyenceBillsPaid())
                    + Math.min(m.getMedicalAllowance(), m.getMedicalBillsPaid())
                    + Math.min(m.getChildrenEducationAllowance(), m.getChildrenEducationBills())
                    + Math.min(m.getUniformAllowance(), m.getUniformBills())
                    + m.getOtherExemptions();
            double under80c = m.getNpsContrib80c() + m.getPpfContrib80c() + m.getNsc80c() + m.getEpfVpfContrib80c()
                    + m.getChildrenEducationTutionFees80c() + m.getHomeLoanPrincipal80c() + m.getInsurancePremium80c() + m.getAnyOtherDeductions80c();
            // A substring test, so both "Senior Citizen" and "Super Senior Citizen" count as
            // senior here.
            boolean senior = m.getPersonType() != null && m.getPersonType().contains("Senior");
            // The 80D cap depends on who is insured, and "Self and Parents" adds both limits
            // together.
            double medicalLimit = "Parents".equalsIgnoreCase(m.getMedicalInsuranceFor80D()) ? d.getDeduction80D_Parent()
                    : "Self and Parents".equalsIgnoreCase(m.getMedicalInsuranceFor80D()) ? d.getDeduction80D_Self() + d.getDeduction80D_Parent()
                    : d.getDeduction80D_Self();
            // Most items are capped by the slab data's limits, but 80CCD(2), 80E and other
            // deductions count in full. 80EE counts only for a first home buyer. For seniors whose
            // slab year defines 80TTB, one 80TTB cap covers FD and savings interest together; for
            // everyone else only savings interest counts, under 80TTA.
            deductions = Math.min(under80c, d.getDeduction80C())
                    + Math.min(m.getNpsEmployeeContrib(), d.getDeduction80CCD1B())
                    + m.getNpsEmployerContrib80ccd2()
                    + Math.min(m.getMedicalInsurancePaid80D(), medicalLimit)
                    + Math.min(m.getTreatmentAmount80DD(), m.isDependentDisabilitySevere80DD() ? d.getDeduction80DD_Severe() : d.getDeduction80DD_Normal())
                    + Math.min(m.getTreatmentAmount80DDB(), m.isDependentSeniorCitizen80DDB() ? d.getDeduction80DDB_SeniorCitizen() : d.getDeduction80DDB_Normal())
                    + Math.min(m.getTreatmentAmount80U(), m.isPhysicalDisabilitySevere80U() ? d.getDeduction80U_Severe() : d.getDeduction80U_Normal())
                    + Math.min(m.getSelfOccupiedHomeLoanInterestSec24(), d.getSection24_HomeLoanInterest())
                    + (m.isFirstHomeBuyer() ? Math.min(m.getInterestPaidHomeLoanInterestSec80EE(), d.getDeduction80EE()) : 0)
                    + m.getInterestPaidForHigherEducationLoanSec80E()
                    + (senior && d.getDeduction80TTB() != null ? Math.min(m.getInterestFromFDsPostOfficeSec80TTB() + m.getInterestFromSBAccountSec80TTA(), d.getDeduction80TTB())
                    : Math.min(m.getInterestFromSBAccountSec80TTA(), d.getDeduction80TTA()))
                    + m.getAnyOtherDeductions();
            // The qualifying limit is 10% of income after exemptions and deductions. The 100%
            // donations use it first and the 50% donations get what is left. Example: 500000 gives
            // a limit of 50000; 30000 at 100% uses 30000, and 40000 at 50% is cut to 20000 and
            // counts as 10000.
            double qualifyingLimit = Math.max(0, 0.1 * (total - exemptions - deductions));
            double qualifying100 = Math.min(m.getM100PerWithQualifyingLimit(), qualifyingLimit);
            double qualifying50 = Math.min(m.getM50PerWithQualifyingLimit(), qualifyingLimit - qualifying100);
            donations = m.getM100PerWithoutQualifyingLimit() + 0.5 * m.getM50PerWithoutQualifyingLimit()
                    + qualifying100 + 0.5 * qualifying50;
        }
        // Rounded to a whole amount and never below 0, so large deductions cannot produce negative
        // tax.
        double taxable = Math.max(0, Math.round(total - exemptions - deductions - donations));

        List<IncomeTaxSlabResponseModel.Slabs> slabs = slabsFor(m, d);
        List<IncomeTaxCalculationResultModel.SlabData> rows = new ArrayList<>();
        double tax = 0;
        double surcharge = 0;
        // The slabs are assumed to ascend. The loop stops at the first slab starting at or above
        // the taxable amount, and each slab taxes only the part between its lower limit and
        // min(taxable, upper). Example: 700000 against 0–250000@0, 250000–500000@5 and
        // 500000–1000000@20 gives 0 + 12500 + 40000 = 52500.
        for (IncomeTaxSlabResponseModel.Slabs s : slabs) {
            if (taxable <= s.getLowerLimit()) {
                break;
            }
            double part = (Math.min(taxable, s.getUpperLimit()) - s.getLowerLimit()) * s.getTax() / 100;
            rows.add(new IncomeTaxCalculationResultModel.SlabData(AppUtils.formatAmount(s.getLowerLimit()) + " - "
                    + AppUtils.formatAmount(s.getUpperLimit()) + " @ " + s.getTax() + "%", (double) Math.round(part)));
            tax += part;
            // The surcharge rate is that of the last slab the income reaches, and it applies to
            // the whole tax.
            surcharge = s.getSurcharge();
        }
        // The surcharge is computed on the unrounded slab tax. The tax reported afterwards
        // includes the surcharge, which is also reported separately.
        double surchargeAmount = Math.round(tax * surcharge / 100);
        tax = Math.round(tax) + surchargeAmount;
        // The rebate applies only at or below the 87A limit and is capped at the tax, so tax minus
        // rebate never goes below 0.
        double rebate = taxable <= d.getRebateUs87aUptoAmount() ? Math.min(tax, d.getRebateUs87aRebate()) : 0;
        List<IncomeTaxCalculationResultModel.CessSurchargeData> cess = new ArrayList<>();
        // Each cess is a percentage of the tax after rebate, rounded on its own.
        for (IncomeTaxSlabResponseModel.Cess c : d.getCess()) {
            cess.add(new IncomeTaxCalculationResultModel.CessSurchargeData(c.getCessName(),
                    (double) Math.round((tax - rebate) * c.getCessPercentage() / 100)));
        }

        IncomeTaxCalculationResultModel result = new IncomeTaxCalculationResultModel();
        result.setTotalIncome(total);
        result.setTotalExemptions(exemptions);
        result.setTotalDeductions(deductions);
        result.setTotalDonations(donations);
        result.setTaxableIncome(taxable);
        result.setTax(tax);
        result.setSurcharge(surchargeAmount);
        result.setRebate87a(rebate);
        result.setCess(cess);
        result.setSlabData(rows);
        // Tax paid sums TDS, advance tax, self-assessment tax and TCS.
        result.setTaxPaid(m.getTDS() + m.getAdvanceTaxPaid() + m.getSelfAssessmentTaxPaid() + m.getTCS());
        return result;
    }

    /**
     * The new regime uses one slab list for everyone. Under the old regime, person types are
     * matched by exact name ignoring case, and anything else, including null, falls through to the
     * male slabs.
     */
    private static List<IncomeTaxSlabResponseModel.Slabs> slabsFor(IncomeTaxModel m, IncomeTaxSlabResponseModel.Data d) {
        if (m.isNewRegimeSelected()) {
            return d.getNewRegimeSlab();
        }
        String type = m.getPersonType() != null ? m.getPersonType() : "";
        if (type.equalsIgnoreCase("Super Senior Citizen")) {
            return d.getSuperSeniorCitizenSlabs();
        }
        if (type.equalsIgnoreCase("Senior Citizen")) {
            return d.getSeniorCitizenSlabs();
        }
        return type.equalsIgnoreCase("Female") ? d.getFemaleSlabs() : d.getMaleSlabs();
    }

    /** Called after the text of a field changed. */
    public interface EditTextCallback {
        void onEditTextChanged(TextInputEditText field);
    }

    /** Keeps the cursor at the end of the field and reports each change. */
    public static class CursorToEndWatcher implements TextWatcher {
        private final TextInputEditText field;
        private final EditTextCallback callback;

        public CursorToEndWatcher(TextInputEditText field, EditTextCallback callback) {
            this.field = field;
            this.callback = callback;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The cursor moves only when it is not already at the end. The callback runs after
            // every change, including text set from code.
            if (field.getSelectionEnd() != s.length()) {
                field.setSelection(s.length());
            }
            callback.onEditTextChanged(field);
        }
    }

    /** The PDF report tasks; each writes Downloads/<app>/IncomeTax/<FY>.pdf and opens it. */
    public static class PdfTasks {

        /**
         * doInBackground writes the file off the main thread and onPostExecute opens it on the
         * main thread. A failed write passes null to openPdf.
         */
        public static class PdfGenerateTask extends AsyncTask<Void, Void, File> {
            final Activity activity;
            final IncomeTaxModel model;
            final IncomeTaxCalculationResultModel result;
            final IncomeTaxSlabResponseModel slab;

            public PdfGenerateTask(Activity activity, IncomeTaxModel model, IncomeTaxCalculationResultModel result, IncomeTaxSlabResponseModel slab) {
                this.activity = activity;
                this.model = model;
                this.result = result;
                this.slab = slab;
            }

            /** The heading of the report: the regime it was computed under. */
            String regime() {
                // This is the default heading, and the subclasses below override it.
                return activity.getString(R.string.old_tax_regime);
            }

            String html() {
                StringBuilder rows = new StringBuilder();
                row(rows, R.string.total_income, result.getTotalIncome());
                row(rows, R.string.total_exemptions, result.getTotalExemptions());
                // Donations are shown inside the deductions row, not as a row of their own.
                row(rows, R.string.total_deductions, result.getTotalDeductions() + result.getTotalDonations());
                row(rows, R.string.taxable_income, result.getTaxableIncome());
                for (IncomeTaxCalculationResultModel.SlabData s : result.getSlabData()) {
                    rows.append("<tr><td>").append(s.getTitle()).append("</td><td>").append(AppUtils.formatAmount(s.getTax())).append("</td></tr>");
                }
                row(rows, R.string.tax, result.getTax());
                row(rows, R.string.rebate_87a, result.getRebate87a());
                for (IncomeTaxCalculationResultModel.CessSurchargeData c : result.getCess()) {
                    rows.append("<tr><td>").append(c.getTitle()).append("</td><td>").append(AppUtils.formatAmount(c.getAmount())).append("</td></tr>");
                }
                row(rows, R.string.tax_paid, result.getTaxPaid());
                row(rows, R.string.tax_to_be_paid, result.getTaxToBePaid());
                return "<html><body><h2>" + activity.getString(R.string.app_name) + "</h2><h3>" + model.getFinancialYear() + " - " + regime()
                        + "</h3><table border=\"1\" width=\"100%\">" + rows + "</table></body></html>";
            }

            /**
             * A missing amount prints as 0.
             */
            private void row(StringBuilder rows, int label, Double amount) {
                rows.append("<tr><td>").append(activity.getString(label)).append("</td><td>")
                        .append(AppUtils.formatAmount(amount == null ? 0 : amount)).append("</td></tr>");
            }

            @Override
            protected File doInBackground(Void... voids) {
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                        activity.getString(R.string.app_name) + "/IncomeTax");
                dir.mkdirs();
                // Each run of characters other than letters, digits and hyphens becomes "_", so
                // "F.Y. 2023-24" becomes "F_Y_2023-24.pdf". A later report for the same year
                // overwrites the earlier one.
                File file = new File(dir, String.valueOf(model.getFinancialYear()).replaceAll("[^A-Za-z0-9-]+", "_") + ".pdf");
                Document document = new Document(PageSize.A4);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    PdfWriter writer = PdfWriter.getInstance(document, out);
                    document.open();
                    // The HTML is parsed as XHTML, so tags must stay well-formed. The document is
                    // closed inside the try so the PDF is finished before the file is returned.
                    XMLWorkerHelper.getInstance().parseXHtml(writer, document, new ByteArrayInputStream(html().getBytes(StandardCharsets.UTF_8)));
                    document.close();
                    return file;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(File file) {
                AppUtils.openPdf(activity, file);
            }
        }

        /** The report of F.Y. 2017-18. */
        public static class PdfGenerateTask2 extends PdfGenerateTask {
            public PdfGenerateTask2(Activity activity, IncomeTaxModel model, IncomeTaxCalculationResultModel result, IncomeTaxSlabResponseModel slab) {
                super(activity, model, result, slab);
            }
        }

        /** The report of the years that offer both regimes. */
        public static class PdfGenerateTask3 extends PdfGenerateTask {
            public PdfGenerateTask3(Activity activity, IncomeTaxModel model, IncomeTaxCalculationResultModel result, IncomeTaxSlabResponseModel slab) {
                super(activity, model, result, slab);
            }

            @Override
            String regime() {
                // The heading follows the regime chosen in the model. PdfGenerateTask2 keeps the
                // old-regime heading, and PdfBuildTask always shows the new one.
                return activity.getString(model.isNewRegimeSelected() ? R.string.new_tax_regime : R.string.old_tax_regime);
            }
        }

        /** The report of the new regime. */
        public static class PdfBuildTask extends PdfGenerateTask {
            public PdfBuildTask(Activity activity, IncomeTaxModel model, IncomeTaxCalculationResultModel result, IncomeTaxSlabResponseModel slab) {
                super(activity, model, result, slab);
            }

            @Override
            String regime() {
                return activity.getString(R.string.new_tax_regime);
            }
        }
    }
}
