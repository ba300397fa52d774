/*
 * Collects a star rating and optional text for a registration number, posts them through the
 * Retrofit API, and shows the result on a response screen. onCreateView wires the views and keeps
 * the latest rating in a field. The submit click goes through checkValidation, which needs a
 * non-zero rating and a connection before callSubmitFeedbackService enqueues the request. On a
 * successful reply this screen is replaced by FeedbackResponseFragment, which receives the chosen
 * rating and the returned list; cancel returns to GridViewFragment.
 */
package fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.tps.R;

import interfaces.ApiClient;
import interfaces.RetrofitEasyApi;

import model.SubmitFeedbackResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import utility.Utils;

public class FeedbackFragment extends Fragment implements View.OnClickListener{

    private RatingBar ratingBar;
    private Button submitBtn,cancelBtn;
    private EditText feedbackETxv;
    /**
     * Last rating reported by the bar. It starts at 0, and checkValidation treats 0 as no rating,
     * so submitting stays blocked until the user sets the stars.
     */
    private float rating;
    private String regNo;
    private RetrofitEasyApi apiService;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.fragment_feedback, container, false);

            apiService =  ApiClient.getClient().create(RetrofitEasyApi.class);

            // getArguments() must be non-null here or this throws; a Bundle without "regNo" yields
            // null, and that null is sent unchanged.
            regNo = getArguments().getString("regNo");

            feedbackETxv = view.findViewById(R.id.enter_feedback_id);
            ratingBar = view.findViewById(R.id.ratingBar);
            submitBtn = view.findViewById(R.id.feedback_submit_id);
            cancelBtn = view.findViewById(R.id.feedback_cancel_id);

            submitBtn.setOnClickListener(this);
            cancelBtn.setOnClickListener(this);

            // Tint the filled stars yellow
            LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
            // The cast and the index assume the progress drawable is a LayerDrawable with at least
            // three layers; index 2 is the progress layer of the platform's default star drawable.
            stars.getDrawable(2).setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP);

            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // The qualified this is needed because the parameter of the same name shadows
                    // the field; validation and submission read the stored value later.
                    FeedbackFragment.this.rating = rating;
                    Log.v("rating selected",""+rating);
                }
            });
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.feedback_submit_id:
                checkValidation();
                break;
            case R.id.feedback_cancel_id:
                // Cancel discards the input and shows the grid again; the cast requires the host
                // to be a FragmentActivity.
                Fragment fragment = new GridViewFragment();
                Bundle data = new Bundle();
                data.putString("title", "Grid view");
                fragment.setArguments(data);
                Utils.handleFragment(((FragmentActivity)getContext()).getSupportFragmentManager(), fragment, "Grid view", FragmentTransaction.TRANSIT_NONE);
                break;
        }
    }

    private void checkValidation()
    {
        if(rating!=0) {
            if (Utils.isNetworkAvailable(getContext()))
                callSubmitFeedbackService();
            else {
                // Offline, the dialog's only button just closes it; nothing is retried, so the
                // user taps submit again.
                final Dialog dialog = new Dialog(getContext());
                dialog.setContentView(R.layout.no_network_dialog);
                dialog.show();

                Button tryAgainBtn = dialog.findViewById(R.id.try_again_id);
                tryAgainBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        } else
            Toast.makeText(getContext(), "Please give rating!", Toast.LENGTH_SHORT).show();

    }

    private void callSubmitFeedbackService() {
        Log.v("web services", "method start");

        // The rating is cast to int, so a fraction is dropped: 3.5 is sent as 3, while the full
        // 3.5 is passed on to the next screen.
        Call<SubmitFeedbackResponse> call = apiService.SubmitFeedbackRequest(regNo, feedbackETxv.getText().toString(), (int)rating);

        call.enqueue(new Callback<SubmitFeedbackResponse>() {
            @Override
            public void onResponse(@NonNull Call<SubmitFeedbackResponse> call, @NonNull Response<SubmitFeedbackResponse> response) {
                if (getActivity() == null)
                    return;//the screen was left before the reply
                Log.d("Check TaxpayerStatus 1", "Token errorBody code: "+response.errorBody());

                SubmitFeedbackResponse responseBody= response.body();

                // A non-zero response code counts as success. A null body, or a zero code with no
                // message, leaves the screen unchanged with no toast.
                if (responseBody!=null && responseBody.getResponse_code()!=0)
                {
                    Fragment fragment = new FeedbackResponseFragment();
                    Bundle data = new Bundle();
                    data.putString("title", "status of booking");
                    data.putFloat("rate",rating);
                    // The returned list travels in the arguments under "Feedback", next to the
                    // float rating under "rate".
                    data.putParcelableArrayList("Feedback",responseBody.getData());
                    fragment.setArguments(data);
                    Log.v("fragment", "game" + "status of booking");
                    Utils.handleFragment(FeedbackFragment.this.getActivity().getSupportFragmentManager(), fragment, "status of booking", FragmentTransaction.TRANSIT_NONE);
                 }
                else if (responseBody!=null && responseBody.getResponse_message()!=null)
                    Toast.makeText(getContext(), responseBody.getResponse_message(), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure(@NonNull Call<SubmitFeedbackResponse> call, @NonNull Throwable throwable) {
                if (getActivity() == null)
                    return;//the screen was left before the reply
                Log.e("query", throwable.toString());
                Toast.makeText(getContext(),"Some thing wrong in server response.",Toast.LENGTH_SHORT).show();
            }
        });
    }

}
