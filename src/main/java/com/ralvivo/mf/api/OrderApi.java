package com.ralvivo.mf.api;

import com.ralvivo.mf.models.SIPDetailResponseModel;
import com.ralvivo.mf.models.SwitchOrderDetailResponseModel;
import com.ralvivo.mf.models.SwitchOrderRequestModel;
import com.ralvivo.mf.models.BulkOrderRequestModel;
import com.ralvivo.mf.models.StartSIPRequestModel;
import com.ralvivo.mf.models.OrderResponseModel;
import com.ralvivo.mf.models.CreateOrderRequestModel;
import com.ralvivo.mf.models.PaymentOptionsModel;
import android.content.Context;

import com.ralvivo.mf.models.OrderDetailResponseModel;
import com.ralvivo.mf.models.OrderListModel;
import com.ralvivo.mf.models.RedeemOrderRequestModel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.caldaro.DialogUtils;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Callback;

/** The orders of an MF profile, and its documents: its cancelled cheque, its signature and the others it sends. */
public class OrderApi {

    /** The profile's orders of a type (Lumpsum, SIP, Redeem or Switch). */
    public static void fetchOrders(Context context, String mfProfileId, String orderType, Callback<OrderListModel> callback) {
        ApiClient.getApi().getOrderListV2(mfProfileId, orderType).enqueue(callback);
    }

    /** Tells the backend the payment page of the order has ended, so it checks the payment. */
    public static void confirmPayment(Context context, String orderId, Callback<String> callback) {
        ApiClient.getApi().paymentComplete(orderId).enqueue(callback);
    }

    /** One order, with where it stands. */
    public static void fetchOrderDetail(Context context, String orderId, Callback<OrderDetailResponseModel> callback) {
        ApiClient.getApi().getOrderDetails(orderId).enqueue(callback);
    }

    /** Redeems units of a folio, by amount or by units; answers the order's id. */
    public static void placeRedeemOrder(Context context, RedeemOrderRequestModel order, Callback<String> callback) {
        ApiClient.getApi().redeemOrder(order).enqueue(callback);
    }

    public static void uploadCancelCheque(Context context, String mfProfileId, File file, String documentType, Callback<String> callback) {
        Map<String, RequestBody> fields = new HashMap<>();
        fields.put("Id", text(mfProfileId));
        fields.put("DocumentType", text(documentType));
        ApiClient.getApi().uploadCancelCheque(fields, DialogUtils.createFilePart("file", "image/*", file)).enqueue(callback);
    }

    public static void uploadSignature(Context context, String profileId, String panNo, File file, String documentType, Callback<String> callback) {
        Map<String, RequestBody> fields = new HashMap<>();
        fields.put("ProfileId", text(profileId));
        fields.put("PANNo", text(panNo));
        fields.put("DocumentType", text(documentType));
        ApiClient.getApi().uploadSignature(fields, DialogUtils.createFilePart("file", "image/*", file)).enqueue(callback);
    }

    public static void uploadDocument(Context context, String mfProfileId, File file, String documentType, Callback<String> callback) {
        Map<String, RequestBody> fields = new HashMap<>();
        fields.put("MFProfileId", text(mfProfileId));
        fields.put("DocumentType", text(documentType));
        ApiClient.getApi().uploadDocument(fields, DialogUtils.createFilePart("file", "application/octet-stream", file)).enqueue(callback);
    }

    static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value == null ? "" : value);
    }

    /** The ways the profile can pay for the fund. */
    public static void getPaymentOptions(Context context, String schemeId, String mfProfileId, Callback<PaymentOptionsModel> callback) {
        ApiClient.getApi().getPaymentType(schemeId, mfProfileId).enqueue(callback);
    }

    /** Places a lump-sum order; answers it with its payment page. */
    public static void createOrder(Context context, CreateOrderRequestModel order, Callback<OrderResponseModel> callback) {
        ApiClient.getApi().createOrder(order).enqueue(callback);
    }

    /** Starts a SIP; answers its first order with its payment page. */
    public static void startSIP(Context context, StartSIPRequestModel sip, Callback<OrderResponseModel> callback) {
        ApiClient.getApi().startSIP(sip).enqueue(callback);
    }

    /** Starts the SIPs of a goal together; answers their payment page. */
    public static void createBulkOrder(Context context, BulkOrderRequestModel order, Callback<String> callback) {
        ApiClient.getApi().startSIPUsingGoalId(order).enqueue(callback);
    }

    public static void cancelOrder(Context context, String orderId, Callback<String> callback) {
        ApiClient.getApi().cancelOrder(orderId).enqueue(callback);
    }

    /** A switch from one fund to another, with where it stands. */
    public static void fetchSwitchOrderDetail(Context context, String switchOrderId, Callback<SwitchOrderDetailResponseModel> callback) {
        ApiClient.getApi().getSwitchOrderDetail(switchOrderId).enqueue(callback);
    }

    public static void getSipDetail(Context context, String sipId, Callback<SIPDetailResponseModel> callback) {
        ApiClient.getApi().getSIPDetails(sipId).enqueue(callback);
    }

    public static void cancelSip(Context context, String sipId, Callback<String> callback) {
        ApiClient.getApi().cancelSIP(sipId).enqueue(callback);
    }

    /** Switches from one fund of the folio to another of the same fund house; answers the order's id. */
    public static void switchOut(Context context, SwitchOrderRequestModel order, Callback<String> callback) {
        ApiClient.getApi().switchOut(order).enqueue(callback);
    }
}
