/*
 * Gson target for a referral summary: task and earning totals, a referral link and type, and two
 * lists, one of referred people and one of existing users. Each Referral carries its own Task
 * list, and each Task holds a CurrentStatus plus a SortedStatusHistory of StatusHistory records,
 * so the data nests from summary to referral to task to status. The outer class and its four
 * nested classes all implement Serializable, so a parsed graph, whose lists Gson fills as
 * ArrayList, can be written with Java serialization. Access is only through getters.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ReferralProfileResponseModel implements Serializable {

    @SerializedName("CreatedOn")
    public String CreatedOn;
    @SerializedName("Id")
    public String Id;
    /**
     * This flag is a String, not a boolean, so callers compare its text; if the JSON sends a
     * boolean here, Gson's String adapter stores it as the text true or false.
     */
    @SerializedName("isReferralRunning")
    public String isReferralRunning;
    @SerializedName("ProfileId")
    public String ProfileId;
    /**
     * Counts and money totals are longs: a fractional JSON number such as 12.5 makes Gson fail the
     * whole parse instead of rounding, and missing keys read as 0.
     */
    @SerializedName("TaskCompleted")
    public long TaskCompleted;
    @SerializedName("TaskInProgress")
    public long TaskInProgress;
    @SerializedName("TotalEarning")
    public long TotalEarning;
    @SerializedName("TotalPaidAmount")
    public long TotalPaidAmount;
    @SerializedName("TotalPayableAmount")
    public long TotalPayableAmount;
    /**
     * Both lists stay null, not empty, when their key is absent, so iterate only after a null
     * check.
     */
    @SerializedName("Referral")
    public List<Referral> Referral;
    @SerializedName("ExistingUsers")
    public List<ExistingUsers> ExistingUsers;
    @SerializedName("RefType")
    public String RefType;
    @SerializedName("RefLink")
    public String RefLink;

    public String getCreatedOn() {
        return CreatedOn;
    }

    public List<com.ralvivo.mf.models.ReferralProfileResponseModel.ExistingUsers> getExistingUsers() {
        return ExistingUsers;
    }

    public String getId() {
        return Id;
    }

    public String getIsReferralRunning() {
        return isReferralRunning;
    }

    public String getProfileId() {
        return ProfileId;
    }

    public String getRefLink() {
        return RefLink;
    }

    public String getRefType() {
        return RefType;
    }

    public List<com.ralvivo.mf.models.ReferralProfileResponseModel.Referral> getReferral() {
        return Referral;
    }

    public long getTaskCompleted() {
        return TaskCompleted;
    }

    public long getTaskInProgress() {
        return TaskInProgress;
    }

    public long getTotalEarning() {
        return TotalEarning;
    }

    public long getTotalPaidAmount() {
        return TotalPaidAmount;
    }

    public long getTotalPayableAmount() {
        return TotalPayableAmount;
    }

    /**
     * One referred person with their task counts and tasks; TotalTask, TaskComplete and
     * TaskIncomplete come straight from the JSON and are not checked against each other or against
     * the size of the Task list.
     */
    public static class Referral implements Serializable {

        @SerializedName("CreatedOn")
        public String CreatedOn;
        @SerializedName("MFProfileId")
        public String MFProfileId;
        @SerializedName("Name")
        public String Name;
        @SerializedName("TaskComplete")
        public long TaskComplete;
        @SerializedName("TaskIncomplete")
        public long TaskIncomplete;
        @SerializedName("TotalTask")
        public long TotalTask;
        @SerializedName("Task")
        public List<com.ralvivo.mf.models.ReferralProfileResponseModel.Task> Task;

        public String getCreatedOn() {
            return CreatedOn;
        }

        public String getMFProfileId() {
            return MFProfileId;
        }

        public String getName() {
            return Name;
        }

        public List<com.ralvivo.mf.models.ReferralProfileResponseModel.Task> getTask() {
            return Task;
        }

        public long getTaskComplete() {
            return TaskComplete;
        }

        public long getTaskIncomplete() {
            return TaskIncomplete;
        }

        public long getTotalTask() {
            return TotalTask;
        }
    }

    /**
     * A single task; Amount is a double, unlike the long totals on the outer class, so it keeps
     * fractions such as 12.5.
     */
    public static class Task implements Serializable {
        @SerializedName("TaskName")
        public String TaskName;
        @SerializedName("CreatedOn")
        public String CreatedOn;
        @SerializedName("FromMFProfileId")
        public String FromMFProfileId;
        @SerializedName("Amount")
        public double Amount;
        /**
         * CurrentStatus and SortedStatusHistory are parsed as separate objects; nothing here ties
         * the current status to a history element, and the history keeps the order of the JSON
         * array.
         */
        @SerializedName("CurrentStatus")
        public StatusHistory CurrentStatus;
        @SerializedName("SortedStatusHistory")
        public List<StatusHistory> SortedStatusHistory;

        public double getAmount() {
            return Amount;
        }

        public String getCreatedOn() {
            return CreatedOn;
        }

        public com.ralvivo.mf.models.ReferralProfileResponseModel.StatusHistory getCurrentStatus() {
            return CurrentStatus;
        }

        public String getFromMFProfileId() {
            return FromMFProfileId;
        }

        public List<com.ralvivo.mf.models.ReferralProfileResponseModel.StatusHistory> getSortedStatusHistory() {
            return SortedStatusHistory;
        }

        public String getTaskName() {
            return TaskName;
        }
    }

    /**
     * Status entry used both for CurrentStatus and for each history element; MarkDone reads false
     * when its key is absent.
     */
    public static class StatusHistory implements Serializable {
        @SerializedName("CreatedOn")
        public String CreatedOn;
        @SerializedName("Remarks")
        public String Remarks;
        @SerializedName("StatusName")
        public String StatusName;
        @SerializedName("MarkDone")
        public boolean MarkDone;

        public String getCreatedOn() {
            return CreatedOn;
        }

        public boolean getMarkDone() {
            return MarkDone;
        }

        public String getRemarks() {
            return Remarks;
        }

        public String getStatusName() {
            return StatusName;
        }
    }

    /**
     * Entry for an existing user; its key is lowercase id, unlike Id on the outer class, and Gson
     * matches case exactly.
     */
    public static class ExistingUsers implements Serializable {

        @SerializedName("CreatedOn")
        public String CreatedOn;
        @SerializedName("Name")
        public String Name;
        @SerializedName("id")
        public String id;

        public String getCreatedOn() {
            return CreatedOn;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return Name;
        }
    }
}
