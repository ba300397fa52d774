/*
 * Collects a taxpayer's details to book a home visit with the TRP passed in the arguments,
 * verifies the mobile number with a one-time password, and then submits the booking. Submit runs
 * validateEntry, which calls callOTPWebRequest. That method asks the server for an OTP and opens a
 * dialog. A matching entry calls callWebServices, which sends the booking and, on success, opens
 * BookingStatusFragment with the first booked member. The two spinners write their selections into
 * the status and state fields through onItemSelected, and callWebServices later sends those
 * fields. Cancel asks Utils.handleFragment to remove the screen.
 */
package fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.tps.R;

import interfaces.ApiClient;
import interfaces.RetrofitEasyApi;

import java.util.ArrayList;
import java.util.List;

import model.BookedMember;
import model.TRPBookingResponse;
import model.TRPMember;
import model.TRPOTPResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import utility.OTPCustomDialog;
import utility.Utils;

public class RegisterHomeVisitFragment extends Fragment implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    private EditText nameEdt, mobileEdt, panEdt, emailEdt;
    private Button submitBtn, cancelBtn;
    private Spinner categorySpn, locationSpn;
    private List<String> categories, locations;
    private ProgressBar progressBar;
    /**
     * Read from the arguments in onCreateView. Its TRP id is the last argument of the booking
     * request.
     */
    private TRPMember trpMember;
    private RetrofitEasyApi apiService;
    private RelativeLayout topLayout;
    /**
     * OTPValue holds the most recent dialog entry. status holds the chosen category text and state
     * holds the chosen location text, and both are sent exactly as displayed.
     */
    private String OTPValue, status, state;

    public RegisterHomeVisitFragment() {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_register_home_visit, container, false);

        // Requires an arguments bundle. A missing "TRPMember" entry is only logged here.
        trpMember = getArguments().getParcelable("TRPMember");

        apiService = ApiClient.getClient().create(RetrofitEasyApi.class);

        if (trpMember != null) {
            Log.v("trp ", "found");
        } else
            Log.v("trp list", "not found");
        progressBar = rootView.findViewById(R.id.progressBar);
        nameEdt = rootView.findViewById(R.id.name_id);
        mobileEdt = rootView.findViewById(R.id.mobile_id);
        panEdt = rootView.findViewById(R.id.reg_pan_id);
        emailEdt = rootView.findViewById(R.id.email_id);

        submitBtn = rootView.findViewById(R.id.submit_id);
        cancelBtn = rootView.findViewById(R.id.cancel_id);
        categorySpn = rootView.findViewById(R.id.category_id);
        locationSpn = rootView.findViewById(R.id.location_id);

        // The selected string ("Individual" or "HUF") is sent as the category.
        categories = new ArrayList<>();
        categories.add("Individual");
        categories.add("HUF");

        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, categories);
        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpn.setAdapter(categoryAdapter);

        // The 36 entries are display names, and the chosen text itself is sent as the state.
        locations = new ArrayList<>();
        locations.add("Andaman and Nicobar Island (UT)");
        locations.add("Andhra Pradesh");
        locations.add("Arunachal Pradesh");
        locations.add("Assam");
        locations.add("Bihar");
        locations.add("Chandigarh (UT)");
        locations.add("Chhattisgarh");
        locations.add("Dadra and Nagar Haveli (UT)");
        locations.add("Daman and Diu (UT)");
        locations.add("Delhi (NCT)");
        locations.add("Goa");
        locations.add("Gujarat");
        locations.add("Haryana");
        locations.add("Himachal Pradesh");
        locations.add("Jammu and Kashmir");
        locations.add("Jharkhand");
        locations.add("Karnataka");
        locations.add("Kerala");
        locations.add("Lakshadweep (UT)");
        locations.add("Madhya Pradesh");
        locations.add("Maharashtra");
        locations.add("Manipur");
        locations.add("Meghalaya");
        locations.add("Mizoram");
        locations.add("Nagaland");
        locations.add("Odisha");
        locations.add("Puducherry (UT)");
        locations.add("Punjab");
        locations.add("Rajasthan");
        locations.add("Sikkim");
        locations.add("Tamil Nadu");
        locations.add("Telangana");
        locations.add("Tripura");
        locations.add("Uttar Pradesh");
        locations.add("Uttarakhand");
        locations.add("West Bengal");

        ArrayAdapter<String> locationAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, locations);
        locationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        locationSpn.setAdapter(locationAdapter);

        // Both spinners share one listener, which tells them apart by view id. A spinner normally
        // reports its initial selection once laid out, so status and state start as the first
        // entries.
        categorySpn.setOnItemSelectedListener(this);
        locationSpn.setOnItemSelectedListener(this);
        submitBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        topLayout = rootView.findViewById(R.id.register_home_visit_top_id);
        // Registering a listener makes the layout clickable, so taps on its empty areas are
        // consumed here instead of reaching views behind it.
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        return rootView;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Any spinner other than the category spinner is treated as the location spinner.
        if (parent.getId() == R.id.category_id)
            status = parent.getItemAtPosition(position).toString();
        else
            state = parent.getItemAtPosition(position).toString();

        Log.v("spinner ", parent.getItemAtPosition(position).toString());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_id:
                validateEntry();
                break;
            case R.id.cancel_id:
                // Cancel passes no fragment and mode 2 to Utils.handleFragment, unlike the mode 1
                // navigation after a successful booking.
                Utils.handleFragment(getActivity().getSupportFragmentManager(), null, "remove fragment", 2);

                break;

        }
    }

    /**
     * Fields are checked in order and only the first failure is reported. The trimmed-length test
     * already covers empty text, so whitespace-only input counts as blank. Only the email is also
     * checked for format; the mobile and PAN fields need only be non-blank.
     */
    private void validateEntry() {
        if (nameEdt.getText().toString().isEmpty() || nameEdt.getText().toString().trim().length() < 1) {
            Toast.makeText(getContext(), "name field is blank", Toast.LENGTH_SHORT).show();
            nameEdt.setFocusable(true);
        } else if (mobileEdt.getText().toString().isEmpty() || mobileEdt.getText().toString().trim().length() < 1) {
            Toast.makeText(getContext(), "Mobile No. field is blank", Toast.LENGTH_SHORT).show();
            mobileEdt.setFocusable(true);
        } else if (panEdt.getText().toString().isEmpty() || panEdt.getText().toString().trim().length() < 1) {
            Toast.makeText(getContext(), "PAN No. field is blank", Toast.LENGTH_SHORT).show();
            panEdt.setFocusable(true);
        } else if (emailEdt.getText().toString().isEmpty() || emailEdt.getText().toString().trim().length() < 1) {
            Toast.makeText(getContext(), "Email field is blank", Toast.LENGTH_SHORT).show();
            emailEdt.setFocusable(true);
        } else if (!Utils.isValidEmailAddress(emailEdt.getText().toString())) {
            Toast.makeText(getContext(), "Invalid Email ID", Toast.LENGTH_SHORT).show();
            emailEdt.setFocusable(true);
        } else {
            callOTPWebRequest();
        }
    }

    /**
     * Asks the server to send an OTP to the untrimmed mobile number. The reply also carries the
     * OTP itself, which is compared locally against what the user types.
     */
    private void callOTPWebRequest() {

        progressBar.setVisibility(View.VISIBLE);

        Call<TRPOTPResponse> trpResponse = apiService.verifyOTPRequest(mobileEdt.getText().toString());
        trpResponse.enqueue(new Callback<TRPOTPResponse>() {
            @Override
            public void onResponse(Call<TRPOTPResponse> call, Response<TRPOTPResponse> response) {
                if (getActivity() == null)
                    return;//the screen was left before the reply
                Log.d("GeneralResponse", "Token errorBody code: " + response.errorBody());
                TRPOTPResponse trpRequestResponse = response.body();
                // Code 1 means an OTP was issued. The server message is shown and the entry dialog
                // opens.
                if (trpRequestResponse != null && trpRequestResponse.getResponse_code() == 1) {
                    Toast.makeText(getContext(), trpRequestResponse.getResponse_message(), Toast.LENGTH_SHORT).show();

                    final OTPCustomDialog ocd = new OTPCustomDialog(getContext(), "","");
                    ocd.show();

                    // Captured per reply, so each dialog compares against the OTP from its own
                    // request.
                    final String sytemOTP = trpRequestResponse.getOtp();

                    ocd.okay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OTPValue = ocd.enterOTP.getText().toString();
                            // More than three characters are required: "123" asks the user to
                            // enter a value, while "1234" is compared. On a mismatch the dialog
                            // stays open so the user can retry.
                            if(OTPValue!=null && OTPValue.length()>3){
                                if(OTPValue.equalsIgnoreCase(sytemOTP)){

                                    // The booking request starts before the dialog closes.
                                    callWebServices();
                                    ocd.dismiss();
                                }else {
                                    Toast.makeText(getContext(), "Invalid OTP Value", Toast.LENGTH_SHORT).show();
                                }
                            }
                            else {
                                Toast.makeText(getContext(), "Please enter OTP Value", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });

                    ocd.reSend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Resend closes this dialog and issues a new request. Its reply opens
                            // a fresh dialog bound to the new OTP.
                            callOTPWebRequest();
                            ocd.dismiss();
                        }
                    });

                } else if(trpRequestResponse != null && trpRequestResponse.getResponse_code() == 2) {

                    Toast.makeText(getContext(), trpRequestResponse.getResponse_message(), Toast.LENGTH_SHORT).show();
                }else if (trpRequestResponse != null && trpRequestResponse.getResponse_message() != null) {
                    Toast.makeText(getContext(), trpRequestResponse.getResponse_message(), Toast.LENGTH_SHORT).show();
                } else if (trpRequestResponse == null) {
                    Toast.makeText(getContext(), "Some thing wrong from server", Toast.LENGTH_SHORT).show();
                }
                // Hidden in every branch, even while the OTP dialog is still waiting for input.
                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<TRPOTPResponse> call, Throwable t) {
                if (getActivity() == null)
                    return;//the screen was left before the reply
                Log.e("query", t.toString());
                Toast.makeText(getContext(), "Some thing wrong in server response.", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Network availability is checked again because time passes while the user types the OTP. When
     * offline, the OTP dialog is already closed, so the user must submit again and get a new OTP.
     */
    private void callWebServices() {

        Log.v("web services","method start");

        if (Utils.isNetworkAvailable(getContext()))
        try {
            // Argument order is PAN, name, mobile, category, email, state and TRP id. The text
            // fields are sent untrimmed.
            Call<TRPBookingResponse> trpResponse = apiService.requestTRPBooking(panEdt.getText().toString(), nameEdt.getText().toString(), mobileEdt.getText().toString(), status, emailEdt.getText().toString(), state, trpMember.getTRPId());
            trpResponse.enqueue(new Callback<TRPBookingResponse>() {
                @Override
                public void onResponse(Call<TRPBookingResponse> call, Response<TRPBookingResponse> response) {
                    // Any exception while handling the reply is caught and printed, so this
                    // callback never rethrows it.
                    try {
                        Log.d("Registration page ", "Token errorBody code: " + response.errorBody());
                        TRPBookingResponse trpRequestResponse = response.body();
                        // Any nonzero code counts as success, and only the first booked member is
                        // passed on.
                        if (trpRequestResponse != null && trpRequestResponse.getResponse_code() != 0) {

                            BookedMember bookedMember = trpRequestResponse.getBookedMemberList().get(0);

                            Fragment fragment = new BookingStatusFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("title", "status of booking");
                            bundle.putParcelable("BookedMember", bookedMember);
                            fragment.setArguments(bundle);
                            Log.v("fragment", "game" + "status of booking");
                            try {
                                Utils.handleFragment(getActivity().getSupportFragmentManager(), fragment, "status of booking", 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (trpRequestResponse != null && trpRequestResponse.getResponse_message() != null) {
                            try {
                                Toast.makeText(getContext(), trpRequestResponse.getResponse_message(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (trpRequestResponse == null) {
                            try {
                                Toast.makeText(getContext(), "Some thing wrong from server", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // INVISIBLE hides the bar but keeps its space in the layout, unlike GONE
                        // used in the OTP callbacks.
                        progressBar.setVisibility(View.INVISIBLE);
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<TRPBookingResponse> call, Throwable t) {
                    Log.e("query", t.toString());
                    try {
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(getContext(), "Some thing wrong in server response.", Toast.LENGTH_SHORT).show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
        catch (Exception e){
            // Exceptions raised while building or enqueuing the call are printed and no request is
            // sent.
            e.printStackTrace();
        }
        else {
            // Try-again only dismisses the dialog and does not retry the booking.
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
