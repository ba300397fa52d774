/*
 * Reply that carries, besides code and message, the OTP string from the key "otp".
 */
package model;

import com.google.gson.annotations.SerializedName;

public class TRPOTPResponse extends GeneralResponse {
    @SerializedName("otp")
    private String otp;

    public String getOtp() {
        return otp;
    }
}
