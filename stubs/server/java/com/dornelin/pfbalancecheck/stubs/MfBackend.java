/*
 * Stand-in for the mutual-fund backend, served by BackendServer under /mfapi/ (the same server
 * and setting as the PF backend). Content comes from the data files in stubs/data/mf.
 */
package com.dornelin.pfbalancecheck.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Map;

final class MfBackend {

    /** The FAQs, loaded once, with the helpful marks they got since. */
    private JsonArray faqs;

    /** The status and JSON body answering an endpoint. */
    synchronized Object[] answer(String endpoint, Map<String, String> query, String request) throws IOException {
        if (faqs == null) {
            faqs = JsonParser.parseString(BackendServer.data("mf/faq.json")).getAsJsonArray();
        }
        switch (endpoint) {
            case "GetFAQ":
                return new Object[]{200, faqs.toString()};
            case "GetFAQById":
            case "MarkFAQHelpfulById": {
                JsonObject faq = faq(query.get("Id"));
                if (faq == null) {
                    return new Object[]{404, EpfoPortal.message("No such question.")};
                }
                if (endpoint.equals("GetFAQById")) {
                    return new Object[]{200, faq.toString()};
                }
                faq.addProperty("HelpfulCount", faq.get("HelpfulCount").getAsLong() + 1);
                return new Object[]{200, "\"Thank you for your feedback.\""};
            }
            default:
                return new Object[]{404, EpfoPortal.message("No such endpoint: " + endpoint)};
        }
    }

    private JsonObject faq(String id) {
        for (JsonElement faq : faqs) {
            if (faq.getAsJsonObject().get("Id").getAsString().equals(id)) {
                return faq.getAsJsonObject();
            }
        }
        return null;
    }

    /** How many times the question was marked helpful. */
    long helpfulCount(String id) {
        return faq(id).get("HelpfulCount").getAsLong();
    }
}
