package model;

import com.google.gson.annotations.SerializedName;

/**
 * "data" is true when a newer version than the one sent is out.
 */
public class GetAPKVersion extends GeneralResponse {
    @SerializedName("data")
    private Boolean data;
    @SerializedName("latest_version")
    private String latest_version;

    /**
     * Boxed: null when the reply has no "data".
     */
    public Boolean getData() {
        return data;
    }

    public String getLatest_version() {
        return latest_version;
    }
}
