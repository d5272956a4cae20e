package com.selrivex.limet.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Watches phone-number fields. isError holds while the last edited field is not a plausible
 * national number (4 to 15 digits; spaces and '-' allowed). An empty field is left to the callers.
 */
public class EditTextChecker {
    private static EditTextChecker instance;
    public boolean isError;

    public static EditTextChecker getInstance() {
        if (instance == null) {
            instance = new EditTextChecker();
        }
        return instance;
    }

    public void startWatcher(final EditText editText) {
        check(editText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                check(editText);
            }
        });
    }

    private void check(EditText editText) {
        String number = editText.getText().toString().replaceAll("[\\s-]", "");
        isError = number.length() > 0 && !number.matches("[0-9]{4,15}");
        editText.setError(isError ? "please enter valid Number!" : null);
    }
}
