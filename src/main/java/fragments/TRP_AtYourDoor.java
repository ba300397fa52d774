/*
 * Takes the device's last known position and asks the server for the TRPs within the search radius
 * around it. Each TRP is listed as a three-line row of name, location and mobile number. The
 * search starts as soon as the view is created; without location permission or a known position it
 * stops with a toast and makes no call. Each successful reply replaces trpMemberList, whose order
 * matches the rows. Tapping a row therefore opens the home-visit registration screen with the
 * member at that position.
 */
package fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.tps.R;

import interfaces.ApiClient;
import interfaces.RetrofitEasyApi;

import java.util.ArrayList;
import java.util.List;

import model.ALLTRPMembersResponse;
import model.TRPMember;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import utility.Constant;
import utility.Utils;

/**
 * Lists the TRPs within Constant.trp_search_radius of the device's last known location; choosing
 * one opens the home-visit form for that TRP.
 */
public class TRP_AtYourDoor extends Fragment implements AdapterView.OnItemClickListener {

    private ListView trpListView;
    private ProgressBar progressBar;
    /**
     * Starts empty and is replaced, not appended to, by each successful reply. The tapped row's
     * position indexes into it.
     */
    private List<TRPMember> trpMemberList = new ArrayList<>();
    private RetrofitEasyApi apiService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trp_at_your_door, container, false);
        // A new service is built each time the view is created.
        apiService = ApiClient.getClient().create(RetrofitEasyApi.class);
        progressBar = view.findViewById(R.id.progressBar);
        trpListView = view.findViewById(R.id.trp_list_id);
        trpListView.setOnItemClickListener(this);
        findNearbyTRPs();
        return view;
    }

    private void findNearbyTRPs() {
        // Only fine location is checked. The permission is not requested here, so until it is
        // granted elsewhere the list never loads.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getContext(), "Please allow location access", Toast.LENGTH_SHORT).show();
            return;
        }
        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        // GPS is tried first, and the network provider only when GPS has no cached fix.
        // getLastKnownLocation returns a cached position without waiting for a new one, so the
        // result may be stale or null.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null)
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location == null) {
            Toast.makeText(getContext(), "Unable to find your location", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both callbacks hide it again unless the screen was already left.
        progressBar.setVisibility(View.VISIBLE);
        // The coordinates go as decimal strings, such as "28.6139" and "77.209". The radius goes
        // as Constant's "10".
        Call<ALLTRPMembersResponse> call = apiService.getAllTRPMembers(String.valueOf(location.getLatitude()),
                String.valueOf(location.getLongitude()), Constant.trp_search_radius);
        call.enqueue(new Callback<ALLTRPMembersResponse>() {
            @Override
            public void onResponse(Call<ALLTRPMembersResponse> call, Response<ALLTRPMembersResponse> response) {
                // When the fragment is detached, getContext returns null and the views are no
                // longer shown, so nothing is touched.
                if (getActivity() == null)
                    return;//the screen was left before the reply
                ALLTRPMembersResponse responseBody = response.body();
                if (responseBody != null && responseBody.getResponse_code() != 0) {
                    trpMemberList = responseBody.getTrpMemberList();
                    List<String> rows = new ArrayList<>();
                    for (TRPMember trpMember : trpMemberList)
                        rows.add(trpMember.getTRPName() + "\n" + trpMember.getLocation() + "\n" + trpMember.getMobile());
                    trpListView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows));
                } else if (responseBody != null) {
                    // A refusal shows the server's message, or the inactive message when
                    // response_message is absent.
                    String message = responseBody.getResponse_message() != null ? responseBody.getResponse_message() : responseBody.getInactiveMessage();
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(getContext(), "Some thing wrong from server", Toast.LENGTH_SHORT).show();
                // Reached for every reply that lands while the screen is still shown, including
                // refusals and empty bodies.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ALLTRPMembersResponse> call, Throwable t) {
                if (getActivity() == null)
                    return;//the screen was left before the reply
                Log.e("query", t.toString());
                Toast.makeText(getContext(), "Some thing wrong in server response.", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Fragment fragment = new RegisterHomeVisitFragment();
        Bundle bundle = new Bundle();
        // The position maps straight into trpMemberList because the rows were built from it in the
        // same order.
        bundle.putParcelable("TRPMember", trpMemberList.get(position));
        fragment.setArguments(bundle);
        // TRANSIT_NONE is 0, neither 1 nor 2, so handleFragment pops nothing and back returns to
        // this list.
        Utils.handleFragment(getActivity().getSupportFragmentManager(), fragment, "Register home visit", FragmentTransaction.TRANSIT_NONE);
    }
}
