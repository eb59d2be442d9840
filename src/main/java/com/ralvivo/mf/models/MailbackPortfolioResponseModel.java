/*
 * Holds a mutual fund portfolio summary decoded by Gson from JSON, with each field read from the
 * key in its @SerializedName annotation. Totals for the whole portfolio sit on the outer object.
 * Per-scheme holdings are SchemeWiseTrans entries, each with its Folios, and each folio holds its
 * Transactions, which may carry an OrderInfo. PendingOrderList entries sit beside the schemes. The
 * outer class and every nested class declared here implement Serializable, so these parts can go
 * through Java serialization together. Two helper methods return filtered views of the scheme
 * list, one by category and one by scheme name.
 */
package com.ralvivo.mf.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MailbackPortfolioResponseModel implements Serializable {

    @SerializedName("MFProfileId")
    public String MFProfileId;
    /**
     * Portfolio-level totals. Under Gson a key missing from the JSON leaves its double at 0.0, so
     * a zero cannot be told apart from an absent value.
     */
    @SerializedName("InvestedAmount")
    public double InvestedAmount;
    @SerializedName("CurrentValue")
    public double CurrentValue;
    /**
     * CurrentGainLoss, ROI and ProfitLoss are kept exactly as sent; this class computes none of
     * them from InvestedAmount or CurrentValue.
     */
    @SerializedName("CurrentGainLoss")
    public double CurrentGainLoss;
    @SerializedName("ROI")
    public double ROI;
    @SerializedName("ProfitLoss")
    public double ProfitLoss;
    /**
     * The annotation key is "PendingOrderList", while the field, getter and setter are
     * pendingOrdersList.
     */
    @SerializedName("PendingOrderList")
    public List<PendingOrderList> pendingOrdersList;
    /**
     * This field shares its name with the nested class SchemeWiseTrans. In expressions such as
     * SchemeWiseTrans.size() below, Java resolves the name to this field, while in type positions
     * it names the class. Both filter methods call size() on it, so it must be non-null before
     * they run. The one exception is getFilterSchemeListByCategory with an empty category, which
     * returns the field without touching it.
     */
    @SerializedName("SchemeWiseTrans")
    public List<SchemeWiseTrans> SchemeWiseTrans;

    /**
     * One pending-order summary line: an order type with its amount and count. Only getters are
     * declared, so values come solely from decoding.
     */
    public static class PendingOrderList implements Serializable {
        @SerializedName("OrderType")
        public String OrderType;
        @SerializedName("Amount")
        public double Amount;
        @SerializedName("OrderCount")
        public int OrderCount;

        public double getAmount() {
            return Amount;
        }

        public int getOrderCount() {
            return OrderCount;
        }

        public String getOrderType() {
            return OrderType;
        }
    }

    /**
     * Holding in one scheme: unit and amount figures, NAV and its date as text, the folios held in
     * it, and SchemeData describing the scheme itself. Both filter methods and equals read
     * SchemeData.
     */
    public static class SchemeWiseTrans implements Serializable {
        /**
         * The figures below are stored as decoded. Nothing here derives one from another, so
         * changing one through its setter leaves the rest as they were.
         */
        @SerializedName("AvailableUnits")
        public double AvailableUnits;

        @SerializedName("AdditionTransactionAmount")
        public double AdditionTransactionAmount;

        @SerializedName("RedeemTransactionAmount")
        public double RedeemTransactionAmount;

        @SerializedName("CurrentValue")
        public double CurrentValue;

        @SerializedName("CurrentGainLoss")
        public double CurrentGainLoss;

        @SerializedName("InvestedAmount")
        public double InvestedAmount;

        /**
         * NAV is a String at this level, while Folios and Transactions hold NAV as a double, so
         * callers get text here and a number at the other two levels.
         */
        @SerializedName("NAV")
        public String NAV;

        @SerializedName("NAVDate")
        public String NAVDate;

        @SerializedName("TotalUnits")
        public double TotalUnits;

        @SerializedName("ROI")
        public double ROI;

        @SerializedName("ProfitLoss")
        public double ProfitLoss;

        /**
         * Named like the nested Folios class; the same field-over-type name resolution applies as
         * with the outer SchemeWiseTrans field.
         */
        @SerializedName("Folios")
        public List<Folios> Folios;

        @SerializedName("SchemeData")
        public MFSchemeListModel SchemeData;

        public double getAdditionTransactionAmount() {
            return AdditionTransactionAmount;
        }

        public double getAvailableUnits() {
            return AvailableUnits;
        }

        public double getCurrentGainLoss() {
            return CurrentGainLoss;
        }

        public double getCurrentValue() {
            return CurrentValue;
        }

        public List<Folios> getFolios() {
            return Folios;
        }

        public double getInvestedAmount() {
            return InvestedAmount;
        }

        public String getNAV() {
            return NAV;
        }

        public String getNAVDate() {
            return NAVDate;
        }

        public double getProfitLoss() {
            return ProfitLoss;
        }

        public double getROI() {
            return ROI;
        }

        public double getRedeemTransactionAmount() {
            return RedeemTransactionAmount;
        }

        public MFSchemeListModel getSchemeData() {
            return SchemeData;
        }

        public double getTotalUnits() {
            return TotalUnits;
        }

        public void setAvailableUnits(double availableUnits) {
            AvailableUnits = availableUnits;
        }

        public void setCurrentGainLoss(double currentGainLoss) {
            CurrentGainLoss = currentGainLoss;
        }

        public void setCurrentValue(double currentValue) {
            CurrentValue = currentValue;
        }

        public void setFolios(List<Folios> folios) {
            Folios = folios;
        }

        public void setInvestedAmount(double investedAmount) {
            InvestedAmount = investedAmount;
        }

        public void setNAV(String NAV) {
            this.NAV = NAV;
        }

        public void setNAVDate(String NAVDate) {
            this.NAVDate = NAVDate;
        }

        public void setProfitLoss(double profitLoss) {
            ProfitLoss = profitLoss;
        }

        public void setROI(double ROI) {
            this.ROI = ROI;
        }

        public void setRedeemTransactionAmount(double redeemTransactionAmount) {
            RedeemTransactionAmount = redeemTransactionAmount;
        }

        public void setSchemeData(MFSchemeListModel schemeData) {
            SchemeData = schemeData;
        }

        /**
         * Two holdings are equal when their SchemeData ids match ignoring case, so ids "ab12" and
         * "AB12" compare equal whatever their units or amounts. This lets List lookups such as
         * contains or indexOf find a holding by its scheme. Both objects need non-null SchemeData,
         * and this object needs a non-null id. Any argument that is not a SchemeWiseTrans, null
         * included, falls back to Object.equals, which compares identity.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof SchemeWiseTrans) {
                return getSchemeData().getId().equalsIgnoreCase(((SchemeWiseTrans) o).getSchemeData().getId());
            }
            return super.equals(o);
        }
    }


    /**
     * One folio within a scheme holding: its own unit, value and gain figures plus the
     * transactions recorded on it.
     */
    public static class Folios implements Serializable {
        @SerializedName("AvailableUnits")
        public double AvailableUnits;
        @SerializedName("CurrentValue")
        public double CurrentValue;
        @SerializedName("CurrentGainLoss")
        public double CurrentGainLoss;
        @SerializedName("InvestedAmount")
        public double InvestedAmount;
        @SerializedName("NAV")
        public double NAV;

        @SerializedName("TotalUnits")
        public double TotalUnits;

        @SerializedName("FolioNo")
        public String FolioNo;

        @SerializedName("ProfitLoss")
        public double ProfitLoss;

        /**
         * Kept in the order the JSON supplies; nothing in this class sorts it.
         */
        @SerializedName("SortedTransactions")
        public List<Transactions> SortedTransactions;

        public double getAvailableUnits() {
            return AvailableUnits;
        }

        public double getCurrentGainLoss() {
            return CurrentGainLoss;
        }

        public double getCurrentValue() {
            return CurrentValue;
        }

        public String getFolioNo() {
            return FolioNo;
        }

        public double getInvestedAmount() {
            return InvestedAmount;
        }

        public double getNAV() {
            return NAV;
        }

        public double getProfitLoss() {
            return ProfitLoss;
        }

        public List<Transactions> getSortedTransactions() {
            return SortedTransactions;
        }

        public double getTotalUnits() {
            return TotalUnits;
        }

        public void setAvailableUnits(double availableUnits) {
            AvailableUnits = availableUnits;
        }

        public void setCurrentGainLoss(double currentGainLoss) {
            CurrentGainLoss = currentGainLoss;
        }

        public void setCurrentValue(double currentValue) {
            CurrentValue = currentValue;
        }

        public void setFolioNo(String folioNo) {
            FolioNo = folioNo;
        }

        public void setInvestedAmount(double investedAmount) {
            InvestedAmount = investedAmount;
        }

        public void setNAV(double NAV) {
            this.NAV = NAV;
        }

        public void setProfitLoss(double profitLoss) {
            ProfitLoss = profitLoss;
        }

        public void setSortedTransactions(List<Transactions> sortedTransactions) {
            SortedTransactions = sortedTransactions;
        }
    }

    /**
     * A single transaction on a folio. Its field orderInfo differs in case from the key
     * "OrderInfo", but Gson maps by the annotation, so renaming the Java field leaves parsing
     * unchanged.
     */
    public static class Transactions implements Serializable {
        @SerializedName("TransNo")
        public String TransNo;
        @SerializedName("RTA")
        public String RTA;
        @SerializedName("OrderNo")
        public String OrderNo;
        @SerializedName("Type")
        public String Type;
        @SerializedName("Units")
        public double Units;
        @SerializedName("Amount")
        public double Amount;
        @SerializedName("NAV")
        public double NAV;
        @SerializedName("FolioNo")
        public String FolioNo;
        @SerializedName("CreatedOn")
        public String CreatedOn;
        @SerializedName("RevTransNo")
        public String RevTransNo;
        @SerializedName("OrderInfo")
        public OrderInfo orderInfo;
        @SerializedName("LatestValue")
        public double LatestValue;
        @SerializedName("ProfitLoss")
        public double ProfitLoss;
        @SerializedName("CurrentNav")
        public double CurrentNav;
        @SerializedName("ProdCode")
        public String ProdCode;
        @SerializedName("ProductName")
        public String ProductName;

        public double getAmount() {
            return Amount;
        }

        public String getCreatedOn() {
            return CreatedOn;
        }

        public double getCurrentNav() {
            return CurrentNav;
        }

        public String getFolioNo() {
            return FolioNo;
        }

        public double getLatestValue() {
            return LatestValue;
        }

        public double getNAV() {
            return NAV;
        }

        public OrderInfo getOrderInfo() {
            return orderInfo;
        }

        public String getOrderNo() {
            return OrderNo;
        }

        public String getProdCode() {
            return ProdCode;
        }

        public String getProductName() {
            return ProductName;
        }

        public double getProfitLoss() {
            return ProfitLoss;
        }

        public String getRTA() {
            return RTA;
        }

        public String getRevTransNo() {
            return RevTransNo;
        }

        public String getTransNo() {
            return TransNo;
        }

        public String getType() {
            return Type;
        }

        public double getUnits() {
            return Units;
        }

        public void setAmount(double amount) {
            Amount = amount;
        }

        public void setCreatedOn(String createdOn) {
            CreatedOn = createdOn;
        }

        public void setCurrentNav(double currentNav) {
            CurrentNav = currentNav;
        }

        public void setFolioNo(String folioNo) {
            FolioNo = folioNo;
        }

        public void setLatestValue(double latestValue) {
            LatestValue = latestValue;
        }

        public void setNAV(double NAV) {
            this.NAV = NAV;
        }

        public void setOrderInfo(OrderInfo orderInfo) {
            this.orderInfo = orderInfo;
        }

        public void setOrderNo(String orderNo) {
            OrderNo = orderNo;
        }

        public void setProdCode(String prodCode) {
            ProdCode = prodCode;
        }

        public void setProductName(String productName) {
            ProductName = productName;
        }

        public void setProfitLoss(double profitLoss) {
            ProfitLoss = profitLoss;
        }

        public void setRTA(String RTA) {
            this.RTA = RTA;
        }

        public void setRevTransNo(String revTransNo) {
            RevTransNo = revTransNo;
        }

        public void setTransNo(String transNo) {
            TransNo = transNo;
        }

        public void setType(String type) {
            Type = type;
        }

        public void setUnits(double units) {
            Units = units;
        }
    }

    /**
     * Links a transaction to an order by id and type; both strings stay null when their keys are
     * absent.
     */
    public static class OrderInfo implements Serializable {
        @SerializedName("OrderId")
        public String OrderId;
        @SerializedName("OrderType")
        public String OrderType;

        public String getOrderId() {
            return OrderId;
        }

        public String getOrderType() {
            return OrderType;
        }

        public void setOrderId(String orderId) {
            OrderId = orderId;
        }

        public void setOrderType(String orderType) {
            OrderType = orderType;
        }
    }

    public double getCurrentGainLoss() {
        return CurrentGainLoss;
    }

    public double getCurrentValue() {
        return CurrentValue;
    }

    /**
     * Has three outcomes. A null or empty category (TextUtils.isEmpty) returns the SchemeWiseTrans
     * field itself, not a copy, so edits to that list change this model. "Other" picks the
     * leftover schemes. Any other value keeps the schemes whose category contains it as a
     * case-sensitive substring, so "Equity" keeps a category "Equity Large Cap" but not "equity
     * large cap". The filtered branches build a new ArrayList in input order that holds the same
     * SchemeWiseTrans objects. Each entry needs non-null SchemeData and a non-null category.
     */
    public List<MailbackPortfolioResponseModel.SchemeWiseTrans> getFilterSchemeListByCategory(String specificCategory) {
        if (!TextUtils.isEmpty(specificCategory)) {
            // equalsIgnoreCase sends "other" and "OTHER" to the exclusion branch as well, rather
            // than to a substring search for that word.
            if (!specificCategory.equalsIgnoreCase("Other")) {
                List<MailbackPortfolioResponseModel.SchemeWiseTrans> returnList = new ArrayList<>();
                for (int i = 0; i < SchemeWiseTrans.size(); i++) {
                    if (SchemeWiseTrans.get(i).getSchemeData().getCategory().contains(specificCategory)) {
                        returnList.add(SchemeWiseTrans.get(i));
                    }
                }
                return returnList;
            } else {
                // "Other" means any scheme outside the ELSS, Equity and Debt categories
                List<MailbackPortfolioResponseModel.SchemeWiseTrans> returnList = new ArrayList<>();
                for (int i = 0; i < SchemeWiseTrans.size(); i++) {
                    // These three checks are case-sensitive substrings too. A category "Equity
                    // Hybrid" is therefore excluded, while "equity hybrid" counts as Other.
                    if (!SchemeWiseTrans.get(i).getSchemeData().getCategory().contains("ELSS") &&
                            !SchemeWiseTrans.get(i).getSchemeData().getCategory().contains("Equity") &&
                            !SchemeWiseTrans.get(i).getSchemeData().getCategory().contains("Debt"))
                        returnList.add(SchemeWiseTrans.get(i));
                }
                return returnList;
            }
        }
        return SchemeWiseTrans;
    }

    /**
     * Matches a case-insensitive substring of the scheme full name, so the search "growth" keeps
     * "Sample Growth Fund". Both sides are lowercased with the default locale, so results can
     * depend on the device locale for letters such as dotted and dotless i. An empty string
     * matches every scheme and gives a new list of all entries. A null searchString throws
     * NullPointerException once there is at least one scheme to test. Output order follows the
     * source list, and the entries are shared, not copied.
     */
    public List<MailbackPortfolioResponseModel.SchemeWiseTrans> getFilteredSchemeList(String searchString) {
        List<MailbackPortfolioResponseModel.SchemeWiseTrans> returnList = new ArrayList<>();

        for (int i = 0; i < SchemeWiseTrans.size(); i++) {
            if (SchemeWiseTrans.get(i).getSchemeData().getSchemeFullName().toLowerCase().contains(searchString.toLowerCase())) {
                returnList.add(SchemeWiseTrans.get(i));
            }
        }
        return returnList;
    }

    public double getInvestedAmount() {
        return InvestedAmount;
    }

    public String getMFProfileId() {
        return MFProfileId;
    }

    public List<PendingOrderList> getPendingOrdersList() {
        return pendingOrdersList;
    }

    public double getProfitLoss() {
        return ProfitLoss;
    }

    public double getROI() {
        return ROI;
    }

    /**
     * Returns the same list object the filter methods read, not a copy.
     */
    public List<MailbackPortfolioResponseModel.SchemeWiseTrans> getSchemeWiseTrans() {
        return SchemeWiseTrans;
    }

    public void setCurrentGainLoss(double currentGainLoss) {
        CurrentGainLoss = currentGainLoss;
    }

    public void setCurrentValue(double currentValue) {
        CurrentValue = currentValue;
    }

    public void setInvestedAmount(double investedAmount) {
        InvestedAmount = investedAmount;
    }

    public void setMFProfileId(String MFProfileId) {
        this.MFProfileId = MFProfileId;
    }

    public void setPendingOrdersList(List<PendingOrderList> pendingOrdersList) {
        this.pendingOrdersList = pendingOrdersList;
    }

    public void setProfitLoss(double profitLoss) {
        ProfitLoss = profitLoss;
    }

    public void setROI(double ROI) {
        this.ROI = ROI;
    }

    /**
     * Replaces the list both filter methods read. After setting null, getFilteredSchemeList, and
     * category filtering with a non-empty category, throw NullPointerException on size().
     */
    public void setSchemeWiseTrans(List<MailbackPortfolioResponseModel.SchemeWiseTrans> schemeWiseTrans) {
        SchemeWiseTrans = schemeWiseTrans;
    }
}
