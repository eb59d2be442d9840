/*
 * Holds one investment goal. Gson fills the amounts, tenure, stage count, linked SIP list and goal
 * type. Code fills the monthly rows, the tenure unit and a separately selected goal type.
 * saveInSharedPrefs copies the type id, name, SIP amount, goal amount, tenure and tenure unit into
 * the private "Prefs_MutualFund" preferences file, all as strings. The class and its MonthlySIP
 * rows are Serializable, so the whole goal can go through Java serialization.
 */
package com.ralvivo.mf.models;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GoalDetailModel implements Serializable {

    @SerializedName("CreatedOn")
    public String CreatedOn;
    @SerializedName("CurrentGoalAmount")
    public Double CurrentGoalAmount;
    @SerializedName("CurrentSIPAmount")
    public Double CurrentSIPAmount;
    /**
     * The initialisers give 0.0 and 0 both when the object is built with new and when it is parsed
     * without these keys, because Gson uses the no-argument constructor. An explicit JSON null or
     * a setter call can still make them null, which saveInSharedPrefs checks for.
     */
    @SerializedName("GoalAmount")
    public Double GoalAmount = 0.0;
    @SerializedName("GoalName")
    public String GoalName;
    @SerializedName("GoalTypeId")
    public String GoalTypeId;
    @SerializedName("Id")
    public String Id;
    @SerializedName("MFProfileId")
    public String MFProfileId;
    @SerializedName("PackageId")
    public String PackageId;
    @SerializedName("SIPAmount")
    public Double SIPAmount = 0.0;
    @SerializedName("Tenure")
    public Integer Tenure = 0;
    @SerializedName("StagesCompleted")
    public int StagesCompleted;
    @SerializedName("isCompleted")
    public boolean isCompleted;
    @SerializedName("SIPList")
    public List<OrderListModel.SIPs> SIPList;
    @SerializedName("sipIdList")
    public List<String> sipIdList;
    @SerializedName("GoalType")
    public GoalTypeResponseModel goalType;
    public List<MonthlySIP> monthlySIPs;
    public String tenureUnit;
    /**
     * Kept apart from goalType, which is filled from the "GoalType" key; saveInSharedPrefs reads
     * neither and stores only GoalTypeId.
     */
    public GoalTypeResponseModel selectedGoalType;

    public String getCreatedOn() {
        return CreatedOn;
    }

    public Double getCurrentGoalAmount() {
        return CurrentGoalAmount;
    }

    public Double getCurrentSIPAmount() {
        return CurrentSIPAmount;
    }

    public Double getGoalAmount() {
        return GoalAmount;
    }

    public String getGoalName() {
        return GoalName;
    }

    public GoalTypeResponseModel getGoalType() {
        return goalType;
    }

    public String getGoalTypeId() {
        return GoalTypeId;
    }

    public String getId() {
        return Id;
    }

    public String getMFProfileId() {
        return MFProfileId;
    }

    public List<MonthlySIP> getMonthlySIPs() {
        return monthlySIPs;
    }

    public String getPackageId() {
        return PackageId;
    }

    public Double getSIPAmount() {
        return SIPAmount;
    }

    public List<OrderListModel.SIPs> getSIPList() {
        return SIPList;
    }

    public GoalTypeResponseModel getSelectedGoalType() {
        return selectedGoalType;
    }

    public List<String> getSipIdList() {
        return sipIdList;
    }

    public int getStagesCompleted() {
        return StagesCompleted;
    }

    public Integer getTenure() {
        return Tenure;
    }

    public String getTenureUnit() {
        return tenureUnit;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    /**
     * Each put runs its own edit().apply(), so every value reaches the in-memory preferences at
     * once while the disk writes are queued. A null type id or name removes that key, because
     * putString treats null as remove.
     */
    public void saveInSharedPrefs(Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);

        sharedPrefs.edit().putString("Prefs_GoalType", getGoalTypeId()).apply();
        sharedPrefs.edit().putString("Prefs_GoalName", getGoalName()).apply();

        // Amounts are stored as whole numbers via longValue(), which drops the fraction. For
        // example, 2500.75 is saved as "2500", while null, 0.0 and 0.4 (whose longValue is 0) all
        // save "".
        if (getSIPAmount() == null || getSIPAmount().longValue() == 0)
            sharedPrefs.edit().putString("Prefs_GoalSIPAmount", "").apply();
        else
            sharedPrefs.edit().putString("Prefs_GoalSIPAmount", String.valueOf(getSIPAmount().longValue())).apply();

        if (getGoalAmount() == null || getGoalAmount().longValue() == 0)
            sharedPrefs.edit().putString("Prefs_GoalAmount", "").apply();
        else
            sharedPrefs.edit().putString("Prefs_GoalAmount", String.valueOf(getGoalAmount().longValue())).apply();

        // The null test must come first: getTenure() == 0 unboxes the Integer and would throw
        // NullPointerException on null, but the || stops before it. A tenure of 12 saves "12".
        if (getTenure() == null || getTenure() == 0)
            sharedPrefs.edit().putString("Prefs_GoalTenure", "").apply();
        else
            sharedPrefs.edit().putString("Prefs_GoalTenure", String.valueOf(getTenure().longValue())).apply();

        // String.valueOf on a null tenureUnit yields the text "null", not "", so this key behaves
        // differently from the amount keys when the value is unset.
        sharedPrefs.edit().putString("Prefs_GoalTenureUnit", String.valueOf(getTenureUnit())).apply();

    }

    public void setCompleted(boolean completed) {
        isCompleted = completed;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public void setCurrentGoalAmount(Double currentGoalAmount) {
        CurrentGoalAmount = currentGoalAmount;
    }

    public void setCurrentSIPAmount(Double currentSIPAmount) {
        CurrentSIPAmount = currentSIPAmount;
    }

    public void setGoalAmount(Double goalAmount) {
        GoalAmount = goalAmount;
    }

    public void setGoalName(String goalName) {
        GoalName = goalName;
    }

    public void setGoalType(GoalTypeResponseModel goalType) {
        this.goalType = goalType;
    }

    public void setGoalTypeId(String goalTypeId) {
        GoalTypeId = goalTypeId;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setMFProfileId(String MFProfileId) {
        this.MFProfileId = MFProfileId;
    }

    public void setMonthlySIPs(List<MonthlySIP> monthlySIPs) {
        this.monthlySIPs = monthlySIPs;
    }

    public void setPackageId(String packageId) {
        PackageId = packageId;
    }

    public void setSIPAmount(Double SIPAmount) {
        this.SIPAmount = SIPAmount;
    }

    public void setSIPList(List<OrderListModel.SIPs> SIPList) {
        this.SIPList = SIPList;
    }

    public void setSelectedGoalType(GoalTypeResponseModel selectedGoalType) {
        this.selectedGoalType = selectedGoalType;
    }

    public void setSipIdList(List<String> sipIdList) {
        this.sipIdList = sipIdList;
    }

    public void setStagesCompleted(int stagesCompleted) {
        StagesCompleted = stagesCompleted;
    }

    public void setTenure(Integer tenure) {
        Tenure = tenure;
    }

    public void setTenureUnit(String tenureUnit) {
        this.tenureUnit = tenureUnit;
    }

    /**
     * One monthly row of a goal: month number and name with invested, interest and total amounts,
     * all filled through setters. No calculation happens here, and the boxed Doubles stay null
     * until set. It is Serializable because GoalDetailModel holds a list of these, and serialising
     * the goal writes every element.
     */
    public static class MonthlySIP implements Serializable {

        public int month;
        public String monthName;
        public Double invested;
        public Double interest;
        public Double total;

        public Double getInterest() {
            return interest;
        }

        public Double getInvested() {
            return invested;
        }

        public int getMonth() {
            return month;
        }

        public String getMonthName() {
            return monthName;
        }

        public Double getTotal() {
            return total;
        }

        public void setInterest(Double interest) {
            this.interest = interest;
        }

        public void setInvested(Double invested) {
            this.invested = invested;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public void setMonthName(String monthName) {
            this.monthName = monthName;
        }

        public void setTotal(Double total) {
            this.total = total;
        }
    }
}
