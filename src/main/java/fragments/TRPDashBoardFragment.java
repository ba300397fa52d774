/*
 * Shows a TRP's dashboard. It reads TRP_ID from the arguments, fetches that TRP's entries and
 * lists them in a RecyclerView through BookedMemberAdapter. The TRP's name from the same reply is
 * kept for a profile popup. When created, it adjusts the host activity's header: the profile and
 * back buttons are shown and the menu and web-link buttons are hidden. Tapping the profile button
 * opens a popup whose log-out option clears the stored TRP id and pops the back stack. When
 * offline, the dialog's try-again button retries the fetch.
 */
package fragments;

import adapter.BookedMemberAdapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tps.R;

import interfaces.ApiClient;
import interfaces.RetrofitEasyApi;

import java.util.List;

import model.FeedbackData;
import model.TRPDashboardResponse;
import model.TRPMember;

import preference.MySharedPrefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import utility.Utils;

public class TRPDashBoardFragment extends Fragment implements View.OnClickListener {
    /**
     * Rebuilt on each successful reply and given this fragment as its third argument.
     */
    private BookedMemberAdapter mAdapter;
    private List<FeedbackData> bookedMemberList;
    private RetrofitEasyApi apiService;
    /**
     * TRPName stays null until a successful reply arrives. The popup shows a name only after that.
     */
    private String TRP_ID, TRPName;
    private PopupWindow mPopupWindow;
    private ImageView trpProfile, BackBtn;
    private RecyclerView recyclerView;

    public TRPDashBoardFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the view for this fragment
        View rootview = inflater.inflate(R.layout.fragment_trp_dashboard, container, false);

        // These header views are looked up in the host activity's layout, not in this fragment's
        // layout, so the activity must contain them.
        trpProfile = getActivity().findViewById(R.id.profile_btn);
        trpProfile.setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.header_id).findViewById(R.id.back_btn).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.header_id).findViewById(R.id.menu_bar_btn).setVisibility(View.GONE);
        getActivity().findViewById(R.id.header_id).findViewById(R.id.web_link_btn).setVisibility(View.GONE);
        recyclerView = rootview.findViewById(R.id.booked_member_list_id);
        apiService = ApiClient.getClient().create(RetrofitEasyApi.class);

        // Requires an arguments bundle. The id is sent unchanged as the dashboard request
        // parameter.
        TRP_ID = getArguments().getString("TRP_ID");

        prepareBookedMemberData();

        trpProfile.setOnClickListener(this);

        return rootview;
    }

    /**
     * The RecyclerView gets its adapter and layout manager only on a successful reply, so it shows
     * nothing after an error or failure.
     */
    public void prepareBookedMemberData() {

        if (Utils.isNetworkAvailable(getContext())) {

            Call<TRPDashboardResponse> dashboardCall = apiService.TRPDashboardRequest(TRP_ID);
            dashboardCall.enqueue(new Callback<TRPDashboardResponse>() {
                @Override
                public void onResponse(Call<TRPDashboardResponse> call, Response<TRPDashboardResponse> response) {
                    if (getActivity() == null)
                        return;//the screen was left before the reply
                    Log.d("Check TaxpayerStatus 3", "Token errorBody code: " + response.errorBody());
                    TRPDashboardResponse messageResponse = response.body();

                    // Any nonzero code counts as success. Both the entry list and the TRP data
                    // come from this one reply.
                    if (messageResponse != null && messageResponse.getResponse_code() != 0) {
                        bookedMemberList = messageResponse.getData();

                        Log.e("data", "" + bookedMemberList.size());
                        mAdapter = new BookedMemberAdapter(getContext(), bookedMemberList, TRPDashBoardFragment.this);

                        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();

                        // The name is taken from the first TRP record of the reply.
                        TRPMember trpMember = messageResponse.getTrpdata().get(0);
                        TRPName = trpMember.getTRPName();
                    } else if (messageResponse != null && messageResponse.getResponse_message() != null) {
                        Toast.makeText(getContext(), messageResponse.getResponse_message(), Toast.LENGTH_SHORT).show();
                    } else if (messageResponse == null) {
                        Toast.makeText(getContext(), "Some thing wrong from server", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<TRPDashboardResponse> call, Throwable t) {
                    if (getActivity() == null)
                        return;//the screen was left before the reply
                    Log.e("query", t.toString());
                    Toast.makeText(getContext(), "Some thing wrong in server response.", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Try-again dismisses the dialog and calls this method again. If the device is still
            // offline, a new dialog appears, so each tap retries once.
            final Dialog dialog = new Dialog(getContext());
            dialog.setContentView(R.layout.no_network_dialog);
            dialog.show();
            Button button = dialog.findViewById(R.id.try_again_id);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                    prepareBookedMemberData();
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        try {
            // Compared by identity because only the profile button registers this listener.
            if (v == trpProfile) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // Inflate the custom layout/view
                View customView = inflater.inflate(R.layout.profile_layout, null);

                // Initialize a new instance of popup window
                mPopupWindow = new PopupWindow(
                        customView,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        true
                );
                // The popup is focusable, so it receives key and touch input while it is shown.
                mPopupWindow.setFocusable(true);

                // Show the popup relative to the header line position
                int[] location = new int[2];
                // The popup's vertical position is the header line's on-screen top minus 10
                // pixels.
                getActivity().findViewById(R.id.line_header_id).getLocationOnScreen(location);
                mPopupWindow.showAtLocation(customView, Gravity.NO_GRAVITY, location[1] + 2131099758, location[1] - 10);

                // Set an elevation for the popup window
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // setElevation exists only from API 21, hence the version check.
                    mPopupWindow.setElevation(5.0f);
                }

                // Get a reference for the log out option
                TextView logOutBtn = customView.findViewById(R.id.trp_log_out_id);

                // The name is filled only if the dashboard reply has already arrived.
                if (TRPName != null)
                    ((TextView) customView.findViewById(R.id.trp_name_id)).setText(TRPName);

                logOutBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismiss the popup window
                        mPopupWindow.dismiss();
                        // Clearing the stored TRP id logs the TRP out. The profile button is
                        // hidden before leaving this screen.
                        MySharedPrefs.INSTANCE.putTRP_ID(null);
                        trpProfile.setVisibility(View.GONE);
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                });

            }

        } catch (Exception e) {
            // Any exception while building or showing the popup is printed and the click is
            // ignored.
            e.printStackTrace();
        }
    }


}
