/*
 * Holds one parsed tax-rules response: two top-level strings and a Data object. Data carries a
 * list of Cess entries, many single numeric figures and five lists of Slabs. Gson fills it by
 * matching each JSON key named in @SerializedName to its field. Every class here is static and
 * Serializable, so a built response can go through Java serialization as long as the lists it
 * holds are serializable too. Nothing in these classes computes tax; any use of the slabs, cess
 * rates or figures happens in code that reads the getters.
 */
package com.dornelin.pfbalancecheck.models;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Top-level wrapper with no declared constructor, so Gson uses the implicit no-arg one, and any
 * key missing from the JSON leaves its field null.
 */
public class IncomeTaxSlabResponseModel implements Serializable {

    /**
     * Bound to the JSON key "AY" exactly; because the annotation fixes the key, the Java field can
     * be renamed without changing what is parsed.
     */
    @SerializedName("AY")
    private String AY;

    @SerializedName("FY")
    private String FY;

    /**
     * All figures sit under "data"; if that key is absent, getData() returns null, and callers
     * must check it before reaching any slab or deduction.
     */
    @SerializedName("data")
    private Data data;

    /**
     * Gson does not call these accessors; it reads and writes the fields reflectively, so any
     * logic added to a setter is skipped during parsing.
     */
    public String getAY() {
        return AY;
    }

    public void setAY(String AY) {
        this.AY = AY;
    }

    public String getFY() {
        return FY;
    }

    public void setFY(String FY) {
        this.FY = FY;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Nested payload, also created through an implicit no-arg constructor; list fields left out of
     * the JSON stay null rather than becoming empty lists.
     */
    public static class Data implements Serializable {

        /**
         * Count and order of cess entries come straight from the JSON array; the class does not
         * merge duplicates or check the names.
         */
        @SerializedName("Cess")
        private List<Cess> Cess;

        /**
         * The deductions below are primitive doubles, so a key missing from the JSON reads 0.0 and
         * cannot be told apart from an explicit zero.
         */
        @SerializedName("Deduction80C")
        private double Deduction80C;

        @SerializedName("Deduction80CCD1B")
        private double Deduction80CCD1B;

        @SerializedName("Deduction80DDB_Normal")
        private double Deduction80DDB_Normal;

        @SerializedName("Deduction80DDB_SeniorCitizen")
        private double Deduction80DDB_SeniorCitizen;

        @SerializedName("Deduction80DD_Normal")
        private double Deduction80DD_Normal;

        @SerializedName("Deduction80DD_Severe")
        private double Deduction80DD_Severe;

        @SerializedName("Deduction80D_Parent")
        private double Deduction80D_Parent;

        @SerializedName("Deduction80D_Self")
        private double Deduction80D_Self;

        @SerializedName("Deduction80EE")
        private double Deduction80EE;

        @SerializedName("Deduction80TTA")
        private double Deduction80TTA;

        /**
         * Boxed Double, unlike the primitive deductions around it, so a missing key leaves null;
         * unboxing getDeduction80TTB() into a double without a check throws NullPointerException.
         */
        @SerializedName("Deduction80TTB")
        private Double Deduction80TTB;

        @SerializedName("Deduction80U_Normal")
        private double Deduction80U_Normal;

        @SerializedName("Deduction80U_Severe")
        private double Deduction80U_Severe;

        /**
         * FemaleSlabs, MaleSlabs, SeniorCitizenSlabs, SuperSeniorCitizenSlabs and NewRegimeSlab
         * are kept side by side; this class never picks one, so choosing which list applies is up
         * to the caller.
         */
        @SerializedName("FemaleSlabs")
        private List<Slabs> FemaleSlabs;

        @SerializedName("MaleSlabs")
        private List<Slabs> MaleSlabs;

        @SerializedName("NewRegimeSlab")
        private List<Slabs> NewRegimeSlab;

        /**
         * RebateUs87aRebate and RebateUs87aUptoAmount are stored as two independent doubles; how
         * they combine is not decided here.
         */
        @SerializedName("RebateUs87aRebate")
        private double RebateUs87aRebate;

        @SerializedName("RebateUs87aUptoAmount")
        private double RebateUs87aUptoAmount;

        @SerializedName("Section24_HomeLoanInterest")
        private double Section24_HomeLoanInterest;

        @SerializedName("SeniorCitizenSlabs")
        private List<Slabs> SeniorCitizenSlabs;

        /**
         * Boxed like Deduction80TTB, so getStandardDeduction() may return null when the key is
         * absent.
         */
        @SerializedName("StandardDeduction")
        private Double StandardDeduction;

        @SerializedName("SuperSeniorCitizenSlabs")
        private List<Slabs> SuperSeniorCitizenSlabs;

        public List<Cess> getCess() {
            return Cess;
        }

        public void setCess(List<Cess> cess) {
            Cess = cess;
        }

        public double getDeduction80C() {
            return Deduction80C;
        }

        public void setDeduction80C(double deduction80C) {
            Deduction80C = deduction80C;
        }

        public double getDeduction80CCD1B() {
            return Deduction80CCD1B;
        }

        public void setDeduction80CCD1B(double deduction80CCD1B) {
            Deduction80CCD1B = deduction80CCD1B;
        }

        public double getDeduction80DDB_Normal() {
            return Deduction80DDB_Normal;
        }

        public void setDeduction80DDB_Normal(double deduction80DDB_Normal) {
            Deduction80DDB_Normal = deduction80DDB_Normal;
        }

        public double getDeduction80DDB_SeniorCitizen() {
            return Deduction80DDB_SeniorCitizen;
        }

        public void setDeduction80DDB_SeniorCitizen(double deduction80DDB_SeniorCitizen) {
            Deduction80DDB_SeniorCitizen = deduction80DDB_SeniorCitizen;
        }

        public double getDeduction80DD_Normal() {
            return Deduction80DD_Normal;
        }

        public void setDeduction80DD_Normal(double deduction80DD_Normal) {
            Deduction80DD_Normal = deduction80DD_Normal;
        }

        public double getDeduction80DD_Severe() {
            return Deduction80DD_Severe;
        }

        public void setDeduction80DD_Severe(double deduction80DD_Severe) {
            Deduction80DD_Severe = deduction80DD_Severe;
        }

        public double getDeduction80D_Parent() {
            return Deduction80D_Parent;
        }

        public void setDeduction80D_Parent(double deduction80D_Parent) {
            Deduction80D_Parent = deduction80D_Parent;
        }

        public double getDeduction80D_Self() {
            return Deduction80D_Self;
        }

        public void setDeduction80D_Self(double deduction80D_Self) {
            Deduction80D_Self = deduction80D_Self;
        }

        public double getDeduction80EE() {
            return Deduction80EE;
        }

        public void setDeduction80EE(double deduction80EE) {
            Deduction80EE = deduction80EE;
        }

        public double getDeduction80TTA() {
            return Deduction80TTA;
        }

        public void setDeduction80TTA(double deduction80TTA) {
            Deduction80TTA = deduction80TTA;
        }

        /**
         * Returns the boxed value as stored, possibly null.
         */
        public Double getDeduction80TTB() {
            return Deduction80TTB;
        }

        public void setDeduction80TTB(Double deduction80TTB) {
            Deduction80TTB = deduction80TTB;
        }

        public double getDeduction80U_Normal() {
            return Deduction80U_Normal;
        }

        public void setDeduction80U_Normal(double deduction80U_Normal) {
            Deduction80U_Normal = deduction80U_Normal;
        }

        public double getDeduction80U_Severe() {
            return Deduction80U_Severe;
        }

        public void setDeduction80U_Severe(double deduction80U_Severe) {
            Deduction80U_Severe = deduction80U_Severe;
        }

        public List<Slabs> getFemaleSlabs() {
            return FemaleSlabs;
        }

        public void setFemaleSlabs(List<Slabs> femaleSlabs) {
            FemaleSlabs = femaleSlabs;
        }

        public List<Slabs> getMaleSlabs() {
            return MaleSlabs;
        }

        public void setMaleSlabs(List<Slabs> maleSlabs) {
            MaleSlabs = maleSlabs;
        }

        public List<Slabs> getNewRegimeSlab() {
            return NewRegimeSlab;
        }

        public void setNewRegimeSlab(List<Slabs> newRegimeSlab) {
            NewRegimeSlab = newRegimeSlab;
        }

        public double getRebateUs87aRebate() {
            return RebateUs87aRebate;
        }

        public void setRebateUs87aRebate(double rebateUs87aRebate) {
            RebateUs87aRebate = rebateUs87aRebate;
        }

        public double getRebateUs87aUptoAmount() {
            return RebateUs87aUptoAmount;
        }

        public void setRebateUs87aUptoAmount(double rebateUs87aUptoAmount) {
            RebateUs87aUptoAmount = rebateUs87aUptoAmount;
        }

        public double getSection24_HomeLoanInterest() {
            return Section24_HomeLoanInterest;
        }

        public void setSection24_HomeLoanInterest(double section24_HomeLoanInterest) {
            Section24_HomeLoanInterest = section24_HomeLoanInterest;
        }

        public List<Slabs> getSeniorCitizenSlabs() {
            return SeniorCitizenSlabs;
        }

        public void setSeniorCitizenSlabs(List<Slabs> seniorCitizenSlabs) {
            SeniorCitizenSlabs = seniorCitizenSlabs;
        }

        public Double getStandardDeduction() {
            return StandardDeduction;
        }

        public void setStandardDeduction(Double standardDeduction) {
            StandardDeduction = standardDeduction;
        }

        public List<Slabs> getSuperSeniorCitizenSlabs() {
            return SuperSeniorCitizenSlabs;
        }

        public void setSuperSeniorCitizenSlabs(List<Slabs> superSeniorCitizenSlabs) {
            SuperSeniorCitizenSlabs = superSeniorCitizenSlabs;
        }
    }


    /**
     * One named cess with its percentage; the percentage is stored as sent, with no range check,
     * and a missing CessPercentage reads 0.0.
     */
    public static class Cess implements Serializable {
        @SerializedName("CessName")
        private String CessName;

        @SerializedName("CessPercentage")
        private double CessPercentage;

        public String getCessName() {
            return CessName;
        }

        public void setCessName(String cessName) {
            CessName = cessName;
        }

        public double getCessPercentage() {
            return CessPercentage;
        }

        public void setCessPercentage(double cessPercentage) {
            CessPercentage = cessPercentage;
        }
    }

    /**
     * One band of a slab table: LowerLimit and UpperLimit bound it and Tax and Surcharge carry its
     * two figures. Nothing here checks that LowerLimit is at most UpperLimit, or that the slabs in
     * a list are sorted or non-overlapping; list order is the JSON array order.
     */
    public static class Slabs implements Serializable {
        @SerializedName("LowerLimit")
        private double LowerLimit;

        @SerializedName("Surcharge")
        private double Surcharge;

        @SerializedName("Tax")
        private double Tax;

        /**
         * Primitive double, so a slab sent without UpperLimit reads 0.0 rather than an open upper
         * end; code that treats the last slab as unbounded cannot rely on the key being left out.
         */
        @SerializedName("UpperLimit")
        private double UpperLimit;

        public double getLowerLimit() {
            return LowerLimit;
        }

        public void setLowerLimit(double lowerLimit) {
            LowerLimit = lowerLimit;
        }

        public double getSurcharge() {
            return Surcharge;
        }

        public void setSurcharge(double surcharge) {
            Surcharge = surcharge;
        }

        public double getTax() {
            return Tax;
        }

        public void setTax(double tax) {
            Tax = tax;
        }

        public double getUpperLimit() {
            return UpperLimit;
        }

        public void setUpperLimit(double upperLimit) {
            UpperLimit = upperLimit;
        }
    }

}
