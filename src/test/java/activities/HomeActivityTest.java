/*
 * Robolectric tests that drive the home activity through the start-up update check, the no-network
 * dialog, the grid, the drawer, search, the footer and header links, the web screen and back
 * navigation. Each test starts the activity, clicks views by id and lets the main looper run. It
 * then checks one of four things: which fragment is on top, how deep the back stack is, the last
 * URL the web view loaded, or the data of the next intent started. Canned replies are registered
 * by call name before start, so the update check made at launch already sees them. A test that
 * changes a static Constant field puts the old value back in finally, because the field outlives
 * the test.
 */
package activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.tps.R;

import fragments.GridViewFragment;
import fragments.LoginFragment;
import fragments.LoginTaxPayerFragment;
import fragments.TRPDashBoardFragment;
import fragments.TRP_AtYourDoor;
import fragments.WebFragment;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import preference.MySharedPrefs;

import utility.Constant;

public class HomeActivityTest extends HomeActivityDriver {

    /**
     * Casts the top fragment to WebFragment, so the call fails with a ClassCastException unless
     * the web screen is on top; it returns null when the web view has loaded nothing.
     */
    private String webUrl() {
        return shadowOf(((WebFragment) shown()).webView).getLastLoadedUrl();
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so each call sees the
     * next intent; if nothing was started, the call throws a NullPointerException and the test
     * fails.
     */
    private String nextIntentUrl() {
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void startShowsHomeGridToolbarAndFooterAndChecksForUpdate() throws Exception {
        // The activity is built and brought to visible here, and the update-check request is
        // asserted before idle() lets its reply be handled.
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("/CheckApplicationUpdate?ver=1.0&type=A", request("CheckApplicationUpdate").getPath());
        idle();
        assertTrue(shown() instanceof GridViewFragment);
        // The only back-stack entry is the grid itself.
        assertEquals(1, backStack());
        // The grid has one cell for each entry of the image id array.
        assertEquals(Constant.gridViewImageId.length, ((GridView) activity.findViewById(R.id.grid_view_image_text)).getCount());
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.footer_id).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void newerVersionOpensUpdateDialog() throws Exception {
        // A reply with data true and latest_version 2.0 makes the activity show the update dialog,
        // with that version in its title.
        reply("CheckApplicationUpdate", "{\"response_code\":1,\"data\":true,\"latest_version\":\"2.0\"}");
        start();
        // The reply is handled asynchronously, so the test polls until a dialog exists instead of
        // reading it straight away.
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Upload latest version - 2.0", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(R.id.update_now).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Constant.PLAY_STORE_APP_URL, nextIntentUrl());

        // A second start shows a new dialog; waiting until it differs from the first keeps the
        // dismissed dialog from satisfying the checks below.
        start();
        await(() -> ShadowDialog.getLatestDialog() != dialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.update_later).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void offlineShowsNoNetworkDialogAndTryAgainChecksAgain() throws Exception {
        // The online NetworkInfo is saved before the active network is set to null, which reads as
        // offline; it is restored later.
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The no-network dialog is already showing once setup returns.
        assertTrue(dialog.isShowing());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        dialog.findViewById(R.id.try_again_id).performClick();
        // With the network restored, Try again sends the same update check and dismisses the
        // dialog.
        assertEquals("/CheckApplicationUpdate?ver=1.0&type=A", request("CheckApplicationUpdate").getPath());
        assertFalse(dialog.isShowing());

        // the web screen offline loads nothing and says so
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(R.id.disc_id);
        assertNull(webUrl());
        // Going offline on the web screen raises a second no-network dialog, distinct from the
        // first one.
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());

        // connected again, Try again loads the page with the app's own handling of links and the spinner
        shadowOf(connectivity).setActiveNetworkInfo(online);
        ShadowDialog.getLatestDialog().findViewById(R.id.try_again_id).performClick();
        assertEquals(Constant.footerItemLinks[0], webUrl());
        // The web view uses the fragment's own client class, whose link handling the web-screen
        // tests below exercise.
        assertTrue(shadowOf(((WebFragment) shown()).webView).getWebViewClient() instanceof WebFragment.myWebClient);
    }

    @Test
    public void gridCellsLocatorAndRewardsOpenTheirScreens() throws Exception {
        start();
        GridView grid = activity.findViewById(R.id.grid_view_image_text);
        // In performItemClick(view, position, id), position 0 opens the at-your-door screen.
        // Position 3 opens the web screen with gridViewItemLinks[3].
        grid.performItemClick(null, 0, 0);
        idle();
        assertTrue(shown() instanceof TRP_AtYourDoor);
        activity.onBackPressed();
        idle();

        // The grid is looked up again after going back, so that the click reaches the grid now on
        // screen.
        grid = activity.findViewById(R.id.grid_view_image_text);
        grid.performItemClick(null, 3, 3);
        idle();
        assertEquals(Constant.gridViewItemLinks[3], webUrl());
        // The back button appears on a web screen pushed from the grid.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.back_btn).getVisibility());
        activity.onBackPressed();
        idle();

        click(R.id.tps_locator);
        assertEquals(Constant.tps_locator_url, webUrl());
        activity.onBackPressed();
        idle();
        click(R.id.tps_rewars);
        assertEquals(Constant.rewards_scheme_url, webUrl());
    }

    @Test
    public void linkThatIsNotHttpShowsToast() throws Exception {
        String locator = Constant.tps_locator_url;
        // A URL with no http scheme is swapped in. The static field is shared by all tests, so
        // finally restores it.
        Constant.tps_locator_url = "www.incometaxindia.gov.in/locator";
        try {
            start();
            click(R.id.tps_locator);
            // The toast is a fixed prefix, a newline and the rejected URL, and no screen is pushed
            // over the grid.
            assertEquals("Given Url is not correct \nwww.incometaxindia.gov.in/locator", ShadowToast.getTextOfLatestToast());
            assertTrue(shown() instanceof GridViewFragment);
        } finally {
            Constant.tps_locator_url = locator;
        }
    }

    /** Lets the drawer's slide run its course: Robolectric draws no frames. */
    private boolean drawerSlidIn(DrawerLayout drawer) {
        // One second of looper time lets the drawer's scheduled slide steps run, and computeScroll
        // moves its scroller to the end. The result tells whether the right-hand drawer is
        // visible, so it is false after the drawer has closed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        drawer.computeScroll();
        idle();
        return drawer.isDrawerVisible(Gravity.RIGHT);
    }

    @Test
    public void drawerOpensAtRightAndItsEntriesOpenTheirScreens() throws Exception {
        start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The action_menu item opens the drawer from the right edge.
        shadowOf(activity).clickMenuItem(R.id.action_menu);
        assertTrue(drawerSlidIn(drawer));

        ListView list = activity.findViewById(R.id.drawer_list);
        int entries = Constant.drawerListString.length;
        // These drawer positions are used: 1 opens the at-your-door screen, length − 2 the login
        // form when no TRP ID is saved, length − 1 the taxpayer login, and 2 the web page
        // drawerListItemLinks[2].
        list.performItemClick(null, 1, 1);
        idle();
        assertTrue(shown() instanceof TRP_AtYourDoor);
        list.performItemClick(null, entries - 2, 0);
        idle();
        assertTrue(shown() instanceof LoginFragment);
        list.performItemClick(null, entries - 1, 0);
        idle();
        assertTrue(shown() instanceof LoginTaxPayerFragment);
        list.performItemClick(null, 2, 2);
        idle();
        assertEquals(Constant.drawerListItemLinks[2], webUrl());

        // Choosing an entry left the drawer closed, and menu_bar_btn opens it again.
        assertFalse(drawerSlidIn(drawer));
        click(R.id.menu_bar_btn);
        assertTrue(drawerSlidIn(drawer));
    }

    @Test
    public void searchOpensResultsInWebScreen() throws Exception {
        start();
        MenuItem search = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        // onOptionsItemSelected is called directly to expand the search item. setQuery with submit
        // set to true then fires the query listener.
        activity.onOptionsItemSelected(search);
        ((SearchView) search.getActionView()).setQuery("gst rate", true);
        idle();
        // The query is appended to search_url with its space encoded: "gst rate" becomes
        // gst%20rate.
        assertEquals(Constant.search_url + "gst%20rate", webUrl());
    }

    @Test
    public void footerAndHeaderLinksOpenTheirPages() throws Exception {
        start();
        // The two arrays are parallel: views[i] must load urls[i]. Each click pushes another web
        // screen, and webUrl reads the top one.
        int[] views = {R.id.disc_id, R.id.terms_cond_id, R.id.subscrib_id, R.id.refund_status_id, R.id.askit};
        String[] urls = {Constant.footerItemLinks[0], Constant.footerItemLinks[1], Constant.footerItemLinks[2],
                Constant.track_refund_status_url, Constant.ask_it_url};
        for (int i = 0; i < views.length; i++) {
            click(views[i]);
            assertEquals(urls[i], webUrl());
        }
        click(R.id.twitter_id);
        assertEquals(Constant.footerItemLinks[3], nextIntentUrl());
        click(R.id.taxmann_link);
        assertEquals("http://" + Constant.taxmann_link, nextIntentUrl());
    }

    @Test
    public void webScreenLoadsPageAndSendsOtherLinksOut() throws Exception {
        start();
        click(R.id.disc_id);
        WebFragment web = (WebFragment) shown();
        assertEquals(Constant.footerItemLinks[0], webUrl());
        // The web screen hides the action bar and footer and shows the menu and external-link
        // buttons.
        assertFalse(activity.getSupportActionBar().isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.footer_id).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_bar_btn).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.web_link_btn).getVisibility());

        // The external-link button starts an intent for the page currently shown.
        click(R.id.web_link_btn);
        assertEquals(Constant.footerItemLinks[0], nextIntentUrl());

        WebViewClient client = shadowOf(web.webView).getWebViewClient();
        // A page on the same site returns false and starts nothing, so it stays in the web view. A
        // PDF on the same site is handed to an intent. A foreign host returns true and is opened
        // with ACTION_VIEW.
        assertFalse(client.shouldOverrideUrlLoading(web.webView, "https://www.incometaxindia.gov.in/Pages/faqs.aspx"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        client.shouldOverrideUrlLoading(web.webView, "https://www.incometaxindia.gov.in/forms/itr1.pdf");
        assertEquals("https://www.incometaxindia.gov.in/forms/itr1.pdf", nextIntentUrl());
        assertTrue(client.shouldOverrideUrlLoading(web.webView, "https://www.example.org/news"));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.org/news", browser.getDataString());
    }

    @Test
    public void webScreenHidesTheSpinnerLaterAndLeavesThePageOnAResourceError() throws Exception {
        start();
        click(R.id.disc_id);
        WebFragment web = (WebFragment) shown();
        WebViewClient client = shadowOf(web.webView).getWebViewClient();
        View spinner = activity.findViewById(R.id.progressBar1);
        // onPageFinished leaves the spinner visible; it has gone once the looper has run 2.5
        // seconds further.
        client.onPageFinished(web.webView, Constant.footerItemLinks[0]);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, spinner.getVisibility());

        // The hand-built request has isForMainFrame false, so the error below concerns a
        // sub-resource and not the page.
        WebResourceRequest image = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://www.incometaxindia.gov.in/logo.png"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        // An error on a sub-resource leaves the last loaded URL unchanged.
        client.onReceivedError(web.webView, image, new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        assertEquals(Constant.footerItemLinks[0], webUrl());
    }

    @Test
    public void backPopsScreensAndAsksBeforeLeavingTheGrid() throws Exception {
        start();
        click(R.id.disc_id);
        click(R.id.terms_cond_id);
        // The three entries are the grid, the disclaimer page and the terms page; each back_btn
        // click pops one of them.
        assertEquals(3, backStack());
        click(R.id.back_btn);
        assertEquals(Constant.footerItemLinks[0], webUrl());
        click(R.id.back_btn);
        assertTrue(shown() instanceof GridViewFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.back_btn).getVisibility());

        // Back on the grid shows an exit confirmation instead of finishing, and only its positive
        // button finishes the activity.
        activity.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.exit_app_title), shadowOf(exit).getTitle().toString());
        assertEquals(activity.getString(R.string.exit_app_message), shadowOf(exit).getMessage().toString());
        assertFalse(activity.isFinishing());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFromTrpDashboardDeeperInStackRestartsTheActivity() throws Exception {
        start();
        // A saved TRP ID makes the login entry open the dashboard directly. There, at a depth of
        // three, back finishes the activity and starts HomeActivity anew.
        MySharedPrefs.INSTANCE.putTRP_ID("TRP1");
        ListView list = activity.findViewById(R.id.drawer_list);
        list.performItemClick(null, Constant.drawerListString.length - 2, 0);
        idle();
        assertTrue(shown() instanceof TRPDashBoardFragment);
        assertEquals(3, backStack());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
