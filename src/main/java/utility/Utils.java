package utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tps.R;

public class Utils {

    /**
     * Shows the fragment in R.id.frameLayout on the back stack under the tag. Type 1 pops the
     * current screen first, so back does not return to it; type 2 only pops the current screen.
     */
    public static void handleFragment(FragmentManager fragmentManager, Fragment fragment, String tag, int type) {
        // Type 1 pops, then replaces; type 2 only pops; any other type puts the new screen on top.
        // The pop and the commit are queued in that order.
        if (type == 1 || type == 2)
            fragmentManager.popBackStack();
        if (type == 2)
            return;
        fragmentManager.beginTransaction()
                .replace(R.id.frameLayout, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // True only for an active network that reports itself connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isValidEmailAddress(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Asks the question; Yes closes the activity, No keeps it.
     */
    public static void showAlertMessage(final Context context, String title, String message) {
        // context must be an Activity, as Yes casts it to one.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((Activity) context).finish();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }
}
