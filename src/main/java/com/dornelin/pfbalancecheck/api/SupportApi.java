/*
 * Builds support-ticket requests on ApiClient's shared Retrofit: a plain fetch of one ticket, and
 * two multipart posts whose text fields each go through DialogUtils.createJsonBody. The reply and
 * the new-ticket posts handle an optional attachment the same way, but use different field names.
 */
package com.dornelin.pfbalancecheck.api;

import android.content.Context;

import com.dornelin.pfbalancecheck.models.SupportAllTicketListModel;

import java.io.File;
import java.util.HashMap;

import app.caldaro.DialogUtils;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Callback;

/**
 * A support ticket's thread, a reply to it, and a new ticket, each with an optional attachment.
 */
public class SupportApi {

    public static void getTicket(Context context, String ticketId, Callback<SupportAllTicketListModel> callback) {
        ApiClient.getRetrofit().create(IPFBalance.class).getSupportTicket(ticketId).enqueue(callback);
    }

    /**
     * The type goes under the key Type here, whereas createTicket sends it as TicketType.
     */
    public static void sendMessage(Context context, String ticketId, String text, String type, String profileId, File file, String mimeType, Callback<String> callback) {
        HashMap<String, RequestBody> params = new HashMap<>();
        params.put("TicketId", DialogUtils.createJsonBody(ticketId));
        params.put("Text", DialogUtils.createJsonBody(text));
        params.put("Type", DialogUtils.createJsonBody(type));
        params.put("ProfileId", DialogUtils.createJsonBody(profileId));
        // With no file the part is null, and Retrofit leaves it out, so the message goes as four
        // text parts only and mimeType is not used.
        MultipartBody.Part attachment = file == null ? null : DialogUtils.createFilePart("File", mimeType, file);
        ApiClient.getRetrofit().create(IPFBalance.class).sendSupportMessage(params, attachment).enqueue(callback);
    }

    /** Opens a ticket of a type with its first message; the reply is the new ticket's id. */
    public static void createTicket(Context context, String type, String subject, String text, String profileId, File file, String mimeType, Callback<String> callback) {
        HashMap<String, RequestBody> params = new HashMap<>();
        params.put("TicketType", DialogUtils.createJsonBody(type));
        params.put("Subject", DialogUtils.createJsonBody(subject));
        params.put("Text", DialogUtils.createJsonBody(text));
        params.put("ProfileId", DialogUtils.createJsonBody(profileId));
        // Same null handling as sendMessage: no file means no file part.
        MultipartBody.Part attachment = file == null ? null : DialogUtils.createFilePart("File", mimeType, file);
        ApiClient.getRetrofit().create(IPFBalance.class).createSupportTicket(params, attachment).enqueue(callback);
    }
}
