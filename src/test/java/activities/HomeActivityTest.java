package activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.tps.R;

import fragments.GridViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import utility.Constant;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void startShowsHomeGrid() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        assertTrue(shown instanceof GridViewFragment);
        GridView grid = activity.findViewById(R.id.grid_view_image_text);
        assertEquals(Constant.gridViewImageId.length, grid.getAdapter().getCount());
    }
}
