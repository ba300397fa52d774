package model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BookedMember implements Parcelable {
    @SerializedName("City")
    private String City;
    @SerializedName("EmailId")
    private String EmailId;
    /**
     * Latitude and Longitude are Strings here, whereas TRPMember keeps them as Double, so values
     * copied between the two classes need conversion.
     */
    @SerializedName("Latitude")
    private String Latitude;
    @SerializedName("Location")
    private String Location;
    @SerializedName("Longitude")
    private String Longitude;
    @SerializedName("Mobile")
    private String Mobile;
    @SerializedName("Phone")
    private String Phone;
    @SerializedName("PinCode")
    private String PinCode;
    @SerializedName("RegistrationNumber")
    private String RegistrationNumber;
    @SerializedName("State")
    private String State;
    @SerializedName("TRPId")
    private String TRPId;
    @SerializedName("TRPName")
    private String TRPName;
    /**
     * The rating is also a String here, while TRPMember maps the same "TRPRating" key to an
     * Integer.
     */
    @SerializedName("TRPRating")
    private String TRPRating;

    /**
     * The parameters follow the parcel order, so argument order, field order and parcel order all
     * line up. No value is checked, so nulls pass straight through.
     */
    public BookedMember(String city, String emailId, String latitude, String location, String longitude, String mobile, String phone, String pinCode, String registrationNumber, String state, String TRPId, String TRPName, String TRPRating) {
        City = city;
        EmailId = emailId;
        Latitude = latitude;
        Location = location;
        Longitude = longitude;
        Mobile = mobile;
        Phone = phone;
        PinCode = pinCode;
        RegistrationNumber = registrationNumber;
        State = state;
        this.TRPId = TRPId;
        this.TRPName = TRPName;
        this.TRPRating = TRPRating;
    }

    /**
     * Reads the thirteen strings in exactly the order writeToParcel writes them. A null written by
     * writeString is read back as null, so absent fields survive a round trip. Reading one field
     * too many or too few shifts every later value into the wrong field.
     */
    protected BookedMember(Parcel in) {
        City = in.readString();
        EmailId = in.readString();
        Latitude = in.readString();
        Location = in.readString();
        Longitude = in.readString();
        Mobile = in.readString();
        Phone = in.readString();
        PinCode = in.readString();
        RegistrationNumber = in.readString();
        State = in.readString();
        TRPId = in.readString();
        TRPName = in.readString();
        TRPRating = in.readString();
    }

    /**
     * Android finds this field by its name CREATOR when unparcelling, and newArray returns an
     * array of the requested size with every slot null.
     */
    public static final Creator<BookedMember> CREATOR = new Creator<BookedMember>() {
        @Override
        public BookedMember createFromParcel(Parcel in) {
            return new BookedMember(in);
        }

        @Override
        public BookedMember[] newArray(int size) {
            return new BookedMember[size];
        }
    };

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getEmailId() {
        return EmailId;
    }

    public void setEmailId(String emailId) {
        EmailId = emailId;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getPinCode() {
        return PinCode;
    }

    public void setPinCode(String pinCode) {
        PinCode = pinCode;
    }

    public String getRegistrationNumber() {
        return RegistrationNumber;
    }

    public void setRegistrationNumber(String registrationNumber) {
        RegistrationNumber = registrationNumber;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getTRPId() {
        return TRPId;
    }

    public void setTRPId(String TRPId) {
        this.TRPId = TRPId;
    }

    public String getTRPName() {
        return TRPName;
    }

    public void setTRPName(String TRPName) {
        this.TRPName = TRPName;
    }

    public String getTRPRating() {
        return TRPRating;
    }

    public void setTRPRating(String TRPRating) {
        this.TRPRating = TRPRating;
    }

    /**
     * Write order is City, EmailId, Latitude, Location, Longitude, Mobile, Phone, PinCode,
     * RegistrationNumber, State, TRPId, TRPName, TRPRating. It is the contract with
     * BookedMember(Parcel) and must change together with it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(City);
        dest.writeString(EmailId);
        dest.writeString(Latitude);
        dest.writeString(Location);
        dest.writeString(Longitude);
        dest.writeString(Mobile);
        dest.writeString(Phone);
        dest.writeString(PinCode);
        dest.writeString(RegistrationNumber);
        dest.writeString(State);
        dest.writeString(TRPId);
        dest.writeString(TRPName);
        dest.writeString(TRPRating);
    }

    /**
     * Returns 0 because none of the fields is a file descriptor, which is the only content flag
     * Parcelable defines.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
