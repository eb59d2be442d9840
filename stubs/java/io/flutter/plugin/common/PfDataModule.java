/*
 * Stand-in for the Dart side of the app's "pfDataMethodChannel" (the Flutter module is not served
 * here): it keeps the income-tax calculations it is sent, in memory, and answers each request with
 * the "...Result" call the native handler expects.
 */
package io.flutter.plugin.common;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class PfDataModule {
    static final String CHANNEL = "pfDataMethodChannel";
    private static final JsonArray saved = new JsonArray();

    private PfDataModule() {}

    /** Runs a request of the native side; the answer comes back later, as Dart answers. */
    static void receive(BinaryMessenger messenger, String method, Object arguments) {
        Map<String, Object> answer = new HashMap<>();
        switch (method) {
            case "pfIncomeTaxInsert": {
                JsonObject record = JsonParser.parseString(String.valueOf(arguments)).getAsJsonObject();
                String id = UUID.randomUUID().toString();
                record.addProperty("Id", id);
                saved.add(record);
                answer.put("result", id);
                break;
            }
            case "pfIncomeTaxUpdate": {
                JsonObject record = JsonParser.parseString(String.valueOf(arguments)).getAsJsonObject();
                int at = indexOf(record.has("Id") ? record.get("Id").getAsString() : "");
                if (at < 0) {
                    answer.put("error", "No such record");
                } else {
                    saved.set(at, record);
                    answer.put("result", record.get("Id").getAsString());
                }
                break;
            }
            case "pfIncomeTaxDelete": {
                int at = indexOf(String.valueOf(arguments));
                if (at < 0) {
                    answer.put("error", "No such record");
                } else {
                    saved.remove(at);
                    answer.put("result", String.valueOf(arguments));
                }
                break;
            }
            case "pfIncomeTaxGetAll":
                answer.put("result", saved.toString());
                break;
            default:
                return;
        }
        MethodCall call = new MethodCall(method + "Result", answer);
        new Handler(Looper.getMainLooper()).post(() -> messenger.deliver(CHANNEL, call, new MethodChannel.Result() {
            // the module awaits nothing after its answer
            @Override
            public void success(Object result) {
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
            }

            @Override
            public void notImplemented() {
            }
        }));
    }

    private static int indexOf(String id) {
        for (int i = 0; i < saved.size(); i++) {
            JsonElement record = saved.get(i).getAsJsonObject().get("Id");
            if (record != null && record.getAsString().equals(id)) {
                return i;
            }
        }
        return -1;
    }
}
