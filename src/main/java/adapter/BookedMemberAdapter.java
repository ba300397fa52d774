/*
 * Binds each booking in the list to a row of its member's details and current status. When the
 * row's update button is pressed, it sends the status and form type picked in the row's two
 * spinners to the server. The adapter holds the caller's list by reference, so a row shows
 * whatever that list holds at bind time. After a successful update it does not change the row
 * itself: it asks the dashboard fragment to reload its bookings. Other replies and failures end in
 * a toast.
 */
package adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tps.R;

import fragments.TRPDashBoardFragment;

import interfaces.ApiClient;
import interfaces.RetrofitEasyApi;

import java.util.List;

import model.FeedbackData;
import model.TRPDashboardResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A row per booking of the TRP dashboard, where the TRP sets the booking's status and form type.
 */
public class BookedMemberAdapter extends RecyclerView.Adapter<BookedMemberAdapter.MyViewHolder> {

    /**
     * Used only for the toasts shown from server replies.
     */
    private Context mContext;
    /**
     * Held by reference: onBindViewHolder indexes into it by position and getItemCount reports its
     * size.
     */
    private List<FeedbackData> bookedMemberList;
    /**
     * Used to check the screen is still attached when a reply lands, and to reload the bookings
     * after a successful update.
     */
    private TRPDashBoardFragment dashBoardFragment;
    private RetrofitEasyApi apiService;

    public BookedMemberAdapter(Context context, List<FeedbackData> bookedMemberList, TRPDashBoardFragment dashBoardFragment) {
        mContext = context;
        this.bookedMemberList = bookedMemberList;
        this.dashBoardFragment = dashBoardFragment;
        // One Retrofit service per adapter, built once and reused for every update call made from
        // any row.
        apiService = ApiClient.getClient().create(RetrofitEasyApi.class);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, pan, regNo, phone, email, state, date, status;
        Spinner statusSpn, formTypeSpn;
        Button updateBtn;

        MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.member_name_id);
            pan = view.findViewById(R.id.member_pan_id);
            regNo = view.findViewById(R.id.member_reg_no_id);
            phone = view.findViewById(R.id.member_phone_id);
            email = view.findViewById(R.id.member_email_id);
            state = view.findViewById(R.id.member_state_id);
            date = view.findViewById(R.id.member_date_id);
            status = view.findViewById(R.id.member_status_id);
            statusSpn = view.findViewById(R.id.status_spinner_id);
            formTypeSpn = view.findViewById(R.id.form_type_spinner_id);
            updateBtn = view.findViewById(R.id.update_status_id);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.booked_member_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        // Final because the click listener captures it. Setting the listener on each bind replaces
        // the one from an earlier binding of a recycled holder, so a click always updates the
        // booking the row shows now.
        final FeedbackData bookedMember = bookedMemberList.get(position);
        holder.name.setText(bookedMember.getName());
        holder.pan.setText(bookedMember.getPAN());
        holder.regNo.setText(bookedMember.getRegistrationNo());
        holder.phone.setText(bookedMember.getUserPhone());
        holder.email.setText(bookedMember.getUserEmail());
        holder.state.setText(bookedMember.getState());
        holder.date.setText(bookedMember.getBookingDate());
        holder.status.setText(bookedMember.getStatus());
        holder.updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinners are read when the button is clicked, not when the row is bound, so
                // the values sent are the ones the user picked last.
                updateStatus(bookedMember, holder.statusSpn.getSelectedItem().toString(), holder.formTypeSpn.getSelectedItem().toString());
            }
        });
    }

    @Override
    public int getItemCount() {
        return bookedMemberList.size();
    }

    private void updateStatus(FeedbackData bookedMember, String newStatus, String formType) {
        // The booking is identified to the server by its TRP ID and registration number. With
        // Retrofit on Android, enqueue runs the request off the main thread and delivers the
        // callbacks on it.
        Call<TRPDashboardResponse> call = apiService.TRPUpdateStatusRequest(bookedMember.getTRPId(), bookedMember.getRegistrationNo(), newStatus, formType);
        call.enqueue(new Callback<TRPDashboardResponse>() {
            @Override
            public void onResponse(Call<TRPDashboardResponse> call, Response<TRPDashboardResponse> response) {
                if (dashBoardFragment.getActivity() == null)
                    return;//the screen was left before the reply
                TRPDashboardResponse responseBody = response.body();
                // Any non-zero code counts as success and triggers a reload. A zero code shows the
                // server's message, and a zero code with no message shows nothing.
                if (responseBody != null && responseBody.getResponse_code() != 0)
                    dashBoardFragment.prepareBookedMemberData();
                else if (responseBody != null && responseBody.getResponse_message() != null)
                    Toast.makeText(mContext, responseBody.getResponse_message(), Toast.LENGTH_SHORT).show();
                else if (responseBody == null)
                    Toast.makeText(mContext, "Some thing wrong from server", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<TRPDashboardResponse> call, Throwable t) {
                // Network errors and replies that cannot be converted land here. The cause is only
                // logged, and the user sees a fixed message.
                Log.e("query", t.toString());
                Toast.makeText(mContext, "Some thing wrong in server response.", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
