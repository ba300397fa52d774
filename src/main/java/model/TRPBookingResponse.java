/*
 * Reply listing booked members; Gson fills bookedMemberList from the JSON key "data".
 */
package model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TRPBookingResponse extends GeneralResponse {
    @SerializedName("data")
    private List<BookedMember> bookedMemberList;

    public List<BookedMember> getBookedMemberList() {
        return bookedMemberList;
    }
}
