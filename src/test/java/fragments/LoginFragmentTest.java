/*
 * Tests for the TRP login, forgot-password and activation screens, reached through the
 * second-to-last drawer entry. The helpers fill fields by id and press submit, and refusesInTurn
 * steps through client-side validation one field at a time. Replies are canned per call name;
 * request(name) returns the request sent, so its path and query encoding can be asserted.
 * awaitScreen and awaitToast wait for the asynchronous reply. The last test holds replies back
 * with replyLate and leaves the screen before they arrive.
 */
package fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import activities.HomeActivityDriver;

import com.tps.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import preference.MySharedPrefs;

import utility.Constant;
import utility.OTPCustomDialog;

public class LoginFragmentTest extends HomeActivityDriver {

    /**
     * The second-to-last drawer entry shows the login form, or the dashboard once a TRP ID is
     * saved.
     */
    private void openLogin() {
        ListView drawer = activity.findViewById(R.id.drawer_list);
        drawer.performItemClick(null, Constant.drawerListString.length - 2, 0);
        idle();
    }

    /**
     * The arrays must have equal length. At step i, submitting must produce refusals[i], and then
     * fields[i] is filled with values[i] to satisfy that check. Example for login: blank submit
     * gives "please enter TRP ID.", the ID is typed, submit gives "please enter password", and the
     * password is typed. After the loop the form passes every check.
     */
    private void refusesInTurn(int submit, String[] refusals, int[] fields, String[] values) {
        for (int i = 0; i < refusals.length; i++) {
            click(submit);
            assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
            type(fields[i], values[i]);
        }
    }

    /**
     * submitLogin opens the login screen itself, so callers must be on a screen where the drawer
     * entry works.
     */
    private void submitLogin() {
        openLogin();
        type(R.id.login_email_id, "TRP1001");
        type(R.id.psw_trp_id, "secret");
        click(R.id.login_submit_id);
    }

    /**
     * The activation form is reached from the login screen, so submitActivation expects login to
     * be showing.
     */
    private void submitActivation() {
        click(R.id.activate_trp_id);
        type(R.id.trp_id, "TRP1001");
        type(R.id.email_id, "anil@example.com");
        type(R.id.password_id, "secret");
        type(R.id.con_psw_id, "secret");
        click(R.id.activation_submit_id);
    }

    @Test
    public void loginOpensDashboardAndLaterSkipsToIt() throws Exception {
        reply("TRPLogin", "{\"response_code\":1,\"response_message\":\"Login successful\"}");
        reply("TRPDashBoard", "{\"response_code\":1,\"data\":[],\"trpdata\":[{\"TRPId\":\"TRP1001\"}]}");
        start();
        submitLogin();
        // The ID and password go out as trpid and password query parameters.
        assertEquals("/TRPLogin?trpid=TRP1001&password=secret", request("TRPLogin").getPath());
        awaitScreen(TRPDashBoardFragment.class);
        assertEquals("/TRPDashBoard?trpid=TRP1001", request("TRPDashBoard").getPath());
        // The stack holds the grid and the dashboard; the login screen is not kept below the
        // dashboard.
        assertEquals(2, backStack());
        assertEquals("TRP1001", MySharedPrefs.INSTANCE.getTRP_ID());

        activity.onBackPressed();
        idle();
        assertTrue(shown() instanceof GridViewFragment);
        // With the ID now saved, the same drawer entry skips the login form.
        openLogin();
        assertTrue(shown() instanceof TRPDashBoardFragment);
    }

    @Test
    public void loginRefusesBlankFieldsAndShowsTheServersRefusal() throws Exception {
        reply("TRPLogin", "{\"response_code\":0,\"response_message\":\"Invalid TRP ID or password\"}");
        start();
        openLogin();
        refusesInTurn(R.id.login_submit_id, new String[]{"please enter TRP ID.", "please enter password"},
                new int[]{R.id.login_email_id, R.id.psw_trp_id}, new String[]{"TRP1001", "wrong"});
        click(R.id.login_submit_id);
        // The request is fetched without checking its path; the server's refusal message is then
        // awaited as a toast.
        request("TRPLogin");
        awaitToast("Invalid TRP ID or password");
        assertTrue(shown() instanceof LoginFragment);
        // A refused login saves no TRP ID.
        assertNull(MySharedPrefs.INSTANCE.getTRP_ID());

        // When the call itself fails, a fixed generic toast is shown instead of a server message.
        failCall("TRPLogin");
        click(R.id.login_submit_id);
        awaitToast("Some thing wrong in server response.");
    }

    @Test
    public void forgotPasswordRefusesBadInputThenReturnsToLogin() throws Exception {
        reply("Forgotpassword", "{\"response_code\":0,\"response_message\":\"TRP ID and email ID do not match\"}");
        start();
        openLogin();
        click(R.id.login_forgot_password_id);
        // The forgot-password form reuses login_submit_id. An address with no domain suffix passes
        // the blank check but fails the format check, so the email field appears twice.
        refusesInTurn(R.id.login_submit_id, new String[]{"please enter User ID.", "please enter Email Id", "please enter Valid Email ID"},
                new int[]{R.id.forgot_password_user_id, R.id.email_trp_id, R.id.email_trp_id},
                new String[]{"TRP1001", "anil@example", "anil@example.com"});
        click(R.id.login_submit_id);
        // The "@" is encoded as %40. The parameter names are trpId and emailID, unlike login's
        // trpid.
        assertEquals("/Forgotpassword?trpId=TRP1001&emailID=anil%40example.com", request("Forgotpassword").getPath());
        awaitToast("TRP ID and email ID do not match");
        // A refusal keeps the forgot-password screen. A success returns to login with a fixed
        // toast instead of the server's message.
        assertTrue(shown() instanceof ForgotPasswordFragment);

        reply("Forgotpassword", "{\"response_code\":1,\"response_message\":\"Password sent\"}");
        click(R.id.login_submit_id);
        request("Forgotpassword");
        awaitScreen(LoginFragment.class);
        assertEquals("Password had been delivered to your email id", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void activationWithTheRightOtpRegistersAndReturnsToLogin() throws Exception {
        // The activation reply carries an otp. Entering that same value in the OTP dialog sends
        // the registration request.
        reply("ActivateTRPRequest", "{\"response_code\":1,\"response_message\":\"OTP sent\",\"otp\":\"4321\"}");
        reply("TRPRegistration", "{\"response_code\":1,\"response_message\":\"Your account is activated\"}");
        start();
        openLogin();
        submitActivation();
        assertEquals("/ActivateTRPRequest?trpId=TRP1001", request("ActivateTRPRequest").getPath());
        await(() -> ShadowDialog.getLatestDialog() instanceof OTPCustomDialog);
        OTPCustomDialog dialog = (OTPCustomDialog) ShadowDialog.getLatestDialog();
        dialog.enterOTP.setText("4321");
        dialog.okay.performClick();
        // Registration carries the ID, email and password typed into the activation form.
        assertEquals("/TRPRegistration?trpid=TRP1001&email=anil%40example.com&password=secret", request("TRPRegistration").getPath());
        awaitScreen(LoginFragment.class);
        assertEquals("Your account is activated", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void activationRefusesBadInputAndAnAlreadyActiveAccount() throws Exception {
        // response_code 2 means the account is already active: its message is toasted and no OTP
        // dialog opens.
        reply("ActivateTRPRequest", "{\"response_code\":2,\"response_message\":\"Your account is already activated\"}");
        start();
        openLogin();
        click(R.id.activate_trp_id);
        // There are six checks in order. Email is refused when blank and then when malformed. The
        // confirm field is refused when blank and then when it differs from the password.
        refusesInTurn(R.id.activation_submit_id, new String[]{"please enter TRP ID.", "please enter Email ID.",
                        "please enter Valid Email ID", "please enter password", "please enter confirm password",
                        "confirm password does not match"},
                new int[]{R.id.trp_id, R.id.email_id, R.id.email_id, R.id.password_id, R.id.con_psw_id, R.id.con_psw_id},
                new String[]{"TRP1001", "anil", "anil@example.com", "secret", "other", "secret"});
        click(R.id.activation_submit_id);
        request("ActivateTRPRequest");
        awaitToast("Your account is already activated");
        assertTrue(ShadowDialog.getLatestDialog() == null);

        // Cancel on the activation form returns to login.
        click(R.id.activation_cancel_id);
        assertTrue(shown() instanceof LoginFragment);
    }

    @Test
    public void leavingBeforeTheReplyLandsKeepsTheAppRunning() throws Exception {
        // Each replyLate reply is held back, so leaveBeforeReply can move off the screen before it
        // arrives; the test passes if the app keeps running and the expected screen stays on top.
        replyLate("TRPLogin", "{\"response_code\":1,\"response_message\":\"Login successful\"}");
        replyLate("Forgotpassword", "{\"response_code\":1,\"response_message\":\"Password sent\"}");
        replyLate("ActivateTRPRequest", "{\"response_code\":1,\"response_message\":\"OTP sent\",\"otp\":\"4321\"}");
        start();
        submitLogin();
        // Even a late success reply leaves the grid on top.
        leaveBeforeReply("TRPLogin");
        assertTrue(shown() instanceof GridViewFragment);
        // The second round leaves before a late refusal, so the toast path is exercised after
        // leaving as well.
        replyLate("TRPLogin", "{\"response_code\":0,\"response_message\":\"Invalid TRP ID or password\"}");
        submitLogin();
        leaveBeforeReply("TRPLogin");

        openLogin();
        click(R.id.login_forgot_password_id);
        type(R.id.forgot_password_user_id, "TRP1001");
        type(R.id.email_trp_id, "anil@example.com");
        click(R.id.login_submit_id);
        leaveBeforeReply("Forgotpassword");
        assertTrue(shown() instanceof LoginFragment);

        submitActivation();
        leaveBeforeReply("ActivateTRPRequest");
        // After the abandoned attempt, activation gets an immediate reply so the OTP dialog opens,
        // and only registration is held back.
        reply("ActivateTRPRequest", "{\"response_code\":1,\"response_message\":\"OTP sent\",\"otp\":\"4321\"}");
        replyLate("TRPRegistration", "{\"response_code\":1,\"response_message\":\"Your account is activated\"}");
        submitActivation();
        request("ActivateTRPRequest");
        // The dialog must also be showing before it is used.
        await(() -> ShadowDialog.getLatestDialog() instanceof OTPCustomDialog && ShadowDialog.getLatestDialog().isShowing());
        OTPCustomDialog dialog = (OTPCustomDialog) ShadowDialog.getLatestDialog();
        dialog.enterOTP.setText("4321");
        dialog.okay.performClick();
        leaveBeforeReply("TRPRegistration");
        assertTrue(shown() instanceof LoginFragment);
    }
}
