/*
 * Home screen: a grid built from Constant arrays plus two image shortcuts that open fixed URLs.
 * onCreateView shows the action bar and footer, hides the header's menu button and the back
 * button, and wires the clicks. Choosing a shortcut or any grid item after the first shows the
 * back button and replaces the screen with a WebFragment for the chosen URL. The first grid item
 * opens TRP_AtYourDoor instead.
 */
package fragments;

import adapter.CustomGridViewAdapter;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.tps.R;

import utility.Constant;
import utility.Utils;

public class GridViewFragment extends Fragment {
    
    private RelativeLayout topLayout;
    private GridView androidGridView;
    private ImageView backBtn,rewardScheme,tpsLocator;
    private View footerLayout;
    private Context mContext;
    LocationManager locationManager = null;
    private boolean gps_enabled = false;
    private boolean network_enabled = false;
    public GridViewFragment() {

    }

    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grid_view, container, false);
        ((AppCompatActivity)getActivity()).getSupportActionBar().show();

        // The footer, header and back button are part of the activity's layout, so they are found
        // through getActivity(). This needs an attached AppCompatActivity host that has an action
        // bar, or these lines throw.
        footerLayout = getActivity().findViewById(R.id.footer_id);

        View headerLayout = getActivity().findViewById(R.id.header_id);
        ImageView downArrowView = headerLayout.findViewById(R.id.menu_bar_btn);
        downArrowView.setVisibility(View.GONE);

        footerLayout.setVisibility(View.VISIBLE);
        backBtn = getActivity().findViewById(R.id.back_btn);

        tpsLocator = view.findViewById(R.id.tps_locator);
        rewardScheme = view.findViewById(R.id.tps_rewars);
        tpsLocator.setContentDescription("Locate Aaykar Seva Kendra");
        // The back button is hidden on this screen and shown again only when the user leaves
        // through a grid item or a shortcut.
        backBtn.setVisibility(View.GONE);

        tpsLocator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebFragment(Constant.tps_locator_url);
            }
        });

        rewardScheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebFragment(Constant.rewards_scheme_url);
            }
        });

        // The adapter gets the image ids and the link array together. The click handler indexes
        // the same link array by position, so both arrays must match item for item.
        CustomGridViewAdapter adapter = new CustomGridViewAdapter(getContext(), Constant.gridViewImageId,Constant.gridViewItemLinks);
        topLayout = view.findViewById(R.id.grid_view_top_id);
        androidGridView = view.findViewById(R.id.grid_view_image_text);

        androidGridView.setAdapter(adapter);
        androidGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                backBtn.setVisibility(View.VISIBLE);
                // Position 0 is handled separately and its link is never read. For example,
                // position 2 loads Constant.gridViewItemLinks[2], and that URL also becomes the
                // tag passed to handleFragment.
                if (position == 0) {
                    TRP_AtYourDoor trpAtYourDoor = new TRP_AtYourDoor();
                    Utils.handleFragment(GridViewFragment.this.getActivity().getSupportFragmentManager(), trpAtYourDoor, trpAtYourDoor.getClass().getSimpleName(), FragmentTransaction.TRANSIT_NONE);
                } else {
                    Fragment fragment = new WebFragment();
                    Bundle data = new Bundle();
                    data.putString("url", Constant.gridViewItemLinks[position]);
                    fragment.setArguments(data);
                    Log.v("fragment", "game" + Constant.gridViewItemLinks[position]);
                    Utils.handleFragment(GridViewFragment.this.getActivity().getSupportFragmentManager(), fragment, Constant.gridViewItemLinks[position], FragmentTransaction.TRANSIT_NONE);


                }
            }
        });

        // Consumes clicks on the top area
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return view;
    }


    private void openWebFragment(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {

            backBtn.setVisibility(View.VISIBLE);
            Fragment fragment = new WebFragment();
            Bundle data = new Bundle();
            data.putString("url", url);
            fragment.setArguments(data);
            Log.v("fragment", "game" + url);
            // The URL itself is passed as the tag argument to handleFragment.
            Utils.handleFragment(getActivity().getSupportFragmentManager(), fragment, url, FragmentTransaction.TRANSIT_NONE);


        } else
            Toast.makeText(getContext(), "Given Url is not correct \n" + url, Toast.LENGTH_SHORT).show();
    }

}
