/*
 * Holds the reply of a call that returns TRP members. Gson fills the fields from the JSON keys
 * named in the @SerializedName annotations, and callers read the status code, the message and the
 * member list through the getters. The class also implements Parcelable, so it can be passed where
 * Android expects one, with CREATOR building instances from a Parcel.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ALLTRPMembersResponse implements Parcelable {

    @SerializedName("response_code")
    private Integer response_code;
    @SerializedName("response_message")
    private String response_message;
    /**
     * The JSON key "data" holds an array whose elements are each mapped to a TRPMember, and the
     * field stays null when the key is absent.
     */
    @SerializedName("data")
    private List<TRPMember> trpMemberList;
    /**
     * The key "InactiveMessage" starts with a capital letter, unlike the snake_case keys above.
     * The field may be renamed, but the annotation string must match the server key exactly.
     */
    @SerializedName("InactiveMessage")
    private String InactiveMessage;

    public ALLTRPMembersResponse() {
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

    public List<TRPMember> getTrpMemberList() {
        return trpMemberList;
    }

    public void setTrpMemberList(List<TRPMember> trpMemberList) {
        this.trpMemberList = trpMemberList;
    }

    public String getInactiveMessage() {
        return InactiveMessage;
    }

    public void setInactiveMessage(String inactiveMessage) {
        this.InactiveMessage = inactiveMessage;
    }

    public ALLTRPMembersResponse(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<ALLTRPMembersResponse> CREATOR = new Creator<ALLTRPMembersResponse>() {
        @Override
        public ALLTRPMembersResponse createFromParcel(Parcel in) {
            return new ALLTRPMembersResponse(in);
        }

        @Override
        public ALLTRPMembersResponse[] newArray(int size) {
            return new ALLTRPMembersResponse[size];
        }
    };
}
