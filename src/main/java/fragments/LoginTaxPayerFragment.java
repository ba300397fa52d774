/*
 * Shows a taxpayer login form that takes a registration number, checks that it is not blank and
 * that a network is available, then sends it to the server. On a reply with a nonzero response
 * code it opens UserDashBoardFragment, carrying the first taxpayer status and the first TRP status
 * record. onCreateView binds the views and builds the Retrofit service that the click handler and
 * the asynchronous callback use later. The progress bar is shown before the request and hidden
 * when the request succeeds or fails. The cancel button pops the back stack.
 */
package fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.tps.R;

import interfaces.ApiClient;
import interfaces.RetrofitEasyApi;

import model.CheckITRStatusResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import utility.Utils;

public class LoginTaxPayerFragment extends Fragment implements View.OnClickListener {
    private Context mContext;
    private ProgressBar progressBar;
    private EditText registrationIdEdt, mobileNoEdt, emailIdEdt;
    private Button submitBtn, cancelBtn;
    /**
     * Built in onCreateView, so a request can only be made after the view has been created.
     */
    private RetrofitEasyApi apiService;
    private TextView loginAsTRPTxv;
    public LoginTaxPayerFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_taxpayer_login, container, false);
        // The context is captured once here and used for the blank-field toast. The callbacks
        // fetch a fresh context because they may run after the fragment has detached.
        mContext = getContext();
        progressBar = rootView.findViewById(R.id.progressBar);
        // API
        apiService = ApiClient.getClient().create(RetrofitEasyApi.class);

        // Bound to the view with id taxpayer_pan_id. Its text is the registration number that gets
        // validated and sent.
        registrationIdEdt = rootView.findViewById(R.id.taxpayer_pan_id);
        mobileNoEdt = rootView.findViewById(R.id.taxpayer_mobile_no_id);

        submitBtn = rootView.findViewById(R.id.login_submit_id);
        cancelBtn = rootView.findViewById(R.id.login_cancel_id);

        submitBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Only the submit and cancel buttons register this listener, so any other id does nothing.
        switch (view.getId()) {
            case R.id.login_submit_id:
                checkValidation();
                break;
            case R.id.login_cancel_id:
                getFragmentManager().popBackStack();
                break;
        }
    }

    /**
     * Trimming means whitespace-only input such as "   " counts as blank and shows the toast. When
     * offline, the dialog's try-again button only dismisses the dialog, so the user must press
     * submit again to retry.
     */
    private void checkValidation() {

        if (registrationIdEdt.getText().toString().trim().isEmpty()) {
            Toast.makeText(mContext, "please enter Registration No.", Toast.LENGTH_SHORT).show();
        } else {
            if (Utils.isNetworkAvailable(getContext()))
                callWebServices();
            else {
                final Dialog dialog = new Dialog(getContext());
                dialog.setContentView(R.layout.no_network_dialog);
                dialog.show();
                Button button = dialog.findViewById(R.id.try_again_id);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });
            }
            }

    }

    private void callWebServices() {

        progressBar.setVisibility(View.VISIBLE);

        // The untrimmed text is sent, so surrounding spaces reach the server even though
        // validation ignored them.
        Call<CheckITRStatusResponse> checkITRStatusResponse = apiService.TaxPayerLoginRequest(registrationIdEdt.getText().toString());
        checkITRStatusResponse.enqueue(new Callback<CheckITRStatusResponse>() {
            @Override
            public void onResponse(Call<CheckITRStatusResponse> call, Response<CheckITRStatusResponse> response) {
                if (getActivity() == null)
                    return;//the screen was left before the reply
                Log.d("Check TaxpayerStatus 2", "Token errorBody code: " + response.errorBody());
                CheckITRStatusResponse messageResponse = response.body();
                // Any nonzero code counts as success (for example 1 or 2). A code of 0 falls
                // through to the message branch, and a null body falls through to the generic
                // toast.
                if (messageResponse != null && messageResponse.getResponse_code() != 0) {

                    Fragment fragment = new UserDashBoardFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "status of booking");
                    // Only the first entry of each returned list is forwarded, as parcelables
                    // under these two keys.
                    bundle.putParcelable("ITRTaxpayerStatus", messageResponse.getITRStatusList().get(0));
                    bundle.putParcelable("ITRTRPStatus", messageResponse.getTRPStatusList().get(0));
                    fragment.setArguments(bundle);
                    Log.v("fragment", "game" + "status of booking");

                    Utils.handleFragment(getActivity().getSupportFragmentManager(), fragment, "status of booking", 1);

                } else if (messageResponse != null && messageResponse.getResponse_message() != null && getContext() != null) {
                    Toast.makeText(getContext(), messageResponse.getResponse_message(), Toast.LENGTH_SHORT).show();
                } else if (messageResponse == null && getContext() != null){
                    Toast.makeText(getContext(), "Some thing wrong", Toast.LENGTH_SHORT).show();
                }
                // Reached by every branch, including after navigation. It is skipped only by the
                // early return when the activity is gone.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<CheckITRStatusResponse> call, Throwable t) {
                Log.e("query", t.toString());
                // Unlike onResponse, there is no activity check here. The toast is skipped when
                // the context is gone, but the progress bar is still hidden.
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Some thing wrong in server response.", Toast.LENGTH_SHORT).show();
                }
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
