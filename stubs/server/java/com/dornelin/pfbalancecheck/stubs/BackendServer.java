/*
 * Stand-in for the app's backend services (the PF backend, the EPFO parsing service and the EPFO
 * portal cannot be had here): one small HTTP server on loopback, started by the tests and by the
 * launcher. The app reaches it through the "pf.server" setting (ServerSettings). Content comes
 * from the data files in stubs/data.
 */
package com.dornelin.pfbalancecheck.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BackendServer {

    /** The data files, found from the working directory (the project root under Maven). */
    static final Path DATA = Paths.get(System.getProperty("stubs.data", "stubs/data"));

    private final HttpServer server;
    final EpfoPortal portal;
    final MfBackend mf = new MfBackend(this);

    /** The MF profiles users created, by Id. */
    public Map<String, JsonObject> mfProfiles() {
        return mf.profiles;
    }

    /** How many times the mutual-fund FAQ was marked helpful. */
    public long mfFaqHelpfulCount(String id) {
        return mf.helpfulCount(id);
    }

    /** A mutual-fund video's views or claps ("ViewCount", "ClapCount"). */
    public long mfVideoCount(String id, String count) {
        return mf.videoCount(id, count);
    }

    private BackendServer(HttpServer server) throws IOException {
        this.server = server;
        this.portal = new EpfoPortal();
    }

    private static BackendServer running;

    /**
     * Starts the server on a free loopback port, once per JVM (the app's clients keep the address
     * they were built with), and points the app's "pf.server" setting at it.
     */
    public static synchronized BackendServer start() throws IOException {
        if (running != null) {
            running.portalDown = false;
            System.setProperty("pf.server", running.url());
            return running;
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        BackendServer backend = new BackendServer(http);
        http.createContext("/", backend::handle);
        http.start();
        System.setProperty("pf.server", backend.url());
        backend.portal.self = backend.url();
        running = backend;
        return backend;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** While set, the EPFO portal answers every page with 503, as when it is down; the backend keeps working. */
    public volatile boolean portalDown;

    /** The captcha the portal showed to the app's current session (what a person reads off the image). */
    public String captchaShownTo(String cookie) {
        return portal.captchaOf(EpfoPortal.session(cookie));
    }

    /** The captcha of the latest activation or modification form (what a person reads off its image). */
    public String formCaptcha() {
        return portal.captchaOf(portal.lastFormSession);
    }

    /** The basic-details modification a member submitted (JSON), or null. */
    public String modificationRequestOf(String uan) {
        return portal.modificationRequests.get(uan);
    }

    /** The OTP the portal sent for the app's current session (what the member reads off the SMS). */
    public String otpSentTo(String cookie) {
        return portal.otpOf(EpfoPortal.session(cookie));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (portalDown && (path.startsWith("/memberinterface/") || path.startsWith("/MemberPassBook/"))) {
            respond(exchange, 503, "<html><body>Service Unavailable</body></html>", "text/html");
            return;
        }
        if (path.startsWith("/memberinterface/") || path.startsWith("/MemberPassBook/")) {
            String query = exchange.getRequestURI().getRawQuery();
            String form = query == null ? request : request.isEmpty() ? query : query + "&" + request;
            EpfoPortal.Page page = portal.portal(endpoint, EpfoPortal.session(exchange.getRequestHeaders().getFirst("Cookie")), form);
            for (String setCookie : page.cookies) {
                exchange.getResponseHeaders().add("Set-Cookie", setCookie);
            }
            if (page.location != null) {
                exchange.getResponseHeaders().add("Location", page.location);
            }
            if (page.bytes != null) {
                exchange.getResponseHeaders().add("Content-Type", "image/png");
                exchange.sendResponseHeaders(page.status, page.bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(page.bytes);
                }
                return;
            }
            respond(exchange, page.status, page.html, page.html.startsWith("%PDF") ? "application/pdf" : "text/html");
            return;
        }
        if (path.startsWith("/insurance/pay/")) {
            // the payment service's page: it takes no payment here, so the order fails, unless a
            // test has set insurancePaid; either way it ends on the address the app watches
            JsonObject order = insuranceOrders.get(endpoint);
            boolean paid = order != null && insurancePaid;
            if (order != null) {
                order.addProperty("status", paid ? "SUCCESS" : "FAILED");
                if (paid) {
                    order.addProperty("PaymentDoneOn", java.time.Instant.now().toString());
                }
            }
            exchange.getResponseHeaders().add("Location", url() + "/insurance/" + (paid ? "Success.aspx" : "failure.aspx") + "?order=" + endpoint);
            respond(exchange, 302, "", "text/html");
            return;
        }
        if (path.startsWith("/mfapi/infographics/") || path.startsWith("/mfapi/banners/")) {
            // an infographic's or a banner's picture: a plain placeholder of stubs/data/mf
            byte[] png = Files.readAllBytes(DATA.resolve("mf").resolve(path.startsWith("/mfapi/banners/") ? "banner.png" : "infographic.png"));
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
            return;
        }
        if (path.startsWith("/emandate/") || path.startsWith("/ekyc/")) {
            Object[] page = path.startsWith("/ekyc/") ? mf.eKycPage(endpoint, query(exchange), request) : mf.eMandatePage(endpoint, request);
            if (page[2] != null) {
                exchange.getResponseHeaders().add("Location", (String) page[2]);
            }
            respond(exchange, (Integer) page[0], (String) page[1], "text/html");
            return;
        }
        Object[] answer = path.startsWith("/mfapi/") ? mf.answer(endpoint, query(exchange), request)
                : path.startsWith("/EPFOService/") ? portal.service(endpoint, request) : portal.backend(endpoint, request);
        if (answer != null) {
            respond(exchange, (Integer) answer[0], (String) answer[1], "application/json");
            return;
        }
        int status = 200;
        String body;
        switch (endpoint) {
            case "GetTaxSlab":
                body = data("tax_slabs.json");
                break;
            case "GetDynamicDialog": {
                // the promo dialog a screen names (?Name=…), from stubs/data/dynamic_dialogs.json
                String query = String.valueOf(exchange.getRequestURI().getQuery());
                JsonElement dialog = JsonParser.parseString(data("dynamic_dialogs.json"))
                        .getAsJsonObject().get(query.startsWith("Name=") ? query.substring(5) : "");
                status = dialog == null ? 404 : 200;
                body = dialog == null ? EpfoPortal.message("No dialog.") : dialog.toString();
                break;
            }
            case "GetPFBalanceWithCurrentPassbook": {
                Map<String, String> query = query(exchange);
                Object[] balance = portal.balanceByMobile(query.getOrDefault("UAN", ""), query.getOrDefault("MobileNo", ""));
                status = (Integer) balance[0];
                body = (String) balance[1];
                break;
            }
            case "GetLatestNews": {
                // the news newer than the app's latest (stubs/data/news.json)
                long since = Long.parseLong(query(exchange).getOrDefault("Date", "0"));
                JsonArray newer = new JsonArray();
                for (JsonElement item : JsonParser.parseString(data("news.json")).getAsJsonArray()) {
                    if (Long.parseLong(item.getAsJsonObject().get("Date").getAsString()) > since) {
                        newer.add(item);
                    }
                }
                body = newer.toString();
                break;
            }
            case "GetFAQ":
                body = data("faq.json");
                break;
            case "GetNextFolder":
            case "GetPreviousFolder":
            case "DownloadPlugmeFile": {
                // the forms' folders (stubs/data/forms.json): a folder's listing, its parent's, or a form's file
                JsonObject forms = JsonParser.parseString(data("forms.json")).getAsJsonObject();
                Map<String, String> query = query(exchange);
                String id = endpoint.equals("DownloadPlugmeFile") ? query.getOrDefault("id", "") : query.getOrDefault("FolderId", "");
                id = id.isEmpty() ? "root" : id;
                if (endpoint.equals("GetPreviousFolder") && forms.has(id)) {
                    id = forms.getAsJsonObject(id).get("parent").getAsString();
                }
                JsonObject node = forms.has(id) ? forms.getAsJsonObject(id) : null;
                if (endpoint.equals("DownloadPlugmeFile")) {
                    if (node == null || !node.has("name")) {
                        status = 404;
                        body = EpfoPortal.message("No such form.");
                    } else {
                        respond(exchange, 200, EpfoPortal.pdf(node.get("name").getAsString(), Arrays.asList("EPFO form", "Fill in and submit to your employer.")), "application/pdf");
                        return;
                    }
                    break;
                }
                if (node == null || !node.has("nodes")) {
                    status = 404;
                    body = EpfoPortal.message("No such folder.");
                    break;
                }
                JsonArray nodes = new JsonArray();
                for (JsonElement child : node.getAsJsonArray("nodes")) {
                    JsonObject entry = forms.getAsJsonObject(child.getAsString());
                    JsonObject out = new JsonObject();
                    out.addProperty("Id", child.getAsString());
                    out.addProperty("IsFile", entry.has("name"));
                    out.addProperty("IsShared", true);
                    out.addProperty("Name", entry.has("name") ? entry.get("name").getAsString() : entry.get("path").getAsString().substring(entry.get("path").getAsString().lastIndexOf('\\') + 1));
                    out.addProperty("Extension", entry.has("extension") ? entry.get("extension").getAsString() : "");
                    nodes.add(out);
                }
                JsonObject listing = new JsonObject();
                listing.addProperty("isroot", id.equals("root"));
                listing.addProperty("backwardnodeid", id);
                listing.addProperty("curpath", node.get("path").getAsString());
                listing.add("nodes", nodes);
                JsonObject folder = new JsonObject();
                folder.add("Data", listing);
                body = folder.toString();
                break;
            }
            case "SavePassbook":
                // a multipart upload: UAN, PassbookId and the File part; kept by UAN and passbook
                String uan = between(request, "name=\"UAN\"", "--"), id = between(request, "name=\"PassbookId\"", "--");
                int pdf = request.indexOf("%PDF");
                if (pdf < 0 || uan.isEmpty()) {
                    status = 400;
                    body = EpfoPortal.message("A passbook PDF and its UAN are needed.");
                } else {
                    savedPassbooks.put(uan + "/" + id, request.substring(pdf, request.lastIndexOf("\r\n--")));
                    body = "\"Saved\"";
                }
                break;
            case "SendFactoBOTP":
            case "SendMoneyOnAppOTPV2":
            case "SendPFRalviVoOTP": {
                // a 4-digit OTP "sent by SMS" to the number (GET: ?MobileNo=…; POST: {"MobileNo": …})
                String mobile = endpoint.equals("SendFactoBOTP") ? query(exchange).getOrDefault("MobileNo", "")
                        : JsonParser.parseString(request).getAsJsonObject().get("MobileNo").getAsString();
                if (!mobile.matches("\\d{10}")) {
                    status = 400;
                    body = EpfoPortal.message("Enter a valid mobile number.");
                    break;
                }
                JsonObject sent = new JsonObject();
                sent.addProperty("smsid", sendSmsOtp(mobile));
                sent.addProperty("message", "OTP sent to " + mobile);
                body = sent.toString();
                break;
            }
            case "VerifyRalviVoOTP": {
                Map<String, String> query = query(exchange);
                String sent = smsOtps.getOrDefault(query.getOrDefault("messageId", ""), "");
                boolean right = !sent.isEmpty() && sent.endsWith("/" + query.getOrDefault("UserOTP", "-"));
                if (right) {
                    verifiedMobiles.add(sent.substring(0, sent.indexOf('/')));
                }
                status = right ? 200 : 400;
                body = right ? "\"OTP verified\"" : EpfoPortal.message("Invalid OTP.");
                break;
            }
            case "AddOrUpdateUserProfile":
            case "AddOrUpdateUserProfileV2": {
                // a signed-in user's profile, kept by e-mail with what each update sends: a new one
                // gets an id, a known one keeps its own (V2, the MF sign-in, keys a user who signed
                // in with a mobile number whose OTP was verified by that number)
                JsonObject sent = JsonParser.parseString(request).getAsJsonObject();
                String email = sent.has("Email") && !sent.get("Email").isJsonNull() ? sent.get("Email").getAsString() : "";
                String mobile = sent.has("MobileNo") && !sent.get("MobileNo").isJsonNull() ? sent.get("MobileNo").getAsString() : "";
                boolean mobileVerified = endpoint.endsWith("V2") && verifiedMobiles.contains(mobile);
                if (email.isEmpty() && mobileVerified) {
                    email = mobile;
                }
                if (email.isEmpty()) {
                    status = 400;
                    body = EpfoPortal.message("An e-mail address is needed.");
                    break;
                }
                JsonObject known = userProfiles.get(email);
                JsonObject user = known == null ? new JsonObject() : known;
                user.addProperty("Id", known == null ? "P" + (userProfiles.size() + 1) : known.get("Id").getAsString());
                for (String key : sent.keySet()) {
                    if (!sent.get(key).isJsonNull()) {
                        user.add(key, sent.get(key));
                    }
                }
                user.addProperty("VerifiedEmail", sent.has("VerifiedEmail") && sent.get("VerifiedEmail").getAsBoolean());
                user.addProperty("VerifiedMobileNo", mobileVerified);
                userProfiles.put(email, user);
                JsonObject reply = new JsonObject();
                reply.addProperty("message", "Welcome");
                reply.addProperty("token", "token-" + user.get("Id").getAsString());
                reply.add("user", user);
                body = reply.toString();
                break;
            }
            case "SaveUserName": {
                // a new user's name, date of birth and mobile number; the reply is their registration id
                String userId = "U" + (registeredUsers.size() + 1);
                registeredUsers.put(userId, request);
                body = "\"" + userId + "\"";
                break;
            }
            case "Chatbot": {
                // one turn of the conversation in stubs/data/chatbot.json: the step the request's
                // workflow names, with the user's answers kept and put in place of {Name}
                JsonObject turn = JsonParser.parseString(request).getAsJsonObject();
                JsonObject flow = turn.getAsJsonObject("NextWorkFlow");
                String trigger = flow.get("Trigger").getAsString();
                String step = trigger.equals("Initiate") ? trigger : flow.get("CurrentState").getAsString() + "/" + trigger;
                JsonObject answers = turn.has("AllUserInput") && !turn.get("AllUserInput").isJsonNull()
                        ? JsonParser.parseString(turn.get("AllUserInput").getAsString()).getAsJsonObject() : new JsonObject();
                JsonObject input = turn.getAsJsonObject("CurrentUserInput");
                if (input != null && !input.get("Name").getAsString().isEmpty()) {
                    answers.add(input.get("Name").getAsString(), input.get("Value"));
                }
                JsonElement controls = JsonParser.parseString(data("chatbot.json")).getAsJsonObject().get(step);
                if (controls == null) {
                    status = 404;
                    body = EpfoPortal.message("No such step: " + step);
                    break;
                }
                String filled = controls.toString();
                for (String name : answers.keySet()) {
                    String value = new JsonPrimitive(answers.get(name).getAsString()).toString();
                    filled = filled.replace("{" + name + "}", value.substring(1, value.length() - 1));
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("AllUserInput", answers.toString());
                reply.add("Controls", JsonParser.parseString(filled));
                body = reply.toString();
                break;
            }
            case "SaveFeedback":
                // a user's feedback (name and text), kept as sent
                feedback.add(request);
                body = "\"Thank you for your feedback.\"";
                break;
            case "SaveHRLead":
                // a user's referral of their company's HR, kept as sent
                hrLeads.add(request);
                body = "\"Thank you, we will get in touch with your HR.\"";
                break;
            case "GetReferrerByProfileId": {
                // the name of the registered user who invited this one
                String user = registeredUsers.get(query(exchange).getOrDefault("ProfileId", ""));
                status = user == null ? 404 : 200;
                body = user == null ? EpfoPortal.message("No such user.") : JsonParser.parseString(user).getAsJsonObject().get("Name").toString();
                break;
            }
            case "AddSIPCalculation":
            case "AddCibilScoreCalculation":
            case "AddLoanEligibilityCalculation": {
                // a signed-in user's SIP, credit-score or loan-eligibility calculation, kept under their
                // profile: the one it names, or else the one its sign-in token ("token-<profile>") is for
                JsonObject calculation = JsonParser.parseString(request).getAsJsonObject();
                String profile = calculation.has("ProfileId") ? calculation.get("ProfileId").getAsString() : "";
                String token = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
                if (profile.isEmpty() && token.startsWith("Bearer token-")) {
                    profile = token.substring("Bearer token-".length());
                    calculation.addProperty("ProfileId", profile);
                }
                if (profile.isEmpty()) {
                    status = 400;
                    body = EpfoPortal.message("Sign in to save a calculation.");
                    break;
                }
                calculation.addProperty("CreatedOn", java.time.LocalDateTime.now().withNano(0).toString());
                calculations.computeIfAbsent(endpoint.substring(3), kind -> new ConcurrentHashMap<>())
                        .computeIfAbsent(profile, key -> new JsonArray()).add(calculation);
                body = "\"Your calculation is saved.\"";
                break;
            }
            case "GetSIPCalculationsByProfileId":
            case "GetCibilScoreCalculationsByProfileId":
            case "GetLoanEligibilityCalculation": {
                String kind = endpoint.startsWith("GetSIP") ? "SIPCalculation" : endpoint.startsWith("GetCibil") ? "CibilScoreCalculation" : "LoanEligibilityCalculation";
                body = calculations.getOrDefault(kind, new ConcurrentHashMap<>()).getOrDefault(query(exchange).getOrDefault("ProfileId", ""), new JsonArray()).toString();
                break;
            }
            case "GetLoanCalculation":
                // the EMI loans a user saved; nothing in the app saves one (LoanCalculationApi's
                // add call has no caller), so there are none
                body = "[]";
                break;
            case "GetInsurancePlan": {
                JsonElement plan = JsonParser.parseString(data("insurance/plans.json")).getAsJsonObject().get(query(exchange).getOrDefault("PlanId", ""));
                status = plan == null ? 404 : 200;
                body = plan == null ? EpfoPortal.message("No such plan.") : plan.toString();
                break;
            }
            case "GetPlanImage": {
                // the plan's card image, as Base64 text
                Path image = DATA.resolve("insurance").resolve(query(exchange).getOrDefault("FrmId", "") + ".png");
                status = Files.exists(image) ? 200 : 404;
                body = status == 200 ? "\"" + java.util.Base64.getEncoder().encodeToString(Files.readAllBytes(image)) + "\"" : EpfoPortal.message("No such image.");
                break;
            }
            case "GetPlanDocument": {
                // a plan document, as a one-page PDF in Base64 text
                String name = query(exchange).getOrDefault("PlanId", "");
                String document = EpfoPortal.pdf(name, Arrays.asList("Policy wording", "The cover, its limits and how to claim."));
                body = "\"" + java.util.Base64.getEncoder().encodeToString(document.getBytes(StandardCharsets.ISO_8859_1)) + "\"";
                break;
            }
            case "CreatePaymentForInsurance": {
                // an order for the chosen cover at its total, unpaid until the payment page says otherwise
                Map<String, String> query = query(exchange);
                JsonObject plan = JsonParser.parseString(data("insurance/plans.json")).getAsJsonObject().getAsJsonObject(query.getOrDefault("ProductId", ""));
                JsonObject cover = null;
                for (JsonElement option : plan == null ? new JsonArray() : plan.getAsJsonArray("SumInsuranceBenefit")) {
                    if (option.getAsJsonObject().get("PlanId").getAsString().equals(query.get("PlanId"))) {
                        cover = option.getAsJsonObject();
                    }
                }
                if (cover == null) {
                    status = 400;
                    body = EpfoPortal.message("No such plan.");
                    break;
                }
                String orderId = "INS" + (insuranceOrders.size() + 1);
                JsonObject order = new JsonObject();
                order.addProperty("Id", orderId);
                order.addProperty("orderId", orderId);
                order.addProperty("userId", query.getOrDefault("UserId", ""));
                order.addProperty("productId", query.get("ProductId"));
                order.addProperty("planId", query.get("PlanId"));
                order.addProperty("orderAmount", cover.get("Total").getAsDouble());
                order.addProperty("currency", "INR");
                order.addProperty("status", "PENDING");
                order.addProperty("description", plan.get("PlanName").getAsString() + ", " + cover.get("DescriptionTitle").getAsString());
                order.addProperty("customerName", query.getOrDefault("CustomerName", ""));
                order.addProperty("customerPhone", query.get("CustomerPhone"));
                order.addProperty("customerEmail", query.getOrDefault("CustomerEmail", ""));
                order.addProperty("pincode", Integer.parseInt(query.getOrDefault("Pincode", "0")));
                try {
                    order.addProperty("customerDOB", java.time.LocalDate.parse(query.getOrDefault("DOB", ""),
                            java.time.format.DateTimeFormatter.ofPattern("dd-MMM-yyyy", java.util.Locale.ENGLISH)).toString());
                } catch (java.time.format.DateTimeParseException e) {
                    order.addProperty("customerDOB", "");
                }
                order.addProperty("OrderCreatedOn", java.time.Instant.now().toString());
                insuranceOrders.put(orderId, order);
                JsonObject payment = new JsonObject();
                payment.addProperty("status", "Created");
                payment.addProperty("PaymentURL", url() + "/insurance/pay/" + orderId);
                body = payment.toString();
                break;
            }
            case "GetOrderData": {
                String user = query(exchange).getOrDefault("FrmId", "");
                JsonArray orders = new JsonArray();
                for (JsonObject order : insuranceOrders.values()) {
                    if (order.get("userId").getAsString().equals(user)) {
                        orders.add(order);
                    }
                }
                body = orders.toString();
                break;
            }
            case "GetLoanLeads": {
                // a user's loan applications, open or closed (closed once closed or rejected)
                Map<String, String> query = query(exchange);
                JsonArray loans = new JsonArray();
                for (JsonObject loan : loanLeads.values()) {
                    String state = loan.getAsJsonObject("CurrentStatus").get("StatusName").getAsString();
                    boolean closed = state.equals("Closed") || state.equals("Rejected");
                    if (loan.get("ProfileId").getAsString().equals(query.get("ProfileId")) && closed == "Closed".equals(query.get("Status"))) {
                        loans.add(loan);
                    }
                }
                body = loans.toString();
                break;
            }
            case "GetLoanLeadDetail": {
                Map<String, String> query = query(exchange);
                JsonObject loan = loanLeads.get(query.getOrDefault("LoanId", ""));
                boolean theirs = loan != null && loan.get("ProfileId").getAsString().equals(query.get("ProfileId"));
                status = theirs ? 200 : 404;
                body = theirs ? loan.toString() : EpfoPortal.message("No such loan application.");
                break;
            }
            case "AcceptLoanOffer": {
                // the offer is taken at the approved amount: the application moves on to disbursal
                JsonObject loan = loanLeads.get(query(exchange).getOrDefault("LoanId", ""));
                if (loan == null || !"Accept".equals(loan.getAsJsonObject("CurrentStatus").get("ActionRequired").getAsString())) {
                    status = 400;
                    body = EpfoPortal.message("There is no offer to accept.");
                    break;
                }
                JsonObject accepted = new JsonObject();
                accepted.addProperty("StatusName", "Offer accepted");
                accepted.addProperty("StatusDescription", "The loan will be paid into your bank account.");
                accepted.addProperty("ActionRequired", "");
                accepted.addProperty("ActionOn", java.time.LocalDateTime.now().withNano(0).toString());
                loan.add("CurrentStatus", accepted);
                loan.getAsJsonArray("StatusHistory").add(accepted);
                body = "\"Offer accepted.\"";
                break;
            }
            case "GetSupportHelpline":
                body = data("loan_helpline.json");
                break;
            case "UploadLoanDocument": {
                // a multipart upload: the document is marked uploaded on its application, for review
                JsonObject loan = loanLeads.get(between(request, "name=\"LoanId\"", "--"));
                String purpose = between(request, "name=\"DocPurpose\"", "--");
                JsonObject required = null;
                for (JsonElement document : loan == null ? new JsonArray() : loan.getAsJsonArray("RequiredDocuments")) {
                    if (document.getAsJsonObject().getAsJsonObject("DocPurpose").get("Name").getAsString().equals(purpose)) {
                        required = document.getAsJsonObject();
                    }
                }
                if (required == null || !request.contains("name=\"File\"; filename=")) {
                    status = 400;
                    body = EpfoPortal.message("No such document to upload.");
                    break;
                }
                JsonObject uploaded = new JsonObject();
                uploaded.addProperty("DocPurpose", purpose);
                uploaded.addProperty("DocType", between(request, "name=\"DocType\"", "--"));
                uploaded.addProperty("UploadedOn", java.time.LocalDateTime.now().withNano(0).toString());
                required.add("UploadedDocument", uploaded);
                body = "\"Document uploaded.\"";
                break;
            }
            case "SaveLoanAdditionalDetails":
                loanAdditionalDetails.add(request);
                body = "\"Your details are saved.\"";
                break;
            case "CreateSupportTicket": {
                // a multipart ticket: TicketType, Subject, Text, ProfileId and an optional File part; the reply is its id
                String ticketId = "T" + (supportTickets.size() + 1);
                JsonObject ticket = new JsonObject();
                ticket.addProperty("Id", ticketId);
                ticket.addProperty("TicketId", ticketId);
                ticket.addProperty("TicketType", between(request, "name=\"TicketType\"", "--"));
                ticket.addProperty("Subject", between(request, "name=\"Subject\"", "--"));
                ticket.addProperty("TicketStatus", "Open");
                ticket.addProperty("TicketCreateOn", java.time.LocalDateTime.now().withNano(0).toString());
                JsonObject first = new JsonObject();
                first.addProperty("Text", between(request, "name=\"Text\"", "--"));
                first.addProperty("Type", "User");
                int file = request.indexOf("name=\"File\"; filename=\"");
                if (file >= 0) {
                    first.addProperty("AttachmentURL", request.substring(file + 23, request.indexOf('"', file + 23)));
                }
                JsonArray messages = new JsonArray();
                messages.add(first);
                ticket.add("Message", messages);
                supportTickets.put(ticketId, ticket);
                body = "\"" + ticketId + "\"";
                break;
            }
            case "GetShopProducts":
                body = data("shop_products.json");
                break;
            case "GetPincodeDetail": {
                JsonElement place = JsonParser.parseString(data("pincodes.json")).getAsJsonObject().get(query(exchange).getOrDefault("Pincode", ""));
                status = place == null ? 404 : 200;
                body = place == null ? EpfoPortal.message("Unknown pincode.") : place.toString();
                break;
            }
            case "PlaceShopOrder": {
                // an order for a product in stock, within its most per order, priced by the shop
                JsonObject order = JsonParser.parseString(request).getAsJsonObject();
                JsonObject product = null;
                for (JsonElement item : JsonParser.parseString(data("shop_products.json")).getAsJsonArray()) {
                    product = item.getAsJsonObject().get("Id").getAsString().equals(order.get("ProductId").getAsString()) ? item.getAsJsonObject() : product;
                }
                int quantity = order.get("Quantity").getAsInt();
                if (product == null || !product.get("IsInStock").getAsBoolean() || quantity < 1 || quantity > product.get("MaxQty").getAsInt()) {
                    status = 400;
                    body = EpfoPortal.message("This product cannot be ordered in that quantity.");
                    break;
                }
                order.addProperty("OrderAmount", quantity * product.get("Amount").getAsDouble());
                order.addProperty("Id", "SO" + (shopOrders.size() + 1));
                order.addProperty("OrderId", "order_" + (shopOrders.size() + 1));
                order.addProperty("PaymentStatusDone", false);
                shopOrders.put(order.get("Id").getAsString(), order);
                body = order.toString();
                break;
            }
            case "UpdateShopOrderPayment": {
                JsonObject payment = JsonParser.parseString(request).getAsJsonObject();
                JsonObject order = shopOrders.get(payment.get("Id").getAsString());
                if (order == null) {
                    status = 404;
                    body = EpfoPortal.message("No such order.");
                    break;
                }
                boolean paid = payment.get("PaymentStatusDone").getAsBoolean();
                order.addProperty("PaymentStatusDone", paid);
                order.add("GatewayResponse", payment.get("GatewayResponse"));
                body = paid ? "\"Your order " + order.get("OrderId").getAsString() + " is placed and paid.\""
                        : "\"Your order " + order.get("OrderId").getAsString() + " is saved, but its payment was not completed.\"";
                break;
            }
            case "GetReferralProfile": {
                // a registered or signed-in user's referral profile; no referral or Pro day is
                // recorded here, so it starts with none
                String profileId = query(exchange).getOrDefault("ProfileId", "");
                String user = registeredUsers.get(profileId);
                for (JsonObject signedIn : userProfiles.values()) {
                    if (user == null && signedIn.get("Id").getAsString().equals(profileId)) {
                        user = signedIn.toString();
                    }
                }
                if (user == null) {
                    status = 404;
                    body = EpfoPortal.message("No such user.");
                    break;
                }
                JsonObject profile = new JsonObject();
                profile.addProperty("Id", profileId);
                profile.add("User", JsonParser.parseString(user));
                profile.addProperty("ProEnabled", false);
                profile.add("ReferredTo", new JsonArray());
                body = profile.toString();
                break;
            }
            case "GetSupportTicket": {
                JsonObject ticket = supportTickets.get(query(exchange).getOrDefault("TicketId", ""));
                status = ticket == null ? 404 : 200;
                body = ticket == null ? EpfoPortal.message("No such ticket.") : ticket.toString();
                break;
            }
            case "SendSupportMessage": {
                // a multipart reply: TicketId, Text, Type, ProfileId and an optional File part
                JsonObject ticket = supportTickets.get(between(request, "name=\"TicketId\"", "--"));
                if (ticket == null) {
                    status = 404;
                    body = EpfoPortal.message("No such ticket.");
                    break;
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("Text", between(request, "name=\"Text\"", "--"));
                reply.addProperty("Type", between(request, "name=\"Type\"", "--"));
                int file = request.indexOf("name=\"File\"; filename=\"");
                if (file >= 0) {
                    reply.addProperty("AttachmentURL", request.substring(file + 23, request.indexOf('"', file + 23)));
                }
                ticket.getAsJsonArray("Message").add(reply);
                body = "\"Your message has been sent.\"";
                break;
            }
            default:
                status = 404;
                body = EpfoPortal.message("No such endpoint: " + endpoint);
        }
        respond(exchange, status, body, "application/json");
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    /** The OTPs sent by SMS, "mobile/otp" by SMS id, and the latest OTP by mobile number. */
    private final Map<String, String> smsOtps = new ConcurrentHashMap<>(), lastSmsOtp = new ConcurrentHashMap<>();

    /** The mobile numbers whose OTP was verified. */
    private final Set<String> verifiedMobiles = ConcurrentHashMap.newKeySet();

    /** The OTP last sent by SMS to a mobile number (what its owner reads off the SMS). */
    /** Whether the SMS OTP of the id was sent to the number. */
    boolean smsOtpWasSent(String smsId, String mobileNo) {
        return smsOtps.getOrDefault(smsId, "").startsWith(mobileNo + "/");
    }

    /** Sends a 4-digit OTP "by SMS" to the number; the message's id. */
    String sendSmsOtp(String mobileNo) {
        String smsId = "sms" + smsOtps.size(), otp = String.format("%04d", RANDOM.nextInt(10000));
        smsOtps.put(smsId, mobileNo + "/" + otp);
        lastSmsOtp.put(mobileNo, otp);
        return smsId;
    }

    public String smsOtpSentTo(String mobileNo) {
        return lastSmsOtp.get(mobileNo);
    }

    /** The support tickets (their messages under "Message"), by TicketId. */
    public final Map<String, JsonObject> supportTickets = new ConcurrentHashMap<>();

    /** The shop orders placed, with their payment status, by id. */
    public final Map<String, JsonObject> shopOrders = new ConcurrentHashMap<>();

    /** The calculations signed-in users saved, by kind ("SIPCalculation", "CibilScoreCalculation", "LoanEligibilityCalculation") and profile id. */
    public final Map<String, Map<String, JsonArray>> calculations = new ConcurrentHashMap<>();

    /** The insurance orders, by order id; and whether the payment page takes the payment (a test's switch). */
    public final Map<String, JsonObject> insuranceOrders = new ConcurrentHashMap<>();
    public volatile boolean insurancePaid;

    /** Whether the payment service takes an MF order's payment (a test's switch). */
    public volatile boolean mfPaid;

    /** The loan applications (in the detail's shape, with ProfileId), by Id. */
    public final Map<String, JsonObject> loanLeads = new ConcurrentHashMap<>();

    /** The additional loan details users sent, as sent. */
    public final List<String> loanAdditionalDetails = new CopyOnWriteArrayList<>();

    /** The HR referrals users sent, as sent. */
    public final List<String> hrLeads = new CopyOnWriteArrayList<>();

    /** The feedback users sent, as sent. */
    public final List<String> feedback = new CopyOnWriteArrayList<>();

    /** The profiles of users who signed in, by e-mail (by mobile number for the MF mobile sign-in). */
    public final Map<String, JsonObject> userProfiles = new ConcurrentHashMap<>();

    /** The users who registered (their details as sent), by registration id. */
    public final Map<String, String> registeredUsers = new ConcurrentHashMap<>();

    /** The passbook PDFs the app uploaded, by "UAN/PassbookId". */
    public final Map<String, String> savedPassbooks = new ConcurrentHashMap<>();

    /** The value of a multipart part whose header ends with the given name. */
    static String between(String body, String name, String end) {
        int start = body.indexOf(name);
        if (start < 0) {
            return "";
        }
        int value = body.indexOf("\r\n\r\n", start) + 4;
        return body.substring(value, body.indexOf(end, value)).trim();
    }

    /** The request's query parameters. */
    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        for (String pair : String.valueOf(exchange.getRequestURI().getQuery()).split("&")) {
            query.put(pair.substring(0, Math.max(pair.indexOf('='), 0)), pair.substring(pair.indexOf('=') + 1));
        }
        return query;
    }

    static String data(String name) throws IOException {
        return new String(Files.readAllBytes(DATA.resolve(name)), StandardCharsets.UTF_8);
    }

    private static void respond(HttpExchange exchange, int status, String body, String type) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
