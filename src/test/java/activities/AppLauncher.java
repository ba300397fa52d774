package activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import utility.Constant;

/**
 * The app's start here (not a test): builds HomeActivity through its lifecycle against the TRP web
 * service at Constant.BASE_URL (the stand-in of stubs/ by default, or -Dtps.base_url), lets the
 * update check come back and prints what the screen shows. README tells how to run it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws InterruptedException {
        // Set before the activity is built, as ApiClient reads it whenever a service is created.
        Constant.BASE_URL = System.getProperty("tps.base_url", Constant.BASE_URL);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits up to 300 rounds of 10 ms, about 3 s, for the update-check dialog. Replies land on
        // the main looper, so it is idled each round.
        for (int i = 0; i < 300 && ShadowDialog.getLatestDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println("== Home screen (" + Constant.BASE_URL + ")");
        print(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no dialog after the wait, only the home screen is printed.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== Dialog");
            print(dialog.getWindow().getDecorView());
        }
    }

    /**
     * Walks the visible tree depth first. Non-empty text prints as is, other leaf views with an ID
     * print their resource name in brackets, and hidden views are skipped with their children.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        else if (!(view instanceof ViewGroup) && view.getId() != View.NO_ID)
            System.out.println("[" + view.getResources().getResourceEntryName(view.getId()) + "]");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
