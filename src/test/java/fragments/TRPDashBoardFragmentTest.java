package fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import activities.HomeActivityDriver;

import com.tps.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import preference.MySharedPrefs;

import utility.Constant;

public class TRPDashBoardFragmentTest extends HomeActivityDriver {
    private static final String DASHBOARD = "{\"response_code\":1,\"data\":[{\"Name\":\"Ram Lal\",\"PAN\":\"ABCDE1234F\","
            + "\"RegistrationNo\":\"TPS202600001\",\"UserPhone\":\"9999900000\",\"UserEmail\":\"ram@example.com\",\"State\":\"Goa\","
            + "\"BookingDate\":\"12-12-2026\",\"Status\":\"Booked\",\"TRPId\":\"TRP1001\"}],"
            + "\"trpdata\":[{\"TRPId\":\"TRP1001\",\"TRPName\":\"Anil Kumar\"}]}";

    /** The stored TRP ID takes the login screen straight to the dashboard. */
    private View openDashboard() throws InterruptedException {
        reply("TRPDashBoard", DASHBOARD);
        start();
        MySharedPrefs.INSTANCE.putTRP_ID("TRP1001");
        ((ListView) activity.findViewById(R.id.drawer_list)).performItemClick(null, Constant.drawerListString.length - 2, 0);
        idle();
        assertEquals("/TRPDashBoard?trpid=TRP1001", request("TRPDashBoard").getPath());
        RecyclerView list = activity.findViewById(R.id.booked_member_list_id);
        await(() -> list.getChildCount() == 1);
        return list.getChildAt(0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsBookingsAndUpdatesTheirStatus() throws Exception {
        View row = openDashboard();
        assertTrue(shown() instanceof TRPDashBoardFragment);
        assertEquals("Ram Lal", text(row, R.id.member_name_id));
        assertEquals("ABCDE1234F", text(row, R.id.member_pan_id));
        assertEquals("TPS202600001", text(row, R.id.member_reg_no_id));
        assertEquals("9999900000", text(row, R.id.member_phone_id));
        assertEquals("ram@example.com", text(row, R.id.member_email_id));
        assertEquals("Goa", text(row, R.id.member_state_id));
        assertEquals("12-12-2026", text(row, R.id.member_date_id));
        assertEquals("Booked", text(row, R.id.member_status_id));

        reply("UpdateTRPStatus", DASHBOARD);
        ((Spinner) row.findViewById(R.id.status_spinner_id)).setSelection(2);
        ((Spinner) row.findViewById(R.id.form_type_spinner_id)).setSelection(1);
        click(row.findViewById(R.id.update_status_id));
        assertEquals("/UpdateTRPStatus?trpid=TRP1001&regno=TPS202600001&newstatus=Return%20Filed&formtype=ITR-2",
                request("UpdateTRPStatus").getPath());
        assertEquals("/TRPDashBoard?trpid=TRP1001", request("TRPDashBoard").getPath());

        reply("UpdateTRPStatus", "{\"response_code\":0,\"response_message\":\"This booking is not with your TRP ID\"}");
        click(row.findViewById(R.id.update_status_id));
        request("UpdateTRPStatus");
        awaitToast("This booking is not with your TRP ID");
    }

    @Test
    public void profileShowsTheNameAndLogOutForgetsTheTrp() throws Exception {
        openDashboard();
        click(R.id.profile_btn);
        View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Anil Kumar", text(popup, R.id.trp_name_id));
        click(popup.findViewById(R.id.trp_log_out_id));
        assertNull(MySharedPrefs.INSTANCE.getTRP_ID());
        assertTrue(shown() instanceof LoginFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.profile_btn).getVisibility());
    }

    @Test
    public void refusedDashboardShowsTheMessage() throws Exception {
        reply("TRPDashBoard", "{\"response_code\":0,\"response_message\":\"Invalid TRP ID\"}");
        start();
        MySharedPrefs.INSTANCE.putTRP_ID("TRP9");
        ((ListView) activity.findViewById(R.id.drawer_list)).performItemClick(null, Constant.drawerListString.length - 2, 0);
        idle();
        request("TRPDashBoard");
        awaitToast("Invalid TRP ID");
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.booked_member_list_id)).getChildCount());
    }

    private void logIn() throws InterruptedException {
        ((ListView) activity.findViewById(R.id.drawer_list)).performItemClick(null, Constant.drawerListString.length - 2, 0);
        idle();
        type(R.id.login_email_id, "TRP1001");
        type(R.id.psw_trp_id, "secret");
        click(R.id.login_submit_id);
        request("TRPLogin");
        awaitScreen(TRPDashBoardFragment.class);
    }

    @Test
    public void leavingBeforeTheReplyLandsKeepsTheAppRunning() throws Exception {
        reply("TRPLogin", "{\"response_code\":1}");
        reply("TRPDashBoard", DASHBOARD);
        start();
        logIn();
        request("TRPDashBoard");
        RecyclerView list = activity.findViewById(R.id.booked_member_list_id);
        await(() -> list.getChildCount() == 1);
        replyLate("UpdateTRPStatus", DASHBOARD);
        click(list.getChildAt(0).findViewById(R.id.update_status_id));
        leaveBeforeReply("UpdateTRPStatus");
        assertTrue(shown() instanceof GridViewFragment);

        MySharedPrefs.INSTANCE.putTRP_ID(null);
        replyLate("TRPDashBoard", "{\"response_code\":0,\"response_message\":\"No bookings yet\"}");
        logIn();
        leaveBeforeReply("TRPDashBoard");
        assertTrue(shown() instanceof GridViewFragment);
    }
}
