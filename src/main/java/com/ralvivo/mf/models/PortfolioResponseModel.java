package com.ralvivo.mf.models;

import c.c.d.u.c_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Portfolio totals plus per-scheme detail. Pending orders come in two shapes: pendingOrders holds
 * one count and amount, and pendingOrdersLiat holds entries that each carry an OrderType.
 */
public class PortfolioResponseModel implements Serializable {

    @c_2("CurrentValue")
    public double CurrentValue;

    @c_2("PendingOrders")
    public PendingOrders pendingOrders;

    /**
     * Key "PendingOrderList" fills pendingOrdersLiat, which getPendingOrdersList returns. The
     * field and getter names differ, so rename both together.
     */
    @c_2("PendingOrderList")
    public List<PendingOrderList> pendingOrdersLiat;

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
        return pendingOrdersLiat;
    }

    @c_2("Id")

    public String Id;

    @c_2("InvestedAmount")

    public double InvestedAmount;

    @c_2("MFProfileId")

    public String MFProfileId;

    @c_2("ROI")

    public double ROI;


    @c_2("Schemes")
    public List<Schemes> Schemes;



    /**
     * One scheme holding. FolioWiseUnits gives units per folio alongside the scheme-level Units.
     */
    public static class Schemes implements Serializable {

        @c_2("FolioWiseUnits")
        public List<FolioWiseUnits> FolioWiseUnits;

        @c_2("CurrentValue")

        public double CurrentValue;

        @c_2("InvestedAmount")

        public double InvestedAmount;

        @c_2("SortedTransactions")
        public List<Transactions> SortedTransactions;

        @c_2("SchemeName")
        public String SchemeName;

        @c_2("SchemeId")

        public String SchemeId;

        @c_2("Units")

        public double Units;

        @c_2("CurrentNAV")

        public double CurrentNAV;

        @c_2("CurrentNAVDate")

        public String CurrentNAVDate;

        @c_2("ROI")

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
         * Returns transactions whose Status equals status ignoring case, in SortedTransactions
         * order, as a new list. SortedTransactions and every Status in it must be non-null.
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
         * Same as getTransactionByStatus, but compares Type. Every Type must be non-null.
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
         * "All", in any case, is a wildcard for either argument; neither argument may be null.
         * With both "All", the SortedTransactions list itself is returned, not a copy, so changes
         * to the result change this scheme. Every other path builds a new list.
         */
        public List<Transactions> getTransactionsByStatusAndType(String status,String type){

            // Both wildcards must be tested first. Otherwise ("All", "All") would reach
            // getTransactionsByType and keep only entries whose Type is literally "All".
            if (status.equalsIgnoreCase("All")&&type.equalsIgnoreCase("All")){
                return getSortedTransactions();
            }
            else if (status.equalsIgnoreCase("All")){
                return getTransactionsByType(type);
            }
            else if (type.equalsIgnoreCase("All")){
                return getTransactionByStatus(status);
            }
            else {

                // Applies both filters, so ("Done", "Buy") keeps only entries matching both.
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
     * One transaction of a scheme. Status and Type are the fields the Schemes filters compare.
     */
    public static class Transactions implements Serializable{

        @c_2("Unit")

        public String Unit;

        @c_2("CreatedOn")

        public String CreatedOn;

        @c_2("Confirmation")
        public List<Confirmation> Confirmation;

        @c_2("Value")
        public double Value;

        @c_2("Status")

        public String Status;

        @c_2("Id")
        public String Id;

        @c_2("AllotedUnits")

        public double AllotedUnits;

        @c_2("AllotedAmount")

        public double AllotedAmount;

        @c_2("RedeemableUnits")

        public double RedeemableUnits;

        @c_2("StatusRemark")

        public String StatusRemark;

        @c_2("FolioNo")

        public String FolioNo;

        @c_2("RefId")

        public String RefId;

        @c_2("Type")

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

    public static class FolioWiseUnits implements Serializable{

        @c_2("FolioNo")
        public String FolioNo;

        @c_2("Units")

        public double Units;


        public String getFolioNo() {
            return FolioNo;
        }

        public double getUnits() {
            return Units;
        }
    }

    /**
     * One confirmation entry of a transaction. Its flag is read through getIsConfirmed, not
     * isConfirmed().
     */
    public static class Confirmation implements Serializable{

        @c_2("Amount")
        public double Amount;

        @c_2("CreatedOn")

        public String CreatedOn;

        @c_2("Type")

        public String Type;

        @c_2("Units")

        public double Units;

        @c_2("isConfirmed")

        public boolean isConfirmed;

        @c_2("NAV")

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
     * Single summary of pending orders: one count and one amount.
     */
    public static class PendingOrders implements Serializable{

        @c_2("OrderCount")
        public int OrderCount;

        @c_2("Amount")
        public double Amount;

        public int getOrderCount() {
            return OrderCount;
        }

        public double getAmount() {
            return Amount;
        }
    }

    /**
     * Pending orders for one OrderType, with their own count and amount.
     */
    public static class PendingOrderList implements Serializable{

        @c_2("OrderCount")
        public int OrderCount;

        @c_2("Amount")
        public double Amount;

        @c_2("OrderType")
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
