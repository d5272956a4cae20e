/*
 * Shows an about screen whose text joins application data from TableProvion with the stored OTP
 * response from TableOtp, and lets the user copy that text or send it through WhatsApp. The layout
 * is set in onCreate and the views are looked up in onLayoutCreated, so the lookups there rely on
 * setContentView having run first. Each click handler reads aboutText at click time, so both
 * sharing paths send exactly what is on screen.
 */
package com.selrivex.limet;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrivex.limet.flowdb.TableOtp;
import com.selrivex.limet.flowdb.TableProvion;
import com.selrivex.limet.httprequest.AppConstant;
import com.selrivex.limet.volleyresponse.otp.OtpResponse;

import java.util.ArrayList;

public class AboutAppActivity extends BaseActivity implements View.OnClickListener {


    private TextView aboutText;
    private ArrayList arrayList = new ArrayList();


    @Override
    void onBackendConnected() {

    }

    @Override
    void onLayoutCreated() {
        aboutText = findViewById(R.id.about_app_text);

        ImageView share_whatsapp = findViewById(R.id.share_whatsapp);
        share_whatsapp.setOnClickListener(this);

        ImageView share_copy = findViewById(R.id.share_copy);
        share_copy.setOnClickListener(this);

        ImageView go_back_about = findViewById(R.id.go_back_about);
        go_back_about.setOnClickListener(this);


        // Clears the isvaliduser_app_data flag in shared preferences every time this screen lays
        // out, before the data is read for display.
        AppConstant.insertIntoSharedPref(AboutAppActivity.this, "isvaliduser_app_data", false);
        String applicationData = TableProvion.getApplicationDataToSHow();
        final OtpResponse otpResponse = TableOtp.getOtpTable();
        // The two parts are separated by a heading line with blank lines around it; the OTP part
        // is whatever OtpResponse.toString returns.
        aboutText.setText(applicationData +"\n \n ------OTP Response------\n \n"+  otpResponse.toString());

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.go_back_about:
                finish();
                break;

            case R.id.share_copy:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("limeT", aboutText.getText().toString());
                clipboard.setPrimaryClip(clip);
                showToast("copied...");

                break;
            case R.id.share_whatsapp:
                openWhatsApp(aboutText.getText().toString());

                break;
            default:
                break;
        }
    }

    private void getArrayListData() {

    }

    private void openWhatsApp(String message) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, message);
        intent.putExtra("jid", "910000000000" + "@s.whatsapp.net");
        // Restricting the intent to the WhatsApp package makes startActivity throw when that app
        // is absent, which the catch turns into a toast instead of a crash.
        intent.setPackage("com.whatsapp");
        try {
            startActivity(intent);
        } catch (Exception e) {
            showToast("No whatsapp in Device!");
        }

    }
}
