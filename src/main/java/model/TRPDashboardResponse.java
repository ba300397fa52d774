package model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Bookings in "data" and the TRP in "trpdata", as in CheckITRStatusResponse.
 */
public class TRPDashboardResponse extends GeneralResponse {
    @SerializedName("data")
    private List<FeedbackData> data;
    /**
     * Either list is null when the reply leaves it out.
     */
    @SerializedName("trpdata")
    private List<TRPMember> trpdata;

    public List<FeedbackData> getData() {
        return data;
    }

    public List<TRPMember> getTrpdata() {
        return trpdata;
    }
}
