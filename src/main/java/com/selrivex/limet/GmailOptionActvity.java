package com.selrivex.limet;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Opened by the dialer code *123#: offers the mail apps (Gmail) to write to support, then closes.
 */
public class GmailOptionActvity extends BaseActivity {

    @Override
    void onBackendConnected() {
    }

    @Override
    void onLayoutCreated() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@mail.example"));
        mail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " support");
        startActivity(Intent.createChooser(mail, "Gmail"));
        finish();
    }
}
