/*
 * Shows one taxpayer booking with a TRP member. onCreateView reads both records from the fragment
 * arguments and fills in the name, booking date and status. It then answers two taps. The cancel
 * button opens an OTP dialog built from the registration number and the member's TRP id. The
 * history link opens TaxpayerHistoryFragment keyed by the taxpayer's PAN. Both taps rely on the
 * fields that onCreateView filled, so each does nothing when its record was not passed in.
 */
package fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tps.R;

import interfaces.ApiClient;
import interfaces.RetrofitEasyApi;

import model.ITRTaxpayerStatus;
import model.TRPMember;

import utility.OTPCustomDialog;
import utility.Utils;

public class UserDashBoardFragment extends Fragment implements View.OnClickListener {

    private Button cancelBtn;
    private TextView TRPNametxt, statusTxt, checkHistoryTxv;
    private ProgressBar progressBar;
    private RetrofitEasyApi apiService;
    /**
     * Filled from the "ITRTRPStatus" argument; it stays null when that key is absent, which
     * disables the cancel tap.
     */
    private TRPMember itrTRPMember;
    private ITRTaxpayerStatus itrTaxpayerStatus;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_user_dashboard, container, false);
        // The bundle is dereferenced without a check, so arguments must always be set before this
        // fragment is created.
        Bundle bundle = getArguments();
        itrTaxpayerStatus = bundle.getParcelable("ITRTaxpayerStatus");
        itrTRPMember = bundle.getParcelable("ITRTRPStatus");
        apiService = ApiClient.getClient().create(RetrofitEasyApi.class);

        checkHistoryTxv = view.findViewById(R.id.check_history_id);
        TRPNametxt = view.findViewById(R.id.trp_member_id);
        statusTxt = view.findViewById(R.id.status_user_id);
        cancelBtn = view.findViewById(R.id.cancel_request_id);

        if (itrTaxpayerStatus != null) {
            Log.v("trp ", "found");
            // Puts the booking date in brackets right after " on", so name N and date D give "N
            // on(D)".
            TRPNametxt.setText(itrTaxpayerStatus.getName() + " on(" + itrTaxpayerStatus.getBookingDate() + ")");
            statusTxt.setText(itrTaxpayerStatus.getStatus());

            // Status is checked for null before equalsIgnoreCase. Only "Cancelled", in any letter
            // case, hides the button; a null or any other status leaves it visible.
            if (itrTaxpayerStatus.getStatus() != null) {
                if (itrTaxpayerStatus.getStatus().equalsIgnoreCase("Cancelled")) {
                    cancelBtn.setVisibility(View.GONE);
                }

            }
        } else {
            Log.v("trp list", "not found");
        }

        checkHistoryTxv.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);


        return view;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_request_id:
                // Cancelling needs both the registration number and the TRP id, so a tap with
                // either record missing is ignored.
                if (itrTaxpayerStatus == null || itrTRPMember == null)
                    break;
                OTPCustomDialog otpCustomDialog = new OTPCustomDialog(getContext(),
                        itrTaxpayerStatus.getRegistrationNo(), itrTRPMember.getTRPId());
                otpCustomDialog.show();
                break;


            case R.id.check_history_id:
                if (itrTaxpayerStatus == null)
                    break;
                Fragment fragment = new TaxpayerHistoryFragment();
                Bundle bundle = new Bundle();
                // The title and the PAN travel as string arguments of the history fragment.
                bundle.putString("title", "History view");
                bundle.putString("PAN", itrTaxpayerStatus.getPAN());
                fragment.setArguments(bundle);
                // Casts the context to FragmentActivity to reach its support fragment manager, and
                // passes "History view" as the tag.
                Utils.handleFragment(((FragmentActivity) getContext()).getSupportFragmentManager(), fragment, "History view", 0);
                break;

        }
    }

}
