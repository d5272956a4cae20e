/*
 * Builds a support screen hosted by ActivityMoreExtands, with a problem text box, name and email
 * fields, and shortcuts to Facebook, WhatsApp and back navigation. init binds the views, routes
 * every click to onClick and keeps a running character count under the problem box. Pressing the
 * send button zips today's details log and then checks the three fields in order. Only when all
 * three hold text does it open a multi-file share intent carrying the typed text, the device
 * details, today's log, the crash report and the zip.
 */
package com.selrivex.limet.appfragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrivex.limet.ActivityMoreExtands;
import com.selrivex.limet.BaseFragment;
import com.selrivex.limet.R;
import com.selrivex.limet.apputils.ZipManager;
import com.selrivex.limet.httprequest.AppConstant;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SendLogsDilaog extends BaseFragment implements View.OnClickListener {
    /**
     * The same object as baseActivity, cast once in init; the cast requires the host activity to
     * be an ActivityMoreExtands.
     */
    private ActivityMoreExtands activityMoreExtands;
    private EditText editText;
    private TextView remainWords;
    private Button dialogok;
    private EditText user_name, user_email;

    @Override
    public void onClick(View v) {
        // Each case matches a view registered in init; any other id is ignored.
        switch (v.getId()) {
            case R.id.contact_facebook:
                // open the page in the Facebook app, falling back to the browser
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/100000000000000")));
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/examplepage")));
                }
                break;
            case R.id.contact_wahstapp:
                openWhatsApp();
                break;
            case R.id.dialogok:
                shareViaEmail();
                break;
            // The back arrow forwards to the host's onBackPressed, which again needs the host to
            // be an ActivityMoreExtands.
            case R.id.go_back:
                ((ActivityMoreExtands) baseActivity).onBackPressed();
                break;


        }
    }


    private void openWhatsApp() {
        String packageName = "com.whatsapp";
        // setPackage pins the intent to the WhatsApp package, so if that app is missing,
        // startActivity throws and the toast is shown instead of a chooser.
        Intent sendIntent = new Intent("android.intent.action.SEND");
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "LimeT support");
        String number = "10000000000";
        // The number is joined with the WhatsApp user suffix to form the jid extra that is sent
        // along with the text.
        sendIntent.putExtra("jid", number + "@s.whatsapp.net");
        sendIntent.setPackage(packageName);
        try {
            startActivity(sendIntent);
        } catch (Exception e) {
            showToast("No whatsapp in Device!");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.send_logs_dialog;
    }

    public void init(View view) {
        activityMoreExtands = (ActivityMoreExtands) baseActivity;
        editText = (EditText) view.findViewById(R.id.logscode);
        user_name = (EditText) view.findViewById(R.id.user_name);
        user_email = (EditText) view.findViewById(R.id.user_email);
        remainWords = (TextView) view.findViewById(R.id.remain_words);
        dialogok = (Button) view.findViewById(R.id.dialogok);
        LinearLayout contact_wahstapp = (LinearLayout) view.findViewById(R.id.contact_wahstapp);
        ImageView go_back = (ImageView) view.findViewById(R.id.go_back);
        LinearLayout contact_facebook = (LinearLayout) view.findViewById(R.id.contact_facebook);
        contact_wahstapp.setOnClickListener(this);
        go_back.setOnClickListener(this);
        contact_facebook.setOnClickListener(this);
        dialogok.setOnClickListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Shows the current character count against 180, e.g. 42 typed characters display
                // "42/180"; it runs after every edit, deletions included.
                remainWords.setText(s.length() + "/180");
            }
        });

    }

    String inputPath = Environment.getExternalStorageDirectory().getPath() + "/ZipDemo/";
    String inputFile = "Apply.zip";

    private void shareViaEmail() {

        // The log folder is named after the app on external storage; mkdirs creates it and any
        // missing parent folders on first use.
        File path = new File(Environment.getExternalStorageDirectory(), baseActivity.getResources().getString(R.string.app_name));
        if (!path.exists()) {
            path.mkdirs();
        }
        // Today's details log, named from the device name and a yyyy-MM-dd date; it is the only
        // file passed into the zip.
        File detailsLog = new File(path, "file==Details Logs==" + AppConstant.getDeviceName() + "_" +
                (new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".txt"));
        ZipManager zipManager = new ZipManager();
        // Zipping runs on every tap, before any field is checked, so a tap that fails validation
        // still rebuilds the archive.
        zipManager.zip(new String[]{detailsLog.getAbsolutePath()}, "limeTFileToShare", baseActivity);


        // Fields are checked in order, and only the first one that is empty after trimming gets an
        // error. For example, blank problem text together with an empty name flags only the
        // problem box.
        if (editText.getText().toString().trim().equalsIgnoreCase("")) {
            editText.setError("please provide issue you are facing!");
        } else if (user_name.getText().toString().trim().equalsIgnoreCase("")) {
            user_name.setError("Please enter name first!");
        } else if (user_email.getText().toString().trim().equalsIgnoreCase("")) {
            user_email.setError("Please enter email first!");
        } else {
            Intent email = new Intent(Intent.ACTION_SEND_MULTIPLE);
            try {
                File logDir = new File(Environment.getExternalStorageDirectory(), baseActivity.getResources().getString(R.string.app_name));
                if (!logDir.exists()) {
                    logDir.mkdirs();
                }
                // The plain log is named "file" plus the device name, "_", the date and ".txt".
                // The crash report carries its marker in the name, and the zip is looked up as
                // "limeTFileToShare.zip", the name given to ZipManager with a .zip suffix.
                File log = new File(logDir, "file" + AppConstant.getDeviceName() + "_" +
                        (new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".txt"));
                File crashReport = new File(logDir, "file==CRASH REPORT==" + AppConstant.getDeviceName() + "_" +
                        (new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".txt"));
                File zip = new File(logDir, "limeTFileToShare.zip");
                File[] files = {log, crashReport, zip};
                email.putExtra(Intent.EXTRA_SUBJECT, baseActivity.getResources().getString(R.string.app_name) + " Logs File.");
                email.putExtra(Intent.EXTRA_TEXT, "Hello " + baseActivity.getResources().getString(R.string.app_name)
                        + " ,\n please find attachment of log file \n there is some additional information regarding device.\n\nDevice Name :- "
                        + AppConstant.getDeviceName() + "\n Device Manufacture :- " + Build.MANUFACTURER
                        + "\n\n +\n\n Application version :- 1.0.29\n\n +\n\n " + editText.getText().toString()
                        + "\n\nThank you.\n" + user_name.getText().toString() + "\n" + user_email.getText().toString());
                ArrayList<Uri> uris = new ArrayList<Uri>();
                for (int i = 0; i < files.length; i++) {
                    uris.add(Uri.fromFile(files[i]));
                }
                // The share carries the subject, the text with the issue and the user's details,
                // and the three files: today's log, the crash report and the zip.
                email.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                // The single MIME type set here applies to the whole multi-file share.
                email.setType("application/zip");
                startActivity(email);

            } catch (Exception e) {
                // If the share fails, the same email goes to support as a fallback.
                System.out.println("is exception raises during sending mail" + e);
                // Extras put on the intent before the exception stay on it; the fallback adds read
                // and write URI grants and a recipient address.
                email.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"
                });
                email.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                email.setType("text/plain");
                // The second setType replaces the first, so the fallback goes out as
                // message/rfc822.
                email.setType("message/rfc822");
                // This startActivity sits outside any try, so a failure here propagates out of
                // onClick.
                startActivity(email);
            }
        }
    }

    @Override
    public void onLayoutCreated(View view) {
        init(view);
    }

    @Override
    public String getTitle() {
        return "Send Logs";
    }

    private void emailMultipleFiles(File[] file) {

    }
}
