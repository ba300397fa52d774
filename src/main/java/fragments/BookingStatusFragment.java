/*
 * Shows the contact details of a booked member passed in the fragment arguments and turns the
 * mobile, email and WhatsApp fields into shortcuts that open the dialer or an email app. While the
 * screen is visible it takes over the activity header's back button, and it hands that button back
 * to the activity in onDestroyView, so the hosting activity must implement View.OnClickListener or
 * that cast fails.
 */
package fragments;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tps.R;

import interfaces.ApiClient;
import interfaces.RetrofitEasyApi;

import model.BookedMember;

public class BookingStatusFragment extends Fragment implements View.OnClickListener {

    private RetrofitEasyApi apiService;
    private TextView trpNameTxt,registerIdTxt,mobileTxt,emailTxt,whatAppTetx,whatAppTitle;
    private BookedMember bookedTRPMember;
    private ImageView backBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_booking_status, container, false);
        apiService = ApiClient.getClient().create(RetrofitEasyApi.class);
        // The arguments must be non-null and hold a BookedMember under this key, because its
        // getters are called below without a check.
        bookedTRPMember=getArguments().getParcelable("BookedMember");

        trpNameTxt=view.findViewById(R.id.trp_name_id);
        registerIdTxt=view.findViewById(R.id.register_id);
        mobileTxt=view.findViewById(R.id.mobile_no_id);
        emailTxt=view.findViewById(R.id.booking_email_id);
        whatAppTetx=view.findViewById(R.id.whatsapp_id);
        whatAppTitle=view.findViewById(R.id.whatsapp_text);
        // The back button belongs to the activity's header, not this layout, which is why it must
        // be handed back when the view is destroyed.
        backBtn=getActivity().findViewById(R.id.back_btn);

        trpNameTxt.setText(bookedTRPMember.getTRPName()+"(TRP)");
        registerIdTxt.setText(bookedTRPMember.getRegistrationNumber());
        mobileTxt.setText(bookedTRPMember.getMobile());
        emailTxt.setText(bookedTRPMember.getEmailId());
        whatAppTetx.setText(bookedTRPMember.getPhone());

        // The WhatsApp row, both title and value, is shown only for a non-empty phone, with the
        // icon drawn at its intrinsic size on the left; when hidden, its click cannot fire.
        if(bookedTRPMember.getPhone() != null && !bookedTRPMember.getPhone().isEmpty()) {
            Drawable drawable=getResources().getDrawable(R.drawable.whatsapp);
            whatAppTetx.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
            whatAppTetx.setVisibility(View.VISIBLE);
            whatAppTitle.setVisibility(View.VISIBLE);
        }  else {
            whatAppTetx.setCompoundDrawables(null,null,null,null);
            whatAppTetx.setVisibility(View.GONE);
            whatAppTitle.setVisibility(View.GONE);
        }
        mobileTxt.setOnClickListener(this);
        emailTxt.setOnClickListener(this);
        whatAppTetx.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // the header back button goes back to the activity once this screen is gone
        backBtn.setOnClickListener((View.OnClickListener) getActivity());
    }

    @Override
    public void onClick(View view) {
        int id=view.getId();
        switch (id){
            case R.id.mobile_no_id:

                try {
                    // ACTION_DIAL only opens the dialer with the number filled in and places no
                    // call; a SecurityException is printed instead of crashing the click.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", bookedTRPMember.getMobile(), null));
                    startActivity(intent);
                }catch(SecurityException e){
                    e.printStackTrace();
                }
                break;
            case R.id.booking_email_id:
                Intent emailIntent=new Intent(Intent.ACTION_SENDTO);
                // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email;
                // the recipient goes in the to parameter.
                emailIntent.setData(Uri.parse("mailto:?to="+bookedTRPMember.getEmailId()));
                startActivity(emailIntent);
                break;
            case R.id.whatsapp_id:
                Intent whatsAppIntent=new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel",bookedTRPMember.getPhone(),null));
                startActivity(whatsAppIntent);
                break;
            case R.id.back_btn:
                // Two pops remove both this screen and the entry beneath it from the back stack.
                getActivity().getSupportFragmentManager().popBackStack();
                getActivity().getSupportFragmentManager().popBackStack();
                break;
        }
    }
}
