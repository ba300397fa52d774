package utility;

import com.tps.R;

/**
 * Fields are not final: the tests set BASE_URL before HomeActivity is built, and ApiClient reads
 * it on each call.
 */
public class Constant {
    // The TRP web service; by default the stand-in of stubs/ on this machine.
    public static String BASE_URL = "http://localhost:8080/";

    // Radius in km around the device within which TRP at your door looks for TRPs.
    public static String trp_search_radius = "10";

    public static String PLAY_STORE_APP_URL = "https://play.google.com/store/apps/details?id=com.tps";
    public static String ask_it_url = "https://www.incometaxindia.gov.in/Pages/ask-it.aspx";
    public static String taxmann_link = "www.taxmann.com";
    public static String track_refund_status_url = "https://www.incometaxindia.gov.in/Pages/refund-status.aspx";
    public static String search_url = "https://www.incometaxindia.gov.in/Pages/search.aspx?k=";
    public static String tps_locator_url = "https://www.incometaxindia.gov.in/Pages/aaykar-seva-kendra.aspx";
    public static String rewards_scheme_url = "https://www.incometaxindia.gov.in/Pages/trp-rewards-scheme.aspx";
    public static String chat_live_match_url = "https://www.incometaxindia.gov.in/Pages/chat";

    // disclaimer, terms and conditions, subscribe, twitter
    public static String[] footerItemLinks = {
            "https://www.incometaxindia.gov.in/Pages/disclaimer.aspx",
            "https://www.incometaxindia.gov.in/Pages/terms-and-conditions.aspx",
            "https://www.incometaxindia.gov.in/Pages/subscribe.aspx",
            "https://twitter.com/IncomeTaxIndia"
    };

    // Entry 1 and the last two open native screens (see HomeActivity).
    public static String[] drawerListString = {
            "Home", "TRP at your door", "Tax Calculator", "Forms", "TRP Login", "Taxpayer Login"
    };
    /**
     * Shorter than drawerListString: the last two items have no entry here, and entry 1 is empty
     * as it opens a native screen.
     */
    public static String[] drawerListItemLinks = {
            "https://www.incometaxindia.gov.in/",
            "",
            "https://www.incometaxindia.gov.in/Pages/tools/tax-calculator.aspx",
            "https://www.incometaxindia.gov.in/Pages/forms.aspx"
    };

    // Cell 0 opens TRP at your door; the others open their link.
    public static int[] gridViewImageId = {
            R.drawable.grid_trp_at_your_door, R.drawable.grid_tax_calculator, R.drawable.grid_tax_rates,
            R.drawable.grid_forms, R.drawable.grid_acts, R.drawable.grid_tds_rates
    };
    /**
     * Same order and length as gridViewImageId. Entry 0 is empty since that cell opens a screen,
     * not a link.
     */
    public static String[] gridViewItemLinks = {
            "",
            "https://www.incometaxindia.gov.in/Pages/tools/tax-calculator.aspx",
            "https://www.incometaxindia.gov.in/Pages/tax-rates.aspx",
            "https://www.incometaxindia.gov.in/Pages/forms.aspx",
            "https://www.incometaxindia.gov.in/Pages/acts.aspx",
            "https://www.incometaxindia.gov.in/Pages/tds-rates.aspx"
    };
}
