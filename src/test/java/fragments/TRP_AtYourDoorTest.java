package fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import activities.HomeActivityDriver;

import com.tps.R;

import model.TRPMember;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import utility.OTPCustomDialog;

public class TRP_AtYourDoorTest extends HomeActivityDriver {
    private static final String TRPS = "{\"response_code\":1,\"data\":[{\"TRPId\":\"TRP1001\",\"TRPName\":\"Anil Kumar\","
            + "\"Location\":\"Connaught Place\",\"Mobile\":\"9810000001\"}]}";

    private void openNearby(boolean permitted, boolean located) {
        if (permitted)
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        if (located) {
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(28.62);
            here.setLongitude(77.21);
            shadowOf(activity.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        }
        ((GridView) activity.findViewById(R.id.grid_view_image_text)).performItemClick(null, 0, 0);
        idle();
    }

    private ListView nearbyList() throws InterruptedException {
        ListView list = activity.findViewById(R.id.trp_list_id);
        await(() -> list.getAdapter() != null);
        return list;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void listsNearbyTrpsAndOpensTheFormForTheChosenOne() throws Exception {
        reply("GetAllTRPData", TRPS);
        start();
        openNearby(true, true);
        assertEquals("/GetAllTRPData?lat=28.62&long=77.21&radius=10", request("GetAllTRPData").getPath());
        ListView list = nearbyList();
        assertEquals("Anil Kumar\nConnaught Place\n9810000001", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        idle();
        TRPMember chosen = shown().getArguments().getParcelable("TRPMember");
        assertTrue(shown() instanceof RegisterHomeVisitFragment);
        assertEquals("TRP1001", chosen.getTRPId());
    }

    @Test
    public void noPermissionNoLocationRefusalAndFailureAreSaid() throws Exception {
        start();
        openNearby(false, false);
        assertEquals("Please allow location access", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        idle();
        openNearby(true, false);
        assertEquals("Unable to find your location", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        idle();

        reply("GetAllTRPData", "{\"response_code\":0,\"InactiveMessage\":\"No TRP is active near you\"}");
        openNearby(true, true);
        request("GetAllTRPData");
        awaitToast("No TRP is active near you");
        activity.onBackPressed();
        idle();

        failCall("GetAllTRPData");
        openNearby(true, true);
        awaitToast("Some thing wrong in server response.");
    }

    private void openForm() throws Exception {
        reply("GetAllTRPData", TRPS);
        start();
        openNearby(true, true);
        request("GetAllTRPData");
        nearbyList().performItemClick(null, 0, 0);
        idle();
    }

    @Test
    public void bookingWithTheRightOtpShowsItsStatus() throws Exception {
        reply("SendOTPForTrpRegistration", "{\"response_code\":1,\"response_message\":\"OTP sent\",\"otp\":\"123456\"}");
        reply("RequestTRPBooking", "{\"response_code\":1,\"data\":[{\"TRPName\":\"Anil Kumar\",\"RegistrationNumber\":\"TPS202600001\","
                + "\"Mobile\":\"9810000001\",\"EmailId\":\"anil@example.com\",\"Phone\":\"9810000009\"}]}");
        openForm();
        type(R.id.name_id, "Ram Lal");
        type(R.id.mobile_id, "9999900000");
        type(R.id.reg_pan_id, "ABCDE1234F");
        type(R.id.email_id, "ram@example.com");
        ((Spinner) activity.findViewById(R.id.location_id)).setSelection(9);
        idle();
        click(R.id.submit_id);
        assertEquals("/SendOTPForTrpRegistration?phone=9999900000", request("SendOTPForTrpRegistration").getPath());
        await(() -> ShadowDialog.getLatestDialog() instanceof OTPCustomDialog);
        OTPCustomDialog dialog = (OTPCustomDialog) ShadowDialog.getLatestDialog();
        dialog.enterOTP.setText("123");
        dialog.okay.performClick();
        assertEquals("Please enter OTP Value", ShadowToast.getTextOfLatestToast());
        dialog.enterOTP.setText("654321");
        dialog.okay.performClick();
        assertEquals("Invalid OTP Value", ShadowToast.getTextOfLatestToast());
        dialog.enterOTP.setText("123456");
        dialog.okay.performClick();

        RecordedRequest booking = request("RequestTRPBooking");
        assertEquals("/RequestTRPBooking?pan=ABCDE1234F&name=Ram%20Lal&phone=9999900000&status=Individual"
                + "&email=ram%40example.com&state=Delhi%20%28NCT%29&trpid=TRP1001", booking.getPath());
        awaitScreen(BookingStatusFragment.class);
        assertEquals("Anil Kumar(TRP)", text(R.id.trp_name_id));
        assertEquals("TPS202600001", text(R.id.register_id));
        assertEquals("9810000001", text(R.id.mobile_no_id));
        assertEquals("anil@example.com", text(R.id.booking_email_id));
        assertEquals("9810000009", text(R.id.whatsapp_id));

        click(R.id.mobile_no_id);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9810000001", dial.getDataString());
        click(R.id.booking_email_id);
        assertEquals("mailto:?to=anil@example.com", shadowOf(activity).getNextStartedActivity().getDataString());
        click(R.id.whatsapp_id);
        assertEquals("tel:9810000009", shadowOf(activity).getNextStartedActivity().getDataString());

        click(R.id.back_btn);
        assertTrue(shown() instanceof GridViewFragment);
        click(R.id.disc_id);
        click(R.id.back_btn);
        assertTrue(shown() instanceof GridViewFragment);
    }

    @Test
    public void formRefusesBlankFieldsAndBadEmailAndCancelLeavesIt() throws Exception {
        openForm();
        String[] refusals = {"name field is blank", "Mobile No. field is blank", "PAN No. field is blank",
                "Email field is blank", "Invalid Email ID"};
        int[] fields = {R.id.name_id, R.id.mobile_id, R.id.reg_pan_id, R.id.email_id};
        String[] values = {"Ram Lal", "9999900000", "ABCDE1234F", "ram@example"};
        for (int i = 0; i < refusals.length; i++) {
            click(R.id.submit_id);
            assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
            if (i < fields.length)
                type(fields[i], values[i]);
        }
        assertEquals(2, server.getRequestCount());
        click(R.id.cancel_id);
        assertTrue(shown() instanceof TRP_AtYourDoor);
    }

    @Test
    public void leavingBeforeTheReplyLandsKeepsTheAppRunning() throws Exception {
        replyLate("SendOTPForTrpRegistration", "{\"response_code\":1,\"response_message\":\"OTP sent\",\"otp\":\"123456\"}");
        openForm();
        type(R.id.name_id, "Ram Lal");
        type(R.id.mobile_id, "9999900000");
        type(R.id.reg_pan_id, "ABCDE1234F");
        type(R.id.email_id, "ram@example.com");
        click(R.id.submit_id);
        leaveBeforeReply("SendOTPForTrpRegistration");
        assertTrue(shown() instanceof TRP_AtYourDoor);

        activity.onBackPressed();
        idle();
        replyLate("GetAllTRPData", TRPS);
        openNearby(true, true);
        leaveBeforeReply("GetAllTRPData");
        assertTrue(shown() instanceof GridViewFragment);
    }
}
