/*
 * Holds one person's income-tax inputs as a flat, mutable bean. Gson maps it to and from JSON
 * through the @SerializedName keys, and Java serialization can also carry it. Values arrive
 * through the setters or through deserialization and are read back through the getters, and no
 * method here validates or caps them. A few getters add related fields into boxed Double
 * subtotals. These are recomputed from the current field values on each call, so they reflect any
 * later setter call. The boolean constructor is the one path that fills the two option strings
 * with the first entries of the fragments' option arrays instead of leaving them null.
 */
package com.dornelin.pfbalancecheck.models;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

import app.emi.IncomeOtherSourcesFragment;
import app.emi.MedicalInsuranceFragment;

/**
 * Every field is private and reached only through getters and setters. None is transient, so Java
 * serialization writes all of them. Gson reads and writes each one under the key in its
 * annotation, which matches the field name except for id, stored as "Id".
 */
public class IncomeTaxModel implements Serializable {
    /**
     * Sets every amount to 0 and every flag to false, which repeats the Java defaults, so on a new
     * object only the two option strings actually change. It leaves id, Name, FinancialYear,
     * PlaceOfResidence, PersonType, TaxPayable, LossFromHouseProperty, Children and
     * NewRegimeSelected untouched, and they keep null, 0 or false.
     */
    private void initializeZero(){
        BasicPay = 0;
        DA = 0;
        HRA = 0;
        MedicalAllowance = 0;
        TransportAllowance = 0;
        ConveyenceAllowance = 0;
        ChildrenEducationAllowance = 0;
        UniformAllowance = 0;
        AnyOtherAllowance = 0;
        // Index 0 requires IncomeOtherSourcesFragment.propertyTypes to hold at least one element,
        // or this throws ArrayIndexOutOfBoundsException. Reading the static array also triggers
        // that fragment class's static initialisation if it has not run yet.
        TypeOfHouseProperty = IncomeOtherSourcesFragment.propertyTypes[0];
        RentReceived = 0;
        MunicipalTaxPaid = 0;
        AnyOtherIncome = 0;
        HouseRentPaid = 0;
        StandardAllowancePaid = 0;
        TransportBillsPaid = 0;
        ConveyenceBillsPaid = 0;
        MedicalBillsPaid = 0;
        ChildrenEducationBills = 0;
        UniformBills = 0;
        OtherExemptions = 0;
        NpsContrib80c = 0;
        PpfContrib80c = 0;
        Nsc80c = 0;
        EpfVpfContrib80c = 0;
        ChildrenEducationTutionFees80c = 0;
        HomeLoanPrincipal80c = 0;
        InsurancePremium80c = 0;
        AnyOtherDeductions80c = 0;
        NpsEmployeeContrib = 0;
        NpsEmployerContrib80ccd2 = 0;
        // Stores the option text itself, not an index, so reordering or rewording
        // medicalInsuranceOptions changes what new objects start with but not what
        // already-serialized objects hold. The same non-empty requirement applies to this array.
        MedicalInsuranceFor80D = MedicalInsuranceFragment.medicalInsuranceOptions[0];
        MedicalInsurancePaid80D = 0;
        IsDependentDisabilitySevere80DD = false;
        TreatmentAmount80DD = 0;
        IsDependentSeniorCitizen80DDB = false;
        TreatmentAmount80DDB = 0;
        IsPhysicalDisabilitySevere80U = false;
        TreatmentAmount80U = 0;
        SelfOccupiedHomeLoanInterestSec24 = 0;
        IsFirstHomeBuyer = false;
        InterestPaidHomeLoanInterestSec80EE = 0;
        InterestPaidForHigherEducationLoanSec80E = 0;
        InterestFromSBAccountSec80TTA = 0;
        InterestFromFDsPostOfficeSec80TTB = 0;
        AnyOtherDeductions = 0;
        m100PerWithoutQualifyingLimit = 0;
        m50PerWithoutQualifyingLimit = 0;
        m100PerWithQualifyingLimit = 0;
        m50PerWithQualifyingLimit = 0;
        ProfessionalTaxPaid = 0;
        AdvanceTaxPaid = 0;
        SelfAssessmentTaxPaid = 0;
        TDS = 0;
        TCS = 0;
    }
    /**
     * The field name is lower-case, yet it is serialized as "Id". A JSON key spelled "id" is not
     * matched, and the field then stays null.
     */
    @SerializedName("Id")
    private String id;
    /**
     * Name through PersonType are free strings with no default. They stay null, even after
     * initializeZero, until a setter or deserialization fills them.
     */
    @SerializedName("Name")
    private String Name;
    @SerializedName("FinancialYear")
    private String FinancialYear;
    @SerializedName("PlaceOfResidence")
    private String PlaceOfResidence;
    @SerializedName("PersonType")
    private String PersonType;

    /**
     * Salary amounts are doubles in whatever units the caller enters, so fractions survive. The
     * subtotal getters therefore carry ordinary floating-point rounding.
     */
    @SerializedName("BasicPay")
    private double BasicPay;
    @SerializedName("DA")
    private double DA;
    @SerializedName("HRA")
    private double HRA;
    @SerializedName("MedicalAllowance")
    private double MedicalAllowance;
    @SerializedName("TransportAllowance")
    private double TransportAllowance;
    @SerializedName("ConveyenceAllowance")
    private double ConveyenceAllowance;
    @SerializedName("ChildrenEducationAllowance")
    private double ChildrenEducationAllowance;
    @SerializedName("UniformAllowance")
    private double UniformAllowance;
    @SerializedName("AnyOtherAllowance")
    private double AnyOtherAllowance;
    /**
     * Declared among the salary fields, but initializeZero resets it together with the other
     * tax-paid amounts.
     */
    @SerializedName("TDS")
    private double TDS;

    /**
     * initializeZero sets one of the property-type option strings here, but setters and JSON may
     * store any string or null.
     */
    @SerializedName("TypeOfHouseProperty")
    private String TypeOfHouseProperty;
    @SerializedName("RentReceived")
    private double RentReceived;
    @SerializedName("MunicipalTaxPaid")
    private double MunicipalTaxPaid;
    @SerializedName("AnyOtherIncome")
    private double AnyOtherIncome;

    /**
     * ProfessionalTaxPaid is one of the nine addends of getExemptionsBillsPaid, together with the
     * bill amounts below it.
     */
    @SerializedName("ProfessionalTaxPaid")
    private double ProfessionalTaxPaid;
    @SerializedName("HouseRentPaid")
    private double HouseRentPaid;
    @SerializedName("StandardAllowancePaid")
    private double StandardAllowancePaid;
    @SerializedName("TransportBillsPaid")
    private double TransportBillsPaid;
    @SerializedName("ConveyenceBillsPaid")
    private double ConveyenceBillsPaid;
    @SerializedName("MedicalBillsPaid")
    private double MedicalBillsPaid;
    @SerializedName("ChildrenEducationBills")
    private double ChildrenEducationBills;
    @SerializedName("UniformBills")
    private double UniformBills;
    @SerializedName("OtherExemptions")
    private double OtherExemptions;

    /**
     * The eight amounts from here through AnyOtherDeductions80c are the addends of
     * getTotalDeduction80C.
     */
    @SerializedName("NpsContrib80c")
    private double NpsContrib80c;
    @SerializedName("PpfContrib80c")
    private double PpfContrib80c;
    @SerializedName("Nsc80c")
    private double Nsc80c;
    @SerializedName("EpfVpfContrib80c")
    private double EpfVpfContrib80c;
    @SerializedName("ChildrenEducationTutionFees80c")
    private double ChildrenEducationTutionFees80c;
    @SerializedName("HomeLoanPrincipal80c")
    private double HomeLoanPrincipal80c;
    @SerializedName("InsurancePremium80c")
    private double InsurancePremium80c;
    @SerializedName("AnyOtherDeductions80c")
    private double AnyOtherDeductions80c;
    /**
     * This field and NpsEmployerContrib80ccd2 make up getNps80CCDTotal. NpsContrib80c is counted
     * only in the 80C total, so an amount entered in both places appears in both sums.
     */
    @SerializedName("NpsEmployeeContrib")
    private double NpsEmployeeContrib;
    @SerializedName("NpsEmployerContrib80ccd2")
    private double NpsEmployerContrib80ccd2;
    /**
     * Holds the insurance choice as option text. MedicalInsurancePaid80D, the amount beside it, is
     * not added into any subtotal here.
     */
    @SerializedName("MedicalInsuranceFor80D")
    private String MedicalInsuranceFor80D;
    @SerializedName("MedicalInsurancePaid80D")
    private double MedicalInsurancePaid80D;
    /**
     * Each flag pairs with the treatment amount after it. getDisabilityTotal adds the three
     * amounts without reading any flag, so an amount counts even when its flag is false.
     */
    @SerializedName("IsDependentDisabilitySevere80DD")
    private boolean IsDependentDisabilitySevere80DD;
    @SerializedName("TreatmentAmount80DD")
    private double TreatmentAmount80DD;
    @SerializedName("IsDependentSeniorCitizen80DDB")
    private boolean IsDependentSeniorCitizen80DDB;
    @SerializedName("TreatmentAmount80DDB")
    private double TreatmentAmount80DDB;
    @SerializedName("IsPhysicalDisabilitySevere80U")
    private boolean IsPhysicalDisabilitySevere80U;
    @SerializedName("TreatmentAmount80U")
    private double TreatmentAmount80U;
    /**
     * These five interest amounts plus AnyOtherDeductions make up
     * getOtherDeductionsSectionsDataTotal. IsFirstHomeBuyer is not consulted there, so the 80EE
     * amount is added whatever the flag says.
     */
    @SerializedName("SelfOccupiedHomeLoanInterestSec24")
    private double SelfOccupiedHomeLoanInterestSec24;
    @SerializedName("IsFirstHomeBuyer")
    private boolean IsFirstHomeBuyer;
    @SerializedName("InterestPaidHomeLoanInterestSec80EE")
    private double InterestPaidHomeLoanInterestSec80EE;
    @SerializedName("InterestPaidForHigherEducationLoanSec80E")
    private double InterestPaidForHigherEducationLoanSec80E;
    @SerializedName("InterestFromSBAccountSec80TTA")
    private double InterestFromSBAccountSec80TTA;
    @SerializedName("InterestFromFDsPostOfficeSec80TTB")
    private double InterestFromFDsPostOfficeSec80TTB;
    @SerializedName("AnyOtherDeductions")
    private double AnyOtherDeductions;
    /**
     * getTotalDonations adds these four donation amounts at full value. The 100 and 50 in their
     * names are not applied as factors anywhere in this class.
     */
    @SerializedName("m100PerWithoutQualifyingLimit")
    private double m100PerWithoutQualifyingLimit;
    @SerializedName("m50PerWithoutQualifyingLimit")
    private double m50PerWithoutQualifyingLimit;
    @SerializedName("m100PerWithQualifyingLimit")
    private double m100PerWithQualifyingLimit;
    @SerializedName("m50PerWithQualifyingLimit")
    private double m50PerWithQualifyingLimit;
    /**
     * Neither reset by initializeZero nor computed here. It holds whatever a caller or the JSON
     * last set, and 0 on a fresh object.
     */
    @SerializedName("TaxPayable")
    private double TaxPayable;
    @SerializedName("AdvanceTaxPaid")
    private double AdvanceTaxPaid;
    @SerializedName("SelfAssessmentTaxPaid")
    private double SelfAssessmentTaxPaid;
    @SerializedName("TCS")
    private double TCS;
    /**
     * Set only through its setter or deserialization. No method here derives it from RentReceived
     * or MunicipalTaxPaid.
     */
    @SerializedName("LossFromHouseProperty")
    private double LossFromHouseProperty;
    /**
     * Stored as an int, so a JSON value such as 2.5 makes Gson parsing fail instead of rounding
     * the value.
     */
    @SerializedName("Children")
    private int Children;
    /**
     * No getter here reads this flag, so every subtotal comes out the same under either regime
     * choice.
     */
    @SerializedName("NewRegimeSelected")
    private boolean NewRegimeSelected;


    /**
     * Used by callers that fill the object themselves, and by Gson, which uses a no-argument
     * constructor when one exists. Fields missing from the JSON then stay at 0, false or null.
     */
    public IncomeTaxModel(){

    }
    /**
     * Passing false gives the same state as the no-argument constructor. Passing true additionally
     * sets the two option strings through initializeZero.
     */
    public IncomeTaxModel(boolean zero) {
        if(zero)
            initializeZero();
    }
    public double getAdvanceTaxPaid() {
        return AdvanceTaxPaid;
    }

    public double getAnyOtherAllowance() {
        return AnyOtherAllowance;
    }

    public double getAnyOtherDeductions() {
        return AnyOtherDeductions;
    }

    public double getAnyOtherDeductions80c() {
        return AnyOtherDeductions80c;
    }

    public double getAnyOtherIncome() {
        return AnyOtherIncome;
    }

    public double getBasicPay() {
        return BasicPay;
    }

    public int getChildren() {
        return Children;
    }

    public double getChildrenEducationAllowance() {
        return ChildrenEducationAllowance;
    }

    public double getChildrenEducationBills() {
        return ChildrenEducationBills;
    }

    public double getChildrenEducationTutionFees80c() {
        return ChildrenEducationTutionFees80c;
    }

    public double getConveyenceAllowance() {
        return ConveyenceAllowance;
    }

    public double getConveyenceBillsPaid() {
        return ConveyenceBillsPaid;
    }

    public double getDA() {
        return DA;
    }


    /**
     * Adds three primitives and autoboxes the result, so it is never null. For example, 75000 +
     * 40000 + 0 returns 115000.0.
     */
    public Double getDisabilityTotal() {
        return getTreatmentAmount80DD()+getTreatmentAmount80DDB()+getTreatmentAmount80U();
    }

    public double getEpfVpfContrib80c() {
        return EpfVpfContrib80c;
    }

    /**
     * Adds nine amounts, including ProfessionalTaxPaid and StandardAllowancePaid alongside the
     * bill fields, and never compares them with the matching allowances. For example, rent 120000,
     * professional tax 2400 and medical bills 15000, with the rest 0, gives 137400.0.
     */
    public Double getExemptionsBillsPaid() {
        return getProfessionalTaxPaid()+getHouseRentPaid()+getTransportBillsPaid()+
                getConveyenceBillsPaid()+getMedicalBillsPaid()+getChildrenEducationBills()+
                getStandardAllowancePaid()+getUniformBills()+getOtherExemptions();
    }

    public String getFinancialYear() {
        return FinancialYear;
    }

    public double getHRA() {
        return HRA;
    }

    public double getHomeLoanPrincipal80c() {
        return HomeLoanPrincipal80c;
    }

    public double getHouseRentPaid() {
        return HouseRentPaid;
    }

    public String getId() {
        return id;
    }

    public double getInsurancePremium80c() {
        return InsurancePremium80c;
    }

    public double getInterestFromFDsPostOfficeSec80TTB() {
        return InterestFromFDsPostOfficeSec80TTB;
    }

    public double getInterestFromSBAccountSec80TTA() {
        return InterestFromSBAccountSec80TTA;
    }

    public double getInterestPaidForHigherEducationLoanSec80E() {
        return InterestPaidForHigherEducationLoanSec80E;
    }

    public double getInterestPaidHomeLoanInterestSec80EE() {
        return InterestPaidHomeLoanInterestSec80EE;
    }

    public double getLossFromHouseProperty() {
        return LossFromHouseProperty;
    }

    public double getM100PerWithQualifyingLimit() {
        return m100PerWithQualifyingLimit;
    }

    public double getM100PerWithoutQualifyingLimit() {
        return m100PerWithoutQualifyingLimit;
    }

    public double getM50PerWithQualifyingLimit() {
        return m50PerWithQualifyingLimit;
    }

    public double getM50PerWithoutQualifyingLimit() {
        return m50PerWithoutQualifyingLimit;
    }

    public double getMedicalAllowance() {
        return MedicalAllowance;
    }

    public double getMedicalBillsPaid() {
        return MedicalBillsPaid;
    }

    public String getMedicalInsuranceFor80D() {
        return MedicalInsuranceFor80D;
    }

    public double getMedicalInsurancePaid80D() {
        return MedicalInsurancePaid80D;
    }

    public double getMunicipalTaxPaid() {
        return MunicipalTaxPaid;
    }

    public String getName() {
        return Name;
    }

    /**
     * An employee share of 50000 and an employer share of 30000 give 80000.0. NpsContrib80c is not
     * part of this sum.
     */
    public Double getNps80CCDTotal() {
        return getNpsEmployeeContrib()+getNpsEmployerContrib80ccd2();
    }

    public double getNpsContrib80c() {
        return NpsContrib80c;
    }

    public double getNpsEmployeeContrib() {
        return NpsEmployeeContrib;
    }

    public double getNpsEmployerContrib80ccd2() {
        return NpsEmployerContrib80ccd2;
    }

    public double getNsc80c() {
        return Nsc80c;
    }

    /**
     * The flag fields are not read here. For example, Sec24 interest 200000 plus SB interest
     * 10000, with the rest 0, returns 210000.0.
     */
    public Double getOtherDeductionsSectionsDataTotal() {
        return getSelfOccupiedHomeLoanInterestSec24()+getInterestPaidHomeLoanInterestSec80EE()+getInterestPaidForHigherEducationLoanSec80E()+
                getInterestFromSBAccountSec80TTA()+getInterestFromFDsPostOfficeSec80TTB()+getAnyOtherDeductions();
    }

    public double getOtherExemptions() {
        return OtherExemptions;
    }

    public String getPersonType() {
        return PersonType;
    }

    public String getPlaceOfResidence() {
        return PlaceOfResidence;
    }

    public double getPpfContrib80c() {
        return PpfContrib80c;
    }

    public double getProfessionalTaxPaid() {
        return ProfessionalTaxPaid;
    }

    public double getRentReceived() {
        return RentReceived;
    }

    public double getSelfAssessmentTaxPaid() {
        return SelfAssessmentTaxPaid;
    }

    public double getSelfOccupiedHomeLoanInterestSec24() {
        return SelfOccupiedHomeLoanInterestSec24;
    }

    public double getStandardAllowancePaid() {
        return StandardAllowancePaid;
    }

    public double getTCS() {
        return TCS;
    }

    public double getTDS() {
        return TDS;
    }

    public double getTaxPayable() {
        return TaxPayable;
    }

    /**
     * Returns the raw sum with no ceiling applied. PPF 150000 plus EPF 60000 comes back as
     * 210000.0 unchanged.
     */
    public Double getTotalDeduction80C() {
        return getNpsContrib80c()+getPpfContrib80c()+getNsc80c()+getEpfVpfContrib80c()+
        getChildrenEducationTutionFees80c()+getHomeLoanPrincipal80c()+getInsurancePremium80c()+
        getAnyOtherDeductions80c();
    }

    /**
     * Adds the amounts without weighting. 100000 in a 50% field plus 20000 in a 100% field returns
     * 120000.0, so callers that need the weighted figure must apply the percentages themselves.
     */
    public Double getTotalDonations() {
        return getM100PerWithoutQualifyingLimit()+getM100PerWithQualifyingLimit()+getM50PerWithoutQualifyingLimit()+
                getM50PerWithQualifyingLimit();
    }

    public double getTransportAllowance() {
        return TransportAllowance;
    }

    public double getTransportBillsPaid() {
        return TransportBillsPaid;
    }

    public double getTreatmentAmount80DD() {
        return TreatmentAmount80DD;
    }

    public double getTreatmentAmount80DDB() {
        return TreatmentAmount80DDB;
    }

    public double getTreatmentAmount80U() {
        return TreatmentAmount80U;
    }

    public String getTypeOfHouseProperty() {
        return TypeOfHouseProperty;
    }

    public double getUniformAllowance() {
        return UniformAllowance;
    }

    public double getUniformBills() {
        return UniformBills;
    }

    /**
     * The boolean getters drop the Is prefix of their fields. Gson does not use getters, so the
     * JSON keys stay the field names, such as IsDependentDisabilitySevere80DD.
     */
    public boolean isDependentDisabilitySevere80DD() {
        return IsDependentDisabilitySevere80DD;
    }

    public boolean isDependentSeniorCitizen80DDB() {
        return IsDependentSeniorCitizen80DDB;
    }

    public boolean isFirstHomeBuyer() {
        return IsFirstHomeBuyer;
    }

    public boolean isNewRegimeSelected() {
        return NewRegimeSelected;
    }

    public boolean isPhysicalDisabilitySevere80U() {
        return IsPhysicalDisabilitySevere80U;
    }

    /**
     * Setters assign the value as given with no range check, so negative or NaN amounts flow
     * straight into the subtotal getters. A NaN in any addend makes that subtotal NaN.
     */
    public void setAdvanceTaxPaid(double advanceTaxPaid) {
        AdvanceTaxPaid = advanceTaxPaid;
    }

    public void setAnyOtherAllowance(double anyOtherAllowance) {
        AnyOtherAllowance = anyOtherAllowance;
    }

    public void setAnyOtherDeductions(double anyOtherDeductions) {
        AnyOtherDeductions = anyOtherDeductions;
    }

    public void setAnyOtherDeductions80c(double anyOtherDeductions80c) {
        AnyOtherDeductions80c = anyOtherDeductions80c;
    }

    public void setAnyOtherIncome(double anyOtherIncome) {
        AnyOtherIncome = anyOtherIncome;
    }

    public void setBasicPay(double basicPay) {
        BasicPay = basicPay;
    }

    /**
     * Accepts any int, including negative values. Nothing here bounds it.
     */
    public void setChildren(int children) {
        Children = children;
    }

    public void setChildrenEducationAllowance(double childrenEducationAllowance) {
        ChildrenEducationAllowance = childrenEducationAllowance;
    }

    public void setChildrenEducationBills(double childrenEducationBills) {
        ChildrenEducationBills = childrenEducationBills;
    }

    public void setChildrenEducationTutionFees80c(double childrenEducationTutionFees80c) {
        ChildrenEducationTutionFees80c = childrenEducationTutionFees80c;
    }

    public void setConveyenceAllowance(double conveyenceAllowance) {
        ConveyenceAllowance = conveyenceAllowance;
    }

    public void setConveyenceBillsPaid(double conveyenceBillsPaid) {
        ConveyenceBillsPaid = conveyenceBillsPaid;
    }

    public void setDA(double DA) {
        this.DA = DA;
    }

    /**
     * The flag setters are named without the Is prefix to match the getters rather than the
     * fields. This matters for code that looks up accessors by name.
     */
    public void setDependentDisabilitySevere80DD(boolean dependentDisabilitySevere80DD) {
        IsDependentDisabilitySevere80DD = dependentDisabilitySevere80DD;
    }

    public void setDependentSeniorCitizen80DDB(boolean dependentSeniorCitizen80DDB) {
        IsDependentSeniorCitizen80DDB = dependentSeniorCitizen80DDB;
    }

    public void setEpfVpfContrib80c(double epfVpfContrib80c) {
        EpfVpfContrib80c = epfVpfContrib80c;
    }

    public void setFinancialYear(String financialYear) {
        FinancialYear = financialYear;
    }

    public void setFirstHomeBuyer(boolean firstHomeBuyer) {
        IsFirstHomeBuyer = firstHomeBuyer;
    }

    public void setHRA(double HRA) {
        this.HRA = HRA;
    }

    public void setHomeLoanPrincipal80c(double homeLoanPrincipal80c) {
        HomeLoanPrincipal80c = homeLoanPrincipal80c;
    }

    public void setHouseRentPaid(double houseRentPaid) {
        HouseRentPaid = houseRentPaid;
    }

    /**
     * No constructor sets id. It stays null until this call or until JSON carrying an "Id" key is
     * deserialized.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setInsurancePremium80c(double insurancePremium80c) {
        InsurancePremium80c = insurancePremium80c;
    }

    public void setInterestFromFDsPostOfficeSec80TTB(double interestFromFDsPostOfficeSec80TTB) {
        InterestFromFDsPostOfficeSec80TTB = interestFromFDsPostOfficeSec80TTB;
    }

    public void setInterestFromSBAccountSec80TTA(double interestFromSBAccountSec80TTA) {
        InterestFromSBAccountSec80TTA = interestFromSBAccountSec80TTA;
    }

    public void setInterestPaidForHigherEducationLoanSec80E(double interestPaidForHigherEducationLoanSec80E) {
        InterestPaidForHigherEducationLoanSec80E = interestPaidForHigherEducationLoanSec80E;
    }

    public void setInterestPaidHomeLoanInterestSec80EE(double interestPaidHomeLoanInterestSec80EE) {
        InterestPaidHomeLoanInterestSec80EE = interestPaidHomeLoanInterestSec80EE;
    }

    /**
     * The only way, besides deserialization, that this value changes. Nothing here keeps it
     * consistent with the rent and municipal-tax fields.
     */
    public void setLossFromHouseProperty(double lossFromHouseProperty) {
        LossFromHouseProperty = lossFromHouseProperty;
    }

    public void setM100PerWithQualifyingLimit(double m100PerWithQualifyingLimit) {
        this.m100PerWithQualifyingLimit = m100PerWithQualifyingLimit;
    }

    public void setM100PerWithoutQualifyingLimit(double m100PerWithoutQualifyingLimit) {
        this.m100PerWithoutQualifyingLimit = m100PerWithoutQualifyingLimit;
    }

    public void setM50PerWithQualifyingLimit(double m50PerWithQualifyingLimit) {
        this.m50PerWithQualifyingLimit = m50PerWithQualifyingLimit;
    }

    public void setM50PerWithoutQualifyingLimit(double m50PerWithoutQualifyingLimit) {
        this.m50PerWithoutQualifyingLimit = m50PerWithoutQualifyingLimit;
    }

    public void setMedicalAllowance(double medicalAllowance) {
        MedicalAllowance = medicalAllowance;
    }

    public void setMedicalBillsPaid(double medicalBillsPaid) {
        MedicalBillsPaid = medicalBillsPaid;
    }

    /**
     * Stores any string, including null or one that is not among medicalInsuranceOptions.
     */
    public void setMedicalInsuranceFor80D(String medicalInsuranceFor80D) {
        MedicalInsuranceFor80D = medicalInsuranceFor80D;
    }

    public void setMedicalInsurancePaid80D(double medicalInsurancePaid80D) {
        MedicalInsurancePaid80D = medicalInsurancePaid80D;
    }

    public void setMunicipalTaxPaid(double municipalTaxPaid) {
        MunicipalTaxPaid = municipalTaxPaid;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * Only records the choice. No calculation in this class branches on it.
     */
    public void setNewRegimeSelected(boolean newRegimeSelected) {
        NewRegimeSelected = newRegimeSelected;
    }

    public void setNpsContrib80c(double npsContrib80c) {
        NpsContrib80c = npsContrib80c;
    }

    public void setNpsEmployeeContrib(double npsEmployeeContrib) {
        NpsEmployeeContrib = npsEmployeeContrib;
    }

    public void setNpsEmployerContrib80ccd2(double npsEmployerContrib80ccd2) {
        NpsEmployerContrib80ccd2 = npsEmployerContrib80ccd2;
    }

    public void setNsc80c(double nsc80c) {
        Nsc80c = nsc80c;
    }

    public void setOtherExemptions(double otherExemptions) {
        OtherExemptions = otherExemptions;
    }

    public void setPersonType(String personType) {
        PersonType = personType;
    }

    public void setPhysicalDisabilitySevere80U(boolean physicalDisabilitySevere80U) {
        IsPhysicalDisabilitySevere80U = physicalDisabilitySevere80U;
    }

    public void setPlaceOfResidence(String placeOfResidence) {
        PlaceOfResidence = placeOfResidence;
    }

    public void setPpfContrib80c(double ppfContrib80c) {
        PpfContrib80c = ppfContrib80c;
    }

    public void setProfessionalTaxPaid(double professionalTaxPaid) {
        ProfessionalTaxPaid = professionalTaxPaid;
    }

    public void setRentReceived(double rentReceived) {
        RentReceived = rentReceived;
    }

    public void setSelfAssessmentTaxPaid(double selfAssessmentTaxPaid) {
        SelfAssessmentTaxPaid = selfAssessmentTaxPaid;
    }

    public void setSelfOccupiedHomeLoanInterestSec24(double selfOccupiedHomeLoanInterestSec24) {
        SelfOccupiedHomeLoanInterestSec24 = selfOccupiedHomeLoanInterestSec24;
    }

    public void setStandardAllowancePaid(double standardAllowancePaid) {
        StandardAllowancePaid = standardAllowancePaid;
    }

    public void setTCS(double TCS) {
        this.TCS = TCS;
    }

    public void setTDS(double TDS) {
        this.TDS = TDS;
    }

    /**
     * Stores an externally computed figure. Later setter calls on the input amounts do not update
     * it.
     */
    public void setTaxPayable(double taxPayable) {
        TaxPayable = taxPayable;
    }

    public void setTransportAllowance(double transportAllowance) {
        TransportAllowance = transportAllowance;
    }

    public void setTransportBillsPaid(double transportBillsPaid) {
        TransportBillsPaid = transportBillsPaid;
    }

    public void setTreatmentAmount80DD(double treatmentAmount80DD) {
        TreatmentAmount80DD = treatmentAmount80DD;
    }

    public void setTreatmentAmount80DDB(double treatmentAmount80DDB) {
        TreatmentAmount80DDB = treatmentAmount80DDB;
    }

    public void setTreatmentAmount80U(double treatmentAmount80U) {
        TreatmentAmount80U = treatmentAmount80U;
    }

    /**
     * Stores any string, including null or one that is not among propertyTypes. Only
     * initializeZero ties this field to that array.
     */
    public void setTypeOfHouseProperty(String typeOfHouseProperty) {
        TypeOfHouseProperty = typeOfHouseProperty;
    }

    public void setUniformAllowance(double uniformAllowance) {
        UniformAllowance = uniformAllowance;
    }

    public void setUniformBills(double uniformBills) {
        UniformBills = uniformBills;
    }
}
