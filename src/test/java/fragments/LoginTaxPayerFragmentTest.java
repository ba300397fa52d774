/*
 * Tests for the taxpayer flow: logging in with a registration number through the last drawer
 * entry, the dashboard showing the booking's status, cancelling the booking after an OTP check,
 * and the booking history leading to feedback. status() builds a canned CheckITRStatus reply in
 * which only the Status varies, and logIn and openFeedback carry a test to the deeper screens.
 * request(name) lets each test assert the query sent, and awaitScreen and awaitToast wait for the
 * asynchronous replies.
 */
package fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import activities.HomeActivityDriver;

import com.tps.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import utility.Constant;
import utility.OTPCustomDialog;

public class LoginTaxPayerFragmentTest extends HomeActivityDriver {

    /**
     * The reply holds one booking plus a trpdata entry. The tests read the Name and date, the PAN
     * used for history, and the TRPId sent with a cancel; only the Status changes between tests.
     */
    private static String status(String status) {
        return "{\"response_code\":1,\"data\":[{\"BookingDate\":\"12-12-2026\",\"Name\":\"Ram Lal\",\"PAN\":\"ABCDE1234F\","
                + "\"Status\":\"" + status + "\",\"RegistrationNo\":\"TPS202600001\"}],\"trpdata\":[{\"TRPId\":\"TRP1001\"}]}";
    }

    /**
     * The registration number is typed into the field with id taxpayer_pan_id and is sent as the
     * regno parameter.
     */
    private void logIn() throws InterruptedException {
        ((ListView) activity.findViewById(R.id.drawer_list)).performItemClick(null, Constant.drawerListString.length - 1, 0);
        idle();
        type(R.id.taxpayer_pan_id, "TPS202600001");
        click(R.id.login_submit_id);
        assertEquals("/CheckITRStatus?regno=TPS202600001", request("CheckITRStatus").getPath());
    }

    /**
     * The view with the given id must be a TextView.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void loginShowsTheBookingsStatus() throws Exception {
        reply("CheckITRStatus", status("Booked"));
        start();
        logIn();
        awaitScreen(UserDashBoardFragment.class);
        // The stack holds the grid and the user dashboard.
        assertEquals(2, backStack());
        // The member line joins Name and BookingDate as "<name> on(<date>)".
        assertEquals("Ram Lal on(12-12-2026)", text(R.id.trp_member_id));
        assertEquals("Booked", text(R.id.status_user_id));
        // A Booked status shows the cancel button, and a Cancelled status hides it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cancel_request_id).getVisibility());
    }

    @Test
    public void loginRefusesBlankOrUnknownNumberAndHidesCancelOfCancelledBooking() throws Exception {
        reply("CheckITRStatus", "{\"response_code\":0,\"response_message\":\"Invalid registration no.\"}");
        start();
        ((ListView) activity.findViewById(R.id.drawer_list)).performItemClick(null, Constant.drawerListString.length - 1, 0);
        idle();
        // A blank number is refused by a toast before any request is sent.
        click(R.id.login_submit_id);
        assertEquals("please enter Registration No.", ShadowToast.getTextOfLatestToast());
        logIn();
        awaitToast("Invalid registration no.");
        // A refusal keeps the taxpayer login screen, so the same form is submitted again against
        // the new reply.
        assertTrue(shown() instanceof LoginTaxPayerFragment);

        reply("CheckITRStatus", status("Cancelled"));
        click(R.id.login_submit_id);
        request("CheckITRStatus");
        awaitScreen(UserDashBoardFragment.class);
        assertEquals(View.GONE, activity.findViewById(R.id.cancel_request_id).getVisibility());
    }

    @Test
    public void cancelRequestVerifiesTheOtpThenCancels() throws Exception {
        reply("CheckITRStatus", status("Booked"));
        reply("GenerateOneTimePassword", "{\"response_code\":1,\"response_message\":\"OTP sent\"}");
        reply("VerifyOneTimePassword", "{\"response_code\":0,\"response_message\":\"Invalid OTP\"}");
        start();
        logIn();
        awaitScreen(UserDashBoardFragment.class);
        click(R.id.cancel_request_id);
        // Cancel first asks the server for an OTP for this regno, toasts its message and shows the
        // OTP dialog.
        assertEquals("/GenerateOneTimePassword?regno=TPS202600001", request("GenerateOneTimePassword").getPath());
        awaitToast("OTP sent");
        OTPCustomDialog dialog = (OTPCustomDialog) ShadowDialog.getLatestDialog();
        // Resend sends another generate request.
        dialog.reSend.performClick();
        request("GenerateOneTimePassword");

        dialog.enterOTP.setText("111111");
        dialog.okay.performClick();
        // The entered OTP is verified with regno and otp; a response_code of 0 is toasted and the
        // dialog stays open.
        assertEquals("/VerifyOneTimePassword?regno=TPS202600001&otp=111111", request("VerifyOneTimePassword").getPath());
        awaitToast("Invalid OTP");

        reply("VerifyOneTimePassword", "{\"response_code\":1,\"response_message\":\"OTP verified\"}");
        reply("CancelITRRequest", "{\"response_code\":1,\"response_message\":\"Your booking is cancelled\"}");
        dialog.enterOTP.setText("222222");
        dialog.okay.performClick();
        request("VerifyOneTimePassword");
        // After a successful verification, the cancel request carries the TRPId from the status
        // reply's trpdata, and the dialog is dismissed.
        assertEquals("/CancelITRRequest?regno=TPS202600001&trpid=TRP1001", request("CancelITRRequest").getPath());
        awaitToast("Your booking is cancelled");
        assertFalse(dialog.isShowing());
    }

    private void openFeedback() throws InterruptedException {
        // History is looked up by the PAN from the status reply.
        reply("CheckITRStatus", status("Return Filed"));
        reply("GetBookingHistory", "{\"response_code\":1,\"data\":[{\"RegistrationNo\":\"TPS202600001\","
                + "\"BookingDate\":\"12-12-2026\",\"Status\":\"Return Filed\"}]}");
        start();
        logIn();
        awaitScreen(UserDashBoardFragment.class);
        click(R.id.check_history_id);
        assertEquals("/GetBookingHistory?pan=ABCDE1234F", request("GetBookingHistory").getPath());
        ListView history = activity.findViewById(R.id.history_list_id);
        // The adapter is set only when the history reply arrives, so the test polls for it.
        await(() -> history.getAdapter() != null);
        // Each item reads: registration number, two spaces, date, a newline, then status.
        assertEquals("TPS202600001  12-12-2026\nReturn Filed", history.getAdapter().getItem(0));
        // Tapping the first item opens feedback with that registration number in the regNo
        // argument.
        history.performItemClick(null, 0, 0);
        idle();
    }

    @Test
    public void historyLeadsToFeedbackAndItsResponse() throws Exception {
        openFeedback();
        assertEquals("TPS202600001", shown().getArguments().getString("regNo"));
        // Submitting with no rating shows a toast and sends nothing.
        click(R.id.feedback_submit_id);
        assertEquals("Please give rating!", ShadowToast.getTextOfLatestToast());

        reply("SaveFeedback", "{\"response_code\":1,\"data\":[{\"RegistrationNo\":\"TPS202600001\"}]}");
        ((RatingBar) activity.findViewById(R.id.ratingBar)).setRating(4);
        type(R.id.enter_feedback_id, "Very helpful");
        click(R.id.feedback_submit_id);
        // Rating 4 goes out as the integer 4, and the space in the text becomes %20.
        assertEquals("/SaveFeedback?regno=TPS202600001&feedback=Very%20helpful&ratings=4", request("SaveFeedback").getPath());
        awaitScreen(FeedbackResponseFragment.class);
        // The response screen shows the rating as "4.0" and sets its bar to 4.
        assertEquals("4.0", text(R.id.set_star_id));
        assertEquals(4f, ((RatingBar) activity.findViewById(R.id.response_ratingBar)).getRating(), 0f);
        click(R.id.feedback_home_id);
        assertTrue(shown() instanceof GridViewFragment);
    }

    @Test
    public void refusedFeedbackShowsTheMessageAndCancelReturnsToTheGrid() throws Exception {
        // A response_code of 0 toasts the message and stays on the feedback screen; cancel then
        // returns to the grid.
        reply("SaveFeedback", "{\"response_code\":0,\"response_message\":\"Invalid registration no.\"}");
        openFeedback();
        ((RatingBar) activity.findViewById(R.id.ratingBar)).setRating(2);
        click(R.id.feedback_submit_id);
        request("SaveFeedback");
        awaitToast("Invalid registration no.");
        assertTrue(shown() instanceof FeedbackFragment);
        click(R.id.feedback_cancel_id);
        assertTrue(shown() instanceof GridViewFragment);
    }

    @Test
    public void leavingBeforeTheReplyLandsKeepsTheAppRunning() throws Exception {
        openFeedback();
        replyLate("SaveFeedback", "{\"response_code\":1,\"data\":[]}");
        ((RatingBar) activity.findViewById(R.id.ratingBar)).setRating(4);
        click(R.id.feedback_submit_id);
        leaveBeforeReply("SaveFeedback");
        // Leaving feedback before its reply lands shows the history screen again.
        assertTrue(shown() instanceof TaxpayerHistoryFragment);
        request("GetBookingHistory");

        activity.onBackPressed();
        idle();
        replyLate("GetBookingHistory", "{\"response_code\":1,\"data\":[]}");
        click(R.id.check_history_id);
        leaveBeforeReply("GetBookingHistory");
        // Leaving history before its reply lands keeps the dashboard.
        assertTrue(shown() instanceof UserDashBoardFragment);

        activity.onBackPressed();
        idle();
        replyLate("CheckITRStatus", status("Booked"));
        ((ListView) activity.findViewById(R.id.drawer_list)).performItemClick(null, Constant.drawerListString.length - 1, 0);
        idle();
        type(R.id.taxpayer_pan_id, "TPS202600001");
        click(R.id.login_submit_id);
        leaveBeforeReply("CheckITRStatus");
        // Leaving taxpayer login before its reply lands leaves the grid on top.
        assertTrue(shown() instanceof GridViewFragment);
    }
}
