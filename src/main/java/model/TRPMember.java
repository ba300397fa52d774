package model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TRPMember implements Parcelable {
    @SerializedName("Phone")
    private String Phone;
    @SerializedName("RegistrationNumber")
    private String RegistrationNumber;
    @SerializedName("City")
    private String City;
    @SerializedName("EmailId")
    private String EmailId;
    /**
     * Coordinates are Double here, so JSON numbers map directly, whereas BookedMember keeps the
     * same keys as Strings.
     */
    @SerializedName("Latitude")
    private Double Latitude;
    @SerializedName("Location")
    private String Location;
    @SerializedName("Longitude")
    private Double Longitude;
    @SerializedName("Mobile")
    private String Mobile;
    @SerializedName("PinCode")
    private String PinCode;
    @SerializedName("State")
    private String State;
    @SerializedName("TRPId")
    private String TRPId;
    @SerializedName("TRPName")
    private String TRPName;
    /**
     * Unlike the other keys, "whatsappNo" starts in lower case, and the annotation must match the
     * server spelling exactly.
     */
    @SerializedName("whatsappNo")
    private String whatsappNo;
    /**
     * The JSON key "TRPRating" lands in a field called Rating, exposed as getRating and setRating.
     */
    @SerializedName("TRPRating")
    private Integer Rating;
    /**
     * The "IsActive" key maps to a Boolean, so the field is null when the key is missing.
     * getActive returns the Boolean as is, so a caller that unboxes it in that case gets a
     * NullPointerException.
     */
    @SerializedName("IsActive")
    private Boolean IsActive;
    @SerializedName("TRPImage")
    private String TRPImage;

    /**
     * Reads ten strings and then one int, the exact sequence writeToParcel writes. The int is
     * boxed into Rating, so a member parcelled with a null rating comes back with 0. Any change to
     * the order here must be mirrored there, or every later field is read from the wrong slot.
     */
    protected TRPMember(Parcel in) {
        City = in.readString();
        EmailId = in.readString();
        Location = in.readString();
        Mobile = in.readString();
        PinCode = in.readString();
        State = in.readString();
        TRPId = in.readString();
        TRPName = in.readString();
        whatsappNo = in.readString();
        RegistrationNumber = in.readString();
        Rating = in.readInt();
    }

    public String getRegistrationNumber() {
        return RegistrationNumber;
    }

    public void setRegistrationNumber(String registrationNumber) {
        RegistrationNumber = registrationNumber;
    }

    /**
     * Android locates this field by the name CREATOR, and newArray gives an array of the requested
     * size with null slots.
     */
    public static final Creator<TRPMember> CREATOR = new Creator<TRPMember>() {
        @Override
        public TRPMember createFromParcel(Parcel in) {
            return new TRPMember(in);
        }

        @Override
        public TRPMember[] newArray(int size) {
            return new TRPMember[size];
        }
    };

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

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

    public Double getLatitude() {
        return Latitude;
    }

    public void setLatitude(Double latitude) {
        Latitude = latitude;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public Double getLongitude() {
        return Longitude;
    }

    public void setLongitude(Double longitude) {
        Longitude = longitude;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getPinCode() {
        return PinCode;
    }

    public void setPinCode(String pinCode) {
        PinCode = pinCode;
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

    public String getWhatsappNo() {
        return whatsappNo;
    }

    public void setWhatsappNo(String whatsappNo) {
        this.whatsappNo = whatsappNo;
    }

    public Integer getRating() {
        return Rating;
    }

    public void setRating(Integer rating) {
        Rating = rating;
    }

    public Boolean getActive() {
        return IsActive;
    }

    public void setActive(Boolean active) {
        IsActive = active;
    }

    public String getTRPImage() {
        return TRPImage;
    }

    public void setTRPImage(String TRPImage) {
        this.TRPImage = TRPImage;
    }

    /**
     * Rating is taken as a primitive int and boxed, so objects built with this constructor always
     * have a non-null rating. trp_image is stored in TRPImage.
     */
    public TRPMember(String phone, String registrationNumber, String city, String emailId,
                     String registrationNo, Double latitude, String location, Double longitude, String mobile,
                     String pinCode, String state, String TRPId, String TRPName, String whatsappNo, int rating,
                     Boolean isActive, String trp_image) {
        Phone = phone;
        RegistrationNumber = registrationNumber;
        City = city;
        EmailId = emailId;
        Latitude = latitude;
        Location = location;
        Longitude = longitude;
        Mobile = mobile;
        PinCode = pinCode;
        State = state;
        this.TRPId = TRPId;
        this.TRPName = TRPName;
        this.whatsappNo = whatsappNo;
        this.Rating = rating;
        this.IsActive = isActive;
        this.TRPImage = trp_image;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(City);
        dest.writeString(EmailId);
        dest.writeString(Location);
        dest.writeString(Mobile);
        dest.writeString(PinCode);
        dest.writeString(State);
        dest.writeString(TRPId);
        dest.writeString(TRPName);
        dest.writeString(whatsappNo);
        dest.writeString(RegistrationNumber);
        // must match the read order in TRPMember(Parcel); a missing rating is written as 0
        dest.writeInt(Rating != null ? Rating : 0);
    }

    /**
     * Returns 0 because no field carries a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
