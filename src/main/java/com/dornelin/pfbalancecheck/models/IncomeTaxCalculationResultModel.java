/*
 * Holds the outcome of an income-tax calculation as boxed Double totals, a list of cess entries
 * and a list of per-slab tax amounts, and derives totals from them on demand. The derived getters
 * do their arithmetic at call time, so tax, surcharge, rebate87a, taxPaid and cess must be set
 * first. A null Double or list there throws NullPointerException on unboxing or iteration. The
 * class and both nested entry types implement Serializable.
 */
package com.dornelin.pfbalancecheck.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IncomeTaxCalculationResultModel implements Serializable {


    private Double totalIncome;
    private Double totalExemptions;
    private Double totalDonations;
    private Double totalDeductions;
    private Double taxableIncome;
    private Double tax;
    private Double rebate87a;
    private Double surcharge;
    private List<CessSurchargeData> cess;
    private Double taxPaid;

    public Double getTax() {
        return tax;
    }

    public void setTax(Double tax) {
        this.tax = tax;
    }

    public Double getSurcharge() {
        return surcharge;
    }

    public void setSurcharge(Double surcharge) {
        this.surcharge = surcharge;
    }

    /**
     * Sum of tax and surcharge: 50000.0 and 5000.0 give 55000.0.
     */
    public Double getTaxWithSurcharge() {
        return getTax() + getSurcharge();
    }

    /**
     * Adds every cess amount to tax only when the rebate is below tax. With tax 50000, rebate 0
     * and one cess of 2000, it returns 52000. With tax 12500 and rebate 12500, the cess is skipped
     * and it returns 12500.
     */
    public Double getTaxWithCessAndSurcharge() {
        Double cessAmount = 0.0;
        if (getRebate87a() < tax) {
            List<CessSurchargeData> cessList = getCess();
            for (int i = 0; i < cessList.size(); i++) {
                cessAmount += cessList.get(i).getAmount();
            }
        }
        return tax + cessAmount;
    }

    public List<CessSurchargeData> getCess() {
        return cess;
    }

    public void setCess(List<CessSurchargeData> cess) {
        this.cess = cess;
    }

    public Double getTaxPaid() {
        return taxPaid;
    }

    public void setTaxPaid(Double taxPaid) {
        this.taxPaid = taxPaid;
    }

    public Double getRebate87a() {
        return rebate87a;
    }

    public void setRebate87a(Double rebate87a) {
        this.rebate87a = rebate87a;
    }

    /**
     * Subtracts taxPaid and the rebate from the cess-inclusive figure. 52000 less taxPaid 10000
     * less rebate 0 gives 42000, and the 12500 case with rebate 12500 and nothing paid gives 0.
     * The result goes negative when more was paid than owed.
     */
    public Double getTaxToBePaid() {
        return getTaxWithCessAndSurcharge() - taxPaid - getRebate87a();
    }



    public Double getTaxableIncome() {
        return taxableIncome;
    }

    public void setTaxableIncome(Double taxableIncome) {
        this.taxableIncome = taxableIncome;
    }

    public Double getTotalDeductions() {
        return totalDeductions;
    }

    public void setTotalDeductions(Double totalDeductions) {
        this.totalDeductions = totalDeductions;
    }

    public Double getTotalDonations() {
        return totalDonations;
    }

    public void setTotalDonations(Double totalDonations) {
        this.totalDonations = totalDonations;
    }

    public Double getTotalExemptions() {
        return totalExemptions;
    }

    public void setTotalExemptions(Double totalExemptions) {
        this.totalExemptions = totalExemptions;
    }

    public Double getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(Double totalIncome) {
        this.totalIncome = totalIncome;
    }

    public List<SlabData> getSlabData() {
        return slabData;
    }

    public void setSlabData(List<SlabData> slabData) {
        this.slabData = slabData;
    }

    /**
     * Starts as an empty list, so addSlab works without a prior setSlabData. setSlabData replaces
     * the list, and passing it null makes addSlab throw.
     */
    private List<SlabData> slabData = new ArrayList<>();

    /**
     * Appends a new entry in call order. Earlier entries are kept, and the same slab name may
     * appear more than once.
     */
    public void addSlab(String slabName, Double taxAmount) {
        SlabData slabData1 = new SlabData(slabName, taxAmount);
        slabData.add(slabData1);
    }

    public static class SlabData implements Serializable {
        Double tax;
        String title;

        public SlabData(String title, Double tax) {
            this.title = title;
            this.tax = tax;
        }

        public Double getTax() {
            return tax;
        }

        public void setTax(Double tax) {
            this.tax = tax;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class CessSurchargeData implements Serializable {
        Double amount;
        String title;

        public CessSurchargeData(String title, Double amount) {
            this.title = title;
            this.amount = amount;
        }

        public Double getAmount() {
            return amount;
        }

        public void setAmount(Double amount) {
            this.amount = amount;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
