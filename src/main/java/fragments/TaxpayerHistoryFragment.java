/*
 * Loads the booking history for the PAN in the arguments as soon as the view is created. Each
 * booking shows its registration number and booking date above its status. The loaded list is
 * kept, so tapping a row opens the feedback screen for that booking's registration number.
 * Failures and refusals end in a toast, and the list stays empty.
 */
package fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.tps.R;

import interfaces.ApiClient;
import interfaces.RetrofitEasyApi;

import java.util.ArrayList;
import java.util.List;

import model.FeedbackData;
import model.TRPDashboardResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import utility.Utils;

/**
 * The bookings of the taxpayer's PAN, passed as "PAN"; choosing one opens its feedback.
 */
public class TaxpayerHistoryFragment extends Fragment implements AdapterView.OnItemClickListener {

    private ListView historyListView;
    /**
     * Starts empty and is replaced by the reply's data; row positions index into it.
     */
    private List<FeedbackData> bookingList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_taxpayer_history, container, false);
        historyListView = view.findViewById(R.id.history_list_id);
        historyListView.setOnItemClickListener(this);

        RetrofitEasyApi apiService = ApiClient.getClient().create(RetrofitEasyApi.class);
        // Requires arguments with a "PAN" entry, because getArguments returns null when none were
        // set.
        Call<TRPDashboardResponse> call = apiService.TaxpayerHistoryRequest(getArguments().getString("PAN"));
        call.enqueue(new Callback<TRPDashboardResponse>() {
            @Override
            public void onResponse(Call<TRPDashboardResponse> call, Response<TRPDashboardResponse> response) {
                if (getActivity() == null)
                    return;//the screen was left before the reply
                TRPDashboardResponse responseBody = response.body();
                // A non-zero code is success. A zero code with a message shows that message, and a
                // zero code without one leaves the screen unchanged.
                if (responseBody != null && responseBody.getResponse_code() != 0) {
                    bookingList = responseBody.getData();
                    List<String> rows = new ArrayList<>();
                    for (FeedbackData booking : bookingList)
                        rows.add(booking.getRegistrationNo() + "  " + booking.getBookingDate() + "\n" + booking.getStatus());
                    historyListView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows));
                } else if (responseBody != null && responseBody.getResponse_message() != null)
                    Toast.makeText(getContext(), responseBody.getResponse_message(), Toast.LENGTH_SHORT).show();
                else if (responseBody == null)
                    Toast.makeText(getContext(), "Some thing wrong from server", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<TRPDashboardResponse> call, Throwable t) {
                if (getActivity() == null)
                    return;//the screen was left before the reply
                Log.e("query", t.toString());
                Toast.makeText(getContext(), "Some thing wrong in server response.", Toast.LENGTH_SHORT).show();
            }
        });
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Fragment fragment = new FeedbackFragment();
        Bundle bundle = new Bundle();
        // Only the registration number is passed, under the key "regNo".
        bundle.putString("regNo", bookingList.get(position).getRegistrationNo());
        fragment.setArguments(bundle);
        // Type TRANSIT_NONE pops nothing in handleFragment, so back returns to the history list.
        Utils.handleFragment(getActivity().getSupportFragmentManager(), fragment, "Feedback", FragmentTransaction.TRANSIT_NONE);
    }
}
