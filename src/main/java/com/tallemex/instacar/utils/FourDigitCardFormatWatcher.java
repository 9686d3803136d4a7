package com.tallemex.instacar.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows a card number in blocks of four digits separated by spaces, e.g. "4242 4242 4242 4242".
 */
public class FourDigitCardFormatWatcher implements TextWatcher {

    private static final char SEPARATOR = ' ';

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String digits = s.toString().replace(String.valueOf(SEPARATOR), "");
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                formatted.append(SEPARATOR);
            }
            formatted.append(digits.charAt(i));
        }
        // Replacing the text calls this watcher again, which then finds nothing to change.
        if (!formatted.toString().equals(s.toString())) {
            s.replace(0, s.length(), formatted);
        }
    }
}
