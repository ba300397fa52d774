package preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the logged-in TRP ID; HomeActivity hands it its Context when the app starts.
 */
public enum MySharedPrefs {
    INSTANCE;

    private static final String TRP_ID = "TRP_ID";
    private SharedPreferences sharedPreferences;

    /**
     * Must run before any get or put, as the preferences are null until then. The application
     * context is used so no activity is held.
     */
    public void init(Context context) {
        sharedPreferences = context.getApplicationContext().getSharedPreferences("tps_prefs", Context.MODE_PRIVATE);
    }

    /**
     * A null ID removes the stored one.
     */
    public void putTRP_ID(String trpId) {
        sharedPreferences.edit().putString(TRP_ID, trpId).apply();
    }

    public String getTRP_ID() {
        // Null until a TRP ID has been stored.
        return sharedPreferences.getString(TRP_ID, null);
    }
}
