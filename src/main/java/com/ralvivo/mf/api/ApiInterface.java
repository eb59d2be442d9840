/*
 * Declares the Retrofit service contract for the app's backend. Each method maps one relative path
 * to an HTTP verb, a way of encoding its arguments and a response type, and Retrofit builds the
 * implementation at runtime. Arguments travel in one of four ways: URL query strings (@Query),
 * form-encoded bodies (@Field under @FormUrlEncoded), a serialized object (@Body), or a multipart
 * upload (@PartMap plus one file @Part). Every method returns an unstarted Call that sends nothing
 * until execute() or enqueue() runs, and each Call runs only once, so a retry needs clone().
 */
package com.ralvivo.mf.api;

import com.ralvivo.mf.models.AddKYCDetailsRequestModel;
import com.ralvivo.mf.models.AddUserRequestModel;
import com.ralvivo.mf.models.AllBankDetailModel;
import com.ralvivo.mf.models.AllMFSchemeListModel;
import com.ralvivo.mf.models.AndroidSettingsResponseModel;
import com.dornelin.pfbalancecheck.models.ArticleModel;
import com.ralvivo.mf.models.BankBranchNameModel;
import com.ralvivo.mf.models.BankRequestModel;
import com.ralvivo.mf.models.BankResponseModel;
import com.ralvivo.mf.models.BannerModel;
import com.ralvivo.mf.models.BulkOrderRequestModel;
import com.ralvivo.mf.models.CheckKYCResponseModel;
import com.ralvivo.mf.models.ClientDetailRequestModel;
import com.ralvivo.mf.models.ClientDetailResponseModel;
import com.ralvivo.mf.models.CreateOrderRequestModel;
import com.ralvivo.mf.models.ExecuteVideoKYCFileResponseModel;
import com.ralvivo.mf.models.FAQResponseModel;
import com.ralvivo.mf.models.FeatureVideoHelpModel;
import com.dornelin.pfbalancecheck.models.FeedbackModel;
import com.ralvivo.mf.models.FilterInfoResponseModel;
import com.ralvivo.mf.models.GoalDetailModel;
import com.ralvivo.mf.models.GoalTypeResponseModel;
import com.ralvivo.mf.models.IFSCCodeResponceModel;
import com.ralvivo.mf.models.ImageInfographicModel;
import com.ralvivo.mf.models.InstantRedemptionInfoResponseModel;
import com.ralvivo.mf.models.InstantRedemptionResponseModel;
import com.ralvivo.mf.models.MFCategoryModel;
import com.ralvivo.mf.models.MFGoalLinkExistingSIPsRequestModel;
import com.ralvivo.mf.models.MFProfileModel;
import com.ralvivo.mf.models.MFQuickCategoryModel;
import com.ralvivo.mf.models.MFSchemeDetailModel;
import com.ralvivo.mf.models.MFSchemeGraphModel;
import com.ralvivo.mf.models.MFSchemeListModel;
import com.ralvivo.mf.models.MailbackPortfolioResponseModel;
import com.ralvivo.mf.models.MandateDetailsResponseModel;
import com.ralvivo.mf.models.MfSearchResponseModel;
import com.ralvivo.mf.models.NFOResponseModel;
import com.dornelin.pfbalancecheck.models.NewsResponseModel;
import com.ralvivo.mf.models.NotificationDeliveryModel;
import com.ralvivo.mf.models.OTPRequestModel;
import com.ralvivo.mf.models.OrderDetailResponseModel;
import com.ralvivo.mf.models.OrderListModel;
import com.ralvivo.mf.models.OrderResponseModel;
import com.ralvivo.mf.models.PaymentOptionsModel;
import com.ralvivo.mf.models.PhysicalMandateResponseModel;
import com.dornelin.pfbalancecheck.models.PincodeResponseModel;
import com.ralvivo.mf.models.PortfolioResponseModel;
import com.ralvivo.mf.models.ProfileResponseModel;
import com.ralvivo.mf.models.QuickCategoryResponseModel;
import com.ralvivo.mf.models.RedeemOrderRequestModel;
import com.ralvivo.mf.models.ReferralProfileResponseModel;
import com.ralvivo.mf.models.SIPDetailResponseModel;
import com.dornelin.pfbalancecheck.models.SendPFRalviVoOTPModel;
import com.ralvivo.mf.models.SchemeFilterRequestModel;
import com.ralvivo.mf.models.SchemePageListResponseModel;
import com.ralvivo.mf.models.StartSIPRequestModel;
import com.ralvivo.mf.models.StartVideoKYCRequestModel;
import com.ralvivo.mf.models.SwitchOrderDetailResponseModel;
import com.ralvivo.mf.models.SwitchOrderRequestModel;
import com.ralvivo.mf.models.UploadVideoKYCFileResponseModel;
import com.ralvivo.mf.models.UserBankModel;
import com.ralvivo.mf.models.UserProfileModel;
import com.ralvivo.mf.models.VideoInfographicsModel;
import com.ralvivo.mf.models.VideoKYCDetailRequestModel;
import com.ralvivo.mf.models.VideoKYCExecuteFileRequestModel;
import com.ralvivo.mf.models.VideoKYCInitRecResponseModel;
import com.ralvivo.mf.models.VideoKYCOtherDetailRequestModel;
import com.ralvivo.mf.models.VideoKYCSuccessResponseModel;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

/**
 * No path starts with a slash, so each one resolves relative to the Retrofit base URL.
 * Retrofit.Builder rejects a base URL that does not end in a slash.
 */
public interface ApiInterface {

    /**
     * Query values are URL-encoded and appended in parameter order. For example, getSmsOTP("123",
     * "45") requests SendRalviVoOTP?MobileNo=123&MFProfileId=45. A null argument drops that
     * parameter from the URL instead of sending it empty.
     */
    @GET("SendRalviVoOTP")
    Call<SendPFRalviVoOTPModel> getSmsOTP(@Query("MobileNo") String number, @Query("MFProfileId") String MFProfileId);

    /**
     * Unlike getSmsOTP, which puts the mobile number in the URL query string, this sends it in the
     * serialized request body. Both return SendPFRalviVoOTPModel.
     */
    @POST("SendMoneyOnAppOTPV2")
    Call<SendPFRalviVoOTPModel> getSmsOTPV2(@Body OTPRequestModel requestModel);

    /**
     * The response is declared as String, so the converter hands the body back as text instead of
     * mapping it to a model. Callers must interpret whatever that text carries themselves.
     */
    @GET("VerifyRalviVoOTP")
    Call<String> verifyOTP(@Query("messageId") String messageId, @Query("UserOTP") String UserOTP);

    @GET("GetUserProfileByMobileNo")
    Call<UserProfileModel> getUserProfileByMobileNo(@Query("mobile") String mobile);

    @GET("GetUserProfileByEmail")
    Call<UserProfileModel> getUserProfileByEmail(@Query("Email") String email);

    @GET("GetUserProfileById")
    Call<UserProfileModel> getUserProfileById(@Query("Id") String id);

    @GET("GetStateCity")
    Call<PincodeResponseModel> getPinCodeDetail(@Query("Pincode") String pincode);

    /**
     * The element type comes from the generic argument in the method signature, which Retrofit
     * reads at runtime. That is how the converter knows to build AllBankDetailModel entries.
     */
    @GET("GetAllBankDetail")
    Call<List<AllBankDetailModel>> getAllBankDetail();

    @GET("GetBankDetail")
    Call<IFSCCodeResponceModel> getIFSCCodeDetails(@Query("IFSCCode") String IFSCcode);

    @POST("CreateMFProfile")
    Call<String> createMFProfile(@Body MFProfileModel requestModel);

    @POST("UpdateMFProfile")
    Call<String> updateMFProfile(@Body MFProfileModel requestModel);

    @POST("AddKYCDetails")
    Call<String> addKYCDetails(@Body AddKYCDetailsRequestModel requestModel);

    /**
     * Each map entry becomes a form-data part named by its key, with that RequestBody's own
     * content type. The file part carries its own name and filename headers. A null map throws
     * IllegalArgumentException, while a null file part is skipped and only the map entries are
     * sent. UploadCancelCheque, RegisterMandateV2, UploadDocument, UploadSignature,
     * UploadVideoKYCFile and SubmitPhysicalMandate use the same shape.
     */
    @Multipart
    @POST("AddKYCDocs")
    Call<String> addKYCDocs(@PartMap Map<String, RequestBody> param, @Part MultipartBody.Part file);

    @GET("CheckKYC")
    Call<CheckKYCResponseModel> checkKYC(@Query("PANNo") String PANNo, @Query("RefId") String RefId);

    @GET("GetMandateDetail")
    Call<MandateDetailsResponseModel> getMandateDetails(@Query("MFProfileId") String MFProfileId);

    @FormUrlEncoded
    @POST("GetCancelChequeImageById")
    Call<String> getCancelChequeImageById(@Field("Id") String Id);

    @Multipart
    @POST("UploadCancelCheque")
    Call<String> uploadCancelCheque(@PartMap Map<String, RequestBody> param, @Part MultipartBody.Part file);


    @GET("GetMailbackPortfolio")
    Call<MailbackPortfolioResponseModel> getMailbackPortfolio(@Query("MFProfileId") String MFProfileId);

    @GET("GetAllMFCategories")
    Call<List<MFCategoryModel>> getAllMFCategories();

    @GET("GetMFListByCategoryType")
    Call<List<MFSchemeListModel>> getMFListByCategoryType(@Query("CategoryType") String CategoryType);

    @GET("GetMFQuickCategoryV2")
    Call<List<MFQuickCategoryModel>> getMFQuickCategoryV2(@Query("PackageName") String packageName);

    @GET("GetMFListByQuickCategoryV2")
    Call<QuickCategoryResponseModel> getMFListByQuickCategoryV2(@Query("Id") String Id);

    @GET("GetMFDetailsBySchemeId")
    Call<MFSchemeDetailModel> getMFDetailsBySchemeId(@Query("SchemeId") String SchemeId);

    /**
     * Days is a primitive int turned into text, so getMFGraphData("S1", "B1", 365) requests
     * GetMFGraphData?SchemeId=S1&Benchmark=B1&Days=365. Because it is primitive, Days is always
     * present, unlike the String parameters, which vanish when null.
     */
    @GET("GetMFGraphData")
    Call<List<MFSchemeGraphModel>> getMFGraphData(@Query("SchemeId") String SchemeId, @Query("Benchmark") String Benchmark, @Query("Days") int Days);

    @GET("GetAndroidSettings")
    Call<AndroidSettingsResponseModel> getAndroidSettings(@Query("packageid") String packageid);

    /**
     * The element type is the nested class OrderListModel.SIPs, so each entry in the returned
     * array is parsed with that nested type rather than a top-level model.
     */
    @GET("GetExistingSIPByMFProfileId")
    Call<List<OrderListModel.SIPs>> getExistingSIPByMFProfileId(@Query("MFProfileId") String MFProfileId);

    @GET("GetBankAccountList")
    Call<List<BankResponseModel>> getBankAccountList(@Query("MFProfileId") String MFProfileId);

    @POST("AddBank")
    Call<String> addBank(@Body BankRequestModel brm);

    /**
     * SetDefaultBank, DeleteBank and UpdateMandateDetailV2 send the identical pair of form fields,
     * MFProfileId and BankId. Only the path decides which action the server takes, so calling the
     * wrong method with correct ids still goes through.
     */
    @FormUrlEncoded
    @POST("SetDefaultBank")
    Call<String> setDefaultBank(@Field("MFProfileId") String MFProfileId, @Field("BankId") String BankId);

    @FormUrlEncoded
    @POST("DeleteBank")
    Call<String> deleteBank(@Field("MFProfileId") String MFProfileId, @Field("BankId") String BankId);

    @FormUrlEncoded
    @POST("UpdateMandateDetailV2")
    Call<String> updateMandateDetailV2(@Field("MFProfileId") String MFProfileId, @Field("BankId") String BankId);

    @FormUrlEncoded
    @POST("SetDefaultMandate")
    Call<String> setDefaultMandate(@Field("MFProfileId") String MFProfileId, @Field("MandateId") String MandateId);

    /**
     * MandateAmount is typed as String, so callers format the amount themselves. Whatever text is
     * passed is form-encoded as is; for example "5000" becomes MandateAmount=5000.
     */
    @FormUrlEncoded
    @POST("GenerateEMandateV2")
    Call<String> generateEMandate(@Field("MFProfileId") String MFProfileId, @Field("MandateAmount") String MandateAmount);

    @FormUrlEncoded
    @POST("GetAOFImage")
    Call<String> getAOFImage(@Field("MFProfileId") String MFProfileId);

    @Multipart
    @POST("RegisterMandateV2")
    Call<String> registerMandate(@PartMap Map<String, RequestBody> param, @Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST("RegisterPhysicalMandate")
    Call<PhysicalMandateResponseModel> registerPhysicalMandate(@Field("MFProfileId") String MFProfileId, @Field("MandateAmount") String MandateAmount);

    @GET("GetMandateListByBankId")
    Call<UserBankModel> getMandateListByBankId(@Query("MFProfileId") String MFProfileId, @Query("BankId") String BankId);

    @GET("GetPortfolio")
    Call<PortfolioResponseModel> getPortfolio(@Query("MFProfileId") String MFProfileId);

    @Multipart
    @POST("UploadDocument")
    Call<String> uploadDocument(@PartMap Map<String, RequestBody> param, @Part MultipartBody.Part file);

    @POST("GetFilterInfo")
    Call<FilterInfoResponseModel> getFilterInfo();

    @POST("GetFilteredList")
    Call<SchemePageListResponseModel> getFilteredList(@Body SchemeFilterRequestModel requestModel);

    @POST("GetAllSchemePagedList")
    @FormUrlEncoded
    Call<SchemePageListResponseModel> getAllSchemePagedList(@Field("query") String query, @Field("limit") int limit, @Field("skip") int skip, @Field("RemoveScheme") String RemoveScheme);

    @GET("GetOrderList")
    Call<OrderListModel> getOrderList(@Query("MFProfileId") String MFProfileId);

    /**
     * CreateOrder and StartSIP both answer with OrderResponseModel even though they take different
     * request models. Code that reads the response can therefore be shared between the two flows.
     */
    @POST("CreateOrder")
    Call<OrderResponseModel> createOrder(@Body CreateOrderRequestModel createOrderRequestModel);

    @GET("GetOrderDetail")
    Call<OrderDetailResponseModel> getOrderDetails(@Query("OrderId") String OrderId);

    @FormUrlEncoded
    @POST("GetAllBankBranchName")
    Call<List<BankBranchNameModel>> getAllBranchNameAndAddress(@Field("bankName") String bankName, @Field("branchName") String branchName);

    @POST("SwitchOut")
    Call<String> switchOut(@Body SwitchOrderRequestModel switchRequestModel);

    @Multipart
    @POST("UploadSignature")
    Call<String> uploadSignature(@PartMap Map<String, RequestBody> param, @Part MultipartBody.Part file);

    @POST("GetAllMFGoalType")
    Call<List<GoalTypeResponseModel>> getAllMFGoalType();

    @POST("AddOrUpdateMFGoal")
    Call<String> addOrUpdateMFGoal(@Body GoalDetailModel requestModel);

    @GET("GetMFGoalDetailById")
    Call<GoalDetailModel> getGoalDetailById(@Query("Id") String Id);

    @GET("DeleteMFGoalByGoalId")
    Call<String> deleteMFGoalByGoalId(@Query("GoalId") String GoalId);

    @GET("GetMFGoalListByMFProfileId")
    Call<List<GoalDetailModel>> getMFGoalListByMFProfileId(@Query("MFProfileId") String MFProfileId);

    /**
     * RemoveScheme is a query parameter here, whereas GetAllSchemePagedList sends it as a form
     * field. Passing null omits it entirely.
     */
    @GET("GetSchemeListByGoalId")
    Call<List<MFSchemeListModel>> getSchemeListByGoalId(@Query("GoalId") String GoalId, @Query("RemoveScheme") String RemoveScheme);

    @GET("GetExistingSIPSchemeListByGoal")
    Call<List<MFSchemeListModel>> getExistingSIPSchemeListByGoal(@Query("GoalId") String GoalId);

    @POST("LinkExistingSIPToMFGoal")
    Call<String> linkExistingSIPToMFGoal(@Body MFGoalLinkExistingSIPsRequestModel mfGoalLinkExistingSIPsRequestModel);

    @POST("StartSIP")
    Call<OrderResponseModel> startSIP(@Body StartSIPRequestModel createOrderRequestModel);

    @GET("GetLatestNews")
    Call<List<NewsResponseModel>> getNews(@Query("Date") String Date);

    @GET("GetLatestArticles")
    Call<List<ArticleModel>> getLatestArticles(@Query("Date") String Date);

    @GET("MarkFAQHelpfulById")
    Call<String> markFAQHelpfulById(@Query("Id") String Id);

    @GET("GetFAQ")
    Call<List<FAQResponseModel>> getFAQ();

    @GET("GetFAQById")
    Call<FAQResponseModel> getFAQById(@Query("Id") String Id);

    @POST("GetAllVideoInfographics")
    Call<List<VideoInfographicsModel>> getAllVideoInfographics();

    @GET("GetVideoInfographicsDetailById")
    Call<VideoInfographicsModel> getVideoInfographicsDetailById(@Query("Id") String Id);

    /**
     * AddOrUpdateUserProfile and AddOrUpdateUserProfileV2 take the same request model and return
     * the same type. The path is the only difference on the wire.
     */
    @POST("AddOrUpdateUserProfile")
    Call<ProfileResponseModel> addOrUpdateUserProfile(@Body AddUserRequestModel addUserRequestModel);

    @POST("AddOrUpdateUserProfileV2")
    Call<ProfileResponseModel> addOrUpdateUserProfileV2(@Body AddUserRequestModel addUserRequestModel);

    @FormUrlEncoded
    @POST("AddUserEvent")
    Call<String> addUserEvent(@Field("PackageName") String PackageName, @Field("ProfileId") String ProfileId, @Field("EventName") String EventName, @Field("EventData") String EventData);

    @FormUrlEncoded
    @POST("MFAddUserEvent")
    Call<String> mfAddUserEvent(@Field("PackageName") String PackageName, @Field("ProfileId") String ProfileId, @Field("MFProfileId") String MFProfileId, @Field("EventName") String EventName, @Field("EventData") String EventData);

    @POST("GetAllSchemeNameList")
    Call<List<AllMFSchemeListModel>> getAllSchemeNameList();

    @GET("GetAMCSchemeListBySchemeId")
    Call<List<MFSchemeListModel>> getAMCSchemeListBySchemeId(@Query("SchemeId") String SchemeId);

    @GET("GetNFODetailById")
    Call<NFOResponseModel> getNFODetailById(@Query("Id") String Id);

    @POST("GetNFOList")
    Call<List<NFOResponseModel>> getNFOList();

    /**
     * Unlike GetAllSchemePagedList, the query, limit and skip values go in the URL of a GET.
     * Retrofit percent-encodes the search text, so a space in the query is sent as %20.
     */
    @GET("SearchScheme")
    Call<List<MfSearchResponseModel>> searchScheme(@Query("query") String query, @Query("limit") int limit, @Query("skip") int skip);

    @POST("RedeemOrderV2")
    Call<String> redeemOrder(@Body RedeemOrderRequestModel redeemOrderRequestModel);

    @POST("AddNotificationDelivery")
    Call<String> addNotificationDelivery(@Body NotificationDeliveryModel notificationDeliveryModel);

    /**
     * The response type is the same OrderListModel as getOrderList. OrderType is the only extra
     * input, and a null OrderType is dropped from the URL.
     */
    @GET("GetOrderListV2")
    Call<OrderListModel> getOrderListV2(@Query("MFProfileId") String MFProfileId, @Query("OrderType") String OrderType);

    @GET("GetMFListByQuickCategory")
    Call<List<MFSchemeListModel>> getMFListByQuickCategory(@Query("Id") String Id);

    @FormUrlEncoded
    @POST("PaymentComplete")
    Call<String> paymentComplete(@Field("OrderId") String OrderId);

    @POST("GetAllInfographics")
    Call<List<ImageInfographicModel>> getAllInfographics();

    @GET("GetBannersV4")
    Call<List<BannerModel>> getBanners();

    @GET("ViewVideoInfographicById")
    Call<String> sendVideoInfographicsView(@Query("Id") String Id);

    @GET("ClapVideoInfographicById")
    Call<String> sendVideoInfographicsClap(@Query("Id") String Id);

    @GET("ViewInfographicById")
    Call<String> sendInfographicsView(@Query("Id") String Id);

    @GET("ClapInfographicById")
    Call<String> sendInfographicsClap(@Query("Id") String Id);

    @GET("GetPaymentType")
    Call<PaymentOptionsModel> getPaymentType(@Query("SchemeId") String SchemeId, @Query("MFProfileId") String MFProfileId);

    @GET("GetSIPDetail")
    Call<SIPDetailResponseModel> getSIPDetails(@Query("sipid") String sipid);

    @GET("CancelSIP")
    Call<String> cancelSIP(@Query("sipid") String sipid);

    @Multipart
    @POST("UploadVideoKYCFile")
    Call<UploadVideoKYCFileResponseModel> uploadVideoKYCFile(@PartMap Map<String, RequestBody> param, @Part MultipartBody.Part file);

    @POST("GetClientDetail")
    Call<ClientDetailResponseModel> getClientDetail(@Body ClientDetailRequestModel clientDetailRequestModel);

    @FormUrlEncoded
    @POST("SubmitVideoKYCRec")
    Call<String> submitVideoKYCRec(@Field("OnboardingId") String OnboardingId, @Field("VideoURL") String VideoURL, @Field("TransactionId") String TransactionId);

    /**
     * All five executeVideoKYCFileFor methods POST the same request type to the same path; only
     * the generic result type differs. The converter parses the body using the type argument of
     * the method actually called, so the caller must pick the method that matches the document in
     * the request. Otherwise the document-specific fields are read against the wrong result class.
     */
    @POST("ExecuteVideoKYCFile")
    Call<ExecuteVideoKYCFileResponseModel<ExecuteVideoKYCFileResponseModel.AadhaarResult>> executeVideoKYCFileForAadhaar(@Body VideoKYCExecuteFileRequestModel model);

    @POST("ExecuteVideoKYCFile")
    Call<ExecuteVideoKYCFileResponseModel<ExecuteVideoKYCFileResponseModel.PANResult>> executeVideoKYCFileForPAN(@Body VideoKYCExecuteFileRequestModel model);

    @POST("ExecuteVideoKYCFile")
    Call<ExecuteVideoKYCFileResponseModel<ExecuteVideoKYCFileResponseModel.PassportResult>> executeVideoKYCFileForPassport(@Body VideoKYCExecuteFileRequestModel model);

    @POST("ExecuteVideoKYCFile")
    Call<ExecuteVideoKYCFileResponseModel<ExecuteVideoKYCFileResponseModel.DrivingLicenceResult>> executeVideoKYCFileForDL(@Body VideoKYCExecuteFileRequestModel model);

    @POST("ExecuteVideoKYCFile")
    Call<ExecuteVideoKYCFileResponseModel<ExecuteVideoKYCFileResponseModel.VoterIdResult>> executeVideoKYCFileForVoterId(@Body VideoKYCExecuteFileRequestModel model);

    /**
     * The raw HashMap body is serialized with whatever keys and values it holds, with no
     * compile-time check of names or types. A misspelled key therefore reaches the server
     * unnoticed, and a null map throws IllegalArgumentException before anything is sent.
     */
    @POST("GetInstantRedemptionInfo")
    Call<InstantRedemptionInfoResponseModel> getInstantRedemptionInfo(@Body HashMap hashMap);

    @POST("GetInstantRedemptionById")
    Call<InstantRedemptionResponseModel> getInstantRedemptionById(@Body HashMap hashMap);

    @GET("CancelOrder")
    Call<String> cancelOrder(@Query("OrderId") String OrderId);

    @POST("SubmitInstantRedemption")
    Call<String> submitInstantRedemption(@Body InstantRedemptionInfoResponseModel.RedemptionModel redemptionModel);

    @GET("StartVideoKYCInitRec")
    Call<VideoKYCInitRecResponseModel> startVideoKYCInitRec(@Query("OnboardingId") String OnboardingId);

    @POST("StartVideoKYC")
    Call<String> startVideoKYC(@Body StartVideoKYCRequestModel startVideoKYCRequestModel);

    @POST("SubmitOtherKYCDetail")
    Call<String> submitOtherKYCDetail(@Body VideoKYCOtherDetailRequestModel videoKYCOtherDetailRequestModel);

    /**
     * InitiatePennyTransfer sends the same VideoKYCOtherDetailRequestModel as
     * SubmitOtherKYCDetail. A single populated instance can serve both calls, with the path
     * choosing the action.
     */
    @POST("InitiatePennyTransfer")
    Call<String> InitiatePennyTransferDetail(@Body VideoKYCOtherDetailRequestModel videoKYCOtherDetailRequestModel);

    /**
     * The response is declared as Call<Object>, so the converter picks a generic structure for the
     * body instead of a model class. Callers must inspect or cast the result at runtime. Amount is
     * a String and is form-encoded exactly as passed.
     */
    @FormUrlEncoded
    @POST("SubmitPennyTransferDetail")
    Call<Object> SubmitPennyTransferDetail(@Field("OnboardingId") String OnboardingId, @Field("Amount") String Amount, @Field("signzyId") String signzyId);

    /**
     * The OnboardingId key is also used by SubmitVideoKYCRec, SubmitPennyTransferDetail,
     * StartVideoKYCInitRec and GenerateVideoKYCPDF. It travels as a form field in the POST methods
     * and as a query parameter in the GET methods.
     */
    @FormUrlEncoded
    @POST("SubmitVideoKYC")
    Call<String> submitVideoKYC(@Field("OnboardingId") String OnboardingId, @Field("PDFURL") String PDFURL);

    @POST("SubmitVideoKYCDetail")
    Call<String> submitVideoKYCDetail(@Body VideoKYCDetailRequestModel videoKYCDetailRequestModel);

    @GET("GetFeatureVideoHelp")
    Call<FeatureVideoHelpModel> getFeatureVideoHelp(@Query("FeatureName") String FeatureName);

    @POST("SaveFeedback")
    Call<String> sendFeedback(@Body FeedbackModel feedbackModel);

    @POST("VideoKYCSuccessData")
    Call<VideoKYCSuccessResponseModel> getVideoKYCSuccessData();

    @GET("GetMFProfileById")
    Call<MFProfileModel> getMFProfileById(@Query("MFProfileId") String MFProfileId);

    @POST("StartSIPUsingGoalId")
    Call<String> startSIPUsingGoalId(@Body BulkOrderRequestModel bulkOrderRequestModel);

    @GET("GetUserReferralInfoByMfProfileId")
    Call<ReferralProfileResponseModel> getUserReferralInfoByMfProfileId(@Query("MFProfileId") String MFProfileId);

    /**
     * Both referral methods that take MFProfileId return ReferralProfileResponseModel, while the
     * task list uses that model's nested Task class as its element type.
     */
    @FormUrlEncoded
    @POST("CreateUserReferralProfile")
    Call<ReferralProfileResponseModel> createUserReferralProfile(@Field("MFProfileId") String MFProfileId, @Field("RefType") String RefType);

    @FormUrlEncoded
    @POST("GetTaskByUserMFProfileId")
    Call<List<ReferralProfileResponseModel.Task>> getTaskByUserMFProfileId(@Field("MFProfileId") String MFProfileId, @Field("RefId") String RefId);

    /**
     * The Java parameter is named SwitchOrderId, but the wire name comes from the annotation. The
     * URL therefore carries Id=..., not SwitchOrderId=....
     */
    @GET("GetSwitchOrderDetail")
    Call<SwitchOrderDetailResponseModel> getSwitchOrderDetail(@Query("Id") String SwitchOrderId);

    @Multipart
    @POST("SubmitPhysicalMandate")
    Call<String> submitPhysicalMandate(@PartMap Map<String, RequestBody> stringRequestBodyMap, @Part MultipartBody.Part file);

    /**
     * SubmitMandate changes state on the server yet is a GET with the profile id in the query
     * string. Anything that repeats GET requests can therefore repeat this action.
     */
    @GET("SubmitMandate")
    Call<String> submitMandate(@Query("MFProfileId") String MFProfileId);


    @Streaming
    @FormUrlEncoded
    @POST("DownloadStatement")
    Call<ResponseBody> downloadStatement(@Field("MFProfileId") String MFProfileId, @Field("StatementType") String StatementType, @Field("Category") String Category);

    /**
     * The parameter is lower-case onboardingId in Java, but the annotation sends it as
     * OnboardingId. The PDF step returns plain text, like most other video KYC steps.
     */
    @GET("GenerateVideoKYCPDF")
    Call<String> generateVideoKYCPDF(@Query("OnboardingId") String onboardingId);


}
