/*
 * Provides a base for screens shown either as fragments or as dialogs. It inflates the layout
 * once, hands it to onLayoutCreated and fills an optional header_name view with getTitle(). It
 * keeps the host BaseActivity from onAttach and hands toast, progress and connectivity checks to
 * it, and hides progress on the UI thread in each network callback. On detach, a reflected private
 * field clears the support Fragment's child fragment manager.
 */
package com.selrivex.limet;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.selrivex.limet.appinterface.FragmentWorkDone;
import com.selrivex.limet.httprequest.httpresponcehendler.ILoopJCallback;

import java.lang.reflect.Field;

import org.json.JSONObject;

/**
 * Base for screens shown as fragments or dialogs, with the common network callbacks. Subclasses
 * supply getLayoutId(), onLayoutCreated() and optionally getTitle().
 */
public abstract class BaseFragment extends AppCompatDialogFragment implements ILoopJCallback {

    ModeListener modeListener;
    View progress;
    public BaseActivity baseActivity;
    public View view;
    Object progressTag;
    /**
     * Set by the host through the setter; subclasses use it, nothing here calls it.
     */
    protected FragmentWorkDone fragmentWorkDone;

    public void setFragmentWorkDone(FragmentWorkDone fragmentWorkDone) {
        this.fragmentWorkDone = fragmentWorkDone;
    }

    public BaseFragment() {
        super();
        setStyle(STYLE_NO_TITLE, 0);

    }

    public void setModeListener(ModeListener modeListener) {
        this.modeListener = modeListener;
    }

    /**
     * Looked up once when the class loads; it stays null if the support Fragment has no such
     * private field, and onDetach then skips the reset.
     */
    private static final Field sChildFragmentManagerField;

    static {
        Field f = null;
        try {
            f = Fragment.class.getDeclaredField("mChildFragmentManager");
            // The field is private in Fragment, so access has to be enabled before set() can write
            // it.
            f.setAccessible(true);
        } catch (NoSuchFieldException e) {
        }
        sChildFragmentManagerField = f;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clear the child fragment manager so a reattached fragment does not reuse a stale one
        if (sChildFragmentManagerField != null) {
            try {
                // Any failure is ignored, so detaching never throws from here.
                sChildFragmentManagerField.set(this, null);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void makeBundle() {
        if (getArguments() == null)
            setArguments(new Bundle());
    }

    public BaseFragment addBundleLong(String tag, long value) {
        makeBundle();
        getArguments().putLong(tag, value);
        return this;
    }

    public BaseFragment addBundleInt(String tag, int value) {
        makeBundle();
        getArguments().putInt(tag, value);
        return this;
    }

    public BaseFragment addBundleString(String tag, String value) {
        makeBundle();
        getArguments().putString(tag, value);
        return this;
    }

    public BaseFragment addBundleBoolean(String tag, boolean value) {
        makeBundle();
        getArguments().putBoolean(tag, value);
        return this;
    }

    public boolean showAction() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    protected boolean isNetConnected() {
        // Handed to the activity, so it needs the fragment attached.
        return baseActivity.isNetConnected();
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

    public void showProgress() {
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

        // The cached view is returned on later calls, so onLayoutCreated and the header setup run
        // once per instance.
        if (view == null) {
            view = inflater.inflate(getLayoutId(), null);
            onLayoutCreated(view);
            // Only layouts that contain header_name get a title, empty unless getTitle is
            // overridden. If that id is not a TextView, the cast exception is printed and ignored.
            if (view.findViewById(R.id.header_name) != null) {
                try {
                    TextView header_name = view.findViewById(R.id.header_name);
                    header_name.setText(getTitle());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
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
        // Checks focus across the whole activity and hides the keyboard with the decor view's
        // token, so it works wherever focus is.
        if (baseActivity.getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(baseActivity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public void hideKeyboard(TextView error_field) {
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
    public void onSslError() {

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


    public interface ModeListener {
        /**
         * Implementers must supply both overloads; the second also carries caller data.
         */
        void onModeChanged(boolean status, MODE mode);

        void onModeChanged(boolean status, MODE mode, Object userData);
    }


}
