/*
 * Reply to a feedback submission, adding the FeedbackData list that Gson fills from the key
 * "data".
 */
package model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SubmitFeedbackResponse extends GeneralResponse {
    @SerializedName("data")
    private ArrayList<FeedbackData> data;

    public ArrayList<FeedbackData> getData() {
        return data;
    }
}
