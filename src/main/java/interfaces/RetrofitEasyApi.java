/*
 * Declares the server endpoints the app calls through Retrofit;
 * ApiClient.getClient().create(RetrofitEasyApi.class) builds the implementation. Every endpoint is
 * a GET, and every argument goes out as a query parameter named in its annotation. Each method
 * returns a Call that sends nothing until it is executed or enqueued, and its response body is
 * converted to the model type shown.
 */
package interfaces;

import model.ALLTRPMembersResponse;
import model.ActivateTRPResponse;
import model.CancelBookingResponse;
import model.CheckITRStatusResponse;
import model.GeneralResponse;
import model.GetAPKVersion;
import model.OneTimePasswordResponse;
import model.SubmitFeedbackResponse;
import model.TRPBookingResponse;
import model.TRPDashboardResponse;
import model.TRPOTPResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RetrofitEasyApi {
    /**
     * The key is spelled "trpId" with a capital I, unlike the lowercase "trpid" used by login and
     * registration. Retrofit sends names exactly as written.
     */
    @GET("ActivateTRPRequest")
    Call<TRPOTPResponse> GetOTPRequest(@Query("trpId") String Id);

    @GET("TRPLogin")
    Call<GeneralResponse> RTRPLoginRequest(@Query("trpid") String id,
                                           @Query("password") String password);


    /**
     * The int rating is sent as its decimal text, so 4 becomes ratings=4.
     */
    @GET("SaveFeedback")
    Call<SubmitFeedbackResponse> SubmitFeedbackRequest(@Query("regno") String regno,
                                                       @Query("feedback") String feedback,
                                                       @Query("ratings") int ratings);

    @GET("Forgotpassword")
    Call<GeneralResponse> RTRPForgotPasswordRequest(@Query("trpId") String id,
                                                    @Query("emailID") String emailId);

    @GET("TRPRegistration")
    Call<ActivateTRPResponse> RTRPRegisterRequest(@Query("trpid") String id,
                                                  @Query("email") String emailId,
                                                  @Query("password") String password);

    // for first otp
    @GET("SendOTPForTrpRegistration")
    Call<TRPOTPResponse> verifyOTPRequest(@Query("phone") String phone);

    //it will fetch all trp registered within a radius of a location
    @GET("GetAllTRPData")
    Call<ALLTRPMembersResponse> getAllTRPMembers(@Query("lat") String latitude,
                                                 @Query("long") String longitude,
                                                 @Query("radius") String radius);

    @GET("TRPDashBoard")
    Call<TRPDashboardResponse> TRPDashboardRequest(@Query("trpid") String id);

    /**
     * Shares TRPDashboardResponse with the dashboard and status-update calls, so one model parses
     * all three replies.
     */
    @GET("GetBookingHistory")
    Call<TRPDashboardResponse> TaxpayerHistoryRequest(@Query("pan") String pan);

    /**
     * Seven query values are sent in this order. Retrofit leaves out any parameter whose value is
     * null.
     */
    @GET("RequestTRPBooking")
    Call<TRPBookingResponse> requestTRPBooking(@Query("pan") String PAN,
                                               @Query("name") String name,
                                               @Query("phone") String phone,
                                               @Query("status") String status,
                                               @Query("email") String email,
                                               @Query("state") String state,
                                               @Query("trpid") String trpid);

    /**
     * Needs the same registration number and TRP id pair that UserDashBoardFragment hands to
     * OTPCustomDialog.
     */
    @GET("CancelITRRequest")
    Call<CancelBookingResponse> requestCancelBooking(@Query("regno") String regno,
                                                     @Query("trpid") String trpid);

    @GET("CheckApplicationUpdate")
    Call<GetAPKVersion> getAPKVersionUpdate(@Query("ver") String appCurrentVersion,
                                            @Query("type")String type);

    /**
     * Calls CheckITRStatus with only the registration number.
     */
    @GET("CheckITRStatus")
    Call<CheckITRStatusResponse> TaxPayerLoginRequest(@Query("regno") String regno);

    @GET("UpdateTRPStatus")
    Call<TRPDashboardResponse> TRPUpdateStatusRequest(@Query("trpid") String trpid,
                                                   @Query("regno") String regno,
                                                   @Query("newstatus") String newstatus,
                                                    @Query("formtype") String formtype);

    /**
     * This call and requestValidateOTP form a pair keyed by registration number: this one asks for
     * a code and the other sends it back under "otp". Both parse into OneTimePasswordResponse.
     */
    @GET("GenerateOneTimePassword")
    Call<OneTimePasswordResponse> requestOneTimePassword(@Query("regno") String regno);

    @GET("VerifyOneTimePassword")
    Call<OneTimePasswordResponse> requestValidateOTP(@Query("regno") String regno,
                                                     @Query("otp") String otp);

}
