package model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ITRTaxpayerStatus implements Parcelable {
    @SerializedName("BookingDate")
    private String BookingDate;
    @SerializedName("Name")
    private String Name;
    @SerializedName("PAN")
    private String PAN;
    @SerializedName("Status")
    private String Status;
    @SerializedName("RegistrationNo")
    private String RegistrationNo;

    public String getRegistrationNo() {
        return RegistrationNo;
    }

    public void setRegistrationNo(String registrationNo) {
        RegistrationNo = registrationNo;
    }

    /**
     * Reads BookingDate, Name, PAN, Status and RegistrationNo, the order writeToParcel uses.
     * Adding a field means adding it at the same position in both methods.
     */
    protected ITRTaxpayerStatus(Parcel in) {
        BookingDate = in.readString();
        Name = in.readString();
        PAN = in.readString();
        Status = in.readString();
        RegistrationNo = in.readString();
    }

    public static final Creator<ITRTaxpayerStatus> CREATOR = new Creator<ITRTaxpayerStatus>() {
        @Override
        public ITRTaxpayerStatus createFromParcel(Parcel in) {
            return new ITRTaxpayerStatus(in);
        }

        @Override
        public ITRTaxpayerStatus[] newArray(int size) {
            return new ITRTaxpayerStatus[size];
        }
    };

    public String getBookingDate() {
        return BookingDate;
    }

    public void setBookingDate(String bookingDate) {
        BookingDate = bookingDate;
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

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * RegistrationNo is written last to match the read order, even though its accessors sit first
     * in the class. Nulls are written and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(BookingDate);
        dest.writeString(Name);
        dest.writeString(PAN);
        dest.writeString(Status);
        dest.writeString(RegistrationNo);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
