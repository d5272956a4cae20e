/*
 * Provides a base dialog fragment that inflates its layout once, caches it and passes it to
 * subclasses through onLayoutCreated. The dialog has no title and a transparent window background.
 * It keeps the hosting BaseActivity from onAttach and hands toast, error and progress display to
 * it. Each network callback hides the activity's progress dialog on the UI thread. Arguments can
 * be added in a chain, and the Bundle is created on first use.
 */
package com.selrivex.limet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.selrivex.limet.httprequest.httpresponcehendler.ILoopJCallback;

import org.json.JSONObject;

/**
 * Base for dialog fragments, with the common network callbacks. Subclasses supply getLayoutId()
 * and set up views in onLayoutCreated().
 */
public abstract class BaseDialogFragment extends AppCompatDialogFragment implements ILoopJCallback {

    /**
     * Stored for subclasses; nothing in this class calls it.
     */
    ModeListener modeListener;
    View progress;
    public BaseActivity baseActivity;
    public View view;
    Object progressTag;

    public BaseDialogFragment() {
        super();
        // Theme 0 keeps the default dialog theme; only the title is removed.
        setStyle(STYLE_NO_TITLE, 0);

    }

    public void setModeListener(ModeListener modeListener) {
        this.modeListener = modeListener;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void makeBundle() {
        // A Bundle is created only when none exists, so chained addBundle calls all write into the
        // same arguments; call them before the fragment is added.
        if (getArguments() == null)
            setArguments(new Bundle());
    }

    /**
     * Returns this so calls chain, for example addBundleInt("a", 1).addBundleString("b", "c")
     * fills one Bundle with both keys.
     */
    public BaseDialogFragment addBundleLong(String tag, long value) {
        makeBundle();
        getArguments().putLong(tag, value);
        return this;
    }

    public BaseDialogFragment addBundleInt(String tag, int value) {
        makeBundle();
        getArguments().putInt(tag, value);
        return this;
    }

    public BaseDialogFragment addBundleString(String tag, String value) {
        makeBundle();
        getArguments().putString(tag, value);
        return this;
    }

    public BaseDialogFragment addBundleBoolean(String tag, boolean value) {
        makeBundle();
        getArguments().putBoolean(tag, value);
        return this;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity; any other activity makes this cast throw
        // ClassCastException.
        baseActivity = (BaseActivity) activity;
    }

    public void showToast(Object msg) {
        this.baseActivity.showToast(msg.toString());
    }

    public void showError() {
        this.baseActivity.showError();
    }

    public void showProgress() {
        // Does nothing before attach; isProgressing and hideProgress do not check and need an
        // attached activity.
        if (baseActivity == null)
            return;
        baseActivity.showProgress();
    }

    public boolean isProgressing() {
        return baseActivity.isProgressing();
    }

    public void hideProgress() {
        baseActivity.hideProgressDialog();
    }

    public abstract void onLayoutCreated(View view);

    /**
     * @return Layout id
     */
    public abstract int getLayoutId();

    /**
     * @return fragment tag, by default the fragment class name
     */
    protected String getScreenName() {
        return getVisibleFragment();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only a hint to the VM, which may ignore it.
        System.gc();
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The cached view is returned on later calls, so onLayoutCreated runs once per instance.
        // Inflating with a null parent drops the root's layout params.
        if (view == null) {
            view = inflater.inflate(getLayoutId(), null);
            onLayoutCreated(view);
        }
        return view;
    }


    public void refreshUI() {

    }

    public boolean isUnSubscribeOnStop() {
        return true;
    }

    public String getVisibleFragment() {
        return this.getClass().getSimpleName();
    }

    /**
     * @return if fragment updated required
     */
    public boolean isUpdateNecessary() {
        return false;
    }

    public void hideKeyboard() {
        // Acts only when the focused view inside this fragment's view is a TextView, which
        // includes EditText, and uses that view's window token. It needs view, which is set in
        // onCreateView, when called from onPause.
        final View currentFocus = view.findFocus();
        if (currentFocus == null || !(currentFocus instanceof TextView))
            return;
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void hideKeyboard(TextView error_field) {
        // Hides the keyboard using the given field's window token, whatever view has focus.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(error_field.getWindowToken(), 0);
    }

    @Override
    public void onSuccess(JSONObject responseObject) {
        // Network callbacks may run off the main thread, so the progress dialog is hidden on the
        // UI thread.
        baseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                baseActivity.hideProgressDialog();
            }
        });

    }

    @Override
    public void onFailure(Throwable error) {
        baseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                baseActivity.hideProgressDialog();

            }
        });
    }

    @Override
    public void onSslError() {
        baseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                baseActivity.hideProgressDialog();
            }
        });
    }

    @Override
    public void onException(final Exception e) {
        baseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                baseActivity.hideProgressDialog();
                String message = e.getMessage();
                if (message != null && message.contains("request url is null")) {
                }
            }
        });

    }

    public String getTitle() {
        return "";
    }

    public enum MODE {SIGNUP, ENTER_NUMBER, OTP_VERIFICATION}

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        // The transparent window background means only the inflated layout draws what is seen
        // behind the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    public interface ModeListener {
        /**
         * Receives a status and the mode it applies to; nothing in this class fires it.
         */
        void onModeChanged(boolean status, MODE mode);
    }

}
