/*
 * Shows the rating that was just submitted, as stars and as text, and offers a button back to the
 * grid. The value arrives under "rate" in the arguments set by the feedback screen.
 */
package fragments;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.tps.R;

import utility.Utils;

public class FeedbackResponseFragment extends Fragment implements View.OnClickListener{

    private RatingBar ratingBar;
    private Button homeBtn;
    private TextView setRatingTxv;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback_response, container, false);

        ratingBar = view.findViewById(R.id.response_ratingBar);
        setRatingTxv = view.findViewById(R.id.set_star_id);
        homeBtn = view.findViewById(R.id.feedback_home_id);
        homeBtn.setOnClickListener(this);

        Bundle bundle = getArguments();

        // Tint the filled stars yellow
        LayerDrawable stars = (LayerDrawable)ratingBar.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP);

        // getArguments() must be non-null; a missing "rate" reads as 0.0, which draws no stars.
        ratingBar.setRating(bundle.getFloat("rate"));

        // Concatenation prints the float in Java's format, so a rating of 4 shows "4.0" and 3.5
        // shows "3.5".
        setRatingTxv.setText(""+bundle.getFloat("rate"));

        return  view;
    }

    @Override
    public void onClick(View v) {
        // The home button is the only view this class registers, and its id sets both fragment and
        // title before they are used below.
        Fragment fragment=null;
        String title=null;
        switch (v.getId()){
            case R.id.feedback_home_id:
                fragment = new GridViewFragment();
                title = "Grid view";
                break;
        }
        Bundle data = new Bundle();
        data.putString("title", title);
        fragment.setArguments(data);
        // The grid gets "Grid view" both as its title argument and as the transaction tag.
        Utils.handleFragment(((FragmentActivity)getContext()).getSupportFragmentManager(), fragment, title, FragmentTransaction.TRANSIT_NONE);
    }
}
