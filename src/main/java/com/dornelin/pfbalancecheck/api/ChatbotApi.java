/*
 * Sends one chatbot request and hands back the parsed reply. getRetrofit builds a copy of
 * ApiClient's Retrofit only once, and that copy's first converter is a Gson that reads each
 * abstract control by its "ControlType" field. sendRequest then enqueues the call through it. A
 * usable body goes to the caller's ChatbotCallback. An HTTP error, an empty body or a network
 * failure shows a dialog instead, and that dialog's OK ends the chat screen.
 */
package com.dornelin.pfbalancecheck.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.ChatbotModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import alerts.AlertHelper;
import app.caldaro.DialogUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One chatbot turn: the request names the next step of the conversation and the user's input; the
 * reply's controls are read as the classes their "ControlType" names.
 */
public class ChatbotApi {

    /**
     * Called only with a non-null body from a successful reply. On any error it is never called,
     * and the error dialogs decide what happens next.
     */
    public interface ChatbotCallback {
        void onResponse(ChatbotModel.Response response);
    }

    /**
     * Keys are matched exactly against the reply's "ControlType" string. A type not listed here,
     * such as "Slider", is read as a LabelControl.
     */
    private static final Map<String, Class<? extends ChatbotModel.ChatbotControl>> CONTROL_TYPES = new HashMap<>();

    static {
        CONTROL_TYPES.put("Label", ChatbotModel.LabelControl.class);
        CONTROL_TYPES.put("Button", ChatbotModel.ButtonControl.class);
        CONTROL_TYPES.put("SuggestionButton", ChatbotModel.SuggestionButtonControl.class);
        CONTROL_TYPES.put("ImageBox", ChatbotModel.ImageBoxControl.class);
        CONTROL_TYPES.put("FileBox", ChatbotModel.FileBoxControl.class);
        CONTROL_TYPES.put("TextInput", ChatbotModel.TextInputControl.class);
        CONTROL_TYPES.put("NumberInput", ChatbotModel.NumberInputControl.class);
        CONTROL_TYPES.put("PasswordInput", ChatbotModel.PasswordInputControl.class);
        CONTROL_TYPES.put("ActivityButton", ChatbotModel.ActivityButtonControl.class);
    }

    /**
     * Built on first use and kept for the life of the process, so it holds whatever
     * ApiClient.getRetrofit returned at that moment.
     */
    private static Retrofit retrofit;

    /** ApiClient's client and address, with this Gson first among the converters. */
    private static Retrofit getRetrofit() {
        if (retrofit == null) {
            final Gson plain = new Gson();
            Gson gson = new GsonBuilder().registerTypeAdapter(ChatbotModel.ChatbotControl.class, new JsonDeserializer<ChatbotModel.ChatbotControl>() {
                @Override
                public ChatbotModel.ChatbotControl deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
                    Class<? extends ChatbotModel.ChatbotControl> control = CONTROL_TYPES.get(json.getAsJsonObject().get("ControlType").getAsString());
                    // The plain Gson has no adapter for ChatbotControl, so it fills the chosen
                    // subclass by reflection. For example, "ControlType": "Button" yields a
                    // ButtonControl.
                    return plain.fromJson(json, control != null ? control : ChatbotModel.LabelControl.class);
                }
            }).create();
            Retrofit.Builder builder = ApiClient.getRetrofit().newBuilder();
            // Index 0 puts this factory ahead of the copied ones. Retrofit asks factories in
            // order, and a Gson factory accepts every type, so this Gson parses every body on this
            // Retrofit.
            builder.converterFactories().add(0, GsonConverterFactory.create(gson));
            retrofit = builder.build();
        }
        return retrofit;
    }

    public static void sendRequest(final Context context, ChatbotModel.Request request, final ChatbotCallback callback) {
        getRetrofit().create(IPFBalance.class).chatbot(request).enqueue(new Callback<ChatbotModel.Response>() {
            @Override
            public void onResponse(Call<ChatbotModel.Response> call, Response<ChatbotModel.Response> response) {
                if (response.isSuccessful() && response.body() != null) {
                    callback.onResponse(response.body());
                } else {
                    Log.e("ChatbotApi", "no reply: " + response.code());
                    // context must be an Activity, because close casts it to one in order to
                    // finish it.
                    AlertHelper.showAlert(context, context.getString(R.string.error), context.getString(R.string.msg_something_went_wrong),
                            true, context.getString(R.string.ok), dialog -> close(context), false, null, null);
                }
            }

            @Override
            public void onFailure(Call<ChatbotModel.Response> call, Throwable t) {
                Log.e("ChatbotApi", "no reply", t);
                DialogUtils.showConnectionErrorDialog(context, dialog -> close(context));
            }
        });
    }

    /** Without a reply the conversation cannot go on, so the error's OK closes the chat. */
    private static void close(Context context) {
        ((Activity) context).finish();
    }
}
