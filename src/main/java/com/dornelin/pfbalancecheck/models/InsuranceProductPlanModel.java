/*
 * Plain holder that pairs a plan id and name with a list of
 * EPFOInsurancePlanModel.PolicyBenefitModel entries and one
 * EPFOInsurancePlanModel.SumInsuranceBenefitModel. It has no Gson annotations and does not
 * implement Serializable, and its only constructor takes all four values.
 */
package com.dornelin.pfbalancecheck.models;

import java.util.List;

public class InsuranceProductPlanModel {

    private List<EPFOInsurancePlanModel.PolicyBenefitModel> planDiscription;
    private EPFOInsurancePlanModel.SumInsuranceBenefitModel sumInsuranceBenefitModel;
    private String plantId;
    private String planName;


    /**
     * Parameters come in the order id, name, benefit list, sum benefit, which differs from the
     * field order. The list reference is stored as given, not copied, so later edits to it by the
     * caller show through getPlanDiscription().
     */
    public InsuranceProductPlanModel(String plantId,
                                     String planName,
                                     List<EPFOInsurancePlanModel.PolicyBenefitModel> planDiscription,
                                     EPFOInsurancePlanModel.SumInsuranceBenefitModel
                                             sumInsuranceBenefitModel) {
        this.plantId = plantId;
        this.planDiscription = planDiscription;
        this.sumInsuranceBenefitModel = sumInsuranceBenefitModel;
        this.planName = planName;
    }

    public List<EPFOInsurancePlanModel.PolicyBenefitModel> getPlanDiscription() {
        return planDiscription;
    }

    public String getPlanName() {
        return planName;
    }

    public String getPlantId() {
        return plantId;
    }

    public EPFOInsurancePlanModel.SumInsuranceBenefitModel getSumInsuranceBenefitModel() {
        return sumInsuranceBenefitModel;
    }

    public void setPlanDiscription(List<EPFOInsurancePlanModel.PolicyBenefitModel> planDiscription) {
        this.planDiscription = planDiscription;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setPlantId(String plantId) {
        this.plantId = plantId;
    }

    public void setSumInsuranceBenefitModel(EPFOInsurancePlanModel.SumInsuranceBenefitModel sumInsuranceBenefitModel) {
        this.sumInsuranceBenefitModel = sumInsuranceBenefitModel;
    }
}
