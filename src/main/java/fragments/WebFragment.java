/*
 * Loads a URL taken from the fragment arguments into a WebView and hides parts of the host
 * activity's screen while it shows. onCreateView configures the WebView and loads the page when
 * the network is up; otherwise it calls checkInternetConnection. That method shows a retry dialog
 * whose button calls it again until a connection is found. The inner myWebClient drives the shared
 * progressBar from page events and decides for each URL whether it stays in the WebView or goes to
 * an external app. On a main-frame error it reloads through checkInternetConnection. The header's
 * web link button opens the current url in an external browser.
 */
package fragments;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.tps.R;

import utility.Constant;
import utility.Utils;

public class WebFragment extends Fragment implements View.OnClickListener {

    public WebView webView;
    /**
     * Set from the "url" argument; onClick may later rewrite it with an https prefix, and the
     * rewritten value is kept.
     */
    private String url;
    private Context mContext;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);
        mContext = getContext();
        webView = view.findViewById(R.id.webview);
        webView.setWebChromeClient(new WebChromeClient());  // this will render browser in our WebView
        webView.setWebViewClient(new WebViewClient());//this will not render default browser
        // Starts each view creation with no cached content and no back history from earlier loads.
        webView.clearCache(true);
        webView.clearHistory();
        //get the url passed to the fragment
        url = getArguments().getString("url");
        Log.v("fragment url", url);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging follows the app's debuggable flag, so only debuggable builds expose
            // the page to devtools. The version guard is there because the call exists from KitKat
            // on.
            WebView.setWebContentsDebuggingEnabled((mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();

        // These views are looked up in the activity layout, not this fragment's, so they must
        // exist there. This fragment never restores their visibility.
        ImageView refundstatusImage = getActivity().findViewById(R.id.refund_status_id);
        View footerView = getActivity().findViewById(R.id.footer_id);
        View headerView = getActivity().findViewById(R.id.header_id);
        ImageView menuBar = headerView.findViewById(R.id.menu_bar_btn);
        ImageView webLink = headerView.findViewById(R.id.web_link_btn);//image link of web

        //Hide some ui elements
        refundstatusImage.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
        menuBar.setVisibility(View.VISIBLE);
        webLink.setVisibility(View.VISIBLE);

        webLink.setOnClickListener(this);

        progressBar = view.findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.GONE);

        // When the context is null or the device is offline, the fallback path runs. With a null
        // context that path does nothing, so the page is never loaded.
        if (mContext != null && Utils.isNetworkAvailable(mContext)) {
            //enable javascript and webpage reading
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            //Download Image automaticaly
            webView.getSettings().setLoadsImagesAutomatically(true);
            // Allow JavaScript to open new windows automatically
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            // Replaces the plain WebViewClient set earlier, so link routing and progress handling
            // come from myWebClient.
            webView.setWebViewClient(new myWebClient());
            // hide to onscreen Zoom Buttons in android
            webView.getSettings().setDisplayZoomControls(false);
            //allow scroll up down left right
            webView.setVerticalScrollBarEnabled(true);
            webView.setHorizontalScrollBarEnabled(true);
            // Shown before the load starts; myWebClient hides it after the page finishes.
            progressBar.setVisibility(View.VISIBLE);
            webView.loadUrl(url);//use url send to the Fragment
        } else {
            checkInternetConnection(url);
        }


        return view;
    }

    /**
     * Unlike onCreateView, the online branch here enables only JavaScript, and it does so after
     * loadUrl has been called.
     */
    private void checkInternetConnection(String URL) {
        if (mContext != null) {
            if (Utils.isNetworkAvailable(mContext)) {
                progressBar.setVisibility(View.VISIBLE);
                webView.setWebViewClient(new myWebClient());
                webView.loadUrl(URL);
                webView.getSettings().setJavaScriptEnabled(true);

            } else {
                // While offline, each Try Again tap checks again and then dismisses this dialog. A
                // still-missing connection opens a fresh dialog, so the user loops until online.
                final Dialog dialog = new Dialog(mContext);
                dialog.setContentView(R.layout.no_network_dialog);
                dialog.show();
                Button tryAgainBtn = dialog.findViewById(R.id.try_again_id);
                tryAgainBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        checkInternetConnection(URL);
                        dialog.dismiss();
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.web_link_btn:
                //This will load web link through mobile default browser
                if ( !(url.startsWith("http://") || url.startsWith("https://")) ){
                        url = "https://" + url;
                }
                Uri uri = Uri.parse(url);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
        }
    }

    //WebClient Class
    public class myWebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Routing order matters. The chat constant prefix stays in the WebView first. Then any
            // URL containing ".pdf" goes to an external viewer. Then any URL without the host
            // string goes to the external browser. Everything else falls through and loads in
            // place.
            if (url.startsWith(Constant.chat_live_match_url)) {
                // pages under this url stay in the WebView
            } else if (url.contains(".pdf")) {
                // Load PDF in external app
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Targets one fixed browser package first. If that package cannot handle the
                // intent, the package is cleared so the system chooses the app.
                intent.setPackage("com.android.chrome");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    // Chrome browser presumably not installed so allow user to choose instead
                    intent.setPackage(null);
                    startActivity(intent);
                }
                return true;
            } else if (!url.contains("incometaxindia.gov.in")) {
                if (!(url.startsWith("http://") || url.startsWith("https://"))) {
                    url = "http://" + url;
                }
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
                return true;

            }
            Log.v("finish", "override");
            progressBar.setVisibility(View.VISIBLE);
            // Returning false lets the WebView load the URL itself, and the bar is shown just as
            // onPageStarted does.
            return false;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            //wait 2500 ms before hiding the progress bar
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                }
            }, 2500);
        }

        /**
         * The older overload is left empty, so devices that report errors only through it get no
         * retry.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            //onReceiveError for problem in loading webpages

        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only main-frame failures trigger a reload.
            if (!request.isForMainFrame())
                return;//a failing image or script leaves the page as it is
            // Goes through the network check with the failing URL, so an offline device gets the
            // retry dialog instead of a reload.
            checkInternetConnection(request.getUrl().toString());//again load the webpage
            Log.i("finish", "error from webpage ===>>>" + error.getDescription());
            progressBar.setVisibility(View.VISIBLE);
            // enable javascript and webpage reading
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            //Download Image automaticaly
            webView.getSettings().setLoadsImagesAutomatically(true);
            // Allow JavaScript to open new windows automatically
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            // Installs another client after the reload has already started; the settings above are
            // applied again as onCreateView applies them.
            webView.setWebViewClient(new myWebClient());
            // hide to onscreen Zoom Buttons in android
            webView.getSettings().setDisplayZoomControls(false);
            //allow scroll up down left right
            webView.setVerticalScrollBarEnabled(true);
            webView.setHorizontalScrollBarEnabled(true);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse error) {
            // HTTP status errors are only logged; the page the server returned stays on screen.
            Log.i("finish", "error from webpage ===>>>" + error.getStatusCode());
        }


    }


}
