/*
 * Declares every backend endpoint as a Retrofit method. The HTTP verb and path come from each
 * annotation and are joined to the base address of whichever Retrofit made the proxy, so the same
 * method can reach different servers through ApiClient, DownloadApi or ChatbotApi. @Body values
 * are converted to JSON by that Retrofit's converter, and @Query values are appended to the URL.
 * @Multipart methods send each map entry and the file as separate parts. Each method returns a
 * Call that does nothing until it is executed or enqueued.
 */
package com.dornelin.pfbalancecheck.api;

import com.dornelin.pfbalancecheck.models.AddUserRequestModel;
import com.dornelin.pfbalancecheck.models.DownloadModel;
import com.dornelin.pfbalancecheck.models.DynamicDialogResponseModel;
import com.dornelin.pfbalancecheck.models.DynamicSurveyResponseModel;
import com.dornelin.pfbalancecheck.models.EPFOInsuranceOrderModel;
import com.dornelin.pfbalancecheck.models.EPFOInsurancePaymentUrlModel;
import com.dornelin.pfbalancecheck.models.EPFOInsurancePlanModel;
import com.dornelin.pfbalancecheck.models.EPFOModels.EPFORequestDataModel;
import com.dornelin.pfbalancecheck.models.EPFOModels.KeyValuePairRequestModel;
import com.dornelin.pfbalancecheck.models.EPFOModels.PassbookDataRequestModel;
import com.dornelin.pfbalancecheck.models.EPFOModels.PasswordModel;
import com.dornelin.pfbalancecheck.models.PFBalWithCurPassbookModel;
import com.dornelin.pfbalancecheck.models.FAQResponseModel;
import com.dornelin.pfbalancecheck.models.FeedbackModel;
import com.dornelin.pfbalancecheck.models.IncomeTaxSlabResponseModel;
import com.dornelin.pfbalancecheck.models.LoanCalculationModel;
import com.dornelin.pfbalancecheck.models.LoanEligibilityModel;
import com.dornelin.pfbalancecheck.models.LoanSurveyRequestModel;
import com.dornelin.pfbalancecheck.models.ModifyBasicDetail1CaptchaResponseModel;
import com.dornelin.pfbalancecheck.models.ModifyBasicDetail2GetDataModel;
import com.dornelin.pfbalancecheck.models.ModifyBasicDetail3SubmitDataRequestModel;
import com.dornelin.pfbalancecheck.models.NewsResponseModel;
import com.dornelin.pfbalancecheck.models.OnlineActUANModel;
import com.dornelin.pfbalancecheck.models.OnlineUANActCaptchaResponseModel;
import com.dornelin.pfbalancecheck.models.PassbookDataModel;
import com.dornelin.pfbalancecheck.models.ProfileResponseModel;
import com.dornelin.pfbalancecheck.models.ReferHRLeadRequestModel;
import com.dornelin.pfbalancecheck.models.ServiceHistoryDetailsModel;
import com.dornelin.pfbalancecheck.models.PFOTPRequestModel;
import com.dornelin.pfbalancecheck.models.SendPFRalviVoOTPModel;
import com.dornelin.pfbalancecheck.models.UserNamesSaveModel;
import com.dornelin.pfbalancecheck.models.ChatbotModel;
import com.dornelin.pfbalancecheck.models.SIPModel;
import com.dornelin.pfbalancecheck.models.CibilScoreModel;
import com.dornelin.pfbalancecheck.models.LoanLeadsDetailResponseModel;
import com.dornelin.pfbalancecheck.models.LoanListResponseModel;
import com.dornelin.pfbalancecheck.models.SaveLoanAdditionalDetailModel;
import com.dornelin.pfbalancecheck.models.SupportHelplineModel;
import com.dornelin.pfbalancecheck.models.SupportAllTicketListModel;
import com.dornelin.pfbalancecheck.models.ReferredByResponseModel;
import com.dornelin.pfbalancecheck.models.ShopModel;
import com.dornelin.pfbalancecheck.models.PincodeResponseModel;
import com.dornelin.pfbalancecheck.models.UserProfileModel;
import com.dornelin.pfbalancecheck.models.ViewProfileDetails;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * The PF backend. Each wrapper in this package sets its own base address; paths are relative.
 */
public interface IPFBalance {

    // ---- EPFO parsing service (EpfoApi)
    @POST("GetEncryptedPassword")
    Call<PasswordModel> getEncryptedPassword(@Body Map<String, String> request);

    /**
     * The calls from here to GetPassbookDataList share one request type and one reply type, so
     * only the path tells them apart on the wire.
     */
    @POST("GetEPFORequestDataModel")
    Call<EPFORequestDataModel> getEPFORequestDataModel(@Body KeyValuePairRequestModel request);

    @POST("GetValidateLoginDetails")
    Call<EPFORequestDataModel> getValidateLoginDetails(@Body KeyValuePairRequestModel request);

    @POST("GetHomeTokenFromGettingDataPage")
    Call<EPFORequestDataModel> getHomeTokenFromGettingDataPage(@Body KeyValuePairRequestModel request);

    @POST("GetPassbookTokenFromHomePage")
    Call<EPFORequestDataModel> getPassbookTokenFromHomePage(@Body KeyValuePairRequestModel request);

    @POST("GetPassbookClaimTokenFromGettingDataPage")
    Call<EPFORequestDataModel> getPassbookClaimTokenFromGettingDataPage(@Body KeyValuePairRequestModel request);

    @POST("GetKnowYourUANUrlFromMemberPage")
    Call<EPFORequestDataModel> getKnowYourUANUrlFromMemberPage(@Body KeyValuePairRequestModel request);

    @POST("GetActivateUANUrlFromMemberPage")
    Call<EPFORequestDataModel> getActivateUANUrlFromMemberPage(@Body KeyValuePairRequestModel request);

    @POST("GetChangePasswordURLOnLoginSuccess")
    Call<EPFORequestDataModel> getChangePasswordURLOnLoginSuccess(@Body KeyValuePairRequestModel request);

    @POST("GetPassbookDetailData")
    Call<EPFORequestDataModel> getPassbookDetailData(@Body KeyValuePairRequestModel request);

    @POST("GetUANCardUrlFromMemberPage")
    Call<EPFORequestDataModel> getUANCardUrlFromMemberPage(@Body KeyValuePairRequestModel request);

    @POST("GetUANCardDownloadUrlFromMemberPage")
    Call<EPFORequestDataModel> getUANCardDownloadUrlFromMemberPage(@Body KeyValuePairRequestModel request);

    @POST("GetViewProfileUrlFromMemberPage")
    Call<EPFORequestDataModel> getViewProfileUrlFromMemberPage(@Body KeyValuePairRequestModel request);

    @POST("GetServiceHistoryUrlFromMemberPage")
    Call<EPFORequestDataModel> getServiceHistoryUrlFromMemberPage(@Body KeyValuePairRequestModel request);

    @POST("GetTokenForVerifyOTPLoginInEPFO")
    Call<EPFORequestDataModel> getTokenForVerifyOTPLoginInEPFO(@Body KeyValuePairRequestModel request);

    @POST("GetValidateLoginDetailsForResetPassword")
    Call<EPFORequestDataModel> getValidateLoginDetailsForResetPassword(@Body KeyValuePairRequestModel request);

    @POST("GetOTPForResetPassword")
    Call<EPFORequestDataModel> getOTPForResetPassword(@Body KeyValuePairRequestModel request);

    @POST("GetVerifyOTPAndResetPassword")
    Call<EPFORequestDataModel> getVerifyOTPAndResetPassword(@Body KeyValuePairRequestModel request);

    @POST("GetCaptchaForTwoFactorAuthentication")
    Call<EPFORequestDataModel> getCaptchaForTwoFactorAuthentication(@Body KeyValuePairRequestModel request);

    @POST("GetClaimStatusDetailData")
    Call<EPFORequestDataModel> getClaimStatusDetailData(@Body KeyValuePairRequestModel request);

    @POST("GetPassbookClaimStatusDetailData")
    Call<EPFORequestDataModel> getPassbookClaimStatusDetailData(@Body KeyValuePairRequestModel request);

    @POST("GetPassbookDataList")
    Call<EPFORequestDataModel> getPassbookDataList(@Body KeyValuePairRequestModel request);

    /**
     * Takes the same request type as the calls above, but the reply is parsed straight into a
     * ViewProfileDetails.
     */
    @POST("GetProfileDetailsFromHtml")
    Call<ViewProfileDetails> getProfileDetailsFromHtml(@Body KeyValuePairRequestModel request);

    /**
     * The only EPFO call here that takes a PassbookDataRequestModel. Its reply is a
     * PassbookDataModel.
     */
    @POST("GetPassbookDataFromHTML")
    Call<PassbookDataModel> getPassbookDataFromHTML(@Body PassbookDataRequestModel request);

    /**
     * The reply is parsed into a ServiceHistoryDetailsModel rather than the shared
     * EPFORequestDataModel.
     */
    @POST("GetServiceDetailsFromHtml")
    Call<ServiceHistoryDetailsModel> getServiceDetailsFromHtml(@Body KeyValuePairRequestModel request);

    // ---- UAN activation, basic details
    @GET("ActivateUANStep1GetCaptcha")
    Call<OnlineUANActCaptchaResponseModel> getActivateUANStep1GetCaptcha();

    /**
     * Takes and returns the same OnlineActUANModel type, sent as the JSON body.
     */
    @POST("ActivateUANStep2GetOTP")
    Call<OnlineActUANModel> getActivateUANStep2GetOTP(@Body OnlineActUANModel model);

    /**
     * Posts the same model type as the OTP call above, but the reply is read as a String.
     */
    @POST("ActivateUANStep3Submit")
    Call<String> getActivateUANStep3Submit(@Body OnlineActUANModel model);

    @GET("ModifyBasicDetail1Captcha")
    Call<ModifyBasicDetail1CaptchaResponseModel> getModifyBasicDetail1Captcha();

    /**
     * The request and the reply are the nested Request and Response types of one model class.
     */
    @POST("ModifyBasicDetail2GetData")
    Call<ModifyBasicDetail2GetDataModel.Response> getModifyBasicDetail2GetData(@Body ModifyBasicDetail2GetDataModel.Request request);

    @POST("ModifyBasicDetail3SubmitData")
    Call<String> getModifyBasicDetail3SubmitData(@Body ModifyBasicDetail3SubmitDataRequestModel request);

    // ---- passbook
    @GET("GetPassbookRequest")
    Call<EPFORequestDataModel> getPassbookRequest(@Query("UAN") String uan);

    /**
     * All three values go in the query string, for example
     * GetPFBalanceWithCurrentPassbook?MobileNo=m&UAN=u&DeviceId=d. Retrofit leaves out any
     * parameter passed as null.
     */
    @GET("GetPFBalanceWithCurrentPassbook")
    Call<PFBalWithCurPassbookModel> getBalanceWithCurPassbook(@Query("MobileNo") String mobileNo, @Query("UAN") String uan, @Query("DeviceId") String deviceId);

    /**
     * Each map entry becomes its own part, named by its key, beside the file part.
     */
    @Multipart
    @POST("SavePassbook")
    Call<String> savePassbook(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    // ---- content, dialogs, feedback
    @GET("GetDynamicDialog")
    Call<DynamicDialogResponseModel> getDynamicDialog(@Query("Name") String name);

    /**
     * Takes no parameters and reads the reply as a JSON array of FAQ entries.
     */
    @GET("GetFAQ")
    Call<List<FAQResponseModel>> getFAQ();

    /**
     * Date is sent as the caller's string; no formatting happens here.
     */
    @GET("GetLatestNews")
    Call<List<NewsResponseModel>> getNews(@Query("Date") String date);

    @POST("SaveFeedback")
    Call<String> sendFeedback(@Body FeedbackModel model);

    /**
     * DownloadApi calls this through its own Retrofit, so the path resolves against that client's
     * base address, not ApiClient's.
     */
    @GET("GetNextFolder")
    Call<DownloadModel> getNextFolder(@Query("AppName") String appName, @Query("FolderId") String folderId);

    /**
     * Sends the same two query values as GetNextFolder; only the path differs.
     */
    @GET("GetPreviousFolder")
    Call<DownloadModel> getPreviousFolder(@Query("AppName") String appName, @Query("FolderId") String folderId);

    /**
     * Takes no parameters; the reply is a JSON array of tax slabs.
     */
    @GET("GetTaxSlab")
    Call<List<IncomeTaxSlabResponseModel>> getTaxSlab();

    // ---- insurance
    @POST("CreatePaymentForInsurance")
    Call<EPFOInsurancePaymentUrlModel> createPaymentForInsurance(@Query("ProductId") String productId, @Query("PlanId") String planId,
                                                                 @Query("UserId") String userId, @Query("ProposerName") String proposerName,
                                                                 @Query("Email") String email, @Query("CustomerName") String customerName,
                                                                 @Query("Gender") String gender, @Query("CustomerPhone") String customerPhone,
                                                                 @Query("CustomerEmail") String customerEmail, @Query("DOB") String dob,
                                                                 @Query("Pincode") int pincode);

    /**
     * The plan id goes in the query string, and the reply is one plan object.
     */
    @GET("GetInsurancePlan")
    Call<EPFOInsurancePlanModel> getInsurancePlan(@Query("PlanId") String planId);

    /**
     * The reply is read as a String rather than parsed into a model.
     */
    @GET("GetPlanDocument")
    Call<String> getPlanDocument(@Query("PlanId") String planId);

    /**
     * Keyed by FrmId, unlike the PlanId that the two calls above take.
     */
    @GET("GetPlanImage")
    Call<String> getPlanImage(@Query("FrmId") String frmId);

    /**
     * Also keyed by FrmId; the reply is a JSON array of orders.
     */
    @GET("GetOrderData")
    Call<List<EPFOInsuranceOrderModel>> getOrderData(@Query("FrmId") String frmId);

    // ---- loans
    @GET("GetLoanCalculation")
    Call<List<LoanCalculationModel>> getLoanCalculation(@Query("FrmId") String frmId);

    /**
     * A POST with no body: all sixteen values go in the query string. The Double and Integer
     * parameters are boxed, so passing null leaves that key out of the URL entirely rather than
     * sending a zero.
     */
    @POST("AddLoanCalculation")
    Call<String> addLoanCalculation(@Query("PackageName") String packageName, @Query("UserId") String userId, @Query("FrmId") String frmId,
                                    @Query("Date") String date, @Query("EmpPfNo") String empPfNo, @Query("Name") String name,
                                    @Query("LoanType") String loanType, @Query("Purpose") String purpose, @Query("Address") String address,
                                    @Query("BankDetail") String bankDetail, @Query("PresentPfBalance") Double presentPfBalance,
                                    @Query("PfReleased") Double pfReleased, @Query("AmountRequired") Double amountRequired,
                                    @Query("SelfCounter") Integer selfCounter, @Query("InterestRate") Double interestRate,
                                    @Query("BrokerId") String brokerId);

    /**
     * The eligibility calculation goes as a JSON body, unlike AddLoanCalculation's query string.
     */
    @POST("AddLoanEligibilityCalculation")
    Call<String> addLoanEligibilityCalculation(@Body LoanEligibilityModel model);

    /**
     * Looked up by profile id. The reply is a list of the same model type that
     * AddLoanEligibilityCalculation posts.
     */
    @GET("GetLoanEligibilityCalculation")
    Call<List<LoanEligibilityModel>> getLoanEligibilityCalculation(@Query("ProfileId") String profileId);

    @POST("AddLoanSurvey")
    Call<String> addLoanSurvey(@Body LoanSurveyRequestModel model);

    /**
     * The survey definition comes back as one DynamicSurveyResponseModel for the given profile.
     */
    @GET("GetDynamicLoanSurvey")
    Call<DynamicSurveyResponseModel> getDynamicLoanSurvey(@Query("ProfileId") String profileId);

    // ---- users and referrals
    @POST("AddOrUpdateUserProfile")
    Call<ProfileResponseModel> addOrUpdateUserProfile(@Body AddUserRequestModel model);

    /**
     * Email goes in the query string, encoded by Retrofit, not in a body.
     */
    @GET("GetUserProfileByEmail")
    Call<UserProfileModel> getUserProfileByEmail(@Query("Email") String email);

    @POST("SaveHRLead")
    Call<String> saveHRLead(@Body ReferHRLeadRequestModel model);

    @GET("GetReferrerByProfileId")
    Call<String> getReferrerByProfileId(@Query("ProfileId") String profileId);

    /**
     * A GET with both values in the query. The Java parameter profileId is sent under the name
     * PFProfileId.
     */
    @GET("SendFactoBOTP")
    Call<SendPFRalviVoOTPModel> sendOtp(@Query("MobileNo") String mobileNo, @Query("PFProfileId") String profileId);

    /**
     * Posts a PFOTPRequestModel body but returns the same reply type as SendFactoBOTP.
     */
    @POST("SendPFRalviVoOTP")
    Call<SendPFRalviVoOTPModel> requestOtp(@Body PFOTPRequestModel model);

    /**
     * The annotation names are what go on the wire: smsId is sent as messageId and otp as UserOTP.
     */
    @GET("VerifyRalviVoOTP")
    Call<String> verifyOtp(@Query("messageId") String smsId, @Query("UserOTP") String otp);

    @POST("SaveUserName")
    Call<String> saveUserName(@Body UserNamesSaveModel model);

    /**
     * ChatbotApi calls this through a Retrofit whose Gson picks each control's subclass from its
     * ControlType field.
     */
    @POST("Chatbot")
    Call<ChatbotModel.Response> chatbot(@Body ChatbotModel.Request request);

    @POST("AddSIPCalculation")
    Call<String> addSipCalculation(@Body SIPModel model);

    /**
     * Lists, by profile id, the same SIPModel type that AddSIPCalculation posts.
     */
    @GET("GetSIPCalculationsByProfileId")
    Call<List<SIPModel>> getSipCalculations(@Query("ProfileId") String profileId);

    @POST("AddCibilScoreCalculation")
    Call<String> addCibilScore(@Body CibilScoreModel model);

    @GET("GetCibilScoreCalculationsByProfileId")
    Call<List<CibilScoreModel>> getCibilScores(@Query("ProfileId") String profileId);

    /**
     * Both values go in the query string. Retrofit leaves a null status out of the URL.
     */
    @GET("GetLoanLeads")
    Call<List<LoanListResponseModel>> getLoanLeads(@Query("ProfileId") String profileId, @Query("Status") String status);

    /**
     * Needs both the loan id and the profile id; the reply is one detail model.
     */
    @GET("GetLoanLeadDetail")
    Call<LoanLeadsDetailResponseModel> getLoanLeadDetail(@Query("LoanId") String loanId, @Query("ProfileId") String profileId);

    /**
     * A POST with no body; only LoanId is sent, in the query string.
     */
    @POST("AcceptLoanOffer")
    Call<String> acceptLoanOffer(@Query("LoanId") String loanId);

    @GET("GetSupportHelpline")
    Call<SupportHelplineModel> getSupportHelpline();

    /**
     * Multipart like SavePassbook: the map's keys name the text parts, and the file is one more
     * part.
     */
    @Multipart
    @POST("UploadLoanDocument")
    Call<String> uploadLoanDocument(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    /**
     * The whole list is converted into one JSON array body, so all details go in a single request.
     */
    @POST("SaveLoanAdditionalDetails")
    Call<String> saveLoanAdditionalDetails(@Body List<SaveLoanAdditionalDetailModel> details);

    /**
     * Retrofit skips a null file part, so a ticket can be sent with text parts only.
     */
    @Multipart
    @POST("CreateSupportTicket")
    Call<String> createSupportTicket(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    @GET("GetShopProducts")
    Call<List<ShopModel.Product>> getShopProducts();

    /**
     * The order request and its reply are nested types of ShopModel.
     */
    @POST("PlaceShopOrder")
    Call<ShopModel.OrderResponse> placeShopOrder(@Body ShopModel.OrderRequest order);

    /**
     * Payment updates use a third nested ShopModel type and get a String reply.
     */
    @POST("UpdateShopOrderPayment")
    Call<String> updateShopOrderPayment(@Body ShopModel.OrderPaymentUpdateRequest payment);

    /**
     * The pincode is taken as a String here, while CreatePaymentForInsurance takes it as an int.
     */
    @GET("GetPincodeDetail")
    Call<PincodeResponseModel> getPincodeDetail(@Query("Pincode") String pincode);

    @GET("GetReferralProfile")
    Call<ReferredByResponseModel> getReferralProfile(@Query("ProfileId") String profileId);

    /**
     * Fetches one ticket by its id; SupportApi.getTicket uses it.
     */
    @GET("GetSupportTicket")
    Call<SupportAllTicketListModel> getSupportTicket(@Query("TicketId") String ticketId);

    /**
     * Has the same multipart shape as CreateSupportTicket, and its file part may also be null.
     */
    @Multipart
    @POST("SendSupportMessage")
    Call<String> sendSupportMessage(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);
}
