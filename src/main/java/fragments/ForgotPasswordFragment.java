/*
 * Asks for a user ID and an email address and posts them to the password-recovery endpoint. A
 * submit click runs checkValidation, which stops at the first failed check with a toast.
 * callWebServices then shows a progress bar and enqueues the request. A non-zero response code
 * sends the user to LoginFragment; otherwise the server's message or a generic one is shown, and
 * each callback that runs to its end hides the progress bar.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tps.R;

import interfaces.ApiClient;
import interfaces.RetrofitEasyApi;

import model.GeneralResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import utility.Utils;

public class ForgotPasswordFragment extends Fragment implements View.OnClickListener {

    private EditText trpIdEdt,emailIdEdt;
    private Button submitBtn;
    /**
     * Context captured once in onCreateView and reused for the validation toasts.
     */
    private Context mContext;
    private ProgressBar progressBar;
    private RetrofitEasyApi apiService;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trp_forgot_password, container, false);
        mContext = getContext();

        progressBar = view.findViewById(R.id.forgot_password_progressBar);
        apiService =  ApiClient.getClient().create(RetrofitEasyApi.class);
        trpIdEdt = view.findViewById(R.id.forgot_password_user_id);
        emailIdEdt=view.findViewById(R.id.email_trp_id);
        submitBtn = view.findViewById(R.id.login_submit_id);
        // The back button belongs to the activity's header, outside this fragment's layout, so it
        // is looked up through the activity and made visible here.
        View headerLayout = getActivity().findViewById(R.id.header_id);
        View backImgView = headerLayout.findViewById(R.id.back_btn);
        backImgView.setVisibility(View.VISIBLE);
        submitBtn.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is registered with this listener, so every click here is a
        // submit.
        checkValidation();
    }

    private void checkValidation()
    {
        // Checks run in order and stop at the first failure. For example, "   " in the user ID
        // trims to empty and shows the first toast, even when the email is also wrong.
        if (trpIdEdt.getText().toString().trim().isEmpty()){
            Toast.makeText(mContext, "please enter User ID.", Toast.LENGTH_SHORT).show();
        }
        else if (emailIdEdt.getText().toString().trim().isEmpty()){
            Toast.makeText(mContext, "please enter Email Id", Toast.LENGTH_SHORT).show();
        }
        else if (!Utils.isValidEmailAddress(emailIdEdt.getText().toString().trim())){
            // The format is checked on the trimmed text, so leading or trailing spaces alone do
            // not fail it.
            Toast.makeText(mContext, "please enter Valid Email ID", Toast.LENGTH_SHORT).show();
        }
        else if (Utils.isNetworkAvailable(getContext()))
            callWebServices();
        else
        {
            // Offline, the dialog's button only dismisses it; the request is not retried.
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
    }

    private void callWebServices()
    {
        // Shown before the call is enqueued, so the user sees the request is pending until a
        // callback hides it.
        progressBar.setVisibility(View.VISIBLE);

        // The fields are sent trimmed, as the checks above saw them.
        Call<GeneralResponse> call = apiService.RTRPForgotPasswordRequest(trpIdEdt.getText().toString().trim(), emailIdEdt.getText().toString().trim());

        call.enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(@NonNull Call<GeneralResponse> call, @NonNull Response<GeneralResponse> response) {
                if (getActivity() == null)
                    return;//the screen was left before the reply

                Log.d("ActivateTRPResponse", "Token errorBody code: "+response.errorBody());
                GeneralResponse responseBody= response.body();

                // A non-zero code means success: the login screen is shown under the tag
                // "TRPlogin", and a toast confirms that the password went to the email address.
                if (responseBody!=null && responseBody.getResponse_code()!=0)
                {
                    LoginFragment loginFragment = new LoginFragment();
                    Utils.handleFragment(getActivity().getSupportFragmentManager(), loginFragment, "TRPlogin", 1);
                    Toast.makeText(getContext(), "Password had been delivered to your email id", Toast.LENGTH_SHORT).show();
                }
                else if (responseBody!=null && responseBody.getResponse_message()!=null)
                    Toast.makeText(getContext(), responseBody.getResponse_message(), Toast.LENGTH_SHORT).show();
                else if (responseBody==null)
                    Toast.makeText(getContext(), "Some thing wrong", Toast.LENGTH_SHORT).show();
                // Reached for every reply, including a body with a zero code and no message, which
                // shows no toast.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(@NonNull Call<GeneralResponse> call, @NonNull Throwable throwable) {
                if (getActivity() == null)
                    return;//the screen was left before the reply
                Log.e("query", throwable.toString());
                Toast.makeText(getContext(),"Some thing wrong in server response.",Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        });
    }

}
