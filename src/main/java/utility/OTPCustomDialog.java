/*
 * The verify and cancel calls are chained. cancelBooking starts only from a validateOTP reply with
 * a non-zero code, and the dialog closes only on a successful cancel. A failed step leaves the
 * dialog open for another try. The service, regNo and trpId are held in fields shared by all three
 * calls. Every server message, refusals included, is shown as a toast.
 */
package utility;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.tps.R;

import interfaces.ApiClient;
import interfaces.RetrofitEasyApi;

import model.CancelBookingResponse;
import model.OneTimePasswordResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Dialog asking for an OTP. With an empty registration no. the caller sets the listeners of okay
 * and reSend; with one it cancels that booking itself: it asks for an OTP, verifies the one
 * entered, then cancels the booking with the TRP.
 */
public class OTPCustomDialog extends Dialog implements View.OnClickListener {

    /**
     * Public so that a caller using an empty registration number can attach its own listeners. The
     * views exist only after onCreate, which Dialog runs when the dialog is first shown.
     */
    public Button okay, reSend;
    public EditText enterOTP;
    private String regNo, trpId;
    /**
     * Built only when regNo is non-empty. That is also the only case in which this dialog is set
     * as the buttons' listener, so onClick and the three calls always find it set.
     */
    private RetrofitEasyApi apiService;

    /**
     * regNo must not be null, since onCreate calls isEmpty on it.
     */
    public OTPCustomDialog(Context context, String regNo, String trpId) {
        super(context);
        this.regNo = regNo;
        this.trpId = trpId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.otp_dialog);
        enterOTP = findViewById(R.id.enter_otp_id);
        okay = findViewById(R.id.otp_okay_id);
        reSend = findViewById(R.id.otp_resend_id);

        if (!regNo.isEmpty()) {
            apiService = ApiClient.getClient().create(RetrofitEasyApi.class);
            okay.setOnClickListener(this);
            reSend.setOnClickListener(this);
            // The first OTP is requested as soon as the dialog is built, without waiting for a
            // tap.
            requestOneTimePassword();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.otp_okay_id:
                String otp = enterOTP.getText().toString().trim();
                // Needs at least four characters after trimming. "12" or blanks are rejected
                // without a call, while "1234" is sent for checking.
                if (otp.length() > 3)
                    validateOTP(otp);
                else
                    showMessage("Please enter OTP Value");
                break;
            case R.id.otp_resend_id:
                requestOneTimePassword();
                break;
        }
    }

    private void requestOneTimePassword() {
        apiService.requestOneTimePassword(regNo).enqueue(new Callback<OneTimePasswordResponse>() {
            @Override
            public void onResponse(Call<OneTimePasswordResponse> call, Response<OneTimePasswordResponse> response) {
                // Shows the server's message whatever the code is; a reply with no body shows
                // nothing.
                if (response.body() != null)
                    showMessage(response.body().getResponse_message());
            }

            @Override
            public void onFailure(Call<OneTimePasswordResponse> call, Throwable t) {
                Log.e("query", t.toString());
                showMessage("Some thing wrong in server response.");
            }
        });
    }

    private void validateOTP(String otp) {
        apiService.requestValidateOTP(regNo, otp).enqueue(new Callback<OneTimePasswordResponse>() {
            @Override
            public void onResponse(Call<OneTimePasswordResponse> call, Response<OneTimePasswordResponse> response) {
                OneTimePasswordResponse responseBody = response.body();
                // A non-zero code counts as verified and moves straight on to cancelling the
                // booking.
                if (responseBody != null && responseBody.getResponse_code() != 0)
                    cancelBooking();
                else if (responseBody != null)
                    showMessage(responseBody.getResponse_message());
            }

            @Override
            public void onFailure(Call<OneTimePasswordResponse> call, Throwable t) {
                Log.e("query", t.toString());
                showMessage("Some thing wrong in server response.");
            }
        });
    }

    private void cancelBooking() {
        apiService.requestCancelBooking(regNo, trpId).enqueue(new Callback<CancelBookingResponse>() {
            @Override
            public void onResponse(Call<CancelBookingResponse> call, Response<CancelBookingResponse> response) {
                CancelBookingResponse responseBody = response.body();
                if (responseBody != null) {
                    showMessage(responseBody.getResponse_message());
                    // The message is shown either way, and only success closes the dialog. After a
                    // refused cancel the user can resend or re-enter an OTP.
                    if (responseBody.getResponse_code() != 0)
                        dismiss();
                }
            }

            @Override
            public void onFailure(Call<CancelBookingResponse> call, Throwable t) {
                Log.e("query", t.toString());
                showMessage("Some thing wrong in server response.");
            }
        });
    }

    private void showMessage(String message) {
        // Uses the dialog's own context, so no Activity reference is held separately.
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
