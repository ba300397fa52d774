/*
 * Signs a user in with an ID and password through the Retrofit API. On success it opens
 * TRPDashBoardFragment and stores the ID in MySharedPrefs. Every onResume checks for a stored ID
 * first, so a user who signed in earlier goes straight to the dashboard. Submit trims and checks
 * both fields, then callWebServices checks the connection, shows a progress bar and enqueues the
 * request; the other two clicks open the forgot-password and activation screens.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.tps.R;

import interfaces.ApiClient;
import interfaces.RetrofitEasyApi;

import model.GeneralResponse;

import preference.MySharedPrefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import utility.Utils;

public class LoginFragment extends Fragment implements View.OnClickListener {

    private TextView activateAccount;
    private EditText trpIdEdt, pswEdt;
    private Button submitBtn, forgotPassword;
    /**
     * Context captured in onCreateView and reused for the validation toasts.
     */
    private Context mContext;
    private ProgressBar progressBar;
    private RetrofitEasyApi apiService;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_trp_login, container, false);
        mContext = getContext();

        progressBar = view.findViewById(R.id.progressBar);
        apiService =  ApiClient.getClient().create(RetrofitEasyApi.class);

        // The back button belongs to the activity's header, so it is found through getActivity()
        // and made visible here.
        View headerLayout = getActivity().findViewById(R.id.header_id);
        View backImgView = headerLayout.findViewById(R.id.back_btn);
        backImgView.setVisibility(View.VISIBLE);

        trpIdEdt = view.findViewById(R.id.login_email_id);
        pswEdt = view.findViewById(R.id.psw_trp_id);
        submitBtn = view.findViewById(R.id.login_submit_id);
        forgotPassword = view.findViewById(R.id.login_forgot_password_id);
        activateAccount = view.findViewById(R.id.activate_trp_id);

        submitBtn.setOnClickListener(this);
        forgotPassword.setOnClickListener(this);
        activateAccount.setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
       // Runs on every resume, not only the first. Returning to this screen while an ID is stored
       // sends the user to the dashboard again.
       checkLoggedIn();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_forgot_password_id:
                ForgotPasswordFragment forgotPasswordFragment = new ForgotPasswordFragment();
                Utils.handleFragment(getActivity().getSupportFragmentManager(), forgotPasswordFragment, "forgot Password", FragmentTransaction.TRANSIT_NONE);
                break;

            case R.id.activate_trp_id:
                ActivateAccountFragment activateAccountFragment = new ActivateAccountFragment();
                Utils.handleFragment(getActivity().getSupportFragmentManager(), activateAccountFragment, "activate activity", FragmentTransaction.TRANSIT_NONE);
                break;

            case R.id.login_submit_id:
                checkValidation();
                break;

        }
    }

    private void checkValidation()
    {
        // The ID is checked first. A password made only of spaces trims to empty and shows the
        // second toast.
        if (trpIdEdt.getText().toString().trim().isEmpty()){
            Toast.makeText(mContext, "please enter TRP ID.", Toast.LENGTH_SHORT).show();
        }
        else if (pswEdt.getText().toString().trim().isEmpty()){
            Toast.makeText(mContext, "please enter password", Toast.LENGTH_SHORT).show();
        }else
            callWebServices();
    }

    private void callWebServices()
    {
        // The connection is checked only after both fields pass, so an offline user with an empty
        // field sees the field toast, not the dialog.
        if (Utils.isNetworkAvailable(getContext())){

            // The trimmed values are sent, and the trimmed ID is stored and passed on after success.
            String trpId = trpIdEdt.getText().toString().trim();
            String password = pswEdt.getText().toString().trim();
            progressBar.setVisibility(View.VISIBLE);

            // trpId is an effectively final local, which lets the callback below read it when the
            // reply arrives.
            Call<GeneralResponse> call = apiService.RTRPLoginRequest(trpId, password);

            call.enqueue(new Callback<GeneralResponse>() {
                @Override
                public void onResponse(@NonNull Call<GeneralResponse> call, @NonNull Response<GeneralResponse> response) {
                    if (getActivity() == null)
                        return;//the screen was left before the reply

                    Log.d("ActivateTRPResponse", "Token errorBody code: "+response.errorBody());
                    GeneralResponse responseBody= response.body();

                    // A non-zero code means success. The dashboard receives the ID under "TRP_ID"
                    // and its class's simple name as both title and tag. The ID is stored after
                    // that, so later resumes skip the form.
                    if (responseBody!=null && responseBody.getResponse_code()!=0)
                    {
                        Fragment fragment = new TRPDashBoardFragment();
                        String value = fragment.getClass().getSimpleName();
                        Bundle bundle = new Bundle();
                        bundle.putString("title", value);
                        bundle.putString("TRP_ID", trpId);
                        fragment.setArguments(bundle);
                        Log.v("fragment", "game" + value);
                        Utils.handleFragment(getActivity().getSupportFragmentManager(), fragment, value, 1);
                        MySharedPrefs.INSTANCE.putTRP_ID(trpId);
                    }
                    else if (responseBody!=null && responseBody.getResponse_message()!=null)
                        Toast.makeText(getContext(), responseBody.getResponse_message(), Toast.LENGTH_SHORT).show();
                    else if (responseBody==null)
                        Toast.makeText(getContext(), "Some thing wrong ", Toast.LENGTH_SHORT).show();
                    // Hidden for every reply that gets here, including a zero code with no
                    // message, which shows no toast.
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
         }else
        {
            // Offline, the dialog's button only dismisses it; the user has to submit again.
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

    private void checkLoggedIn()
    {
        // Any stored non-null ID counts as signed in; the server is not contacted here.
        if (MySharedPrefs.INSTANCE.getTRP_ID() != null)
        {
            Fragment fragment = new TRPDashBoardFragment();
            String value = fragment.getClass().getSimpleName();
            Bundle bundle = new Bundle();
            bundle.putString("title", value);
            bundle.putString("TRP_ID", MySharedPrefs.INSTANCE.getTRP_ID());
            fragment.setArguments(bundle);
            Log.v("fragment", "game" + value);
            // This path builds the transaction itself rather than calling Utils.handleFragment. It
            // replaces the contents of R.id.frameLayout and adds the step to the back stack under
            // the dashboard's class name.
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frameLayout, fragment);
            fragmentTransaction.addToBackStack(value);
            fragmentTransaction.commit();
        }
    }
}
