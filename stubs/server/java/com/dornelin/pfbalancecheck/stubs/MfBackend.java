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

    /** The FAQs and the video infographics, loaded once, with the marks, views and claps they got since. */
    private JsonArray faqs, videos;

    /** The status and JSON body answering an endpoint. */
    synchronized Object[] answer(String endpoint, Map<String, String> query, String request) throws IOException {
        if (faqs == null) {
            faqs = JsonParser.parseString(BackendServer.data("mf/faq.json")).getAsJsonArray();
            videos = JsonParser.parseString(BackendServer.data("mf/video_infographics.json")).getAsJsonArray();
        }
        switch (endpoint) {
            case "GetFAQ":
                return new Object[]{200, faqs.toString()};
            case "GetTaskByUserMFProfileId": {
                // the tasks a referred user did for a referrer (form fields MFProfileId and RefId)
                Map<String, String> fields = EpfoPortal.form(request);
                JsonElement tasks = JsonParser.parseString(BackendServer.data("mf/referral_tasks.json")).getAsJsonObject()
                        .get(fields.get("MFProfileId") + "/" + fields.get("RefId"));
                return new Object[]{200, tasks == null ? "[]" : tasks.toString()};
            }
            case "GetLatestArticles": {
                // the articles newer than the date given (epoch milliseconds; empty for all)
                String date = query.getOrDefault("Date", "");
                long since = date.isEmpty() ? 0 : Long.parseLong(date);
                JsonArray newer = new JsonArray();
                for (JsonElement article : JsonParser.parseString(BackendServer.data("mf/articles.json")).getAsJsonArray()) {
                    if (Long.parseLong(article.getAsJsonObject().get("Date").getAsString()) > since) {
                        newer.add(article);
                    }
                }
                return new Object[]{200, newer.toString()};
            }
            case "GetAllVideoInfographics":
                return new Object[]{200, videos.toString()};
            case "GetVideoInfographicsDetailById":
            case "ViewVideoInfographicById":
            case "ClapVideoInfographicById": {
                JsonObject video = byId(videos, query.get("Id"));
                if (video == null) {
                    return new Object[]{404, EpfoPortal.message("No such video.")};
                }
                if (endpoint.equals("GetVideoInfographicsDetailById")) {
                    return new Object[]{200, video.toString()};
                }
                String count = endpoint.startsWith("View") ? "ViewCount" : "ClapCount";
                video.addProperty(count, video.get(count).getAsLong() + 1);
                return new Object[]{200, endpoint.startsWith("View") ? "\"\"" : "\"Thanks for the clap!\""};
            }
            case "GetFAQById":
            case "MarkFAQHelpfulById": {
                JsonObject faq = byId(faqs, query.get("Id"));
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

    private static JsonObject byId(JsonArray items, String id) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("Id").getAsString().equals(id)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** How many times the question was marked helpful. */
    long helpfulCount(String id) {
        return byId(faqs, id).get("HelpfulCount").getAsLong();
    }

    /** A video's views or claps ("ViewCount", "ClapCount"). */
    long videoCount(String id, String count) {
        return byId(videos, id).get(count).getAsLong();
    }
}
