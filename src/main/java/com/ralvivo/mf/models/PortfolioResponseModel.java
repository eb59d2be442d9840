/*
 * Gson-mapped portfolio snapshot: overall current value, invested amount and ROI, pending-order
 * summaries, and a Schemes list. Each scheme nests its folio-wise units and a SortedTransactions
 * list, and each transaction nests Confirmation entries. Schemes adds filters over
 * SortedTransactions by status, by type or by both, where "All" in either argument acts as a
 * wildcard. Every type here implements Serializable, so the whole tree can travel through Java
 * serialization.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Portfolio totals plus per-scheme detail. Pending orders come in two shapes: pendingOrders holds
 * one count and amount, and pendingOrdersList holds entries that each carry an OrderType.
 */
public class PortfolioResponseModel implements Serializable {

    @SerializedName("CurrentValue")
    public double CurrentValue;

    @SerializedName("PendingOrders")
    public PendingOrders pendingOrders;

    /**
     * Key "PendingOrderList" fills pendingOrdersList, which getPendingOrdersList returns.
     */
    @SerializedName("PendingOrderList")
    public List<PendingOrderList> pendingOrdersList;

    public double getCurrentValue() {
        return CurrentValue;
    }

    public String getId() {
        return Id;
    }

    public double getInvestedAmount() {
        return InvestedAmount;
    }

    public String getMFProfileId() {
        return MFProfileId;
    }

    public double getROI() {
        return ROI;
    }

    public List<Schemes> getSchemes() {
        return Schemes;
    }

    public PendingOrders getPendingOrders() {
        return pendingOrders;
    }

    public List<PendingOrderList> getPendingOrdersList() {
        return pendingOrdersList;
    }

    /**
     * All of these top-level numbers are primitive doubles and default to 0.0 when the key is
     * missing.
     */
    @SerializedName("Id")

    public String Id;

    @SerializedName("InvestedAmount")

    public double InvestedAmount;

    @SerializedName("MFProfileId")

    public String MFProfileId;

    @SerializedName("ROI")

    public double ROI;


    @SerializedName("Schemes")
    public List<Schemes> Schemes;



    /**
     * One scheme holding, whose transaction filters return new lists, except for the All/All case
     * of getTransactionsByStatusAndType.
     */
    public static class Schemes implements Serializable {

        @SerializedName("FolioWiseUnits")
        public List<FolioWiseUnits> FolioWiseUnits;

        @SerializedName("CurrentValue")

        public double CurrentValue;

        @SerializedName("InvestedAmount")

        public double InvestedAmount;

        /**
         * Nothing in this class sorts the list; every filter keeps whatever order the JSON gave.
         */
        @SerializedName("SortedTransactions")
        public List<Transactions> SortedTransactions;

        @SerializedName("SchemeName")
        public String SchemeName;

        @SerializedName("SchemeId")

        public String SchemeId;

        @SerializedName("Units")

        public double Units;

        @SerializedName("CurrentNAV")

        public double CurrentNAV;

        @SerializedName("CurrentNAVDate")

        public String CurrentNAVDate;

        @SerializedName("ROI")

        public double ROI;


        public List<FolioWiseUnits> getFolioWiseUnits() {
            return FolioWiseUnits;
        }

        public double getCurrentValue() {
            return CurrentValue;
        }

        public double getInvestedAmount() {
            return InvestedAmount;
        }

        public List<Transactions> getSortedTransactions() {
            return SortedTransactions;
        }

        public String getSchemeName() {
            return SchemeName;
        }

        public String getSchemeId() {
            return SchemeId;
        }

        public double getUnits() {
            return Units;
        }

        public double getCurrentNAV() {
            return CurrentNAV;
        }

        public String getCurrentNAVDate() {
            return CurrentNAVDate;
        }

        public double getROI() {
            return ROI;
        }

        /**
         * Returns a new list of the transactions whose Status equals status, ignoring case;
         * SortedTransactions and each entry's Status must be non-null, or the scan throws a
         * NullPointerException.
         */
        public List<Transactions> getTransactionByStatus(String status){
            List<Transactions> statusWiseList= new ArrayList<>();

            for (int i=0;i<SortedTransactions.size();i++){
                if (SortedTransactions.get(i).getStatus().equalsIgnoreCase(status)){
                    statusWiseList.add(SortedTransactions.get(i));
                }
            }

            return statusWiseList;
        }

        /**
         * Same scan as getTransactionByStatus, but it compares each entry's Type instead.
         */
        public List<Transactions> getTransactionsByType(String type){
            List<Transactions> statusWiseList= new ArrayList<>();

            for (int i=0;i<SortedTransactions.size();i++){
                if (SortedTransactions.get(i).getType().equalsIgnoreCase(type)){
                    statusWiseList.add(SortedTransactions.get(i));
                }
            }

            return statusWiseList;
        }

        /**
         * Chooses a filter by which arguments are "All", ignoring case: ("All","All") returns
         * SortedTransactions itself, ("all","Buy") delegates to getTransactionsByType("Buy"), and
         * ("Pending","All") delegates to getTransactionByStatus. A null status throws here,
         * because status is the receiver of equalsIgnoreCase.
         */
        public List<Transactions> getTransactionsByStatusAndType(String status,String type){

            if (status.equalsIgnoreCase("All")&&type.equalsIgnoreCase("All")){
                // This branch returns the live list rather than a copy, so a caller that changes
                // the result changes the scheme's transactions.
                return getSortedTransactions();
            }
            else if (status.equalsIgnoreCase("All")){
                return getTransactionsByType(type);
            }
            else if (type.equalsIgnoreCase("All")){
                return getTransactionByStatus(status);
            }
            else {

                // Both criteria are specific, so an entry is kept only when its Status and its
                // Type both match, each ignoring case.
                List<Transactions> statusWiseList= new ArrayList<>();

                for (int i=0;i<SortedTransactions.size();i++){
                    if (SortedTransactions.get(i).getStatus().equalsIgnoreCase(status)&&
                            SortedTransactions.get(i).getType().equalsIgnoreCase(type)){
                        statusWiseList.add(SortedTransactions.get(i));
                    }
                }

                return statusWiseList;
            }
        }

    }

    /**
     * One transaction of a scheme; the filters rely on Status and Type being present, and allotted
     * or redeemable figures default to 0.0 when absent.
     */
    public static class Transactions implements Serializable{

        @SerializedName("Unit")

        public String Unit;

        @SerializedName("CreatedOn")

        public String CreatedOn;

        /**
         * Per-transaction confirmation entries, each with its own amount, units, NAV and a
         * confirmed flag.
         */
        @SerializedName("Confirmation")
        public List<Confirmation> Confirmation;

        @SerializedName("Value")
        public double Value;

        @SerializedName("Status")

        public String Status;

        @SerializedName("Id")
        public String Id;

        @SerializedName("AllotedUnits")

        public double AllotedUnits;

        @SerializedName("AllotedAmount")

        public double AllotedAmount;

        @SerializedName("RedeemableUnits")

        public double RedeemableUnits;

        @SerializedName("StatusRemark")

        public String StatusRemark;

        @SerializedName("FolioNo")

        public String FolioNo;

        @SerializedName("RefId")

        public String RefId;

        @SerializedName("Type")

        public String Type;

        public double getAllotedAmount() {
            return AllotedAmount;
        }

        public double getRedeemableUnits() {
            return RedeemableUnits;
        }

        public String getStatusRemark() {
            return StatusRemark;
        }

        public String getFolioNo() {
            return FolioNo;
        }

        public String getRefId() {
            return RefId;
        }

        public String getType() {
            return Type;
        }

        public String getUnit() {
            return Unit;
        }

        public double getAllotedUnits() {
            return AllotedUnits;
        }

        public String getCreatedOn() {
            return CreatedOn;
        }

        public List<Confirmation> getConfirmation() {
            return Confirmation;
        }

        public double getValue() {
            return Value;
        }

        public String getStatus() {
            return Status;
        }

        public String getId() {
            return Id;
        }
    }

    /**
     * Units held under one folio number of the parent scheme.
     */
    public static class FolioWiseUnits implements Serializable{

        @SerializedName("FolioNo")
        public String FolioNo;

        @SerializedName("Units")

        public double Units;


        public String getFolioNo() {
            return FolioNo;
        }

        public double getUnits() {
            return Units;
        }
    }

    /**
     * The getter for isConfirmed is named getIsConfirmed, so code that looks for an isConfirmed()
     * method will not find one here.
     */
    public static class Confirmation implements Serializable{

        @SerializedName("Amount")
        public double Amount;

        @SerializedName("CreatedOn")

        public String CreatedOn;

        @SerializedName("Type")

        public String Type;

        @SerializedName("Units")

        public double Units;

        @SerializedName("isConfirmed")

        public boolean isConfirmed;

        @SerializedName("NAV")

        public double NAV;

        public double getAmount() {
            return Amount;
        }

        public String getCreatedOn() {
            return CreatedOn;
        }

        public String getType() {
            return Type;
        }

        public double getUnits() {
            return Units;
        }

        public boolean getIsConfirmed() {
            return isConfirmed;
        }

        public double getNAV() {
            return NAV;
        }
    }



    /**
     * A single aggregate: one order count, stored as an int, and one total amount.
     */
    public static class PendingOrders implements Serializable{

        @SerializedName("OrderCount")
        public int OrderCount;

        @SerializedName("Amount")
        public double Amount;

        public int getOrderCount() {
            return OrderCount;
        }

        public double getAmount() {
            return Amount;
        }
    }

    /**
     * Has the same count and amount as PendingOrders plus an OrderType, so each entry of the list
     * describes one order type.
     */
    public static class PendingOrderList implements Serializable{

        @SerializedName("OrderCount")
        public int OrderCount;

        @SerializedName("Amount")
        public double Amount;

        @SerializedName("OrderType")
        public String OrderType;

        public String getOrderType() {
            return OrderType;
        }

        public int getOrderCount() {
            return OrderCount;
        }

        public double getAmount() {
            return Amount;
        }
    }

}
