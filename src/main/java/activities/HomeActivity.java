/*
 * Runs the app's home screen: it wires the toolbar, header buttons, footer links and a right-edge
 * navigation drawer, shows a grid fragment first, and swaps content in a frame through
 * Utils.handleFragment. Most taps build a WebFragment whose Bundle carries a "url" string; a few
 * links leave the app through ACTION_VIEW intents, and some drawer rows open login fragments
 * instead. onBackPressed reads the fragment back stack depth to choose between an exit prompt, a
 * pop, or restarting the activity, and resets header and footer visibility to match. On creation
 * it requests location permission and, when online, asks the server whether a newer app version
 * exists, offering an update dialog if so.
 */
package activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.tps.R;

import fragments.GridViewFragment;
import fragments.LoginFragment;
import fragments.LoginTaxPayerFragment;
import fragments.TRPDashBoardFragment;
import fragments.TRP_AtYourDoor;
import fragments.WebFragment;

import interfaces.ApiClient;
import interfaces.RetrofitEasyApi;

import model.GetAPKVersion;

import preference.MySharedPrefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import utility.Constant;
import utility.Utils;

import static utility.Constant.PLAY_STORE_APP_URL;
import static utility.Constant.ask_it_url;
import static utility.Constant.drawerListItemLinks;
import static utility.Constant.drawerListString;
import static utility.Constant.footerItemLinks;
import static utility.Constant.taxmann_link;
import static utility.Constant.track_refund_status_url;

/**
 * Serves as the shared click listener for the footer, header, refund and ask views; onClick
 * dispatches on the view id.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    private Context mContext;
    private TextView disc_TxtV, termsCond_TxtV, subscr_TxtV, taxmannPublicationLtd;
    private ImageView twitter_ImgB, backBtn;
    private View footerLayout;
    private Toolbar toolbar;
    private ImageView trackRefundStatusImg;
    private ImageView menuHeaderBtn, webLink, askit;
    private DrawerLayout mDrawerLayout;
    private ListView listView;
    private ProgressBar progressBar;
    private RetrofitEasyApi apiService;
    private ImageView trpProfile;
    /**
     * Request code passed with the location permission request, so the permission result can be
     * matched to this call.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        MySharedPrefs.INSTANCE.init(this);
        setContentView(R.layout.activity_home);
        trpProfile = findViewById(R.id.profile_btn);
        // The profile button starts hidden, and every navigation path in this class (drawer,
        // onClick, onBackPressed) sets it to GONE again.
        trpProfile.setVisibility(View.GONE);

        Window window = getWindow();

        // draw the system bar background and clear FLAG_TRANSLUCENT_STATUS flag:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // Built once here and reused by checkUpdatedAPK, so it must be assigned before
        // checkInternetConnection runs below.
        apiService = ApiClient.getClient().create(RetrofitEasyApi.class);

        progressBar = findViewById(R.id.home_progressbar);
        trackRefundStatusImg = findViewById(R.id.refund_status_id);
        footerLayout = findViewById(R.id.footer_id);

        // Both header buttons are searched inside the header_id view rather than the whole layout.
        menuHeaderBtn = findViewById(R.id.header_id).findViewById(R.id.menu_bar_btn);

        webLink = findViewById(R.id.header_id).findViewById(R.id.web_link_btn);
        webLink.setContentDescription("Web Link");
        askit = findViewById(R.id.askit);
        askit.setContentDescription("Ask IT");

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar returns the toolbar only after setSupportActionBar above, so these
        // two steps must stay in this order.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Must run before anything can be clicked, because drawer clicks, onClick and
        // onBackPressed all use backBtn, which is assigned here.
        initFooterReference();

        initNavigationListView();

        Fragment fragment = new GridViewFragment();
        // The grid is the starting content; onBackPressed treats a back stack of exactly one entry
        // as this home screen and shows the exit prompt there.
        Utils.handleFragment(getSupportFragmentManager(), fragment, fragment.getClass().getSimpleName(), 0);

        trackRefundStatusImg.setOnClickListener(this);
        menuHeaderBtn.setOnClickListener(this);
        askit.setOnClickListener(this);
        // Either starts the version check or shows the offline dialog; it runs after the listeners
        // are set so the screen is usable meanwhile.
        checkInternetConnection();

        // Fine and coarse location are requested together on every onCreate.
        ActivityCompat.requestPermissions(
                HomeActivity.this,
                new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                },
                MY_PERMISSIONS_REQUEST_LOCATION
        );


    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void initNavigationListView() {
        mDrawerLayout = findViewById(R.id.drawer_layout);

        listView = findViewById(R.id.drawer_list);

        // Rows come from drawerListString, and clicks index drawerListItemLinks with the same
        // position, so both arrays are read by the same row index.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, android.R.id.text1, drawerListString);

        // assigning the list adapter
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Fragment fragment = new WebFragment();
                Bundle bundle = new Bundle();

                // The last two rows open the login fragments, row 1 opens TRP_AtYourDoor, and
                // every other row loads its link in a WebFragment. For example, with 8 rows,
                // positions 6 and 7 open LoginFragment and LoginTaxPayerFragment, and position 3
                // loads drawerListItemLinks[3].
                if (position == drawerListString.length - 2) {
                    Fragment fragmentLogin = new LoginFragment();
                    Utils.handleFragment(getSupportFragmentManager(), fragmentLogin, fragmentLogin.getClass().getSimpleName(), 0);
                } else if (position == drawerListString.length - 1) {
                    Fragment fragmentLogin = new LoginTaxPayerFragment();
                    Utils.handleFragment(getSupportFragmentManager(), fragmentLogin, fragmentLogin.getClass().getSimpleName(), 0);
                } else if (position == 1) {
                    Fragment fragmentLogin = new TRP_AtYourDoor();
                    Utils.handleFragment(getSupportFragmentManager(), fragmentLogin, fragmentLogin.getClass().getSimpleName(), 0);
                } else {
                    String url = drawerListItemLinks[position];
                    bundle.putString("url", url);
                    fragment.setArguments(bundle);
                    Log.v("fragment", "game" + url);
                    // The URL doubles as the fragment tag, so each link gets its own tag.
                    Utils.handleFragment(getSupportFragmentManager(), fragment, url, 0);
                }
                // Whatever row was chosen, the back button is shown and the drawer is closed if it
                // is open on the right edge.
                trpProfile.setVisibility(View.GONE);
                backBtn.setVisibility(View.VISIBLE);
                if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT))
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });
    }

    private void initFooterReference() {
        disc_TxtV = findViewById(R.id.disc_id);
        termsCond_TxtV = findViewById(R.id.terms_cond_id);
        subscr_TxtV = findViewById(R.id.subscrib_id);
        twitter_ImgB = findViewById(R.id.twitter_id);
        taxmannPublicationLtd = findViewById(R.id.footer_id).findViewById(R.id.taxmann_link);

        backBtn = findViewById(R.id.back_btn);

        twitter_ImgB.setContentDescription("twitter");
        backBtn.setContentDescription("Back");

        disc_TxtV.setOnClickListener(this);
        termsCond_TxtV.setOnClickListener(this);
        subscr_TxtV.setOnClickListener(this);
        twitter_ImgB.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        taxmannPublicationLtd.setOnClickListener(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    /**
     * Installs the expand and query listeners on the search item when it is selected through
     * onOptionsItemSelected. Returning true from both expand callbacks lets the action view open
     * and close normally.
     */
    private void SearchListener(final MenuItem searchItem) {
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }
        });
        final androidx.appcompat.widget.SearchView searchView = (androidx.appcompat.widget.SearchView) searchItem
                .getActionView();
        searchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // open the search results, then collapse the action view
                globalSearch(query);
                if (!searchView.isIconified()) {
                    searchView.setIconified(false);
                }
                searchItem.collapseActionView();
                // Returning false leaves the SearchView free to run its default submit handling
                // after the search fragment has been shown.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar menu action toggles the same right-edge drawer that the header menu button
        // toggles in onClick.
        if (id == R.id.action_menu) {
            if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT))
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
            else
                mDrawerLayout.openDrawer(Gravity.RIGHT);
            return true;
        }
        if (id == R.id.action_search) {
            SearchListener(item);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {

        // Cases that only set url fall through to the shared WebFragment step at the end. The
        // external-link, drawer and back cases return early and never create a fragment. An
        // unmatched id reaches that step with an empty url and tag.
        String url="";
        Fragment fragment = new WebFragment();
        Bundle bundle = new Bundle();

        switch (view.getId()) {
            case R.id.disc_id:
                url = footerItemLinks[0];
                break;
            case R.id.terms_cond_id:
                url = footerItemLinks[1];
                break;
            case R.id.subscrib_id:
                url = footerItemLinks[2];
                break;
            case R.id.twitter_id:
                String twitterUrl = footerItemLinks[3];
                if (!twitterUrl.startsWith("http://") && !twitterUrl.startsWith("https://")) {
                    twitterUrl = "http://" + twitterUrl;
                }
                Intent twitterView = new Intent(Intent.ACTION_VIEW);
                twitterView.setData(Uri.parse(twitterUrl));
                startActivity(twitterView);
                return;
            case R.id.taxmann_link:
                String taxmannUrl = taxmann_link;
                // Same scheme rule as the footer link above, applied to the external publisher
                // link.
                if (!taxmannUrl.startsWith("http://") && !taxmannUrl.startsWith("https://")) {
                    taxmannUrl = "http://" + taxmannUrl;
                }
                Intent newView = new Intent(Intent.ACTION_VIEW);
                newView.setData(Uri.parse(taxmannUrl));
                startActivity(newView);
                return;
            case R.id.refund_status_id:
                url = track_refund_status_url;
                break;
            case R.id.menu_bar_btn:
                if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT))
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                else
                    mDrawerLayout.openDrawer(Gravity.RIGHT);
                return;
            case R.id.back_btn:
                onBackPressed();
                return;
            case R.id.askit:
                url = ask_it_url;
                break;
            default:
                url = "";
        }

        // The back button becomes visible for any page opened here, so the user can return to the
        // previous fragment.
        backBtn.setVisibility(View.VISIBLE);

        bundle.putString("url", url);
        fragment.setArguments(bundle);

        trpProfile.setVisibility(View.GONE);
        // As in the drawer, the URL is used as the fragment tag.
        Utils.handleFragment(getSupportFragmentManager(), fragment, url, 0);
    }

    @Override
    public void onBackPressed() {

        // Branches on the back stack depth. With 1 entry it shows the exit prompt and stays on the
        // page; with 2 it pops to home and restores the home layout; with more than 2 it either
        // restarts (dashboard on top) or pops and sets the layout for the new top fragment. With 0
        // entries nothing happens.
        Log.v("total fragments", "" + getSupportFragmentManager().getBackStackEntryCount());
        trpProfile.setVisibility(View.GONE);
        // At the home page the exit alert appears instead of a pop, and the home layout is
        // restored: action bar and footer shown, header buttons and refund image hidden.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            Utils.showAlertMessage(mContext, getResources().getString(R.string.exit_app_title), getResources().getString(R.string.exit_app_message));
            backBtn.setVisibility(View.GONE);
            getSupportActionBar().show();
            trackRefundStatusImg.setVisibility(View.GONE);
            footerLayout.setVisibility(View.VISIBLE);
            menuHeaderBtn.setVisibility(View.GONE);
            webLink.setVisibility(View.GONE);
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
            // The pop happens first, and the views are then reset to the home layout that the
            // single remaining entry represents.
            super.onBackPressed();
            backBtn.setVisibility(View.GONE);
            getSupportActionBar().show();
            trackRefundStatusImg.setVisibility(View.GONE);
            footerLayout.setVisibility(View.VISIBLE);
            menuHeaderBtn.setVisibility(View.GONE);
            webLink.setVisibility(View.GONE);
            trpProfile.setVisibility(View.GONE);
            Log.v("total left fragments", "" + getSupportFragmentManager().getBackStackEntryCount());
        }
        else if (getSupportFragmentManager().getBackStackEntryCount() > 2 && getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof TRPDashBoardFragment ) {
          //restart the activity
            Intent intent = getIntent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // The activity finishes and is started again with its own intent, so it rebuilds from
            // onCreate with the grid as the only entry; the no-animation flag hides the switch.
            finish();
            startActivity(intent);
        }
        else if (getSupportFragmentManager().getBackStackEntryCount() > 2) {
            super.onBackPressed();
            backBtn.setVisibility(View.VISIBLE);

            // The top fragment is read after the pop, so the check sees the page being returned
            // to. A WebFragment gets the full-screen web layout (action bar and footer hidden,
            // header buttons shown); anything else gets the action bar back.
            if (getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof WebFragment) {
                getSupportActionBar().hide();
                trackRefundStatusImg.setVisibility(View.GONE);
                footerLayout.setVisibility(View.GONE);
                menuHeaderBtn.setVisibility(View.VISIBLE);
                webLink.setVisibility(View.VISIBLE);
                Log.v("total left fragments", "" + getSupportFragmentManager().getBackStackEntryCount());
            } else {
                getSupportActionBar().show();
                trackRefundStatusImg.setVisibility(View.GONE);
                menuHeaderBtn.setVisibility(View.GONE);
                webLink.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Opens search results in a WebFragment with an empty tag and shows the back button so the
     * user can leave the results.
     */
    private void globalSearch(String q) {
        backBtn.setVisibility(View.VISIBLE);
        Fragment fragment = new WebFragment();
        Bundle bundle = new Bundle();
        // The query is encoded before it is appended to search_url, so "gst rate" is sent as gst%20rate.
        bundle.putString("url", Constant.search_url + Uri.encode(q));
        fragment.setArguments(bundle);

        Utils.handleFragment(getSupportFragmentManager(), fragment, "", 0);

    }

    /**
     * When online, the installed versionName is sent to checkUpdatedAPK; any failure reading
     * package info is only logged. When offline, a dialog is shown whose button runs this check
     * again (which can open a fresh dialog) and then dismisses the old one.
     */
    private void checkInternetConnection() {
        if (Utils.isNetworkAvailable(mContext)) {
            try {
                PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                String appVersion = packageInfo.versionName;
                checkUpdatedAPK(appVersion);
                Log.v("current apk", appVersion);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            final Dialog dialog = new Dialog(HomeActivity.this);
            dialog.setContentView(R.layout.no_network_dialog);
            dialog.show();
            Button btn = dialog.findViewById(R.id.try_again_id);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkInternetConnection();
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * method to call api for checking for a new apk update
     */
    private void checkUpdatedAPK(String appVersion) {
        // The request is sent asynchronously with the current version and the fixed value "A". An
        // update prompt appears only when the body and its data flag are both non-null and the
        // flag is true; a null body or null flag takes the "no need" path. Both callbacks hide the
        // progress bar.
        Log.v("current apk", appVersion);
        progressBar.setVisibility(View.GONE);
        Call<GetAPKVersion> call = apiService.getAPKVersionUpdate(appVersion, "A");
        call.enqueue(new Callback<GetAPKVersion>() {
            @Override
            public void onResponse(Call<GetAPKVersion> call, Response<GetAPKVersion> response) {
                Log.d("Login Response ", "Token errorBody code: " + response.errorBody());
                try {
                    GetAPKVersion apkVersionResponse = response.body();
                    if (apkVersionResponse != null && apkVersionResponse.getData() != null) {
                        if (apkVersionResponse.getData()) {
                            Log.d("version alert ", "need to update application");
                            // The dialog title becomes the prefix plus the server's
                            // latest_version, for example "Upload latest version - 2.1".
                            openPopUpWindow("Upload latest version - " + apkVersionResponse.getLatest_version());
                        }
                    } else {
                        Log.d("version alert ", "no need to update application");
                    }
                    progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<GetAPKVersion> call, Throwable t) {
                // Log error here since request failed
                Log.e("query", t.toString());
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * to show popup when a new update is found
     */
    private void openPopUpWindow(String updatedVersion) {
        // The dialog cannot be cancelled with back or an outside tap, so one of its two buttons
        // must close it.
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.apkupdate_popup_window);
        dialog.show();

        // set the custom dialog components - text and buttons
        TextView text = dialog.findViewById(R.id.title);
        text.setText(updatedVersion);

        Button updateNow = dialog.findViewById(R.id.update_now);

        updateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the store link opens; the link gets the same
                // scheme prefix rule as the footer links.
                dialog.dismiss();
                String playStoreUrl = PLAY_STORE_APP_URL;
                if (!playStoreUrl.startsWith("http://") && !playStoreUrl.startsWith("https://")) {
                    playStoreUrl = "http://" + playStoreUrl;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(playStoreUrl));
                startActivity(intent);
            }
        });

        Button updateLater = dialog.findViewById(R.id.update_later);

        updateLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing only closes the dialog, so the prompt returns the next time onCreate
                // runs the version check.
                dialog.dismiss();
            }
        });
    }

}
