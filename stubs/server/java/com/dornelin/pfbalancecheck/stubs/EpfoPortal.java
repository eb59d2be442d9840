/*
 * Stand-in for the EPFO member portal and for the app's EPFO parsing service (part of
 * BackendServer): a login page with a session cookie and a captcha, the login form, and the
 * parsing steps that turn those pages into the next request for the app. Members come from
 * stubs/data/epfo_members.json.
 */
package com.dornelin.pfbalancecheck.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

final class EpfoPortal {
    static final String PORTAL = "https://unifiedportal-mem.epfindia.gov.in/memberinterface/";
    static final String PASSBOOK = "https://passbook.epfindia.gov.in/MemberPassBook/";
    private static final Gson GSON = new Gson();
    private static final String LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private static final String[] SERVICE_FIELDS = {"MemberId", "EstablishmentId", "EstablishmentName", "DOJEPF", "DOEEPF", "DOJEPS", "DOEEPS", "DOJFPS", "DOEFPS"};
    private static final String[] CLAIM_FIELDS = {"ClaimId", "ClaimFormType", "ReceiptDate", "DispatchDate", "Status", "Reason", "Remarks"};

    private static final String SERVER_ID = "member1";
    /** This stand-in's own address, for pages the app shows in a WebView. */
    volatile String self = "";

    private final SecureRandom random = new SecureRandom();
    /** The new password a session asked for, until its OTP confirms it. */
    private final Map<String, String> newPasswords = new ConcurrentHashMap<>();
    /** The captcha each session was shown, by session cookie. */
    private final Map<String, String> captchas = new ConcurrentHashMap<>();
    /** The OTP sent for each session, and the member it signs in. */
    private final Map<String, String> otps = new ConcurrentHashMap<>();
    private final Map<String, String> signedIn = new ConcurrentHashMap<>();
    private final JsonObject members;

    EpfoPortal() throws IOException {
        members = GSON.fromJson(BackendServer.data("epfo_members.json"), JsonObject.class);
    }

    private String newCaptcha() {
        StringBuilder captcha = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            captcha.append(LETTERS.charAt(random.nextInt(LETTERS.length())));
        }
        return captcha.toString();
    }

    /** The captcha a session must type (what a person reads off the image). */
    String captchaOf(String cookie) {
        return captchas.get(cookie);
    }

    /** The OTP the portal sent to the member's mobile for the session. */
    String otpOf(String cookie) {
        return otps.get(cookie);
    }

    /** A portal page: status, HTML (or a file's bytes), the cookies to set and a redirect's target. */
    static final class Page {
        final int status;
        final String html;
        final java.util.List<String> cookies = new java.util.ArrayList<>();
        String location;
        byte[] bytes;

        Page(int status, String html, String setCookie) {
            this.status = status;
            this.html = html;
            if (setCookie != null) {
                cookies.add(setCookie);
            }
        }

        Page cookie(String setCookie) {
            cookies.add(setCookie);
            return this;
        }

        /** A redirect to a portal path, as the portal answers a form it accepted. */
        static Page redirect(int status, String path) {
            Page page = new Page(status, "", null);
            page.location = path;
            return page;
        }
    }

    Page portal(String page, String cookie, String form) {
        if (page.isEmpty()) {
            String session = "JSESSIONID=" + Long.toHexString(random.nextLong());
            captchas.put(session, newCaptcha());
            return new Page(200, "<html><body><form id=\"login\" action=\"login\" method=\"post\">"
                    + "<input name=\"username\"/><input name=\"password\"/><img id=\"captchaImg\"/><input name=\"captcha\"/>"
                    + "</form></body></html>", session + "; Path=/memberinterface").cookie("serverId=" + SERVER_ID + "; Path=/");
        }
        if (page.equals("captchaImage")) {
            String captcha = captchas.get(cookie);
            if (captcha == null) {
                return new Page(404, error("Invalid session, please login again."), null);
            }
            Page image = new Page(200, "", null);
            image.bytes = Base64.getDecoder().decode(captchaImage(captcha));
            return image;
        }
        if (page.equals("twoFactorLogin")) {
            // the login that the password reset and the member services use: on success the portal
            // sends an OTP and redirects to its two-factor page
            Map<String, String> fields = form(form);
            String expected = captchas.get(cookie);
            if (expected == null) {
                return new Page(200, error("Invalid session, please login again."), null);
            }
            if (!expected.equalsIgnoreCase(fields.getOrDefault("captcha", ""))) {
                return new Page(200, error("Invalid Captcha"), null);
            }
            JsonObject member = members.getAsJsonObject(fields.getOrDefault("username", ""));
            if (member == null || !member.has("password") || !sha256(member.get("password").getAsString()).equals(fields.get("password"))) {
                return new Page(200, error("Invalid Username or Password"), null);
            }
            // The OTP is only kept in memory for this session and read back through otpOf; this
            // stub sends no SMS, unlike the EPFO portal, which texts the OTP to the member's
            // registered mobile number.
            otps.put(cookie, String.format("%06d", random.nextInt(1000000)));
            signedIn.put(cookie + "#pending", fields.get("username"));
            return Page.redirect(303, "/memberinterface/twoFactor");
        }
        if (page.equals("twoFactor")) {
            String pending = signedIn.get(cookie + "#pending");
            if (pending == null) {
                return new Page(200, error("Invalid session, please login again."), null);
            }
            if (form.isEmpty()) {
                // the two-factor page: a new captcha beside the OTP field
                captchas.put(cookie, newCaptcha());
                return new Page(200, "<html><body><div id=\"twoFactor\">OTP has been sent to your registered mobile number "
                        + members.getAsJsonObject(pending).get("mobile").getAsString() + "</div></body></html>", null);
            }
            Map<String, String> fields = form(form);
            if (!captchas.get(cookie).equalsIgnoreCase(fields.getOrDefault("captcha", ""))) {
                return new Page(200, error("Invalid captcha entered."), null);
            }
            if (!otps.get(cookie).equals(fields.get("otpEnt.otp"))) {
                return new Page(200, error("Invalid OTP"), null);
            }
            signedIn.put(cookie, signedIn.remove(cookie + "#pending"));
            // the signed-in member page, with the session's cookies as the portal sets them
            return new Page(200, "<html><body><div id=\"member\">UAN " + pending + "</div></body></html>", "serverId=" + SERVER_ID)
                    .cookie(cookie + "; Path=/memberinterface").cookie("XSRF-TOKEN=" + Long.toHexString(random.nextLong()))
                    .cookie("_sec_sess_id=" + Long.toHexString(random.nextLong()));
        }
        if (page.equals("login")) {
            Map<String, String> fields = form(form);
            String expected = captchas.get(cookie);
            if (expected == null) {
                return new Page(200, error("Invalid session, please login again."), null);
            }
            if (!expected.equalsIgnoreCase(fields.getOrDefault("captcha", ""))) {
                return new Page(200, error("Invalid captcha."), null);
            }
            JsonObject member = members.getAsJsonObject(fields.getOrDefault("username", ""));
            if (member == null || !member.has("password") || !sha256(member.get("password").getAsString()).equals(fields.get("password"))) {
                return new Page(200, error("Invalid UAN/Password."), null);
            }
            otps.put(cookie, String.format("%06d", random.nextInt(1000000)));
            signedIn.put(cookie + "#pending", fields.get("username"));
            return new Page(200, "<html><body><div id=\"otp\">OTP has been sent to your registered mobile number "
                    + member.get("mobile").getAsString() + "</div><form action=\"otp\"><input name=\"otp\"/></form></body></html>", null);
        }
        if (page.equals("activateUan") || page.equals("knowYourUan")) {
            // the portal's own pages for a person: activate a UAN, or find one's UAN
            String title = page.equals("activateUan") ? "Activate UAN" : "Know your UAN";
            return new Page(200, "<html><body><h3 id=\"" + page + "\">" + title + "</h3><form method=\"post\">"
                    + "<input name=\"uan\" placeholder=\"UAN or mobile number\"/><input name=\"name\" placeholder=\"Name\"/>"
                    + "<input name=\"dob\" placeholder=\"Date of birth\"/><button>Get authorization PIN</button></form></body></html>", null);
        }
        String uan = signedIn.get(cookie);
        if (page.equals("otp")) {
            Map<String, String> fields = form(form);
            String expected = otps.get(cookie);
            if (expected == null || !expected.equals(fields.get("otp"))) {
                return new Page(200, error("The OTP entered is incorrect."), null);
            }
            signedIn.put(cookie, signedIn.remove(cookie + "#pending"));
            return new Page(200, "<html><body><div id=\"home\">Welcome</div></body></html>", null);
        }
        if (uan == null) {
            return new Page(200, error("Invalid session, please login again."), null);
        }
        JsonObject member = members.getAsJsonObject(uan);
        StringBuilder ids = new StringBuilder();
        for (JsonElement id : member.getAsJsonArray("memberIds")) {
            ids.append("<li class=\"member\">").append(id.getAsString()).append("</li>");
        }
        switch (page) {
            case "changePassword": {
                if (form.isEmpty()) {
                    return new Page(200, "<html><body><form id=\"changePassword\"><input name=\"oldPassword\"/>"
                            + "<input name=\"newPassword\"/><input name=\"confirmPassword\"/></form></body></html>", null);
                }
                Map<String, String> fields = form(form);
                if (!sha256(member.get("password").getAsString()).equals(fields.get("oldPassword"))) {
                    return new Page(200, error("Old password is incorrect."), null);
                }
                if (!fields.getOrDefault("newPassword", "").equals(fields.get("confirmPassword"))) {
                    return new Page(200, error("New and confirm password do not match."), null);
                }
                otps.put(cookie, String.format("%06d", random.nextInt(1000000)));
                newPasswords.put(cookie, fields.get("newPassword"));
                return new Page(200, "<html><body><div id=\"resetOtp\">OTP has been sent to your registered mobile number "
                        + member.get("mobile").getAsString() + "</div></body></html>", null);
            }
            case "resetOtp": {
                // the new password takes effect when the OTP matches; the portal redirects either way
                if (newPasswords.get(cookie) == null || !otps.get(cookie).equals(form(form).get("otp"))) {
                    return Page.redirect(302, "/memberinterface/changePassword");
                }
                member.addProperty("password", newPasswords.remove(cookie));
                return Page.redirect(303, "/memberinterface/home");
            }
            case "profile": {
                StringBuilder rows = new StringBuilder();
                for (Map.Entry<String, JsonElement> e : member.getAsJsonObject("profile").entrySet()) {
                    rows.append("<tr><th>").append(e.getKey()).append("</th><td>").append(e.getValue().getAsString()).append("</td></tr>");
                }
                return new Page(200, "<html><body><table id=\"profile\">" + rows + "</table></body></html>", null);
            }
            case "serviceHistory": {
                StringBuilder rows = new StringBuilder();
                for (JsonElement e : member.getAsJsonArray("services")) {
                    rows.append("<tr class=\"service\">");
                    for (String field : SERVICE_FIELDS) {
                        rows.append("<td>").append(e.getAsJsonObject().get(field).getAsString()).append("</td>");
                    }
                    rows.append("</tr>");
                }
                return new Page(200, "<html><body><table id=\"services\">" + rows + "</table><a id=\"pdf\" href=\"serviceHistoryPdf\">PDF</a></body></html>", null);
            }
            case "serviceHistoryPdf": {
                java.util.List<String> lines = new java.util.ArrayList<>();
                for (JsonElement e : member.getAsJsonArray("services")) {
                    JsonObject service = e.getAsJsonObject();
                    lines.add(service.get("MemberId").getAsString() + "  " + service.get("EstablishmentName").getAsString()
                            + "  joined " + service.get("DOJEPF").getAsString() + "  left " + service.get("DOEEPF").getAsString());
                }
                return new Page(200, pdf("Service history of UAN " + uan, lines), null);
            }
            case "uanCard":
                return new Page(200, "<html><body><div id=\"uanCard\">UAN " + uan + "</div><a id=\"pdf\" href=\"uanCardPdf\">Download</a></body></html>", null);
            case "uanCardPdf": {
                JsonObject profile = member.getAsJsonObject("profile");
                return new Page(200, pdf("UAN card", java.util.Arrays.asList("UAN " + uan, "Name " + profile.get("Name").getAsString(),
                        "Father's name " + profile.get("FathersName").getAsString(), "Date of birth " + profile.get("DOB").getAsString())), null);
            }
            case "home":
                return new Page(200, "<html><body><div id=\"name\">" + member.get("name").getAsString() + "</div><ul>" + ids + "</ul></body></html>", null);
            case "passbookToken": {
                // posted a member ID and year, the token of that passbook; opened with a token, the
                // member's passbook page listing their member IDs
                Map<String, String> fields = form(form);
                if (fields.containsKey("token")) {
                    return new Page(200, "<html><body><div id=\"uan\">" + uan + "</div><ul>" + ids + "</ul></body></html>", null);
                }
                return new Page(200, fields.get("mid") + ":" + fields.get("year"), null);
            }
            case "objectUrl":
                return new Page(200, "T" + Math.abs(cookie.hashCode()), null);
            case "download": {
                // the passbook a download address names ("memberId:year"), as a link to its PDF
                String passbook = form(form).getOrDefault("passbook", "");
                return entriesOf(uan, passbook) == null ? new Page(200, error("Passbook not found."), null)
                        : new Page(200, "<html><body><a id=\"pdf\" href=\"pdf?passbook=" + passbook + "\">PDF</a></body></html>", null);
            }
            case "pdf": {
                String passbook = form(form).getOrDefault("passbook", "");
                JsonArray entries = entriesOf(uan, passbook);
                return entries == null ? new Page(404, error("Passbook not found."), null) : new Page(200, passbookPdf(uan, passbook, entries), null);
            }
            case "claimStatus": {
                // the member's claims, one table row each
                StringBuilder rows = new StringBuilder();
                for (JsonElement e : member.getAsJsonArray("claims")) {
                    rows.append("<tr class=\"claim\">");
                    for (String field : CLAIM_FIELDS) {
                        JsonElement value = e.getAsJsonObject().get(field);
                        rows.append("<td>").append(value == null ? "" : value.getAsString()).append("</td>");
                    }
                    rows.append("</tr>");
                }
                return new Page(200, "<html><body><div id=\"company\">" + member.get("company").getAsString()
                        + "</div><table>" + rows + "</table></body></html>", null);
            }
            case "passbook":
            case "passbookList":
                return new Page(200, "<html><body><div id=\"uan\">" + uan + "</div><ul>" + ids + "</ul></body></html>", null);
            default:
                return new Page(404, error("Page not found."), null);
        }
    }

    /** The session of the latest backend-driven form (activation, modification), whose captcha a person reads. */
    volatile String lastFormSession;
    /** The modification requests submitted, by UAN, waiting for the employer's approval. */
    final Map<String, String> modificationRequests = new ConcurrentHashMap<>();

    /**
     * The backend's own steps that drive the portal for the app: online UAN activation (captcha,
     * OTP, submit) and the modification of basic details (captcha, the member's details, submit).
     * Null for other endpoints.
     */
    Object[] backend(String step, String request) {
        if (!step.startsWith("ActivateUANStep") && !step.startsWith("ModifyBasicDetail")) {
            return null;
        }
        JsonObject in = request.isEmpty() ? new JsonObject() : GSON.fromJson(request, JsonObject.class);
        switch (step) {
            case "ActivateUANStep1GetCaptcha":
            case "ModifyBasicDetail1Captcha": {
                String sid = Long.toHexString(random.nextLong());
                String captcha = newCaptcha();
                captchas.put(sid, captcha);
                JsonObject out = new JsonObject();
                if (step.startsWith("Activate")) {
                    out.addProperty("SessionStateId", sid);
                    out.addProperty("OtpLength", 6);
                } else {
                    out.addProperty("HDIV_STATE", sid);
                }
                out.addProperty("CaptchaBase64", captchaImage(captcha));
                out.add("AdditionalData", new JsonArray());
                lastFormSession = sid;
                return new Object[]{200, GSON.toJson(out)};
            }
            case "ActivateUANStep2GetOTP": {
                String captcha = captchas.get(text(in, "SessionStateId"));
                if (captcha == null || !captcha.equalsIgnoreCase(text(in, "Captcha"))) {
                    return new Object[]{400, message("Invalid captcha.")};
                }
                JsonObject member = members.getAsJsonObject(text(in, "UAN"));
                if (member == null) {
                    return new Object[]{400, message("UAN not found.")};
                }
                if (member.has("password")) {
                    return new Object[]{400, message("UAN is already activated.")};
                }
                JsonObject profile = member.getAsJsonObject("profile");
                if (!profile.get("Name").getAsString().equalsIgnoreCase(text(in, "Name").trim())
                        || !profile.get("DOB").getAsString().equals(text(in, "DateofBirth").replace('/', '-'))
                        || !member.get("mobileNo").getAsString().equals(text(in, "MobileNo"))) {
                    return new Object[]{400, message("The details do not match the UAN.")};
                }
                String otpId = Long.toHexString(random.nextLong()).substring(0, 8);
                otps.put(otpId, String.format("%06d", random.nextInt(1000000)));
                signedIn.put(otpId + "#activate", text(in, "UAN"));
                in.addProperty("OtpId", otpId);
                return new Object[]{200, GSON.toJson(in)};
            }
            case "ActivateUANStep3Submit": {
                String otpId = text(in, "OtpId");
                String uan = signedIn.get(otpId + "#activate");
                if (uan == null || !otps.get(otpId).equals(text(in, "OtpValue"))) {
                    return new Object[]{400, message("Invalid OTP.")};
                }
                signedIn.remove(otpId + "#activate");
                JsonObject member = members.getAsJsonObject(uan);
                // The new password is only stored on the member record held in memory; no SMS is
                // sent, unlike the EPFO portal, which texts the password to the registered mobile
                // number after an activation.
                member.addProperty("password", "Epfo@" + String.format("%04d", random.nextInt(10000)));
                return new Object[]{200, GSON.toJson("Your UAN " + uan + " is activated. The password has been sent to your registered mobile number "
                        + member.get("mobile").getAsString() + ".")};
            }
            case "ModifyBasicDetail2GetData": {
                String captcha = captchas.get(text(in, "HDIV_STATE"));
                if (captcha == null || !captcha.equalsIgnoreCase(text(in, "CaptchaValue"))) {
                    return new Object[]{400, message("Invalid captcha.")};
                }
                JsonObject member = members.getAsJsonObject(text(in, "UAN"));
                if (member == null || !member.has("password") || !member.get("password").getAsString().equals(text(in, "Password"))) {
                    return new Object[]{400, message("Invalid UAN/Password.")};
                }
                JsonObject profile = member.getAsJsonObject("profile");
                JsonObject out = new JsonObject();
                out.addProperty("HDIV_STATE", text(in, "HDIV_STATE"));
                out.addProperty("UAN", text(in, "UAN"));
                out.addProperty("memberId", member.getAsJsonArray("memberIds").get(0).getAsString());
                out.addProperty("oldName", profile.get("Name").getAsString());
                out.addProperty("oldDob", profile.get("DOB").getAsString());
                out.addProperty("oldGenderCode", profile.get("Gender").getAsString().substring(0, 1));
                out.addProperty("oldAadhaar", member.has("aadhaar") ? member.get("aadhaar").getAsString() : "");
                out.addProperty("estSlName", member.get("company").getAsString());
                out.addProperty("estSlNo", "1");
                out.addProperty("isEstbClosed", "N");
                out.add("AdditionalData", new JsonArray());
                signedIn.put(text(in, "HDIV_STATE") + "#modify", text(in, "UAN"));
                return new Object[]{200, GSON.toJson(out)};
            }
            case "ModifyBasicDetail3SubmitData": {
                String uan = signedIn.remove(text(in, "HDIV_STATE") + "#modify");
                if (uan == null || !uan.equals(text(in, "UAN"))) {
                    return new Object[]{400, message("Invalid session, please try again.")};
                }
                modificationRequests.put(uan, request);
                return new Object[]{200, GSON.toJson("Your request to modify basic details has been submitted to the employer for approval.")};
            }
            default:
                return null;
        }
    }

    /** Each member ID's balance and its latest year's passbook, for a UAN asked by its registered mobile number. */
    Object[] balanceByMobile(String uan, String mobileNo) {
        JsonObject member = members.getAsJsonObject(uan);
        if (member == null || !member.has("mobileNo") || !member.get("mobileNo").getAsString().equals(mobileNo)) {
            return new Object[]{400, message("The mobile number is not registered with this UAN.")};
        }
        JsonArray infos = new JsonArray();
        JsonArray passbooks = new JsonArray();
        for (Map.Entry<String, JsonElement> id : member.getAsJsonObject("passbooks").entrySet()) {
            JsonObject years = id.getValue().getAsJsonObject();
            String latest = years.keySet().stream().max(String::compareTo).orElse("");
            double balance = 0;
            String last = "";
            JsonArray details = new JsonArray();
            for (JsonElement e : years.getAsJsonArray(latest)) {
                JsonObject entry = e.getAsJsonObject();
                double employee = entry.get("DepositEmployeeShare").getAsDouble() - entry.get("WithdrawalEmployeeShare").getAsDouble();
                double employer = entry.get("DepositEmployerShare").getAsDouble() - entry.get("WithdrawalEmployerShare").getAsDouble();
                balance += employee + employer;
                last = entry.get("Particulars").getAsString();
                JsonObject detail = new JsonObject();
                detail.addProperty("MonthYear", entry.get("TransDate").getAsString());
                detail.addProperty("Particulars", last);
                detail.addProperty("EmployeeShare", String.format("%.0f", employee));
                detail.addProperty("EmployerShare", String.format("%.0f", employer));
                details.add(detail);
            }
            JsonObject info = new JsonObject();
            info.addProperty("UANNo", uan);
            info.addProperty("MemberId", id.getKey());
            info.addProperty("MemberName", member.get("name").getAsString());
            info.addProperty("Balance", String.format("%.0f", balance));
            info.addProperty("AccYear", latest);
            info.addProperty("LastContrib", last);
            info.addProperty("UpdatedOn", latest);
            infos.add(info);
            JsonObject passbook = new JsonObject();
            passbook.addProperty("MemberId", id.getKey());
            passbook.add("passbookdetail", details);
            passbooks.add(passbook);
        }
        JsonObject objMember = new JsonObject();
        objMember.add("EPFMemInfo", infos);
        JsonObject objPassbook = new JsonObject();
        objPassbook.add("CurPassbook", passbooks);
        JsonObject out = new JsonObject();
        out.add("objMember", objMember);
        out.add("objPassbook", objPassbook);
        return new Object[]{200, GSON.toJson(out)};
    }

    private static String text(JsonObject in, String key) {
        return in.has(key) && !in.get(key).isJsonNull() ? in.get(key).getAsString() : "";
    }

    /** A parsing-service step: the KeyValuePairs the app sent, in; the JSON answer and its status, out. */
    Object[] service(String step, String request) {
        Map<String, String> in = pairs(request);
        switch (step) {
            case "GetEPFORequestDataModel":
                if ("Login".equals(in.get("Type")) || in.getOrDefault("HTML", "").contains("id=\"captchaImg\"")) {
                    String captcha = captchas.get(session(in.get("Cookie")));
                    if (captcha == null) {
                        return new Object[]{400, message("Invalid session")};
                    }
                    JsonObject model = request(PORTAL + "login", "POST");
                    JsonArray body = model.getAsJsonArray("Body");
                    body.add(pair("username", in.getOrDefault("UAN", "")));
                    body.add(pair("password", sha256(in.getOrDefault("Password", ""))));
                    body.add(pair("captcha", ""));
                    model.addProperty("Output", captchaImage(captcha));
                    return new Object[]{200, GSON.toJson(model)};
                }
                if (in.getOrDefault("HTML", "").contains("id=\"home\"")) {
                    return new Object[]{200, GSON.toJson(request(PORTAL + ("ClaimStatus".equals(in.get("Type")) ? "claimStatus" : "home"), "GET"))};
                }
                return new Object[]{400, message(between(in.getOrDefault("HTML", ""), "<div id=\"error\">", "</div>"))};
            case "GetValidateLoginDetails": {
                String html = in.getOrDefault("HTML", "");
                if (html.contains("id=\"otp\"")) {
                    return new Object[]{200, GSON.toJson(request(PORTAL + "otp", "POST"))};
                }
                return new Object[]{400, message(between(html, "<div id=\"error\">", "</div>"))};
            }
            case "GetTokenForVerifyOTPLoginInEPFO": {
                JsonObject model = request(PORTAL + "otp", "POST");
                model.addProperty("NextType", "Home");
                model.addProperty("Output", between(in.getOrDefault("HTML", ""), "<div id=\"otp\">", "</div>"));
                return new Object[]{200, GSON.toJson(model)};
            }
            case "GetHomeTokenFromGettingDataPage": {
                // one passbook link for the member, opened with a login name and a token
                JsonObject link = new JsonObject();
                link.addProperty("username", in.getOrDefault("UAN", ""));
                link.addProperty("token", Long.toHexString(random.nextLong()));
                link.addProperty("url", PASSBOOK + "objectUrl");
                JsonArray links = new JsonArray();
                links.add(link);
                JsonObject model = request(PASSBOOK + "objectUrl", "POST");
                model.addProperty("GetPassbookUrl", PASSBOOK + "passbook?token=");
                model.add("Output", links);
                return new Object[]{200, GSON.toJson(model)};
            }
            case "GetPassbookClaimTokenFromGettingDataPage": {
                String href = between(in.getOrDefault("Response", ""), "<a id=\"pdf\" href=\"", "\"");
                if (href.isEmpty()) {
                    return new Object[]{400, message(between(in.getOrDefault("Response", ""), "<div id=\"error\">", "</div>"))};
                }
                return new Object[]{200, GSON.toJson(request(PASSBOOK + href, "GET"))};
            }
            case "GetValidateLoginDetailsForResetPassword": {
                // the two-factor login form; its "captcha" field names the captcha image's address
                if (!in.getOrDefault("HTML", "").contains("id=\"captchaImg\"")) {
                    return new Object[]{400, message("Login page not found.")};
                }
                JsonObject model = withCookie(request(PORTAL + "twoFactorLogin", "POST"), in.get("Cookie"));
                JsonArray body = model.getAsJsonArray("Body");
                body.add(pair("username", in.getOrDefault("UAN", "")));
                body.add(pair("password", sha256(in.getOrDefault("Password", ""))));
                body.add(pair("captcha", PORTAL + "captchaImage"));
                return new Object[]{200, GSON.toJson(model)};
            }
            case "GetCaptchaForTwoFactorAuthentication": {
                // the captcha image's address, the OTP notice, and the form that takes both
                String html = in.getOrDefault("HTML", "");
                if (!html.contains("id=\"twoFactor\"")) {
                    return new Object[]{400, message(between(html, "<div id=\"error\">", "</div>"))};
                }
                JsonObject model = withCookie(request(PORTAL + "captchaImage", "POST"), in.get("Cookie"));
                model.addProperty("NextType", between(html, "<div id=\"twoFactor\">", "</div>"));
                model.addProperty("GetPassbookUrl", PORTAL + "twoFactor");
                model.getAsJsonArray("Body").add(pair("captcha", ""));
                model.getAsJsonArray("Body").add(pair("otpEnt.otp", ""));
                return new Object[]{200, GSON.toJson(model)};
            }
            case "GetChangePasswordURLOnLoginSuccess":
                return new Object[]{200, GSON.toJson(withCookie(request(PORTAL + "changePassword", "GET"), in.get("Cookie")))};
            case "GetOTPForResetPassword": {
                if (!in.getOrDefault("HTML", "").contains("id=\"changePassword\"")) {
                    return new Object[]{400, message("Change password page not found.")};
                }
                JsonObject model = withCookie(request(PORTAL + "changePassword", "POST"), in.get("Cookie"));
                JsonArray body = model.getAsJsonArray("Body");
                body.add(pair("oldPassword", sha256(in.getOrDefault("OldPassword", ""))));
                body.add(pair("newPassword", in.getOrDefault("NewPassword", "")));
                body.add(pair("confirmPassword", in.getOrDefault("ConfirmPassword", "")));
                return new Object[]{200, GSON.toJson(model)};
            }
            case "GetVerifyOTPAndResetPassword": {
                String html = in.getOrDefault("HTML", "");
                if (!html.contains("id=\"resetOtp\"")) {
                    return new Object[]{400, message(between(html, "<div id=\"error\">", "</div>"))};
                }
                JsonObject model = withCookie(request(PORTAL + "resetOtp", "POST"), in.get("Cookie"));
                model.addProperty("NextType", between(html, "<div id=\"resetOtp\">", "</div>"));
                model.getAsJsonArray("Body").add(pair("otp", in.getOrDefault("OTP", "")));
                return new Object[]{200, GSON.toJson(model)};
            }
            case "GetActivateUANUrlFromMemberPage":
            case "GetKnowYourUANUrlFromMemberPage": {
                // the page a WebView shows, on this stand-in's own address, with the session cookie
                JsonObject model = withCookie(request(self + "/memberinterface/" + (step.contains("Activate") ? "activateUan" : "knowYourUan"), "GET"), in.get("Cookie"));
                return new Object[]{200, GSON.toJson(model)};
            }
            case "GetViewProfileUrlFromMemberPage":
                return new Object[]{200, GSON.toJson(withCookie(request(PORTAL + "profile", "GET"), in.get("Cookie")))};
            case "GetServiceHistoryUrlFromMemberPage":
                return new Object[]{200, GSON.toJson(withCookie(request(PORTAL + "serviceHistory", "GET"), in.get("Cookie")))};
            case "GetUANCardUrlFromMemberPage":
                return new Object[]{200, GSON.toJson(withCookie(request(PORTAL + "uanCard", "GET"), in.get("Cookie")))};
            case "GetUANCardDownloadUrlFromMemberPage": {
                String href = between(in.getOrDefault("HTML", ""), "<a id=\"pdf\" href=\"", "\"");
                return href.isEmpty() ? new Object[]{400, message("UAN card not found.")}
                        : new Object[]{200, GSON.toJson(withCookie(request(PORTAL + href, "GET"), in.get("Cookie")))};
            }
            case "GetProfileDetailsFromHtml": {
                // the profile page's rows, by their headings
                String html = in.getOrDefault("HTML", "");
                if (!html.contains("id=\"profile\"")) {
                    return new Object[]{400, message("Profile not found.")};
                }
                JsonObject profile = new JsonObject();
                for (String row : html.split("<tr><th>")) {
                    if (row.contains("</th><td>")) {
                        profile.addProperty(row.substring(0, row.indexOf("</th>")), between(row, "</th><td>", "</td>"));
                    }
                }
                return new Object[]{200, GSON.toJson(profile)};
            }
            case "GetServiceDetailsFromHtml": {
                String html = in.getOrDefault("HTML", "");
                if (!html.contains("id=\"services\"")) {
                    return new Object[]{400, message("Service history not found.")};
                }
                JsonArray services = new JsonArray();
                for (String row : html.split("<tr class=\"service\">")) {
                    if (row.startsWith("<td>")) {
                        String[] cells = row.substring(4, row.indexOf("</td></tr>")).split("</td><td>", -1);
                        JsonObject service = new JsonObject();
                        for (int i = 0; i < SERVICE_FIELDS.length; i++) {
                            service.addProperty(SERVICE_FIELDS[i], cells[i]);
                        }
                        services.add(service);
                    }
                }
                JsonObject history = new JsonObject();
                history.addProperty("DownloadUrl", PORTAL + between(html, "<a id=\"pdf\" href=\"", "\""));
                history.add("ServiceDetails", services);
                return new Object[]{200, GSON.toJson(history)};
            }
            case "GetEncryptedPassword": {
                JsonObject hash = new JsonObject();
                hash.addProperty("hashPassword", sha256(GSON.fromJson(request, JsonObject.class).get("Password").getAsString()));
                return new Object[]{200, GSON.toJson(hash)};
            }
            case "GetClaimStatusDetailData":
            case "GetPassbookDataList": {
                // the claim page read into the app's claim status: the company and each claim's fields
                String html = in.getOrDefault("Response", "");
                if (!html.contains("id=\"company\"")) {
                    return new Object[]{400, message("No claim found.")};
                }
                JsonArray claims = new JsonArray();
                for (String row : html.split("<tr class=\"claim\">")) {
                    if (row.startsWith("<td>")) {
                        String[] cells = row.substring(4, row.indexOf("</td></tr>")).split("</td><td>", -1);
                        JsonObject claim = new JsonObject();
                        for (int i = 0; i < CLAIM_FIELDS.length; i++) {
                            claim.addProperty(CLAIM_FIELDS[i], cells[i]);
                        }
                        claims.add(claim);
                    }
                }
                JsonObject status = new JsonObject();
                status.addProperty("CompanyName", between(html, "<div id=\"company\">", "</div>"));
                status.add("ClaimStatusDetails", claims);
                JsonArray output = new JsonArray();
                output.add(status);
                JsonObject model = request(PORTAL + "claimStatus", "GET");
                model.add("Output", output);
                return new Object[]{200, GSON.toJson(model)};
            }
            case "GetPassbookDataFromHTML":
                return new Object[]{200, passbookData(request)};
            case "GetPassbookTokenFromHomePage":
                return new Object[]{200, GSON.toJson(request(PASSBOOK + "passbookList", "GET"))};
            case "GetPassbookDetailData": {
                String html = in.getOrDefault("Response", "");
                JsonArray ids = new JsonArray();
                for (String part : html.split("<li class=\"member\">")) {
                    if (part.contains("</li>")) {
                        ids.add(part.substring(0, part.indexOf("</li>")));
                    }
                }
                if (ids.size() == 0) {
                    return new Object[]{400, message("No member ID found.")};
                }
                // the first member's latest year; the app asks for others with this model's body changed
                String first = ids.get(0).getAsString();
                JsonObject years = memberOfSession(session(in.get("Cookie"))).getAsJsonObject("passbooks").getAsJsonObject(first);
                String latest = years.keySet().stream().max(String::compareTo).orElse("");
                JsonObject model = request(PASSBOOK + "passbookToken", "POST");
                model.getAsJsonArray("Body").add(pair("mid", first));
                model.getAsJsonArray("Body").add(pair("year", latest));
                model.addProperty("GetPassbookUrl", PASSBOOK + "passbookToken");
                // the member's passbook years, latest first, for the year list
                model.addProperty("NextType", String.join(",", years.keySet().stream().sorted(java.util.Comparator.reverseOrder()).toArray(String[]::new)));
                model.add("Output", ids);
                return new Object[]{200, GSON.toJson(model)};
            }
            default:
                return null;
        }
    }

    private JsonObject memberOfSession(String cookie) {
        String uan = signedIn.get(cookie);
        return uan == null ? null : members.getAsJsonObject(uan);
    }

    /** The passbook of the member and year a passbook token names ("memberId:year"), with its totals. */
    String passbookData(String request) {
        JsonObject in = GSON.fromJson(request, JsonObject.class);
        JsonObject member = members.getAsJsonObject(in.get("UAN").getAsString());
        String[] token = in.getAsJsonArray("PassbookData").get(0).getAsString().split(":");
        JsonObject memberYears = member.getAsJsonObject("passbooks").getAsJsonObject(token[0]);
        // the year asked for, or the member's latest when the member has none for that year
        if (!memberYears.has(token[1])) {
            token[1] = memberYears.keySet().stream().max(String::compareTo).orElse("");
        }
        JsonArray entries = memberYears.getAsJsonArray(token[1]);
        double employee = 0, employer = 0, pension = 0;
        for (JsonElement e : entries) {
            JsonObject entry = e.getAsJsonObject();
            employee += entry.get("DepositEmployeeShare").getAsDouble() - entry.get("WithdrawalEmployeeShare").getAsDouble();
            employer += entry.get("DepositEmployerShare").getAsDouble() - entry.get("WithdrawalEmployerShare").getAsDouble();
            pension += entry.get("PensionContributions").getAsDouble();
        }
        JsonObject year = new JsonObject();
        year.addProperty("Year", token[1]);
        year.addProperty("PassbookId", token[0]);
        year.addProperty("ClosingBalanceDate", "31-03-" + (Integer.parseInt(token[1]) + 1));
        year.addProperty("EmployeeBalance", employee);
        year.addProperty("EmployerBalance", employer);
        year.addProperty("DisplayEmployeeBalance", employee);
        year.addProperty("DisplayEmployerBalance", employer);
        year.addProperty("DisplayPension", pension);
        year.addProperty("TotalBalance", employee + employer);
        year.addProperty("downloadURL", PASSBOOK + "download?passbook=" + token[0] + ":" + token[1]);
        year.add("PassbookDataDetail", entries);
        JsonArray years = new JsonArray();
        years.add(year);
        JsonObject passbook = new JsonObject();
        passbook.addProperty("MemberId", token[0]);
        passbook.addProperty("Balance", employee + employer);
        passbook.addProperty("TotalBalance", employee + employer + pension);
        passbook.add("PassbookData", years);
        return GSON.toJson(passbook);
    }

    /** The entries of a signed-in member's passbook named "memberId:year"; null when there is none. */
    private JsonArray entriesOf(String uan, String passbook) {
        String[] token = passbook.split(":");
        JsonObject years = token.length == 2 ? members.getAsJsonObject(uan).getAsJsonObject("passbooks").getAsJsonObject(token[0]) : null;
        return years == null ? null : years.getAsJsonArray(token[1]);
    }

    /** A one-page PDF listing the passbook's entries. */
    static String passbookPdf(String uan, String passbook, JsonArray entries) {
        java.util.List<String> lines = new java.util.ArrayList<>();
        for (JsonElement e : entries) {
            JsonObject entry = e.getAsJsonObject();
            lines.add(entry.get("TransDate").getAsString() + "  " + entry.get("Particulars").getAsString()
                    + "  employee " + entry.get("DepositEmployeeShare").getAsString()
                    + "  employer " + entry.get("DepositEmployerShare").getAsString()
                    + "  pension " + entry.get("PensionContributions").getAsString());
        }
        return pdf("Passbook of UAN " + uan + ", member ID and year " + passbook, lines);
    }

    /** A one-page PDF of a title and lines of text (plain ASCII, so it travels as text). */
    static String pdf(String title, java.util.List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 11 Tf 40 800 Td 14 TL (" + title + ") Tj");
        for (String line : lines) {
            text.append(" T* (").append(line).append(") Tj");
        }
        text.append(" ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        return pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n").toString();
    }

    /** The portal's password form: SHA-256, in hex. */
    static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject request(String url, String method) {
        JsonObject model = new JsonObject();
        model.addProperty("APIURL", url);
        model.addProperty("Method", method);
        model.addProperty("MediaType", "application/x-www-form-urlencoded");
        model.add("Header", new JsonArray());
        model.add("Body", new JsonArray());
        return model;
    }

    /** The portal session a Cookie header carries: its JSESSIONID pair, else its first pair. */
    static String session(String cookie) {
        if (cookie == null) {
            return "";
        }
        for (String pair : cookie.split(";")) {
            if (pair.trim().startsWith("JSESSIONID=")) {
                return pair.trim();
            }
        }
        return cookie.split(";")[0].trim();
    }

    /** The request carries the session cookie the app sent. */
    private static JsonObject withCookie(JsonObject model, String cookie) {
        model.getAsJsonArray("Header").add(pair("Cookie", cookie == null ? "" : cookie));
        return model;
    }

    private static JsonObject pair(String key, String value) {
        JsonObject pair = new JsonObject();
        pair.addProperty("Key", key);
        pair.addProperty("Value", value);
        return pair;
    }

    private static String error(String text) {
        return "<html><body><div id=\"error\">" + text + "</div></body></html>";
    }

    static String message(String text) {
        JsonObject m = new JsonObject();
        m.addProperty("Message", text);
        return GSON.toJson(m);
    }

    private static String between(String text, String start, String end) {
        int a = text.indexOf(start);
        if (a < 0) {
            return "";
        }
        int b = text.indexOf(end, a + start.length());
        return b < 0 ? "" : text.substring(a + start.length(), b);
    }

    private static Map<String, String> pairs(String json) {
        Map<String, String> out = new HashMap<>();
        JsonObject root = GSON.fromJson(json, JsonObject.class);
        if (root != null && root.has("KeyValuePairs")) {
            for (JsonElement e : root.getAsJsonArray("KeyValuePairs")) {
                JsonObject p = e.getAsJsonObject();
                out.put(p.get("Key").getAsString(), p.has("Value") && !p.get("Value").isJsonNull() ? p.get("Value").getAsString() : "");
            }
        }
        return out;
    }

    static Map<String, String> form(String body) {
        Map<String, String> out = new HashMap<>();
        for (String field : body.split("&")) {
            int eq = field.indexOf('=');
            if (eq > 0) {
                out.put(URLDecoder.decode(field.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(field.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    /** The captcha drawn as a small PNG, Base64-encoded as the app reads it. */
    private static String captchaImage(String text) {
        BufferedImage image = new BufferedImage(150, 50, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 150, 50);
        g.setColor(new Color(0x1565C0));
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 28));
        g.drawString(text, 18, 35);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
