/*
 * Shows a contact's profile with a name, a picture and a one-page pager holding a
 * FragmentContactDetail for the contact id from the intent. The public setters let other code fill
 * in the name, picture and number after creation; setName and setImage write to views, so they
 * need init() to have run first. The event bus subscription is made in onResume and dropped in
 * onStop, so events arrive only while the screen is between those two calls. An EDITNUMBER event
 * closes the screen.
 */
package com.selrivex.limet;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrivex.limet.appadapter.FragmentPagerAdapter;
import com.selrivex.limet.appfragments.FragmentAction;
import com.selrivex.limet.appfragments.FragmentContactDetail;
import com.selrivex.limet.httprequest.AppConstant;
import com.selrivex.limet.views.EventBus;

public class ContactDetailActivity extends BaseActivity implements View.OnClickListener, EventBus.PookieEventReceiver {


    private TextView tName;
    private ImageView userImage;
    private FragmentPagerAdapter pagerAdapter;
    private String phoneNumber;
    private FragmentAction fragmentAction;


    @Override
    void onBackendConnected() {

    }

    @Override
    void onLayoutCreated() {
        AppConstant.lastActivity = AppConstant.Activities.CONTACT_DETAIL;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_detail);
        init();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Subscribes to EDITNUMBER and "getNumber" on every resume; the matching unSubscribe in
        // onStop keeps repeated resume and stop cycles paired.
        EventBus.getInstance().subscribe(this, AppConstant.EDITNUMBER, "getNumber");
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getInstance().unSubscribe(this);
    }

    private void init() {
        Intent intent=getIntent();
        // Falls back to 0 when the intent carries no "id" extra.
        long id=intent.getLongExtra("id",0);
        userImage = findViewById(R.id.profileuserimage);
        ImageView gotoback = findViewById(R.id.gotoback);
        tName = findViewById(R.id.name);
        ViewPager viewPager= findViewById(R.id.userprofile_pager);
        pagerAdapter=new FragmentPagerAdapter(getSupportFragmentManager());
        // The contact id is attached to the fragment under the key "id" before it becomes the
        // pager's only page.
        pagerAdapter.addPage(new FragmentContactDetail().addBundleLong("id",id));
        viewPager.setAdapter(pagerAdapter);
        gotoback.setOnClickListener(this);

    }


    public void setNumber(String number) {
        this.phoneNumber = number;
    }
    public void setName(String name) {
        tName.setText(name);
    }
    public void setImage(Bitmap image) {
        // A null bitmap leaves whatever picture the view already shows.
        if(image!=null) {
            userImage.setImageBitmap(image);
        }
    }

    @Override
    public void onEvent(String eventId, Object param) {
        // A switch on a String throws NullPointerException if eventId is null; "getNumber" is
        // accepted but does nothing here.
        switch (eventId) {
            case AppConstant.EDITNUMBER:
                finish();
                break;
            case "getNumber":
                break;
        }
        // After any event, an action dialog that is still visible is dismissed and the reference
        // is cleared, so it is dismissed only once.
        if(fragmentAction!=null && fragmentAction.isVisible()){
            fragmentAction.dismiss();
            fragmentAction=null;
        }
    }



    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.gotoback:
               finish();
                break;
        }
    }


}
