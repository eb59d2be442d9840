package com.ralvivo.mf.models;

import c.c.d.u.c_2;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, as are all its nested types. Java serialization throws NotSerializableException on
 * reaching a field whose object is not Serializable, so any new nested type needs the same marker.
 */
public class ReferralProfileResponseModel implements Serializable {

    @c_2("CreatedOn")
    public String CreatedOn;
    @c_2("Id")
    public String Id;
    /**
     * Held as a String, not a boolean.
     */
    @c_2("isReferralRunning")
    public String isReferralRunning;
    @c_2("ProfileId")
    public String ProfileId;
    /**
     * Counts and amounts are long and read 0 until set.
     */
    @c_2("TaskCompleted")
    public long TaskCompleted;
    @c_2("TaskInProgress")
    public long TaskInProgress;
    @c_2("TotalEarning")
    public long TotalEarning;
    @c_2("TotalPaidAmount")
    public long TotalPaidAmount;
    @c_2("TotalPayableAmount")
    public long TotalPayableAmount;
    @c_2("Referral")
    public List<Referral> Referral;
    @c_2("ExistingUsers")
    public List<ExistingUsers> ExistingUsers;
    @c_2("RefType")
    public String RefType;
    @c_2("RefLink")
    public String RefLink;

    public String getCreatedOn() {
        return CreatedOn;
    }

    /**
     * Returns the live list, not a copy; null until set.
     */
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
     * One referred profile with its task counts and its own list of tasks.
     */
    public static class Referral implements Serializable {

        @c_2("CreatedOn")
        public String CreatedOn;
        @c_2("MFProfileId")
        public String MFProfileId;
        @c_2("Name")
        public String Name;
        @c_2("TaskComplete")
        public long TaskComplete;
        @c_2("TaskIncomplete")
        public long TaskIncomplete;
        @c_2("TotalTask")
        public long TotalTask;
        /**
         * The element type is the sibling nested Task class, named in full.
         */
        @c_2("Task")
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

    public static class Task implements Serializable {
        @c_2("TaskName")
        public String TaskName;
        @c_2("CreatedOn")
        public String CreatedOn;
        @c_2("FromMFProfileId")
        public String FromMFProfileId;
        /**
         * A double, unlike the long totals on the outer class.
         */
        @c_2("Amount")
        public double Amount;
        /**
         * Held apart from SortedStatusHistory; nothing here keeps it equal to any entry of that
         * list.
         */
        @c_2("CurrentStatus")
        public StatusHistory CurrentStatus;
        @c_2("SortedStatusHistory")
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

    public static class StatusHistory implements Serializable {
        @c_2("CreatedOn")
        public String CreatedOn;
        @c_2("Remarks")
        public String Remarks;
        @c_2("StatusName")
        public String StatusName;
        /**
         * False until set.
         */
        @c_2("MarkDone")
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

    public static class ExistingUsers implements Serializable {

        @c_2("CreatedOn")
        public String CreatedOn;
        @c_2("Name")
        public String Name;
        /**
         * Key and field are lower-case "id", unlike "Id" on the outer class.
         */
        @c_2("id")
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
