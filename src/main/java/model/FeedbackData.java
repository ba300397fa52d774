package model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FeedbackData implements Parcelable {
    /**
     * Each field maps to the identically spelled JSON key, capitals included. The keys
     * BookingDate, Name, PAN, Status and RegistrationNo are also used by ITRTaxpayerStatus.
     */
    @SerializedName("BookingDate")
    private String BookingDate;
    /**
     * ITRStatus and Status are separate keys and separate fields, so setting one leaves the other
     * unchanged.
     */
    @SerializedName("ITRStatus")
    private String ITRStatus;
    @SerializedName("LogStatus")
    private String LogStatus;
    @SerializedName("Name")
    private String Name;
    @SerializedName("PAN")
    private String PAN;
    @SerializedName("RegistrationNo")
    private String RegistrationNo;
    /**
     * ReturnFiled is held as a String like every other field here, so the class does no parsing or
     * validation of any value.
     */
    @SerializedName("ReturnFiled")
    private String ReturnFiled;
    @SerializedName("ReturnFormType")
    private String ReturnFormType;
    @SerializedName("State")
    private String State;
    @SerializedName("Status")
    private String Status;
    @SerializedName("TRPId")
    private String TRPId;
    @SerializedName("UserEmail")
    private String UserEmail;
    @SerializedName("UserPhone")
    private String UserPhone;

    /**
     * This is the only constructor and it is protected, so code outside the package and its
     * subclasses cannot call it directly.
     */
    protected FeedbackData(Parcel in) {
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild objects, and newArray returns an
     * array of the given size whose slots are all null.
     */
    public static final Creator<FeedbackData> CREATOR = new Creator<FeedbackData>() {
        @Override
        public FeedbackData createFromParcel(Parcel in) {
            return new FeedbackData(in);
        }

        @Override
        public FeedbackData[] newArray(int size) {
            return new FeedbackData[size];
        }
    };

    public String getBookingDate() {
        return BookingDate;
    }

    public void setBookingDate(String bookingDate) {
        BookingDate = bookingDate;
    }

    public String getITRStatus() {
        return ITRStatus;
    }

    public void setITRStatus(String ITRStatus) {
        this.ITRStatus = ITRStatus;
    }

    public String getLogStatus() {
        return LogStatus;
    }

    public void setLogStatus(String logStatus) {
        LogStatus = logStatus;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPAN() {
        return PAN;
    }

    public void setPAN(String PAN) {
        this.PAN = PAN;
    }

    public String getRegistrationNo() {
        return RegistrationNo;
    }

    public void setRegistrationNo(String registrationNo) {
        RegistrationNo = registrationNo;
    }

    public String getReturnFiled() {
        return ReturnFiled;
    }

    public void setReturnFiled(String returnFiled) {
        ReturnFiled = returnFiled;
    }

    public String getReturnFormType() {
        return ReturnFormType;
    }

    public void setReturnFormType(String returnFormType) {
        ReturnFormType = returnFormType;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getTRPId() {
        return TRPId;
    }

    public void setTRPId(String TRPId) {
        this.TRPId = TRPId;
    }

    public String getUserEmail() {
        return UserEmail;
    }

    public void setUserEmail(String userEmail) {
        UserEmail = userEmail;
    }

    public String getUserPhone() {
        return UserPhone;
    }

    public void setUserPhone(String userPhone) {
        UserPhone = userPhone;
    }

    /**
     * Returns 0 since no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
