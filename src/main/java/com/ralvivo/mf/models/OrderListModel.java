/*
 * Gson-mapped order listing that holds four arrays (Orders, SIPs, SwitchOrder, Redeem) plus a list
 * of stage names, with helpers that group and filter entries by their current status. The nested
 * types mirror the JSON objects: every order kind carries a CurrentStatus, Orders and SIPs also
 * carry a StatusHistory list, and each SIPs entry nests one ChildOrder. getOrderStatusList and
 * getOrdersByStatus work as a pair: the first yields the distinct status names, and the second
 * returns the entries whose name matches one of them, ignoring case. The Orders, SwitchOrder and
 * Redeem helpers key on CurrentStatus.StatusName, while the SIP helpers key on
 * CurrentStatus.Status. Every helper dereferences its list, each CurrentStatus and the compared
 * string without checks, so all of these must be non-null.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Every nested type implements Serializable as well, which Java serialization needs to write this
 * model together with its nested lists.
 */
public class OrderListModel implements Serializable {

    /**
     * The field shares its name with the nested class Orders; in expression context such as
     * Orders.size() the bare name resolves to this field, and in type context such as List<Orders>
     * it resolves to the class.
     */
    @SerializedName("Orders")
    public List<Orders> Orders;

    /**
     * Same naming as Orders: SIPs.get(i) in the helpers reads this field, not the nested SIPs
     * type.
     */
    @SerializedName("SIPs")
    public List<SIPs> SIPs;

    /**
     * Plain list of stage names that is stored and handed back by getStagesSequence; no helper
     * here derives anything from it.
     */
    @SerializedName("StagesSequence")
    public List<String> StagesSequence;

    /**
     * Holds SwitchOrder entries, which getSwitchOrdersByStatus filters by
     * CurrentStatus.StatusName.
     */
    @SerializedName("SwitchOrder")
    public List<SwitchOrder> SwitchOrder;

    /**
     * Redemptions reuse the Orders type, so they have the same fields and are filtered by
     * getRedeemByStatus exactly as getOrdersByStatus filters Orders.
     */
    @SerializedName("Redeem")
    public List<Orders> Redeem;

    /**
     * Builds the distinct CurrentStatus.StatusName values of Orders in first-seen order; for
     * example, names Pending, Success, Pending give [Pending, Success], and an empty Orders list
     * gives an empty result.
     */
    public List<String> getOrderStatusList(){
        List<String> statusList= new ArrayList<>();

        for (int i=0;i<Orders.size();i++){
            // contains compares with equals, so it is case-sensitive: "pending" and "Pending"
            // become two entries, although getOrdersByStatus, which ignores case, returns the same
            // orders for both.
            if (!statusList.contains(Orders.get(i).getCurrentStatus().getStatusName())){
                    statusList.add(Orders.get(i).getCurrentStatus().getStatusName());
            }
        }

        return statusList;
    }

    /**
     * One order entry from the "Orders" or "Redeem" array; amounts, units and NAV are doubles and
     * become 0.0 when the key is absent.
     */
    public static class Orders implements Serializable {

        /**
         * History entries carry only Status and ActionOn; they hold no StatusName, so they cannot
         * be matched against names from getOrderStatusList.
         */
        @SerializedName("StatusHistory")
        public List<StatusHistory> StatusHistory;

        /**
         * getOrderStatusList, getOrdersByStatus and getRedeemByStatus all read getStatusName()
         * from this object, so it must be present on each entry they scan.
         */
        @SerializedName("CurrentStatus")
        public CurrentStatus CurrentStatus;

        @SerializedName("FinalUnits")
        public double FinalUnits;

        @SerializedName("MFProfileId")
        public String MFProfileId;

        @SerializedName("SchemeId")
        public String SchemeId;

        @SerializedName("Id")
        public String Id;

        @SerializedName("FinalAmount")
        public double FinalAmount;

        @SerializedName("SchemeName")
        public String SchemeName;

        @SerializedName("Value")
        public double Value;

        @SerializedName("OrderType")
        public String OrderType;

        @SerializedName("FinalNAV")
        public double FinalNAV;

        @SerializedName("Unit")
        public String Unit;

        @SerializedName("CreatedOn")
        public String CreatedOn;

        @SerializedName("OrderRefId")
        public String OrderRefId;

        public List<StatusHistory> getStatusHistory() {
            return StatusHistory;
        }

        public void setStatusHistory(List<StatusHistory> StatusHistory) {
            this.StatusHistory = StatusHistory;
        }

        public CurrentStatus getCurrentStatus() {
            return CurrentStatus;
        }

        public void setCurrentStatus(CurrentStatus CurrentStatus) {
            this.CurrentStatus = CurrentStatus;
        }

        public double getFinalUnits() {
            return FinalUnits;
        }

        public void setFinalUnits(double FinalUnits) {
            this.FinalUnits = FinalUnits;
        }

        public String getMFProfileId() {
            return MFProfileId;
        }

        public void setMFProfileId(String MFProfileId) {
            this.MFProfileId = MFProfileId;
        }

        public String getSchemeId() {
            return SchemeId;
        }

        public void setSchemeId(String SchemeId) {
            this.SchemeId = SchemeId;
        }

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public double getFinalAmount() {
            return FinalAmount;
        }

        public void setFinalAmount(double FinalAmount) {
            this.FinalAmount = FinalAmount;
        }

        public String getSchemeName() {
            return SchemeName;
        }

        public void setSchemeName(String SchemeName) {
            this.SchemeName = SchemeName;
        }

        public double getValue() {
            return Value;
        }

        public void setValue(double Value) {
            this.Value = Value;
        }

        public String getOrderType() {
            return OrderType;
        }

        public void setOrderType(String OrderType) {
            this.OrderType = OrderType;
        }

        public double getFinalNAV() {
            return FinalNAV;
        }

        public void setFinalNAV(double FinalNAV) {
            this.FinalNAV = FinalNAV;
        }

        public String getUnit() {
            return Unit;
        }

        public void setUnit(String Unit) {
            this.Unit = Unit;
        }

        public String getCreatedOn() {
            return CreatedOn;
        }

        public void setCreatedOn(String CreatedOn) {
            this.CreatedOn = CreatedOn;
        }

        public String getOrderRefId() {
            return OrderRefId;
        }

        public void setOrderRefId(String OrderRefId) {
            this.OrderRefId = OrderRefId;
        }
    }

    /**
     * Carries both a Status code and a StatusName; which of the two a helper compares depends on
     * the list: StatusName for Orders, SwitchOrder and Redeem, Status for SIPs.
     */
    public static class CurrentStatus implements Serializable {

        @SerializedName("Status")
        public String Status;

        @SerializedName("StatusName")
        public String StatusName;

        @SerializedName("ActionOn")
        public String ActionOn;

        public String getStatus() {
            return Status;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public String getStatusName() {
            return StatusName;
        }

        public void setStatusName(String StatusName) {
            this.StatusName = StatusName;
        }

        public String getActionOn() {
            return ActionOn;
        }

        public void setActionOn(String ActionOn) {
            this.ActionOn = ActionOn;
        }
    }

    /**
     * Lighter than CurrentStatus: it has no StatusName, only the status code and when the action
     * happened.
     */
    public static class StatusHistory implements Serializable {

        @SerializedName("Status")
        public String Status;

        @SerializedName("ActionOn")
        public String ActionOn;

        public String getStatus() {
            return Status;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public String getActionOn() {
            return ActionOn;
        }

        public void setActionOn(String ActionOn) {
            this.ActionOn = ActionOn;
        }
    }

    /**
     * The order nested inside one SIPs entry; it has a subset of the Orders fields and no ids,
     * order type or unit.
     */
    public static class ChildOrder implements Serializable {

        @SerializedName("StatusHistory")
        public List<StatusHistory> StatusHistory;

        @SerializedName("CurrentStatus")
        public CurrentStatus CurrentStatus;

        @SerializedName("FinalUnits")
        public double FinalUnits;

        @SerializedName("SchemeName")
        public String SchemeName;

        @SerializedName("Value")
        public double Value;

        @SerializedName("FinalNAV")
        public double FinalNAV;

        @SerializedName("CreatedOn")
        public String CreatedOn;

        @SerializedName("FinalAmount")
        public double FinalAmount;

        public List<StatusHistory> getStatusHistory() {
            return StatusHistory;
        }

        public void setStatusHistory(List<StatusHistory> StatusHistory) {
            this.StatusHistory = StatusHistory;
        }

        public CurrentStatus getCurrentStatus() {
            return CurrentStatus;
        }

        public void setCurrentStatus(CurrentStatus CurrentStatus) {
            this.CurrentStatus = CurrentStatus;
        }

        public double getFinalUnits() {
            return FinalUnits;
        }

        public void setFinalUnits(double FinalUnits) {
            this.FinalUnits = FinalUnits;
        }

        public String getSchemeName() {
            return SchemeName;
        }

        public void setSchemeName(String SchemeName) {
            this.SchemeName = SchemeName;
        }

        public double getValue() {
            return Value;
        }

        public void setValue(double Value) {
            this.Value = Value;
        }

        public double getFinalNAV() {
            return FinalNAV;
        }

        public void setFinalNAV(double FinalNAV) {
            this.FinalNAV = FinalNAV;
        }

        public String getCreatedOn() {
            return CreatedOn;
        }

        public void setCreatedOn(String CreatedOn) {
            this.CreatedOn = CreatedOn;
        }

        public double getFinalAmount() {
            return FinalAmount;
        }

        public void setFinalAmount(double FinalAmount) {
            this.FinalAmount = FinalAmount;
        }
    }

    /**
     * One SIP registration; the SIP helpers group and filter these by CurrentStatus.Status, not by
     * StatusName.
     */
    public static class SIPs implements Serializable {

        @SerializedName("MFProfileId")
        public String MFProfileId;

        @SerializedName("StatusHistory")
        public List<StatusHistory> StatusHistory;

        /**
         * A single nested order, not a list, so each SIP exposes at most one child order.
         */
        @SerializedName("ChildOrder")
        public ChildOrder ChildOrder;

        @SerializedName("Value")
        public double Value;

        @SerializedName("SIPRegId")
        public String SIPRegId;

        @SerializedName("Unit")
        public String Unit;

        @SerializedName("CurrentStatus")
        public CurrentStatus CurrentStatus;

        @SerializedName("SIPDate")
        public String SIPDate;

        @SerializedName("Id")
        public String Id;

        @SerializedName("SchemeId")
        public String SchemeId;

        public boolean isSelected=false;

        /**
         * The getter shares the field's name; Java allows this because methods and fields live in
         * separate namespaces.
         */
        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getMFProfileId() {
            return MFProfileId;
        }

        public void setMFProfileId(String MFProfileId) {
            this.MFProfileId = MFProfileId;
        }

        public List<StatusHistory> getStatusHistory() {
            return StatusHistory;
        }

        public void setStatusHistory(List<StatusHistory> StatusHistory) {
            this.StatusHistory = StatusHistory;
        }

        public ChildOrder getChildOrder() {
            return ChildOrder;
        }

        public void setChildOrder(ChildOrder ChildOrder) {
            this.ChildOrder = ChildOrder;
        }

        public double getValue() {
            return Value;
        }

        public void setValue(double Value) {
            this.Value = Value;
        }

        public String getSIPRegId() {
            return SIPRegId;
        }

        public void setSIPRegId(String SIPRegId) {
            this.SIPRegId = SIPRegId;
        }

        public String getUnit() {
            return Unit;
        }

        public void setUnit(String Unit) {
            this.Unit = Unit;
        }

        public CurrentStatus getCurrentStatus() {
            return CurrentStatus;
        }

        public void setCurrentStatus(CurrentStatus CurrentStatus) {
            this.CurrentStatus = CurrentStatus;
        }

        public String getSIPDate() {
            return SIPDate;
        }

        public void setSIPDate(String SIPDate) {
            this.SIPDate = SIPDate;
        }

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getSchemeId() {
            return SchemeId;
        }

        public void setSchemeId(String SchemeId) {
            this.SchemeId = SchemeId;
        }
    }

    /**
     * Has getters only, so after Gson fills it, its values change only through direct writes to
     * the public fields.
     */
    public static class SwitchOrder implements Serializable {

        @SerializedName("FromSchemeName")
        public String FromSchemeName;

        @SerializedName("Value")
        public double Value;

        @SerializedName("CurrentStatus")
        public CurrentStatus CurrentStatus;

        @SerializedName("ToSchemeId")
        public String ToSchemeId;

        @SerializedName("FromSchemeId")
        public String FromSchemeId;

        @SerializedName("OrderType")
        public String OrderType;

        @SerializedName("Unit")
        public String Unit;

        @SerializedName("Id")
        public String Id;

        @SerializedName("CreatedOn")
        public String CreatedOn;

        @SerializedName("OrderRefId")
        public String OrderRefId;

        @SerializedName("ToSchemeName")
        public String ToSchemeName;

        public String getFromSchemeName() {
            return FromSchemeName;
        }

        public double getValue() {
            return Value;
        }

        public CurrentStatus getCurrentStatus() {
            return CurrentStatus;
        }

        public String getToSchemeId() {
            return ToSchemeId;
        }

        public String getFromSchemeId() {
            return FromSchemeId;
        }

        public String getOrderType() {
            return OrderType;
        }

        public String getUnit() {
            return Unit;
        }

        public String getId() {
            return Id;
        }

        public String getCreatedOn() {
            return CreatedOn;
        }

        public String getOrderRefId() {
            return OrderRefId;
        }

        public String getToSchemeName() {
            return ToSchemeName;
        }
    }

    /**
     * Returns the field itself rather than a copy, so changes made through the returned list alter
     * this model.
     */
    public List<Orders> getOrders() {
        return Orders;
    }

    /**
     * Returns a new list of the orders whose StatusName equals status, ignoring case, in their
     * original order; for example, "success" selects entries named Success. A null status matches
     * nothing, because equalsIgnoreCase(null) is false.
     */
    public List<Orders> getOrdersByStatus(String status){
        List<Orders> orderStatusWise= new ArrayList<>();

        for (int i=0;i<Orders.size();i++){
            // The entry's StatusName is the receiver of equalsIgnoreCase, so a null name on any
            // entry throws a NullPointerException before the scan finishes.
            if (Orders.get(i).getCurrentStatus().getStatusName().equalsIgnoreCase(status)){
                orderStatusWise.add(Orders.get(i));
            }
        }

        return orderStatusWise;
    }

    public void setOrders(List<Orders> Orders) {
        this.Orders = Orders;
    }

    public List<SIPs> getSIPs() {
        return SIPs;
    }

    /**
     * Unlike getOrderStatusList, this collects CurrentStatus.Status codes rather than StatusName
     * values, in first-seen order and case-sensitively; pass its results to getSIPsByStatus, which
     * compares against the same field.
     */
    public List<String> getSIPStatusList(){
        List<String> statusList= new ArrayList<>();

        for (int i=0;i<SIPs.size();i++){
            if (!statusList.contains(SIPs.get(i).getCurrentStatus().getStatus())){
                statusList.add(SIPs.get(i).getCurrentStatus().getStatus());
            }
        }

        return statusList;
    }

    /**
     * Case-insensitive match on CurrentStatus.Status, returned as a new list in the original SIP
     * order; for example, "active" also selects entries whose code is ACTIVE.
     */
    public List<SIPs> getSIPsByStatus(String status){
        List<SIPs> sipsStatusWise= new ArrayList<>();

        for (int i=0;i<SIPs.size();i++){
            if (SIPs.get(i).getCurrentStatus().getStatus().equalsIgnoreCase(status)){
                sipsStatusWise.add(SIPs.get(i));
            }
        }

        return sipsStatusWise;
    }

    public void setSIPs(List<SIPs> SIPs) {
        this.SIPs = SIPs;
    }

    public List<String> getStagesSequence() {
        return StagesSequence;
    }

    public void setStagesSequence(List<String> StagesSequence) {
        this.StagesSequence = StagesSequence;
    }

    public List<SwitchOrder> getSwitchOrder() {
        return SwitchOrder;
    }

    /**
     * Same filtering as getOrdersByStatus, applied to SwitchOrder entries by StatusName; the
     * result is a new list that is empty when nothing matches.
     */
    public List<SwitchOrder> getSwitchOrdersByStatus(String status){

        List<SwitchOrder> switchOrdersStatusWise= new ArrayList<>();
        for (int i=0;i<SwitchOrder.size();i++){
            if (SwitchOrder.get(i).getCurrentStatus().getStatusName().equalsIgnoreCase(status)){
                switchOrdersStatusWise.add(SwitchOrder.get(i));
            }
        }

        return  switchOrdersStatusWise;
    }

    public void setSwitchOrder(List<SwitchOrder> SwitchOrder) {
        this.SwitchOrder = SwitchOrder;
    }

    public List<Orders> getRedeem() {
        return Redeem;
    }

    public void setRedeem(List<Orders> Redeem) {
        this.Redeem = Redeem;
    }

    /**
     * Filters Redeem by CurrentStatus.StatusName, ignoring case; a null Redeem list throws at
     * size() instead of returning an empty list.
     */
    public List<Orders> getRedeemByStatus(String status){

        List<Orders> redeemOrdersStatusWise= new ArrayList<>();
        for (int i=0;i<Redeem.size();i++){
            if (Redeem.get(i).getCurrentStatus().getStatusName().equalsIgnoreCase(status)){
                redeemOrdersStatusWise.add(Redeem.get(i));
            }
        }
        return  redeemOrdersStatusWise;
    }



}
