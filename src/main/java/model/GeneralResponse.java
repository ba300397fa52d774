package model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the server calls that carry only a code and a message; code 0 is a refusal.
 */
public class GeneralResponse {
    /**
     * Boxed, so a reply without the field leaves it null rather than 0.
     */
    @SerializedName("response_code")
    private Integer response_code;
    @SerializedName("response_message")
    private String response_message;

    public Integer getResponse_code() {
        return response_code;
    }

    public String getResponse_message() {
        return response_message;
    }
}
