/*
 * Collects an ID, an email and a password with its confirmation, checks them locally, then runs a
 * two-step server exchange: an OTP request for the ID, and, once the user types a matching OTP
 * into a dialog, an activation request with the ID, email and password. On activation success it
 * switches to LoginFragment. Cancel pops the back stack. Both network calls are asynchronous
 * Retrofit calls that show the progress bar while pending. Views and the API service are set up in
 * onCreateView, which must run before any click handler can fire.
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

import androidx.fragment.app.Fragment;

import com.tps.R;

import interfaces.ApiClient;
import interfaces.RetrofitEasyApi;

import model.ActivateTRPResponse;
import model.TRPOTPResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import utility.OTPCustomDialog;
import utility.Utils;

public class ActivateAccountFragment extends Fragment implements View.OnClickListener {

    private RetrofitEasyApi apiService;

    private EditText trpIdEdt,emailEdt,mobileEdt,nameEdt,pswEdt,confPswEdt;
    private Button submitBtn,cancelBtn;
    private ProgressBar progressBar;
    private Context mContext;
    /**
     * Last text typed into the OTP dialog; only the dialog's OK handler writes it.
     */
    private String OTPValue;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_activate_account, container, false);
        mContext=getContext();
        // Both the OTP and activation requests go through this one service instance.
        apiService = ApiClient.getClient().create(RetrofitEasyApi.class);
        trpIdEdt=view.findViewById(R.id.trp_id);
        emailEdt=view.findViewById(R.id.email_id);
        nameEdt=view.findViewById(R.id.name_id);
        mobileEdt=view.findViewById(R.id.mobile_id);
        pswEdt=view.findViewById(R.id.password_id);
        confPswEdt=view.findViewById(R.id.con_psw_id);

        submitBtn=view.findViewById(R.id.activation_submit_id);
        cancelBtn=view.findViewById(R.id.activation_cancel_id);
        progressBar=view.findViewById(R.id.progressBar);

        // The header is looked up in the hosting activity, not in this fragment's layout, so the
        // activity must already contain header_id when this view is created.
        View headerView=getActivity().findViewById(R.id.header_id);

        View backView=headerView.findViewById(R.id.back_btn);
        backView.setVisibility(View.VISIBLE);

        submitBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        int id=view.getId();
        switch (id){
            case R.id.activation_cancel_id:
                // Returns to whatever fragment sat below this one on the back stack.
                getFragmentManager().popBackStack();
                break;
            case R.id.activation_submit_id:
                checkValidation();
                break;
        }
    }
    private void checkValidation(){
        // Checks run in order and stop at the first failure, showing a single toast. Every value
        // is trimmed first, so a field holding only spaces counts as empty, and "abc " matches
        // "abc" as a password.
        if(trpIdEdt.getText().toString().trim().isEmpty())
            Toast.makeText(mContext,"please enter TRP ID.",Toast.LENGTH_SHORT).show();
        else if(emailEdt.getText().toString().trim().isEmpty())
            Toast.makeText(mContext,"please enter Email ID.",Toast.LENGTH_SHORT).show();
        else if(!Utils.isValidEmailAddress(emailEdt.getText().toString().trim()))
            Toast.makeText(mContext,"please enter Valid Email ID",Toast.LENGTH_SHORT).show();
        else if(pswEdt.getText().toString().trim().isEmpty())
            Toast.makeText(mContext,"please enter password",Toast.LENGTH_SHORT).show();
        else if(confPswEdt.getText().toString().trim().isEmpty())
            Toast.makeText(mContext,"please enter confirm password",Toast.LENGTH_SHORT).show();
        else if(!pswEdt.getText().toString().trim().equals(confPswEdt.getText().toString().trim()))
            Toast.makeText(mContext,"confirm password does not match",Toast.LENGTH_SHORT).show();
        else{
            // With no network, no request is sent; the dialog's Try Again button only dismisses
            // it, so the user has to press submit again.
            if(Utils.isNetworkAvailable(getContext())){
                callWebServices(0);
            }else{
                final Dialog dialog=new Dialog(getContext());
                dialog.setContentView(R.layout.no_network_dialog);
                dialog.show();

                Button tryAgain=dialog.findViewById(R.id.try_again_id);
                tryAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        }
    }

    private void callWebServices(int key){
        progressBar.setVisibility(View.VISIBLE);
        // Response code 1 opens the OTP dialog; any other response with a message only toasts that
        // message; a null body toasts a generic error.
        Call<TRPOTPResponse> call = apiService.GetOTPRequest(trpIdEdt.getText().toString().trim());
        call.enqueue(new Callback<TRPOTPResponse>() {
            @Override
            public void onResponse(Call<TRPOTPResponse> call, Response<TRPOTPResponse> response) {
                if (getActivity() == null)
                    return;//the screen was left before the reply
                Log.d("GeneralResponse", "Token errorBody code: " + response.errorBody());

                final TRPOTPResponse otpResponse = response.body();
                if(otpResponse != null && otpResponse.getResponse_code()==1){
                    Toast.makeText(getContext(),otpResponse.getResponse_message(),Toast.LENGTH_SHORT).show();
                    // The dialog's okay button, reSend button and enterOTP field are reached
                    // directly as its public fields.
                    final OTPCustomDialog ocd=new OTPCustomDialog(mContext,"","");
                    ocd.show();
                    // The expected OTP is taken from this response and captured, so the OK handler
                    // compares against the value from this particular request.
                    final String sytemOTP=otpResponse.getOtp();
                    ocd.okay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            OTPValue=ocd.enterOTP.getText().toString();
                            // Input of three characters or fewer, such as "123", gets the "enter
                            // OTP" toast; "1234" is compared case-insensitively with the server
                            // value. Only a match starts activation and closes the dialog; a
                            // mismatch leaves it open for another try.
                            if(OTPValue != null && OTPValue.length()>3){
                                if(OTPValue.equalsIgnoreCase(sytemOTP)) {
                                    callActivateTRP();
                                    ocd.dismiss();
                                }
                                else
                                    Toast.makeText(mContext,"Invalid OTP Value",Toast.LENGTH_SHORT).show();
                            }else
                                Toast.makeText(mContext,"Please enter OTP Value",Toast.LENGTH_SHORT).show();
                        }
                    });
                    ocd.reSend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Sends a fresh OTP request and closes this dialog; the new reply
                            // opens a new dialog holding the new expected OTP.
                            callWebServices(0);
                            ocd.dismiss();
                        }
                    });
                }else if(otpResponse != null && otpResponse.getResponse_code()==2){
                    Toast.makeText(getContext(),otpResponse.getResponse_message(),Toast.LENGTH_SHORT).show();
                }else if(otpResponse != null && otpResponse.getResponse_message()!=null){
                    Toast.makeText(getContext(),otpResponse.getResponse_message(),Toast.LENGTH_SHORT).show();
                }else if (otpResponse == null) {
                    Toast.makeText(getContext(),"Some thing wrong from server",Toast.LENGTH_SHORT).show();

                }
                // Reached on every branch, so the progress bar hides even while the OTP dialog
                // stays open.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<TRPOTPResponse> call, Throwable t) {
                if (getActivity() == null)
                    return;//the screen was left before the reply
                Log.e("query", t.toString());
                // Covers network errors and replies that cannot be converted into the response
                // type.
                Toast.makeText(getContext(),"Some thing wrong in server response.",Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void callActivateTRP(){
        progressBar.setVisibility(View.VISIBLE);
        // Sends the same trimmed ID, email and password that passed checkValidation.
        Call<ActivateTRPResponse> call = apiService.RTRPRegisterRequest(trpIdEdt.getText().toString().trim(),emailEdt.getText().toString().trim(),pswEdt.getText().toString().trim());
        call.enqueue(new Callback<ActivateTRPResponse>() {
            @Override
            public void onResponse(Call<ActivateTRPResponse> call, Response<ActivateTRPResponse> response) {
                if (getActivity() == null)
                    return;//the screen was left before the reply
                Log.d("ActivateTRPResponse", "Token errorBody code: " + response.errorBody());

                ActivateTRPResponse activationResponse = response.body();
                // Any nonzero response code counts as success and leads to the login screen. Code
                // 0 with a message only toasts it; code 0 with no message, or a null body, shows
                // nothing beyond hiding the progress bar.
                if(activationResponse != null && activationResponse.getResponse_code() !=0){
                    LoginFragment loginFragment=new LoginFragment();
                    Toast.makeText(getContext(),activationResponse.getResponse_message(),Toast.LENGTH_SHORT).show();
                    // Navigation uses the activity's fragment manager, so it needs the attachment
                    // check above.
                    Utils.handleFragment(getActivity().getSupportFragmentManager(),loginFragment,"TRP Login",1);
                }else if (activationResponse != null && activationResponse.getResponse_message() != null) {
                    Toast.makeText(getContext(),activationResponse.getResponse_message(),Toast.LENGTH_SHORT).show();
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ActivateTRPResponse> call, Throwable t) {
                if (getActivity() == null)
                    return;//the screen was left before the reply
                Log.e("query", t.toString());
                Toast.makeText(getContext(),"Some thing wrong in server response.",Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
