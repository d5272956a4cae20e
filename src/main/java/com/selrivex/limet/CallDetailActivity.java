/*
 * Shows the call detail screen for one phone number taken from the launching intent. It displays
 * the number, offers menu actions to add it as a contact or copy it to the clipboard, and closes
 * when an EDITNUMBER event arrives on the event bus. The number stored in onCreate is the one
 * later handed to the detail list fragment in onBackendConnected.
 */
package com.selrivex.limet;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrivex.limet.appfragments.CallDetailFragment;
import com.selrivex.limet.httprequest.AppConstant;
import com.selrivex.limet.views.EventBus;

public class CallDetailActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, EventBus.PookieEventReceiver {
    /**
     * Read from the AppConstant.PHONE intent extra, so it is null when that extra is missing; the
     * text view, both menu actions, the call row and the fragment all use this one value.
     */
    private String phoneNumber;

    @Override
    void onBackendConnected() {
        // The fragment is looked up by its layout id; the null check skips the hand-off when that
        // id is not found.
        CallDetailFragment detailFragment = (CallDetailFragment) getSupportFragmentManager().findFragmentById(R.id.detaillistfrag);
        if (detailFragment != null) {
            detailFragment.setPhoneNumber(phoneNumber);
        }
    }

    @Override
    void onLayoutCreated() {
        AppConstant.lastActivity = AppConstant.Activities.CALL_DETAIL;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_detail);
        // Must be read before init(), because init writes it into the number text view.
        phoneNumber = getIntent().getStringExtra(AppConstant.PHONE);
        init();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Only EDITNUMBER is subscribed here, and onEvent finishes the screen when it arrives.
        EventBus.getInstance().subscribe(this, AppConstant.EDITNUMBER);
    }

    private void init() {
        LinearLayout callcontact = findViewById(R.id.detailcallcontact);
        TextView tvnumber = findViewById(R.id.detailcall_number);
        tvnumber.setText(phoneNumber);
        callcontact.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menuhistorydetail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_add:
                // Opens the system show-or-create contact screen for a tel: URI;
                // EXTRA_FORCE_CREATE set to true asks it to go straight to creating a contact.
                Intent intent = new Intent(ContactsContract.Intents.SHOW_OR_CREATE_CONTACT, Uri.parse("tel:" + phoneNumber));
                intent.putExtra(ContactsContract.Intents.EXTRA_FORCE_CREATE, true);
                startActivity(intent);
                break;
            case R.id.action_copy:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Service.CLIPBOARD_SERVICE);
                // The clip label is the PHONE key constant and the clip text is the raw number.
                ClipData clip = ClipData.newPlainText(AppConstant.PHONE, phoneNumber);
                clipboard.setPrimaryClip(clip);
                showToast(phoneNumber + " saved in clipboard!");
                break;
            case android.R.id.home:
                finish();
                break;
        }
        // Every branch, including the handled ones, returns whatever the superclass returns rather
        // than true.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detailcallcontact:
                openCallDetailActivity(phoneNumber);
                break;
        }
    }

    @Override
    public void onEvent(String eventId, Object param) {
        super.onEvent(eventId, param);
        // The comparison ignores case; a null eventId would throw here.
        if (eventId.equalsIgnoreCase(AppConstant.EDITNUMBER)) {
            finish();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Stops parent views from intercepting the rest of this gesture, while returning false
        // lets the touched view still handle the event itself.
        v.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
