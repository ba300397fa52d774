package model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckITRStatusResponse {
    /**
     * The key "trpdata" carries TRPMember entries, while "data" here maps to ITRTaxpayerStatus,
     * unlike ALLTRPMembersResponse, where "data" holds TRPMember objects.
     */
    @SerializedName("trpdata")
    private List<TRPMember> TRPStatusList;
    @SerializedName("response_code")
    private Integer response_code;
    @SerializedName("response_message")
    private String response_message;
    /**
     * Either list is null when its key is missing from the JSON, so callers check before
     * iterating.
     */
    @SerializedName("data")
    private List<ITRTaxpayerStatus> ITRStatusList;

    public CheckITRStatusResponse() {
    }

    public List<TRPMember> getTRPStatusList() {
        return TRPStatusList;
    }

    public void setTRPStatusList(List<TRPMember> TRPStatusList) {
        this.TRPStatusList = TRPStatusList;
    }

    public Integer getResponse_code() {
        return response_code;
    }

    public void setResponse_code(Integer response_code) {
        this.response_code = response_code;
    }

    public String getResponse_message() {
        return response_message;
    }

    public void setResponse_message(String response_message) {
        this.response_message = response_message;
    }

    public List<ITRTaxpayerStatus> getITRStatusList() {
        return ITRStatusList;
    }

    public void setITRStatusList(List<ITRTaxpayerStatus> ITRStatusList) {
        this.ITRStatusList = ITRStatusList;
    }
}
