/*
 * Stand-in for the mutual-fund backend, served by BackendServer under /mfapi/ (the same server
 * and setting as the PF backend). Content comes from the data files in stubs/data/mf; the
 * schemes, their quick categories and the new fund offers from schemes.json; the banks and
 * their branches from banks.json; a screen's help videos from feature_videos.json; the video
 * KYC success screen's text and next screen from video_kyc_success.json; the MF home's settings,
 * banners and image infographics from home.json; the KYC registrar's PANs from kyc_registry.json. A bank's e-mandate page and the
 * e-KYC service's pages, services not rebuilt, are plain stand-ins served under /emandate/ and /ekyc/.
 */
package com.dornelin.pfbalancecheck.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class MfBackend {

    private final BackendServer server;

    /** The MF profiles users created, by Id; each names its user by ProfileId. */
    final Map<String, JsonObject> profiles = new ConcurrentHashMap<>();

    /** The video KYC onboardings, by Id, with the details given so far. */
    private final Map<String, JsonObject> onboardings = new ConcurrentHashMap<>();

    /** The older KYC form of each user (by their ProfileId): the documents uploaded to it, then its details. */
    private final Map<String, JsonObject> kycForms = new ConcurrentHashMap<>();

    /** How many files video KYC has been given (their ids count up). */
    private int kycFiles;

    MfBackend(BackendServer server) {
        this.server = server;
    }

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
                JsonElement tasks = file("referral_tasks.json")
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
            case "GetAllSchemePagedList":
            case "GetFilteredList": {
                // a page of the schemes whose name holds the query; a filter keeps those whose
                // column holds one of its values, in its sort order
                JsonObject funds = file("schemes.json");
                Map<String, String> form = endpoint.equals("GetAllSchemePagedList") ? EpfoPortal.form(request) : null;
                JsonObject filter = form == null ? JsonParser.parseString(request).getAsJsonObject() : new JsonObject();
                String search = (form != null ? form.getOrDefault("query", "") : filter.has("query") && !filter.get("query").isJsonNull() ? filter.get("query").getAsString() : "").toLowerCase();
                int skip = form != null ? Integer.parseInt(form.getOrDefault("skip", "0")) : filter.get("skip").getAsInt();
                int limit = form != null ? Integer.parseInt(form.getOrDefault("limit", "10")) : filter.get("limit").getAsInt();
                List<JsonObject> found = new ArrayList<>();
                for (JsonElement fund : funds.getAsJsonArray("Schemes")) {
                    JsonObject scheme = fund.getAsJsonObject();
                    boolean keep = scheme.get("SchemeFullName").getAsString().toLowerCase().contains(search)
                            && (form == null || !List.of(form.getOrDefault("RemoveScheme", "").split(",")).contains(scheme.get("id").getAsString()));
                    for (JsonElement by : filter.has("Filter") ? filter.getAsJsonArray("Filter") : new JsonArray()) {
                        JsonArray values = by.getAsJsonObject().getAsJsonArray("Value");
                        keep &= values == null || values.size() == 0 || values.contains(scheme.get(by.getAsJsonObject().get("SchemeColumn").getAsString()));
                    }
                    if (keep) {
                        found.add(scheme);
                    }
                }
                if (filter.has("Sort") && !filter.get("Sort").isJsonNull()) {
                    String column = filter.getAsJsonObject("Sort").get("SchemeColumnName").getAsString();
                    found.sort(Comparator.comparingDouble(scheme -> scheme.get(column).getAsDouble()));
                    if (!"ASC".equalsIgnoreCase(filter.getAsJsonObject("Sort").get("SortType").getAsString())) {
                        Collections.reverse(found);
                    }
                }
                JsonObject page = new JsonObject();
                JsonArray list = new JsonArray();
                found.subList(Math.min(skip, found.size()), Math.min(skip + limit, found.size())).forEach(list::add);
                page.addProperty("count", found.size());
                page.addProperty("hasMore", skip + limit < found.size());
                page.add("SchemeList", list);
                return new Object[]{200, page.toString()};
            }
            case "GetFilterInfo": {
                // the values each filter can take, as the schemes hold them, and the sort orders
                JsonArray schemes = file("schemes.json").getAsJsonArray("Schemes");
                JsonObject info = new JsonObject();
                JsonArray filters = new JsonArray(), sorts = new JsonArray();
                for (String[] column : new String[][]{{"Category", "Category"}, {"Risk", "SchemeRiskText"}, {"Option", "SchemeOption"}}) {
                    JsonArray values = new JsonArray();
                    for (JsonElement scheme : schemes) {
                        if (!values.contains(scheme.getAsJsonObject().get(column[1]))) {
                            values.add(scheme.getAsJsonObject().get(column[1]));
                        }
                    }
                    JsonObject filter = new JsonObject();
                    filter.addProperty("FilterTitle", column[0]);
                    filter.addProperty("SchemeColumn", column[1]);
                    filter.addProperty("FilterSelectionType", "Multiple");
                    filter.add("FilterValues", values);
                    filters.add(filter);
                }
                for (String years : new String[]{"1", "3", "5"}) {
                    JsonObject sort = new JsonObject();
                    sort.addProperty("SortBy", years + " year return");
                    sort.addProperty("SortColumn", "FundReturn" + years + "y");
                    sorts.add(sort);
                }
                info.add("Filter", filters);
                info.add("Sort", sorts);
                return new Object[]{200, info.toString()};
            }
            case "GetMFListByQuickCategoryV2": {
                JsonObject funds = file("schemes.json");
                JsonObject category = byId(funds.getAsJsonArray("QuickCategories"), query.getOrDefault("Id", ""));
                if (category == null) {
                    return new Object[]{404, EpfoPortal.message("No such category.")};
                }
                JsonArray list = new JsonArray();
                for (JsonElement scheme : funds.getAsJsonArray("Schemes")) {
                    if (category.getAsJsonArray("Schemes").contains(scheme.getAsJsonObject().get("id"))) {
                        list.add(scheme);
                    }
                }
                category.add("MFList", list);
                return new Object[]{200, category.toString()};
            }
            case "GetAllMFCategories":
            case "GetMFListByCategoryType": {
                // the categories with the kinds of fund their schemes are; or the funds of a kind
                JsonArray schemes = file("schemes.json").getAsJsonArray("Schemes");
                JsonArray reply = new JsonArray();
                for (JsonElement item : schemes) {
                    JsonObject scheme = item.getAsJsonObject();
                    if (endpoint.equals("GetMFListByCategoryType")) {
                        if (scheme.get("CategoryType").getAsString().equals(query.getOrDefault("CategoryType", ""))) {
                            reply.add(scheme);
                        }
                        continue;
                    }
                    JsonObject category = null;
                    for (JsonElement known : reply) {
                        category = known.getAsJsonObject().get("CategoryName").equals(scheme.get("Category")) ? known.getAsJsonObject() : category;
                    }
                    if (category == null) {
                        category = new JsonObject();
                        category.addProperty("Id", "C" + (reply.size() + 1));
                        category.add("CategoryName", scheme.get("Category"));
                        category.add("CategoryType", new JsonArray());
                        reply.add(category);
                    }
                    if (!category.getAsJsonArray("CategoryType").contains(scheme.get("CategoryType"))) {
                        category.getAsJsonArray("CategoryType").add(scheme.get("CategoryType"));
                    }
                }
                return new Object[]{200, reply.toString()};
            }
            case "GetFeatureVideoHelp": {
                // the help videos of a screen's feature, by the screen's name
                JsonElement help = file("feature_videos.json").get(query.getOrDefault("FeatureName", ""));
                return help == null ? new Object[]{404, EpfoPortal.message("No help videos.")} : new Object[]{200, help.toString()};
            }
            case "GetMFDetailsBySchemeId": {
                JsonObject scheme = byId(file("schemes.json").getAsJsonArray("Schemes"), "id", query.getOrDefault("SchemeId", ""));
                if (scheme != null) {
                    // a fund's detail names its id "Id", where its lists name it "id"
                    scheme.add("Id", scheme.get("id"));
                }
                return scheme == null ? new Object[]{404, EpfoPortal.message("No such fund.")} : new Object[]{200, scheme.toString()};
            }
            case "GetMFGraphData": {
                // a fund's NAV and its benchmark over the last days, a point a week: the NAV grows to
                // today's at the fund's one-year return, the benchmark at a fixed yearly 12%
                JsonObject scheme = byId(file("schemes.json").getAsJsonArray("Schemes"), "id", query.getOrDefault("SchemeId", ""));
                if (scheme == null) {
                    return new Object[]{404, EpfoPortal.message("No such fund.")};
                }
                double nav = scheme.get("NAV").getAsDouble(), rate = scheme.get("FundReturn1y").getAsDouble() / 100;
                double index = "Sensex".equalsIgnoreCase(query.get("Benchmark")) ? 80000 : 24000;
                int days = Integer.parseInt(query.getOrDefault("Days", "365"));
                java.time.LocalDate today = java.time.LocalDate.of(2026, 12, 15);
                JsonArray points = new JsonArray();
                for (int back = days - days % 7; back >= 0; back -= 7) {
                    double years = back / 365.0;
                    JsonObject point = new JsonObject();
                    point.addProperty("Date", today.minusDays(back).toString());
                    point.addProperty("SchemeData", Math.round(nav / Math.pow(1 + rate, years) * 100) / 100.0);
                    point.addProperty("BenchmarkData", Math.round(index / Math.pow(1.12, years) * 100) / 100.0);
                    point.addProperty("SchemeForGraph", Math.round(100 / Math.pow(1 + rate, years) * 100) / 100.0);
                    point.addProperty("BenchmarkForGraph", Math.round(100 / Math.pow(1.12, years) * 100) / 100.0);
                    points.add(point);
                }
                return new Object[]{200, points.toString()};
            }
            case "GetAllSchemeNameList": {
                JsonArray names = new JsonArray();
                for (JsonElement item : file("schemes.json").getAsJsonArray("Schemes")) {
                    JsonObject name = new JsonObject();
                    name.add("id", item.getAsJsonObject().get("id"));
                    name.add("SchemeFullName", item.getAsJsonObject().get("SchemeFullName"));
                    names.add(name);
                }
                return new Object[]{200, names.toString()};
            }
            case "GetPaymentType": {
                // net banking always; the one-time mandate once the profile has a registered one
                JsonObject profile = profiles.get(query.getOrDefault("MFProfileId", ""));
                JsonObject options = new JsonObject();
                options.addProperty("isNetBankingAvailable", true);
                options.addProperty("isDebitCardAvailable", false);
                options.addProperty("isOTMAvailable", profile != null && profile.has("DefaultMandateId"));
                return new Object[]{200, options.toString()};
            }
            case "GetBankAccountList": {
                JsonObject profile = profiles.get(query.getOrDefault("MFProfileId", ""));
                return new Object[]{200, (profile == null || !profile.has("Banks") ? new JsonArray() : profile.getAsJsonArray("Banks")).toString()};
            }
            case "StartSIP":
            case "CreateOrder": {
                // a lump-sum order or a SIP of a fund within its limits, kept unpaid; answers its payment
                // page. Paid through the one-time mandate, it is paid at once, once the mandate is
                // registered and an OTP was sent to the profile's mobile for it
                boolean sip = endpoint.equals("StartSIP");
                JsonObject order = JsonParser.parseString(request).getAsJsonObject();
                JsonObject profile = profiles.get(order.has("MFProfileId") ? order.get("MFProfileId").getAsString() : "");
                boolean otm = order.has("PaymentType") && order.get("PaymentType").getAsString().equals("OTM");
                if (otm && (profile == null || !profile.has("DefaultMandateId") || !order.has("OtherDetails") || !order.getAsJsonObject("OtherDetails").has("OTPId")
                        || !server.smsOtpWasSent(order.getAsJsonObject("OtherDetails").get("OTPId").getAsString(), profile.has("PhoneNo") ? profile.get("PhoneNo").getAsString() : ""))) {
                    return new Object[]{400, EpfoPortal.message(profile != null && !profile.has("DefaultMandateId") ? "Register a one-time mandate first." : "Confirm the payment with the OTP sent to your mobile.")};
                }
                JsonObject scheme = byId(file("schemes.json").getAsJsonArray("Schemes"), "id", order.has("SchemeId") ? order.get("SchemeId").getAsString() : "");
                double value = order.has("Value") ? order.get("Value").getAsDouble() : 0;
                if (profile == null || scheme == null) {
                    return new Object[]{404, EpfoPortal.message(profile == null ? "No such profile." : "No such fund.")};
                }
                String limits = sip ? "SIP" : "";
                if (value < scheme.get(limits + "MinimumAmount").getAsDouble() || value > scheme.get(limits + "MaximumAmount").getAsDouble()) {
                    return new Object[]{400, EpfoPortal.message("The amount is outside the fund's limits.")};
                }
                order.add("SchemeName", scheme.get("SchemeFullName"));
                keepOrder(profile, order, sip ? "SIP" : "Lumpsum", sip ? "S" : "L", "Payment Pending");
                JsonObject reply = new JsonObject();
                reply.add("OrderId", order.get("Id"));
                reply.addProperty("PaymentGatewayPage", "<html><body><p>Pay \u20b9 " + value + " for " + scheme.get("SchemeFullName").getAsString()
                        + "</p><a href=\"https://pay.example/mf/done?order=" + order.get("Id").getAsString() + "\">Pay</a></body></html>");
                reply.addProperty("FallBackURL", "https://pay.example/mf/done?order=" + order.get("Id").getAsString());
                if (sip) {
                    // its first instalment is the child order paid now, or later from the SIP's detail with its page
                    order.add("SIPRegId", order.get("Id"));
                    JsonObject child = new JsonObject();
                    child.add("Id", order.get("Id"));
                    child.add("SchemeName", order.get("SchemeName"));
                    child.add("CreatedOn", order.get("CreatedOn"));
                    child.add("CurrentStatus", order.get("CurrentStatus").deepCopy());
                    child.add("SortedStatusHistory", order.get("SortedStatusHistory").deepCopy());
                    child.add("PaymentGatewayPage", reply.get("PaymentGatewayPage"));
                    child.add("FallBackURL", reply.get("FallBackURL"));
                    order.add("ChildOrder", child);
                }
                if (otm) {
                    paid(order);
                }
                return new Object[]{200, reply.toString()};
            }
            case "GetMailbackPortfolio": {
                // the profile's holdings, computed from its allotted orders: a fund's units, what
                // was paid for them and what they are worth at the fund's NAV, in one folio a fund
                JsonObject profile = profiles.get(query.getOrDefault("MFProfileId", ""));
                if (profile == null) {
                    return new Object[]{404, EpfoPortal.message("No such profile.")};
                }
                Map<String, JsonObject> holdings = new java.util.LinkedHashMap<>();
                Map<String, JsonObject> pending = new java.util.LinkedHashMap<>();
                for (JsonElement item : profile.has("Orders") ? profile.getAsJsonArray("Orders") : new JsonArray()) {
                    JsonObject order = item.getAsJsonObject();
                    if (!order.has("FinalUnits")) {
                        // the orders not yet allotted (a cancelled one is not waiting), counted with their
                        // amount by type, a lump sum's named as the portfolio reads it ("LumpSum")
                        if (!cancellable(order)) {
                            continue;
                        }
                        String kind = order.get("OrderType").getAsString().equals("Lumpsum") ? "LumpSum" : order.get("OrderType").getAsString();
                        JsonObject waiting = pending.computeIfAbsent(kind, type -> {
                            JsonObject fresh = new JsonObject();
                            fresh.addProperty("OrderType", type);
                            fresh.addProperty("Amount", 0.0);
                            fresh.addProperty("OrderCount", 0);
                            return fresh;
                        });
                        waiting.addProperty("Amount", waiting.get("Amount").getAsDouble() + order.get("Value").getAsDouble());
                        waiting.addProperty("OrderCount", waiting.get("OrderCount").getAsInt() + 1);
                        continue;
                    }
                    JsonObject scheme = byId(file("schemes.json").getAsJsonArray("Schemes"), "id", order.get("SchemeId").getAsString());
                    double sign = order.get("OrderType").getAsString().equals("Redeem") ? -1 : 1;
                    JsonObject holding = holdings.computeIfAbsent(scheme.get("id").getAsString(), key -> {
                        JsonObject fresh = new JsonObject();
                        fresh.add("SchemeData", scheme);
                        fresh.add("NAV", scheme.get("NAV"));
                        fresh.add("NAVDate", scheme.get("NAVDate"));
                        fresh.addProperty("TotalUnits", 0.0);
                        fresh.addProperty("InvestedAmount", 0.0);
                        fresh.addProperty("AdditionTransactionAmount", 0.0);
                        fresh.addProperty("RedeemTransactionAmount", 0.0);
                        return fresh;
                    });
                    holding.addProperty("TotalUnits", holding.get("TotalUnits").getAsDouble() + sign * order.get("FinalUnits").getAsDouble());
                    holding.addProperty("InvestedAmount", holding.get("InvestedAmount").getAsDouble() + sign * order.get("FinalAmount").getAsDouble());
                    // what went in and what came out of the fund
                    String moved = sign > 0 ? "AdditionTransactionAmount" : "RedeemTransactionAmount";
                    holding.addProperty(moved, holding.get(moved).getAsDouble() + order.get("FinalAmount").getAsDouble());
                }
                JsonArray schemes = new JsonArray();
                double invested = 0, current = 0;
                for (JsonObject holding : holdings.values()) {
                    double units = holding.get("TotalUnits").getAsDouble(), value = Math.round(units * holding.get("NAV").getAsDouble() * 100) / 100.0;
                    double paid = holding.get("InvestedAmount").getAsDouble();
                    holding.addProperty("AvailableUnits", units);
                    holding.addProperty("CurrentValue", value);
                    holding.addProperty("CurrentGainLoss", value - paid);
                    holding.addProperty("ProfitLoss", value - paid);
                    holding.addProperty("ROI", paid == 0 ? 0 : (value - paid) / paid * 100);
                    JsonObject folio = new JsonObject();
                    folio.addProperty("FolioNo", profile.get("Id").getAsString() + "/" + holding.getAsJsonObject("SchemeData").get("id").getAsString());
                    folio.addProperty("AvailableUnits", units);
                    folio.addProperty("TotalUnits", units);
                    folio.addProperty("CurrentValue", value);
                    folio.addProperty("InvestedAmount", paid);
                    folio.addProperty("CurrentGainLoss", value - paid);
                    JsonArray folios = new JsonArray();
                    folios.add(folio);
                    holding.add("Folios", folios);
                    schemes.add(holding);
                    invested += paid;
                    current += value;
                }
                JsonObject portfolio = new JsonObject();
                portfolio.add("MFProfileId", profile.get("Id"));
                portfolio.addProperty("InvestedAmount", invested);
                portfolio.addProperty("CurrentValue", current);
                portfolio.addProperty("CurrentGainLoss", current - invested);
                portfolio.addProperty("ProfitLoss", current - invested);
                portfolio.addProperty("ROI", invested == 0 ? 0 : (current - invested) / invested * 100);
                portfolio.add("SchemeWiseTrans", schemes);
                JsonArray waiting = new JsonArray();
                pending.values().forEach(waiting::add);
                portfolio.add("PendingOrderList", waiting);
                return new Object[]{200, portfolio.toString()};
            }
            case "DownloadStatement": {
                // the profile's transactions (of one kind of fund, when a category is named) as a one-page PDF
                Map<String, String> form = EpfoPortal.form(request);
                JsonObject profile = profiles.get(form.getOrDefault("MFProfileId", ""));
                if (profile == null) {
                    return new Object[]{404, EpfoPortal.message("No such profile.")};
                }
                String category = form.getOrDefault("Category", "");
                List<String> lines = new ArrayList<>();
                for (JsonElement item : profile.has("Orders") ? profile.getAsJsonArray("Orders") : new JsonArray()) {
                    JsonObject order = item.getAsJsonObject();
                    JsonObject scheme = byId(file("schemes.json").getAsJsonArray("Schemes"), "id", order.has("SchemeId") ? order.get("SchemeId").getAsString() : "");
                    if (scheme != null && (category.isEmpty() || scheme.get("CategoryType").getAsString().equals(category))) {
                        lines.add((order.has("CreatedOn") ? order.get("CreatedOn").getAsString() : "") + "  " + order.get("OrderType").getAsString()
                                + "  " + scheme.get("SchemeFullName").getAsString() + "  Rs " + order.get("Value").getAsString()
                                + "  " + (order.has("FinalUnits") ? order.get("FinalUnits").getAsString() + " units" : "not allotted"));
                    }
                }
                return new Object[]{200, EpfoPortal.pdf(form.getOrDefault("StatementType", "") + " statement of " + profile.get("Id").getAsString()
                        + (category.isEmpty() ? "" : ", " + category), lines)};
            }
            case "GetInstantRedemptionInfo":
            case "SubmitInstantRedemption": {
                // SmartSave: the liquid fund S4, which the profile can withdraw from at once, up to
                // what its holding is worth and from a minimum of 100
                JsonObject sent = JsonParser.parseString(request).getAsJsonObject();
                JsonObject profile = profiles.get(sent.has("MFProfileId") ? sent.get("MFProfileId").getAsString() : "");
                if (profile == null) {
                    return new Object[]{404, EpfoPortal.message("No such profile.")};
                }
                JsonObject scheme = JsonParser.parseString((String) answer("GetMFDetailsBySchemeId", Map.of("SchemeId", "S4"), "")[1]).getAsJsonObject();
                JsonObject holding = null;
                for (JsonElement item : JsonParser.parseString((String) answer("GetMailbackPortfolio", Map.of("MFProfileId", profile.get("Id").getAsString()), "")[1])
                        .getAsJsonObject().getAsJsonArray("SchemeWiseTrans")) {
                    holding = item.getAsJsonObject().getAsJsonObject("SchemeData").get("id").getAsString().equals("S4") ? item.getAsJsonObject() : holding;
                }
                double worth = holding == null ? 0 : holding.get("CurrentValue").getAsDouble();
                if (endpoint.startsWith("Submit")) {
                    double amount = sent.has("Amount") ? Double.parseDouble(sent.get("Amount").getAsString()) : 0;
                    if (amount < 100 || amount > worth) {
                        return new Object[]{400, EpfoPortal.message("The amount should be between \u20b9 100 and what the fund holds.")};
                    }
                    // paid out at once: its units are taken off at the NAV
                    JsonObject order = new JsonObject();
                    order.addProperty("SchemeId", "S4");
                    order.add("SchemeName", scheme.get("SchemeFullName"));
                    order.addProperty("Value", amount);
                    order.addProperty("Unit", "Amount");
                    order.add("FolioNo", holding.getAsJsonArray("Folios").get(0).getAsJsonObject().get("FolioNo"));
                    keepOrder(profile, order, "Redeem", "I", "Redeemed");
                    allot(order);
                    return new Object[]{200, "\"" + order.get("Id").getAsString() + "\""};
                }
                JsonObject info = new JsonObject();
                info.add("Scheme", scheme);
                info.add("FAQ", new JsonArray());
                JsonObject reply = new JsonObject();
                reply.add("Info", info);
                if (holding != null) {
                    JsonObject redemption = new JsonObject();
                    redemption.add("MFProfileId", profile.get("Id"));
                    redemption.addProperty("Amount", String.valueOf(worth));
                    redemption.add("FolioNo", holding.getAsJsonArray("Folios").get(0).getAsJsonObject().get("FolioNo"));
                    redemption.addProperty("Scheme_Code", "S4");
                    redemption.addProperty("MinimumRedemptionAmount", "100");
                    reply.add("Portfolio", holding);
                    reply.add("RedemptionModel", redemption);
                }
                return new Object[]{200, reply.toString()};
            }
            case "GetAMCSchemeListBySchemeId": {
                // the fund house's other funds (a house names its funds first)
                JsonObject scheme = byId(file("schemes.json").getAsJsonArray("Schemes"), "id", query.getOrDefault("SchemeId", ""));
                if (scheme == null) {
                    return new Object[]{404, EpfoPortal.message("No such fund.")};
                }
                String house = scheme.get("SchemeFullName").getAsString().split(" ")[0];
                JsonArray others = new JsonArray();
                for (JsonElement item : file("schemes.json").getAsJsonArray("Schemes")) {
                    if (item.getAsJsonObject().get("SchemeFullName").getAsString().startsWith(house + " ") && !item.equals(scheme)) {
                        others.add(item);
                    }
                }
                return new Object[]{200, others.toString()};
            }
            case "SwitchOut": {
                // a switch between two funds of a house from a folio of the profile, kept pending
                JsonObject order = JsonParser.parseString(request).getAsJsonObject();
                JsonObject profile = profiles.get(order.has("MFProfileId") ? order.get("MFProfileId").getAsString() : "");
                JsonArray funds = file("schemes.json").getAsJsonArray("Schemes");
                JsonObject from = byId(funds, "id", order.has("FromSchemeId") ? order.get("FromSchemeId").getAsString() : "");
                JsonObject to = byId(funds, "id", order.has("ToSchemeId") ? order.get("ToSchemeId").getAsString() : "");
                if (profile == null || from == null || to == null || from.equals(to)) {
                    return new Object[]{400, EpfoPortal.message(profile == null ? "No such profile." : "Choose two different funds.")};
                }
                order.add("FromSchemeName", from.get("SchemeFullName"));
                order.add("ToSchemeName", to.get("SchemeFullName"));
                keepOrder(profile, order, "Switch", "S", "Pending");
                return new Object[]{200, "\"" + order.get("Id").getAsString() + "\""};
            }
            case "AddOrUpdateMFGoal": {
                // a goal of a profile: made once, then updated by its id
                JsonObject goal = JsonParser.parseString(request).getAsJsonObject();
                JsonObject profile = profiles.get(goal.has("MFProfileId") ? goal.get("MFProfileId").getAsString() : "");
                if (profile == null || !goal.has("GoalName") || !goal.has("GoalAmount")) {
                    return new Object[]{400, EpfoPortal.message(profile == null ? "No such profile." : "Name the goal and its amount.")};
                }
                if (!profile.has("Goals")) {
                    profile.add("Goals", new JsonArray());
                }
                JsonObject known = goal.has("Id") && !goal.get("Id").isJsonNull() ? byId(profile.getAsJsonArray("Goals"), goal.get("Id").getAsString()) : null;
                if (known == null) {
                    goal.addProperty("Id", profile.get("Id").getAsString() + "-G" + (profile.getAsJsonArray("Goals").size() + 1));
                    goal.addProperty("CreatedOn", java.time.LocalDate.now().toString());
                    profile.getAsJsonArray("Goals").add(goal);
                } else {
                    goal.keySet().forEach(key -> known.add(key, goal.get(key)));
                }
                return new Object[]{200, "\"" + goal.get("Id").getAsString() + "\""};
            }
            case "GetMFGoalListByMFProfileId":
            case "GetMFGoalDetailById": {
                // the profile's goals (or one of them), each with its SIPs and what they are worth now
                boolean one = endpoint.equals("GetMFGoalDetailById");
                JsonArray goals = new JsonArray();
                for (JsonObject profile : profiles.values()) {
                    if (!one && !profile.get("Id").getAsString().equals(query.get("MFProfileId"))) {
                        continue;
                    }
                    for (JsonElement item : profile.has("Goals") ? profile.getAsJsonArray("Goals") : new JsonArray()) {
                        JsonObject goal = item.getAsJsonObject().deepCopy();
                        if (one && !goal.get("Id").getAsString().equals(query.get("Id"))) {
                            continue;
                        }
                        JsonArray sips = new JsonArray();
                        double current = 0, monthly = 0;
                        for (JsonElement order : profile.has("Orders") ? profile.getAsJsonArray("Orders") : new JsonArray()) {
                            if (goal.get("Id").equals(order.getAsJsonObject().get("MFGoalId"))) {
                                sips.add(order);
                                current += order.getAsJsonObject().has("FinalAmount") ? order.getAsJsonObject().get("FinalAmount").getAsDouble() : 0;
                                // only the SIPs running: not one whose payment is pending, nor a cancelled one
                                monthly += order.getAsJsonObject().getAsJsonObject("CurrentStatus").get("Status").getAsString().equals("Running")
                                        ? order.getAsJsonObject().get("Value").getAsDouble() : 0;
                            }
                        }
                        goal.add("SIPList", sips);
                        goal.addProperty("CurrentGoalAmount", current);
                        goal.addProperty("CurrentSIPAmount", monthly);
                        goals.add(goal);
                    }
                }
                if (one) {
                    return goals.size() == 0 ? new Object[]{404, EpfoPortal.message("No such goal.")} : new Object[]{200, goals.get(0).toString()};
                }
                return new Object[]{200, goals.toString()};
            }
            case "GetUserReferralInfoByMfProfileId": {
                // the profile's referral profile; none (null) until it is made
                JsonObject profile = profiles.get(query.getOrDefault("MFProfileId", ""));
                return profile == null ? new Object[]{404, EpfoPortal.message("No such profile.")}
                        : new Object[]{200, profile.has("ReferralProfile") ? profile.get("ReferralProfile").toString() : "null"};
            }
            case "CreateUserReferralProfile": {
                // makes the profile a referrer with its own link, or answers the one it has
                Map<String, String> form = EpfoPortal.form(request);
                JsonObject profile = profiles.get(form.getOrDefault("MFProfileId", ""));
                if (profile == null) {
                    return new Object[]{404, EpfoPortal.message("No such profile.")};
                }
                if (!profile.has("ReferralProfile")) {
                    JsonObject referral = new JsonObject();
                    referral.addProperty("Id", profile.get("Id").getAsString() + "-REF");
                    referral.add("ProfileId", profile.get("ProfileId"));
                    referral.addProperty("RefType", form.getOrDefault("RefType", "User"));
                    referral.addProperty("RefLink", "https://invest.example/r/" + profile.get("Id").getAsString().toLowerCase());
                    referral.addProperty("CreatedOn", java.time.LocalDate.now().toString());
                    for (String total : new String[]{"TaskCompleted", "TaskInProgress", "TotalEarning", "TotalPaidAmount", "TotalPayableAmount"}) {
                        referral.addProperty(total, 0);
                    }
                    referral.add("Referral", new JsonArray());
                    referral.add("ExistingUsers", new JsonArray());
                    profile.add("ReferralProfile", referral);
                }
                return new Object[]{200, profile.get("ReferralProfile").toString()};
            }
            case "GetAndroidSettings":
                // the settings the MF home starts with, from home.json
                return new Object[]{200, file("home.json").get("Settings").toString()};
            case "GetBannersV4": {
                // each banner's picture is the plain placeholder served under /mfapi/banners/
                JsonArray banners = file("home.json").getAsJsonArray("Banners").deepCopy();
                for (JsonElement banner : banners) {
                    banner.getAsJsonObject().addProperty("BannerUrl", server.url() + "/mfapi/banners/" + banner.getAsJsonObject().get("Id").getAsString() + ".png");
                }
                return new Object[]{200, banners.toString()};
            }
            case "GetAllInfographics": {
                // each picture is the plain placeholder served under /mfapi/infographics/
                JsonArray infographics = file("home.json").getAsJsonArray("Infographics").deepCopy();
                for (JsonElement infographic : infographics) {
                    String picture = server.url() + "/mfapi/infographics/" + infographic.getAsJsonObject().get("Id").getAsString() + ".png";
                    infographic.getAsJsonObject().addProperty("ImageURL", picture);
                    infographic.getAsJsonObject().addProperty("ImageThumbnailURL", picture);
                }
                return new Object[]{200, infographics.toString()};
            }
            case "GetMFQuickCategoryV2": {
                // the quick categories of schemes.json, in their order
                JsonArray categories = file("schemes.json").getAsJsonArray("QuickCategories").deepCopy();
                List<JsonElement> sorted = new ArrayList<>();
                categories.forEach(sorted::add);
                sorted.sort(Comparator.comparingInt(category -> category.getAsJsonObject().get("Sequence").getAsInt()));
                JsonArray reply = new JsonArray();
                sorted.forEach(reply::add);
                return new Object[]{200, reply.toString()};
            }
            case "CheckKYC": {
                // a PAN's KYC at the registrar (kyc_registry.json): done, or to be done by e-KYC
                // with an Aadhaar, or else by video; a PAN that already has a profile is refused
                String pan = query.getOrDefault("PANNo", "").toUpperCase();
                for (JsonObject profile : profiles.values()) {
                    if (profile.has("PANNo") && profile.get("PANNo").getAsString().equals(pan)) {
                        return new Object[]{409, EpfoPortal.message("A profile with this PAN already exists.")};
                    }
                }
                JsonObject known = file("kyc_registry.json").getAsJsonObject(pan);
                JsonObject kyc = new JsonObject();
                kyc.addProperty("isKYCApplicationDone", known != null && known.get("Status").getAsString().equals("Registered"));
                kyc.addProperty("Name", known == null ? "" : known.get("Name").getAsString());
                kyc.addProperty("Action", known == null ? "VideoKYC" : server.url() + "/ekyc/start");
                return new Object[]{200, kyc.toString()};
            }
            case "AddKYCDocs": {
                // a document of a user's KYC form (multipart: its fields, then the file), kept by its type
                String user = part(request, "ProfileId");
                if (user.isEmpty() || !request.contains("filename=")) {
                    return new Object[]{400, EpfoPortal.message(user.isEmpty() ? "Sign in first." : "No file.")};
                }
                JsonObject form = kycForms.computeIfAbsent(user, key -> new JsonObject());
                if (!form.has("Documents")) {
                    form.add("Documents", new JsonObject());
                }
                form.getAsJsonObject("Documents").addProperty(part(request, "DocumentType"), part(request, "FileName"));
                return new Object[]{200, "\"Uploaded.\""};
            }
            case "AddKYCDetails": {
                // a user's KYC form sent with its PAN and every document; answers its id
                JsonObject details = JsonParser.parseString(request).getAsJsonObject();
                JsonObject form = kycForms.get(details.has("ProfileId") ? details.get("ProfileId").getAsString() : "");
                List<String> missing = new ArrayList<>();
                for (String kind : new String[]{"Selfie", "SelfieVideo", "PANCard", "AadhaarCardFront", "AadhaarCardBack", "CancelledCheque", "Signature"}) {
                    if (form == null || !form.has("Documents") || !form.getAsJsonObject("Documents").has(kind)) {
                        missing.add(kind);
                    }
                }
                if (!details.has("PANNo") || !details.get("PANNo").getAsString().matches("[A-Z]{5}\\d{4}[A-Z]") || !missing.isEmpty()) {
                    return new Object[]{400, EpfoPortal.message(missing.isEmpty() ? "Enter a valid PAN." : "Still needed: " + String.join(", ", missing) + ".")};
                }
                details.keySet().forEach(key -> form.add(key, details.get(key)));
                form.addProperty("Id", "KYC" + (++kycFiles));
                return new Object[]{200, "\"" + form.get("Id").getAsString() + "\""};
            }
            case "StartVideoKYC": {
                // an onboarding of a PAN for a profile
                JsonObject start = JsonParser.parseString(request).getAsJsonObject();
                String pan = start.has("PANNo") ? start.get("PANNo").getAsString() : "";
                JsonObject profile = profiles.get(start.has("MFProfileId") ? start.get("MFProfileId").getAsString() : "");
                if (profile == null || !pan.matches("[A-Z]{5}\\d{4}[A-Z]")) {
                    return new Object[]{400, EpfoPortal.message(profile == null ? "Pick an MF profile first." : "Enter a valid PAN.")};
                }
                JsonObject onboarding = new JsonObject();
                onboarding.addProperty("Id", "VK" + (onboardings.size() + 1));
                onboarding.add("MFProfileId", profile.get("Id"));
                onboarding.addProperty("PANNo", pan);
                onboarding.add("Details", new JsonObject());
                onboardings.put(onboarding.get("Id").getAsString(), onboarding);
                return new Object[]{200, "\"" + onboarding.get("Id").getAsString() + "\""};
            }
            case "StartVideoKYCInitRec": {
                // a number for the onboarding's video to read out, under a new recording transaction
                JsonObject onboarding = onboardings.get(query.getOrDefault("OnboardingId", ""));
                if (onboarding == null) {
                    return new Object[]{404, EpfoPortal.message("No such onboarding.")};
                }
                JsonObject recording = new JsonObject();
                recording.addProperty("transactionId", onboarding.get("Id").getAsString() + "-T" + (++kycFiles));
                recording.addProperty("randNumber", String.format("%04d", java.util.concurrent.ThreadLocalRandom.current().nextInt(10000)));
                recording.addProperty("SampleVideoId", "");
                onboarding.add("Recording", recording);
                return new Object[]{200, recording.toString()};
            }
            case "UploadVideoKYCFile": {
                // a file of an onboarding (multipart: its name, then the file); answers where it is kept
                if (!request.contains("filename=")) {
                    return new Object[]{400, EpfoPortal.message("No file.")};
                }
                String name = part(request, "FileName");
                JsonObject kept = new JsonObject();
                kept.addProperty("id", ++kycFiles);
                kept.addProperty("filetype", name.substring(name.lastIndexOf('.') + 1));
                kept.addProperty("size", BackendServer.between(request, "filename=", "\r\n--").length());
                kept.addProperty("directURL", server.url() + "/mfapi/kycfiles/" + kycFiles + "/" + name);
                JsonObject reply = new JsonObject();
                reply.add("file", kept);
                return new Object[]{200, reply.toString()};
            }
            case "SubmitVideoKYCDetail":
            case "SubmitOtherKYCDetail": {
                // a kind of detail of an onboarding (its PAN, Aadhaar, KYC, signature, photo; or its bank and the rest)
                JsonObject detail = JsonParser.parseString(request).getAsJsonObject();
                boolean other = endpoint.equals("SubmitOtherKYCDetail");
                JsonObject onboarding = onboardings.get(detail.has("OnboardingId") ? detail.get("OnboardingId").getAsString() : "");
                if (onboarding == null) {
                    return new Object[]{404, EpfoPortal.message("No such onboarding.")};
                }
                onboarding.getAsJsonObject("Details").add(other ? "Bank" : detail.get("Type").getAsString(), other ? detail : detail.get("Data"));
                return new Object[]{200, "\"Saved.\""};
            }
            case "SubmitVideoKYCRec": {
                // the onboarding's video, for the recording transaction it was made under
                Map<String, String> form = EpfoPortal.form(request);
                JsonObject onboarding = onboardings.get(form.getOrDefault("OnboardingId", ""));
                if (onboarding == null || !onboarding.has("Recording")
                        || !onboarding.getAsJsonObject("Recording").get("transactionId").getAsString().equals(form.get("TransactionId"))) {
                    return new Object[]{400, EpfoPortal.message("This recording has expired. Record the video again.")};
                }
                onboarding.getAsJsonObject("Details").addProperty("Video", form.get("VideoURL"));
                return new Object[]{200, "\"Saved.\""};
            }
            case "GenerateVideoKYCPDF": {
                // the onboarding's KYC form, made once every detail is in; answers where it is
                JsonObject onboarding = onboardings.get(query.getOrDefault("OnboardingId", ""));
                if (onboarding == null) {
                    return new Object[]{404, EpfoPortal.message("No such onboarding.")};
                }
                JsonObject details = onboarding.getAsJsonObject("Details");
                List<String> missing = new ArrayList<>(), lines = new ArrayList<>();
                for (String kind : new String[]{"PAN", "Aadhaar", "KYC", "Bank", "Signature", "UserPhoto", "Video"}) {
                    if (!details.has(kind)) {
                        missing.add(kind);
                    } else {
                        lines.add(kind + ": " + (details.get(kind).isJsonObject() ? String.join(", ", details.getAsJsonObject(kind).entrySet().stream()
                                .map(entry -> entry.getKey() + " " + entry.getValue().getAsString()).toArray(String[]::new)) : details.get(kind).getAsString()));
                    }
                }
                if (!missing.isEmpty()) {
                    return new Object[]{400, EpfoPortal.message("Still needed: " + String.join(", ", missing) + ".")};
                }
                onboarding.addProperty("Form", EpfoPortal.pdf("KYC form of " + onboarding.get("PANNo").getAsString(), lines));
                return new Object[]{200, "\"" + server.url() + "/mfapi/GetVideoKYCForm?OnboardingId=" + onboarding.get("Id").getAsString() + "\""};
            }
            case "GetVideoKYCForm": {
                JsonObject onboarding = onboardings.get(query.getOrDefault("OnboardingId", ""));
                return onboarding == null || !onboarding.has("Form") ? new Object[]{404, EpfoPortal.message("No such form.")}
                        : new Object[]{200, onboarding.get("Form").getAsString()};
            }
            case "SubmitVideoKYC": {
                // the onboarding ended with its form: the profile's KYC is with the registrar; answers the profile
                Map<String, String> form = EpfoPortal.form(request);
                JsonObject onboarding = onboardings.get(form.getOrDefault("OnboardingId", ""));
                if (onboarding == null || !onboarding.has("Form") || !form.getOrDefault("PDFURL", "").endsWith("OnboardingId=" + onboarding.get("Id").getAsString())) {
                    return new Object[]{400, EpfoPortal.message("Make the KYC form first.")};
                }
                JsonObject profile = profiles.get(onboarding.get("MFProfileId").getAsString());
                profile.add("VideoKYC", onboarding.get("Id"));
                return new Object[]{200, "\"" + profile.get("Id").getAsString() + "\""};
            }
            case "VideoKYCSuccessData": {
                // what the success screen says, and the screen it opens next: the profile whose video
                // KYC was submitted last, to finish, as the profile screen hands it to the wizard
                JsonObject success = file("video_kyc_success.json");
                JsonObject done = null;
                for (JsonObject profile : profiles.values()) {
                    done = profile.has("VideoKYC") && (done == null || profile.get("VideoKYC").getAsString()
                            .compareTo(done.get("VideoKYC").getAsString()) > 0) ? profile : done;
                }
                // the wizard's extra, and the profile's field it comes from
                for (String[] extra : done == null ? new String[0][] : new String[][]{{"PhoneNo", "PhoneNo"}, {"ProfileType", "MFProfileType"}}) {
                    JsonObject data = new JsonObject();
                    data.addProperty("key", extra[0]);
                    data.add("value", done.get(extra[1]));
                    success.getAsJsonArray("Data").add(data);
                }
                return new Object[]{200, success.toString()};
            }
            case "GetNFOList":
                return new Object[]{200, file("schemes.json").get("NFOs").toString()};
            case "GetNFODetailById": {
                JsonObject offer = byId(file("schemes.json").getAsJsonArray("NFOs"), query.getOrDefault("Id", ""));
                return offer == null ? new Object[]{404, EpfoPortal.message("No such offer.")} : new Object[]{200, offer.toString()};
            }
            case "GetAllBankDetail":
                return new Object[]{200, file("banks.json").get("Banks").toString()};
            case "GetBankDetail":
            case "GetAllBankBranchName": {
                // a branch by its IFSC; or a bank's branches whose name holds the text typed
                Map<String, String> form = endpoint.equals("GetAllBankBranchName") ? EpfoPortal.form(request) : null;
                JsonArray found = new JsonArray();
                for (JsonElement item : file("banks.json").getAsJsonArray("Branches")) {
                    JsonObject branch = item.getAsJsonObject();
                    if (form == null ? branch.get("IFSC").getAsString().equalsIgnoreCase(query.getOrDefault("IFSCCode", ""))
                            : branch.get("BANK").getAsString().equalsIgnoreCase(form.getOrDefault("bankName", ""))
                            && branch.get("BRANCH").getAsString().toLowerCase().contains(form.getOrDefault("branchName", "").toLowerCase())) {
                        found.add(branch);
                    }
                }
                if (form != null) {
                    return new Object[]{200, found.toString()};
                }
                if (found.size() == 0) {
                    return new Object[]{404, EpfoPortal.message("Invalid IFSC code.")};
                }
                JsonObject detail = new JsonObject();
                detail.add("BankName", found.get(0).getAsJsonObject().get("BANK"));
                detail.add("BranchName", found.get(0).getAsJsonObject().get("BRANCH"));
                return new Object[]{200, detail.toString()};
            }
            case "AddBank": {
                // a bank account of an MF profile, at a branch the IFSC names
                JsonObject bank = JsonParser.parseString(request).getAsJsonObject();
                JsonObject profile = profiles.get(bank.has("MFProfileId") ? bank.get("MFProfileId").getAsString() : "");
                if (profile == null) {
                    return new Object[]{404, EpfoPortal.message("No such profile.")};
                }
                Object[] branch = answer("GetBankDetail", Map.of("IFSCCode", bank.get("IFSCCode").getAsString()), "");
                if ((Integer) branch[0] != 200 || !bank.has("BankAccountNumber") || !bank.get("BankAccountNumber").getAsString().matches("\\d{6,18}")) {
                    return new Object[]{400, EpfoPortal.message((Integer) branch[0] != 200 ? "Invalid IFSC code." : "Invalid account number.")};
                }
                if (!profile.has("Banks")) {
                    profile.add("Banks", new JsonArray());
                }
                bank.addProperty("BankId", profile.get("Id").getAsString() + "-B" + (profile.getAsJsonArray("Banks").size() + 1));
                profile.getAsJsonArray("Banks").add(bank);
                return new Object[]{200, "\"" + bank.get("BankId").getAsString() + "\""};
            }
            case "UpdateMandateDetailV2": {
                // the bank the profile's mandates go through, and an e-mandate just authorised
                Map<String, String> form = EpfoPortal.form(request);
                JsonObject profile = profiles.get(form.getOrDefault("MFProfileId", ""));
                JsonObject bank = null;
                for (JsonElement item : profile == null || !profile.has("Banks") ? new JsonArray() : profile.getAsJsonArray("Banks")) {
                    bank = item.getAsJsonObject().get("BankId").getAsString().equals(form.get("BankId")) ? item.getAsJsonObject() : bank;
                }
                if (bank == null) {
                    return new Object[]{404, EpfoPortal.message("No such bank account.")};
                }
                profile.addProperty("MandateBankId", form.get("BankId"));
                if (profile.has("AuthorisedEMandate")) {
                    // the e-mandate the bank has just authorised is given through this account
                    addMandate(bank, "ENACH", profile.remove("AuthorisedEMandate").getAsJsonObject().get("Amount").getAsString(), true);
                }
                return new Object[]{200, "\"Mandate details updated.\""};
            }
            case "RegisterMandateV2": {
                // a one-time mandate on the profile's mandate bank, signed: answers its form, drawn
                JsonObject profile = profiles.get(part(request, "MFProfileId"));
                JsonObject bank = mandateBank(profile);
                String amount = part(request, "MandateAmount");
                if (bank == null || !amount.matches("\\d+") || !request.contains("filename=")) {
                    return new Object[]{400, EpfoPortal.message(bank == null ? "Add a bank account for the mandate first." : !amount.matches("\\d+") ? "Choose the mandate amount." : "Sign the mandate.")};
                }
                JsonObject pending = new JsonObject();
                pending.add("BankId", bank.get("BankId"));
                pending.addProperty("Amount", amount);
                profile.add("PendingMandate", pending);
                return new Object[]{200, "\"" + mandateForm(profile, bank, amount) + "\""};
            }
            case "SubmitMandate": {
                // the mandate form the user has seen, submitted: the bank's mandate, not yet approved
                JsonObject profile = profiles.get(query.getOrDefault("MFProfileId", ""));
                if (profile == null || !profile.has("PendingMandate")) {
                    return new Object[]{400, EpfoPortal.message("Register the mandate first.")};
                }
                JsonObject pending = profile.remove("PendingMandate").getAsJsonObject();
                for (JsonElement item : profile.getAsJsonArray("Banks")) {
                    JsonObject bank = item.getAsJsonObject();
                    if (bank.get("BankId").equals(pending.get("BankId"))) {
                        addMandate(bank, "PHYSICAL", pending.get("Amount").getAsString(), false);
                    }
                }
                return new Object[]{200, "\"Your mandate has been submitted to the bank for registration.\""};
            }
            case "GenerateEMandateV2":
            case "RegisterPhysicalMandate": {
                // a mandate of the amount on the profile's mandate bank: an e-mandate answers the
                // address of the bank's page that authorises it, a paper one its form to print and
                // sign, under a unique id
                boolean paper = endpoint.equals("RegisterPhysicalMandate");
                Map<String, String> form = EpfoPortal.form(request);
                JsonObject profile = profiles.get(form.getOrDefault("MFProfileId", ""));
                JsonObject bank = mandateBank(profile);
                String amount = form.getOrDefault("MandateAmount", "");
                if (bank == null || !amount.matches("\\d+")) {
                    return new Object[]{400, EpfoPortal.message(bank == null ? "Add a bank account for the mandate first." : "Choose the mandate amount.")};
                }
                JsonObject pending = new JsonObject();
                pending.addProperty("Amount", amount);
                if (!paper) {
                    profile.add("PendingEMandate", pending);
                    return new Object[]{200, "\"" + server.url() + "/emandate/" + profile.get("Id").getAsString() + "\""};
                }
                pending.add("BankId", bank.get("BankId"));
                pending.addProperty("MandateUniqueId", bank.get("BankId").getAsString() + "-P" + (++kycFiles));
                profile.add("PendingPhysicalMandate", pending);
                JsonObject reply = pending.deepCopy();
                reply.addProperty("MandateBase64Image", mandateForm(profile, bank, amount));
                return new Object[]{200, reply.toString()};
            }
            case "GetMandateDetail": {
                // the profile's mandate bank and its latest mandate; another may be applied for while it has none
                JsonObject profile = profiles.get(query.getOrDefault("MFProfileId", ""));
                JsonObject bank = mandateBank(profile);
                if (bank == null) {
                    return new Object[]{400, EpfoPortal.message("Add a bank account for the mandate first.")};
                }
                JsonArray mandates = bank.has("Mandates") ? bank.getAsJsonArray("Mandates") : new JsonArray();
                JsonObject latest = mandates.size() == 0 ? new JsonObject() : mandates.get(mandates.size() - 1).getAsJsonObject();
                boolean live = mandates.size() > 0;
                JsonObject detail = new JsonObject();
                for (String key : new String[]{"BankAccountNumber", "IFSCCode", "BankName", "BranchName"}) {
                    detail.addProperty(key, bank.has(key) ? bank.get(key).getAsString() : "");
                }
                for (String key : new String[]{"Amount", "Status", "SubmissionDate", "ApprovedDate"}) {
                    detail.addProperty(key, latest.has(key) ? latest.get(key).getAsString() : "");
                }
                detail.addProperty("AllowToApply", !live);
                detail.addProperty("isEMandateAllowed", true);
                detail.addProperty("Message", live ? "" : "Register a one-time mandate so that your SIPs are paid on their dates.");
                return new Object[]{200, detail.toString()};
            }
            case "SubmitPhysicalMandate": {
                // the signed paper form's picture, for the form of its unique id: the bank's mandate, not yet approved
                JsonObject profile = profiles.get(part(request, "MFProfileId"));
                JsonObject pending = profile == null || !profile.has("PendingPhysicalMandate") ? null : profile.getAsJsonObject("PendingPhysicalMandate");
                if (pending == null || !pending.get("MandateUniqueId").getAsString().equals(part(request, "MandateUniqueId")) || !request.contains("filename=")) {
                    return new Object[]{400, EpfoPortal.message(pending == null ? "Register the mandate first." : "Upload the signed mandate.")};
                }
                profile.remove("PendingPhysicalMandate");
                addMandate(byId(profile.getAsJsonArray("Banks"), "BankId", pending.get("BankId").getAsString()), "PHYSICAL", pending.get("Amount").getAsString(), false);
                return new Object[]{200, "\"Your mandate has been submitted to the bank for registration.\""};
            }
            case "GetMandateListByBankId": {
                // a bank account of the profile with the mandates given through it, the default one marked
                JsonObject profile = profiles.get(query.getOrDefault("MFProfileId", ""));
                JsonObject bank = null;
                for (JsonElement item : profile == null || !profile.has("Banks") ? new JsonArray() : profile.getAsJsonArray("Banks")) {
                    bank = item.getAsJsonObject().get("BankId").getAsString().equals(query.get("BankId")) ? item.getAsJsonObject().deepCopy() : bank;
                }
                if (bank == null) {
                    return new Object[]{404, EpfoPortal.message("No such bank account.")};
                }
                bank.addProperty("isDefault", bank.get("BankId").getAsString().equals(profile.has("MandateBankId") ? profile.get("MandateBankId").getAsString() : ""));
                JsonArray mandates = bank.has("Mandates") ? bank.getAsJsonArray("Mandates") : new JsonArray();
                for (JsonElement mandate : mandates) {
                    mandate.getAsJsonObject().addProperty("isDefault", mandate.getAsJsonObject().get("MandateId").equals(profile.get("DefaultMandateId")));
                }
                bank.add("MandateList", mandates);
                return new Object[]{200, bank.toString()};
            }
            case "SetDefaultMandate": {
                // the mandate the profile's orders are paid through: one given through a bank of the profile
                Map<String, String> form = EpfoPortal.form(request);
                JsonObject profile = profiles.get(form.getOrDefault("MFProfileId", ""));
                boolean known = false;
                for (JsonElement bank : profile == null || !profile.has("Banks") ? new JsonArray() : profile.getAsJsonArray("Banks")) {
                    for (JsonElement mandate : bank.getAsJsonObject().has("Mandates") ? bank.getAsJsonObject().getAsJsonArray("Mandates") : new JsonArray()) {
                        known |= mandate.getAsJsonObject().get("MandateId").getAsString().equals(form.get("MandateId"));
                    }
                }
                if (!known) {
                    return new Object[]{404, EpfoPortal.message("No such mandate.")};
                }
                profile.addProperty("DefaultMandateId", form.get("MandateId"));
                return new Object[]{200, "\"Default mandate set.\""};
            }
            case "RedeemOrderV2": {
                // a redemption from a folio of the profile, by amount or by units, kept as pending
                JsonObject order = JsonParser.parseString(request).getAsJsonObject();
                JsonObject profile = profiles.get(order.has("MFProfileId") ? order.get("MFProfileId").getAsString() : "");
                boolean all = order.has("AllRedeem") && order.get("AllRedeem").getAsBoolean();
                if (profile == null || !order.has("FolioNo") || order.get("FolioNo").getAsString().isEmpty()) {
                    return new Object[]{400, EpfoPortal.message(profile == null ? "No such profile." : "Choose a folio.")};
                }
                if (!all && !(order.has("Value") && order.get("Value").getAsDouble() > 0)) {
                    return new Object[]{400, EpfoPortal.message("Enter an amount or units to redeem.")};
                }
                JsonObject scheme = byId(file("schemes.json").getAsJsonArray("Schemes"), "id", order.has("SchemeId") ? order.get("SchemeId").getAsString() : "");
                order.addProperty("SchemeName", scheme == null ? "" : scheme.get("SchemeFullName").getAsString());
                keepOrder(profile, order, "Redeem", "R", "Pending");
                return new Object[]{200, "\"" + order.get("Id").getAsString() + "\""};
            }
            case "GetOrderListV2": {
                // the profile's orders of a type, in the list the type is shown in
                JsonObject profile = profiles.get(query.getOrDefault("MFProfileId", ""));
                if (profile == null) {
                    return new Object[]{404, EpfoPortal.message("No such profile.")};
                }
                String type = query.getOrDefault("OrderType", "Lumpsum");
                JsonArray orders = new JsonArray();
                for (JsonElement order : profile.has("Orders") ? profile.getAsJsonArray("Orders") : new JsonArray()) {
                    if (order.getAsJsonObject().get("OrderType").getAsString().equals(type)) {
                        orders.add(order);
                    }
                }
                JsonObject reply = new JsonObject();
                reply.add(type.equals("SIP") ? "SIPs" : type.equals("Switch") ? "SwitchOrder" : type.equals("Redeem") ? "Redeem" : "Orders", orders);
                // the stages a SIP goes through, a tab each on the SIPs screen
                reply.add("StagesSequence", JsonParser.parseString("[\"Pending\",\"Running\",\"Cancelled\"]"));
                return new Object[]{200, reply.toString()};
            }
            case "PaymentComplete": {
                // the payment page of an order has ended: the payment service takes nothing here,
                // so the order stays unpaid unless a test has set mfPaid
                String id = EpfoPortal.form(request).getOrDefault("OrderId", "");
                Object[] found = answer("GetOrderDetail", Map.of("OrderId", id), "");
                if ((Integer) found[0] != 200 || !server.mfPaid) {
                    return (Integer) found[0] != 200 ? found : new Object[]{402, EpfoPortal.message("Payment not received.")};
                }
                for (JsonObject profile : profiles.values()) {
                    for (JsonElement order : profile.has("Orders") ? profile.getAsJsonArray("Orders") : new JsonArray()) {
                        if (order.getAsJsonObject().get("Id").getAsString().equals(id)) {
                            paid(order.getAsJsonObject());
                        }
                    }
                }
                return new Object[]{200, "\"Payment received.\""};
            }
            case "GetSchemeListByGoalId": {
                // the funds suggested for a goal: debt funds for one under three years, equity
                // funds for a longer one; those the goal has are left out
                JsonObject goal = null;
                for (JsonObject profile : profiles.values()) {
                    for (JsonElement item : profile.has("Goals") ? profile.getAsJsonArray("Goals") : new JsonArray()) {
                        goal = item.getAsJsonObject().get("Id").getAsString().equals(query.get("GoalId")) ? item.getAsJsonObject() : goal;
                    }
                }
                if (goal == null) {
                    return new Object[]{404, EpfoPortal.message("No such goal.")};
                }
                String kind = goal.has("Tenure") && goal.get("Tenure").getAsDouble() < 3 ? "Debt" : "Equity";
                List<String> left = List.of(query.getOrDefault("RemoveScheme", "").split(","));
                JsonArray suggested = new JsonArray();
                for (JsonElement fund : file("schemes.json").getAsJsonArray("Schemes")) {
                    if (fund.getAsJsonObject().get("Category").getAsString().startsWith(kind) && !left.contains(fund.getAsJsonObject().get("id").getAsString())) {
                        suggested.add(fund);
                    }
                }
                return new Object[]{200, suggested.toString()};
            }
            case "GetExistingSIPByMFProfileId": {
                // the profile's running SIPs that no goal holds yet
                JsonObject profile = profiles.get(query.getOrDefault("MFProfileId", ""));
                JsonArray sips = new JsonArray();
                for (JsonElement order : profile == null || !profile.has("Orders") ? new JsonArray() : profile.getAsJsonArray("Orders")) {
                    JsonObject sip = order.getAsJsonObject();
                    if (sip.get("OrderType").getAsString().equals("SIP") && !sip.has("MFGoalId")
                            && sip.getAsJsonObject("CurrentStatus").get("Status").getAsString().equals("Running")) {
                        sips.add(sip);
                    }
                }
                return new Object[]{200, sips.toString()};
            }
            case "StartSIPUsingGoalId": {
                // a goal's SIPs started together, each kept as StartSIP keeps one, under the goal;
                // none unless all are within their funds' limits; answers one payment page for all
                JsonObject bulk = JsonParser.parseString(request).getAsJsonObject();
                JsonArray sips = bulk.has("SIPRequests") ? bulk.getAsJsonArray("SIPRequests") : new JsonArray();
                JsonObject profile = sips.size() == 0 ? null : profiles.get(sips.get(0).getAsJsonObject().get("MFProfileId").getAsString());
                JsonObject goal = profile == null || !profile.has("Goals") || !bulk.has("GoalId") ? null : byId(profile.getAsJsonArray("Goals"), bulk.get("GoalId").getAsString());
                if (goal == null) {
                    return new Object[]{404, EpfoPortal.message(sips.size() == 0 ? "Select the schemes for the goal." : "No such goal.")};
                }
                double total = 0;
                for (JsonElement sip : sips) {
                    JsonObject scheme = byId(file("schemes.json").getAsJsonArray("Schemes"), "id", sip.getAsJsonObject().get("SchemeId").getAsString());
                    double value = sip.getAsJsonObject().get("Value").getAsDouble();
                    if (scheme == null || value < scheme.get("SIPMinimumAmount").getAsDouble() || value > scheme.get("SIPMaximumAmount").getAsDouble()) {
                        return new Object[]{400, EpfoPortal.message("The amount is outside the fund's limits.")};
                    }
                    total += value;
                }
                for (JsonElement sip : sips) {
                    sip.getAsJsonObject().add("MFGoalId", goal.get("Id"));
                    answer("StartSIP", query, sip.toString());
                }
                return new Object[]{200, new com.google.gson.JsonPrimitive("<html><body><p>Pay \u20b9 " + total + " for the SIPs of " + goal.get("GoalName").getAsString()
                        + "</p><a href=\"https://shop.example/payment-success\">Pay</a></body></html>").toString()};
            }
            case "DeleteMFGoalByGoalId": {
                // a goal removed; its SIPs stay, under no goal
                for (JsonObject profile : profiles.values()) {
                    JsonObject goal = profile.has("Goals") ? byId(profile.getAsJsonArray("Goals"), query.getOrDefault("GoalId", "")) : null;
                    if (goal != null) {
                        profile.getAsJsonArray("Goals").remove(goal);
                        for (JsonElement order : profile.has("Orders") ? profile.getAsJsonArray("Orders") : new JsonArray()) {
                            if (goal.get("Id").equals(order.getAsJsonObject().get("MFGoalId"))) {
                                order.getAsJsonObject().remove("MFGoalId");
                            }
                        }
                        return new Object[]{200, "\"The goal is deleted.\""};
                    }
                }
                return new Object[]{404, EpfoPortal.message("No such goal.")};
            }
            case "LinkExistingSIPToMFGoal": {
                // SIPs of a goal's profile put under the goal
                JsonObject link = JsonParser.parseString(request).getAsJsonObject();
                String goalId = link.has("MFGoalId") ? link.get("MFGoalId").getAsString() : "";
                for (JsonObject profile : profiles.values()) {
                    boolean owner = false;
                    for (JsonElement goal : profile.has("Goals") ? profile.getAsJsonArray("Goals") : new JsonArray()) {
                        owner |= goal.getAsJsonObject().get("Id").getAsString().equals(goalId);
                    }
                    int linked = 0;
                    for (JsonElement order : owner && profile.has("Orders") ? profile.getAsJsonArray("Orders") : new JsonArray()) {
                        if (link.getAsJsonArray("SIPIdList").contains(order.getAsJsonObject().get("Id"))) {
                            order.getAsJsonObject().addProperty("MFGoalId", goalId);
                            linked++;
                        }
                    }
                    if (owner) {
                        return linked == 0 ? new Object[]{400, EpfoPortal.message("Select the SIPs to link.")}
                                : new Object[]{200, "\"" + linked + " SIP(s) linked to the goal.\""};
                    }
                }
                return new Object[]{400, EpfoPortal.message("No such goal.")};
            }
            case "CancelOrder": {
                // an order not yet paid or allotted is cancelled; any other is refused
                for (JsonObject profile : profiles.values()) {
                    for (JsonElement item : profile.has("Orders") ? profile.getAsJsonArray("Orders") : new JsonArray()) {
                        JsonObject order = item.getAsJsonObject();
                        if (order.get("Id").getAsString().equals(query.get("OrderId"))) {
                            if (!cancellable(order)) {
                                return new Object[]{400, EpfoPortal.message("This order can no longer be cancelled.")};
                            }
                            order.getAsJsonObject("CurrentStatus").addProperty("Status", "Cancelled");
                            order.getAsJsonObject("CurrentStatus").addProperty("StatusName", "Cancelled");
                            order.getAsJsonObject("CurrentStatus").addProperty("ActionRequired", "");
                            recordStatus(order);
                            return new Object[]{200, "\"Your order is cancelled.\""};
                        }
                    }
                }
                return new Object[]{404, EpfoPortal.message("No such order.")};
            }
            case "GetSIPDetail":
            case "CancelSIP": {
                // a SIP of any profile; a pending or running one is cancelled, no other
                for (JsonObject profile : profiles.values()) {
                    for (JsonElement item : profile.has("Orders") ? profile.getAsJsonArray("Orders") : new JsonArray()) {
                        JsonObject sip = item.getAsJsonObject();
                        if (sip.get("OrderType").getAsString().equals("SIP") && sip.get("Id").getAsString().equals(query.get("sipid"))) {
                            if (endpoint.equals("GetSIPDetail")) {
                                return new Object[]{200, sip.toString()};
                            }
                            if (sip.getAsJsonObject("CurrentStatus").get("Status").getAsString().equals("Cancelled")) {
                                return new Object[]{400, EpfoPortal.message("This SIP is already cancelled.")};
                            }
                            sip.getAsJsonObject("CurrentStatus").addProperty("Status", "Cancelled");
                            sip.getAsJsonObject("CurrentStatus").addProperty("ActionRequired", "");
                            return new Object[]{200, "\"Your SIP is cancelled.\""};
                        }
                    }
                }
                return new Object[]{404, EpfoPortal.message("No such SIP.")};
            }
            case "GetOrderDetail":
            case "GetSwitchOrderDetail": {
                String id = endpoint.equals("GetOrderDetail") ? query.get("OrderId") : query.get("Id");
                for (JsonObject profile : profiles.values()) {
                    for (JsonElement order : profile.has("Orders") ? profile.getAsJsonArray("Orders") : new JsonArray()) {
                        if (order.getAsJsonObject().get("Id").getAsString().equals(id)) {
                            JsonObject detail = order.getAsJsonObject().deepCopy();
                            detail.addProperty("isCancellable", cancellable(detail));
                            if (detail.get("OrderType").getAsString().equals("Lumpsum")) {
                                // a lump sum, named as the order's screen knows it: the first into its fund, or one more
                                boolean before = false;
                                for (JsonElement other : profile.getAsJsonArray("Orders")) {
                                    if (other == order) {
                                        break;
                                    }
                                    before |= detail.get("SchemeId").equals(other.getAsJsonObject().get("SchemeId"));
                                }
                                detail.addProperty("OrderType", before ? "AdditionalPurchase" : "NewPurchase");
                            }
                            return new Object[]{200, detail.toString()};
                        }
                    }
                }
                return new Object[]{404, EpfoPortal.message("No such order.")};
            }
            case "CreateMFProfile":
            case "UpdateMFProfile": {
                // a user's MF profile, as the wizard sends it step by step: made once, then updated
                JsonObject sent = JsonParser.parseString(request).getAsJsonObject();
                if (!sent.has("ProfileId") || sent.get("ProfileId").getAsString().isEmpty()) {
                    return new Object[]{400, EpfoPortal.message("Sign in to create a profile.")};
                }
                JsonObject known = endpoint.startsWith("Update") && sent.has("Id") ? profiles.get(sent.get("Id").getAsString()) : new JsonObject();
                if (known == null) {
                    return new Object[]{404, EpfoPortal.message("No such profile.")};
                }
                for (String key : sent.keySet()) {
                    if (!sent.get(key).isJsonNull()) {
                        known.add(key, sent.get(key));
                    }
                }
                if (endpoint.startsWith("Create")) {
                    known.addProperty("Id", "MF" + (profiles.size() + 1));
                }
                profiles.put(known.get("Id").getAsString(), known);
                return new Object[]{200, "\"" + known.get("Id").getAsString() + "\""};
            }
            case "GetMFProfileById": {
                // the profile with its KYC: video KYC may be done until one is submitted
                JsonObject profile = profiles.get(query.getOrDefault("MFProfileId", ""));
                if (profile == null) {
                    return new Object[]{404, EpfoPortal.message("No such profile.")};
                }
                JsonObject answer = profile.deepCopy();
                JsonObject kyc = new JsonObject();
                kyc.addProperty("Status", profile.has("VideoKYC") ? "Video KYC submitted" : "KYC not done");
                kyc.addProperty("isKYCAllowed", !profile.has("VideoKYC"));
                answer.add("MFKYCData", kyc);
                return new Object[]{200, answer.toString()};
            }
            case "UploadCancelCheque":
            case "UploadSignature":
            case "UploadDocument": {
                // a document of a profile (multipart: its fields, then the file)
                if (endpoint.equals("UploadDocument") && part(request, "MFProfileId").isEmpty() && request.contains("filename=")) {
                    // given before the profile it is for is known (video KYC's cancelled cheque)
                    return new Object[]{200, "\"Document" + (++kycFiles) + "\""};
                }
                JsonObject profile = null;
                for (JsonObject candidate : profiles.values()) {
                    boolean match = endpoint.equals("UploadSignature")
                            ? candidate.get("ProfileId").getAsString().equals(part(request, "ProfileId")) && part(request, "PANNo").equals(candidate.has("PANNo") ? candidate.get("PANNo").getAsString() : null)
                            : candidate.get("Id").getAsString().equals(part(request, endpoint.equals("UploadDocument") ? "MFProfileId" : "Id"));
                    profile = match ? candidate : profile;
                }
                if (profile == null || !request.contains("filename=")) {
                    return new Object[]{400, EpfoPortal.message(profile == null ? "No such profile." : "No file.")};
                }
                String id = part(request, "DocumentType") + (profile.has("Documents") ? profile.getAsJsonArray("Documents").size() + 1 : 1);
                JsonObject document = new JsonObject();
                document.addProperty("DocumentType", part(request, "DocumentType"));
                document.addProperty("DocumentId", id);
                document.addProperty("isApproved", false);
                document.addProperty("UploadedOn", java.time.LocalDate.now().toString());
                if (!profile.has("Documents")) {
                    profile.add("Documents", new JsonArray());
                }
                profile.getAsJsonArray("Documents").add(document);
                if (!endpoint.equals("UploadDocument")) {
                    profile.addProperty(endpoint.equals("UploadSignature") ? "SignatureId" : "CancelChequeId", id);
                }
                return new Object[]{200, "\"" + id + "\""};
            }
            case "GetUserProfileByEmail":
            case "GetUserProfileById":
            case "GetUserProfileByMobileNo": {
                // the signed-in user with the MF profiles they made; an e-mail not yet known (its
                // sign-in still on its way) has none
                String key = endpoint.endsWith("Email") ? "Email" : endpoint.endsWith("Id") ? "Id" : "MobileNo";
                String value = query.getOrDefault(key.equals("MobileNo") ? "mobile" : key, "");
                JsonObject user = null;
                for (JsonObject candidate : server.userProfiles.values()) {
                    user = candidate.has(key) && candidate.get(key).getAsString().equals(value) ? candidate : user;
                }
                if (user == null && !key.equals("Email")) {
                    return new Object[]{404, EpfoPortal.message("No such user.")};
                }
                JsonObject reply = user == null ? new JsonObject() : user.deepCopy();
                JsonArray list = new JsonArray();
                for (JsonObject profile : profiles.values()) {
                    if (user != null && profile.get("ProfileId").getAsString().equals(user.get("Id").getAsString())) {
                        JsonObject entry = new JsonObject();
                        entry.add("id", profile.get("Id"));
                        entry.add("Name", profile.get("Name"));
                        entry.add("PANNo", profile.get("PANNo"));
                        entry.addProperty("isProfileComplete", profile.has("isCompleted") && profile.get("isCompleted").getAsBoolean());
                        list.add(entry);
                    }
                }
                reply.add("MFProfileList", list);
                return new Object[]{200, reply.toString()};
            }
            default:
                // the endpoints the two backends share (the SMS OTP, the user's sign-in)
                return null;
        }
    }

    /**
     * The bank's e-mandate page of a profile's pending e-mandate (its status, HTML and the address
     * it moves on to): shown, then authorised or declined by a form post, which ends on the
     * exchange's response address that the app watches.
     */
    synchronized Object[] eMandatePage(String profileId, String request) {
        JsonObject profile = profiles.get(profileId);
        if (profile == null || !profile.has("PendingEMandate")) {
            return new Object[]{404, "<html><body><p>No mandate to authorise.</p></body></html>", null};
        }
        JsonObject pending = profile.getAsJsonObject("PendingEMandate");
        JsonObject bank = mandateBank(profile);
        if (request.isEmpty()) {
            String account = bank.get("BankAccountNumber").getAsString();
            return new Object[]{200, "<html><body><p>Authorise a mandate of \u20b9 " + pending.get("Amount").getAsString() + " on account XXXX"
                    + account.substring(Math.max(0, account.length() - 4)) + " at " + bank.get("BankName").getAsString() + "</p><form method=\"post\">"
                    + "<button name=\"Decision\" value=\"Authorise\">Authorise</button><button name=\"Decision\" value=\"Decline\">Decline</button></form></body></html>", null};
        }
        profile.remove("PendingEMandate");
        boolean authorised = "Authorise".equals(EpfoPortal.form(request).get("Decision"));
        if (authorised) {
            // kept through the account the app names once it hears of it (UpdateMandateDetailV2)
            profile.add("AuthorisedEMandate", pending);
        }
        return new Object[]{302, "", "https://www.bsestarmf.in/ENACHResponse.aspx?status=" + (authorised ? "success" : "failure")};
    }

    /**
     * The e-KYC service's pages (a service not rebuilt), as its web view shows them: the Aadhaar
     * number asked for the PAN, an OTP sent by SMS to the mobile number the app names, then the
     * success page.
     */
    Object[] eKycPage(String step, Map<String, String> query, String request) {
        Map<String, String> form = EpfoPortal.form(request);
        String pan = form.getOrDefault("PANNo", query.getOrDefault("PANNo", ""));
        String phone = form.getOrDefault("PhoneNo", query.getOrDefault("PhoneNo", ""));
        String kept = "<input type=\"hidden\" name=\"PANNo\" value=\"" + pan + "\"><input type=\"hidden\" name=\"PhoneNo\" value=\"" + phone + "\">";
        String aadhaarForm = "<form method=\"post\" action=\"otp\">" + kept + "<input name=\"Aadhaar\" placeholder=\"Aadhaar number\"><button>Send OTP</button></form>";
        String otpForm = "<form method=\"post\" action=\"verify\">" + kept + "<input name=\"OTP\" placeholder=\"OTP\"><button>Verify</button></form>";
        switch (step) {
            case "start":
                return new Object[]{200, "<html><body><p>e-KYC for PAN " + pan + "</p>" + aadhaarForm + "</body></html>", null};
            case "otp":
                if (!form.getOrDefault("Aadhaar", "").matches("\\d{12}")) {
                    return new Object[]{200, "<html><body><p>Enter your 12-digit Aadhaar number.</p>" + aadhaarForm + "</body></html>", null};
                }
                if (!phone.matches("\\d{10}")) {
                    return new Object[]{200, "<html><body><p>No mobile number to send the OTP to.</p></body></html>", null};
                }
                server.sendSmsOtp(phone);
                return new Object[]{200, "<html><body><p>Enter the OTP sent to " + phone + "</p>" + otpForm + "</body></html>", null};
            case "verify":
                if (!form.getOrDefault("OTP", "-").equals(server.smsOtpSentTo(phone))) {
                    return new Object[]{200, "<html><body><p>Wrong OTP.</p>" + otpForm + "</body></html>", null};
                }
                return new Object[]{302, "", server.url() + "/ekyc/Success.aspx?PANNo=" + pan};
            case "Success.aspx":
                return new Object[]{200, "<html><body><p>Your e-KYC is done.</p></body></html>", null};
            default:
                return new Object[]{404, "<html><body><p>Page not found.</p></body></html>", null};
        }
    }

    /** The bank account the profile's mandates go through, or null. */
    private static JsonObject mandateBank(JsonObject profile) {
        return profile == null || !profile.has("Banks") || !profile.has("MandateBankId") ? null
                : byId(profile.getAsJsonArray("Banks"), "BankId", profile.get("MandateBankId").getAsString());
    }

    /** Keeps a mandate given through the bank account, submitted today, and approved at once when the bank has authorised it. */
    private static void addMandate(JsonObject bank, String type, String amount, boolean approved) {
        if (!bank.has("Mandates")) {
            bank.add("Mandates", new JsonArray());
        }
        String today = java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("dd MMM yyyy", java.util.Locale.ENGLISH));
        JsonObject mandate = new JsonObject();
        mandate.addProperty("MandateId", bank.get("BankId").getAsString() + "-M" + (bank.getAsJsonArray("Mandates").size() + 1));
        mandate.addProperty("MandateType", type);
        mandate.addProperty("Amount", amount);
        mandate.addProperty("Status", approved ? "Approved" : "Submitted");
        mandate.addProperty("isCompleted", approved);
        mandate.addProperty("SubmissionDate", today);
        mandate.addProperty("ApprovedDate", approved ? today : "");
        bank.getAsJsonArray("Mandates").add(mandate);
    }

    /** The value of a multipart field. */
    private static String part(String body, String name) {
        return BackendServer.between(body, "name=\"" + name + "\"", "\r\n--");
    }

    /** The one-time mandate's form as the user is shown it: a PNG, Base64-encoded. */
    private static String mandateForm(JsonObject profile, JsonObject bank, String amount) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(600, 220, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 600, 220);
        g.setColor(java.awt.Color.BLACK);
        g.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 18));
        String account = bank.get("BankAccountNumber").getAsString();
        String[] lines = {"ONE TIME MANDATE", "Investor: " + (profile.has("Name") ? profile.get("Name").getAsString() : profile.get("Id").getAsString()),
                "Bank: " + bank.get("BankName").getAsString() + " (" + bank.get("IFSCCode").getAsString() + ")",
                "Account: XXXX" + account.substring(Math.max(0, account.length() - 4)), "Up to: Rs. " + amount, "Signed by the investor"};
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], 20, 30 + 32 * i);
        }
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return java.util.Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /** Keeps an order on the profile under the next id of its kind, placed now and in the given status. */
    private static void keepOrder(JsonObject profile, JsonObject order, String type, String prefix, String statusName) {
        if (!profile.has("Orders")) {
            profile.add("Orders", new JsonArray());
        }
        order.addProperty("Id", profile.get("Id").getAsString() + "-" + prefix + (profile.getAsJsonArray("Orders").size() + 1));
        order.addProperty("OrderRefId", order.get("Id").getAsString());
        order.addProperty("OrderType", type);
        order.addProperty("CreatedOn", java.time.LocalDateTime.now().withNano(0).format(java.time.format.DateTimeFormatter.ISO_LOCAL_DATE_TIME));
        JsonObject status = new JsonObject();
        status.addProperty("Status", "Pending");
        status.addProperty("StatusName", statusName);
        status.addProperty("ActionOn", order.get("CreatedOn").getAsString());
        status.addProperty("ActionRequired", statusName.equals("Payment Pending") ? "Payment" : "");
        order.add("CurrentStatus", status);
        recordStatus(order);
        profile.getAsJsonArray("Orders").add(order);
    }

    /** The order paid: its units allotted; a SIP runs from its first paid instalment. */
    private static void paid(JsonObject order) throws IOException {
        order.getAsJsonObject("CurrentStatus").addProperty("StatusName", "Payment Received");
        order.getAsJsonObject("CurrentStatus").addProperty("ActionRequired", "Portfolio");
        allot(order);
        recordStatus(order);
        if (order.has("ChildOrder")) {
            order.getAsJsonObject("CurrentStatus").addProperty("Status", "Running");
            order.getAsJsonObject("ChildOrder").add("CurrentStatus", order.get("CurrentStatus").deepCopy());
            recordStatus(order.getAsJsonObject("ChildOrder"));
        }
    }

    /** Keeps the order's current status, as of now, at the end of its timeline. */
    private static void recordStatus(JsonObject order) {
        if (!order.has("SortedStatusHistory")) {
            order.add("SortedStatusHistory", new JsonArray());
        }
        JsonObject status = order.getAsJsonObject("CurrentStatus").deepCopy();
        status.addProperty("ActionOn", java.time.LocalDateTime.now().withNano(0).format(java.time.format.DateTimeFormatter.ISO_LOCAL_DATE_TIME));
        order.getAsJsonArray("SortedStatusHistory").add(status);
    }

    /** Not yet allotted, nor cancelled. */
    private static boolean cancellable(JsonObject order) {
        JsonObject status = order.getAsJsonObject("CurrentStatus");
        return !order.has("FinalUnits") && (status == null || !status.has("Status") || !status.get("Status").getAsString().equals("Cancelled"));
    }

    /** The units a paid purchase gets at its fund's NAV. */
    private static void allot(JsonObject order) throws IOException {
        JsonObject scheme = byId(file("schemes.json").getAsJsonArray("Schemes"), "id", order.get("SchemeId").getAsString());
        double nav = scheme.get("NAV").getAsDouble(), value = order.get("Value").getAsDouble();
        order.addProperty("FinalNAV", nav);
        order.addProperty("FinalAmount", value);
        order.addProperty("FinalUnits", Math.round(value / nav * 10000) / 10000.0);
    }

    /** A data file of stubs/data/mf, as JSON. */
    private static JsonObject file(String name) throws IOException {
        return JsonParser.parseString(BackendServer.data("mf/" + name)).getAsJsonObject();
    }

    private static JsonObject byId(JsonArray items, String id) {
        return byId(items, "Id", id);
    }

    private static JsonObject byId(JsonArray items, String key, String id) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get(key).getAsString().equals(id)) {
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
