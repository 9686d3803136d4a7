// Stand-in for Google Play services' Google account chooser and consent screen (the sign-in intent's target; Play
// services is a host program and Google's sign-in servers can't be had). Built in code: the device's Google accounts
// (AccountManager, type com.google) as buttons, an email field with "Sign in", and "Cancel". Choosing an account answers
// RESULT_OK with the account id (derived from the email), the email if asked for, and, if a server auth code was asked
// for, the code "4/" + base64url(lower-case email) for the backend to redeem. Cancel or back gives a failed result.
// Views carry tags for runs and tests: "email", "sign_in", "cancel".
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Base64;
import android.util.Patterns;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.api.Status;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

public class SignInHubActivity extends Activity {
    public static final int SIGN_IN_CANCELLED = 12501; // GoogleSignInStatusCodes
    private static final String SCOPES = "scopes", EMAIL = "email", PROFILE = "profile", CLIENT = "serverClientId",
            ID = "id", CODE = "serverAuthCode";

    private EditText emailField;

    public static Intent intent(Context context, GoogleSignInOptions options) {
        return new Intent(context, SignInHubActivity.class).putStringArrayListExtra(SCOPES, new ArrayList<>(options.scopes))
                .putExtra(EMAIL, options.email).putExtra(PROFILE, options.profile).putExtra(CLIENT, options.serverClientId);
    }

    public static GoogleSignInResult result(Intent data) {
        if (data == null || data.getStringExtra(ID) == null) {
            return new GoogleSignInResult(null, new Status(SIGN_IN_CANCELLED, "sign in cancelled"));
        }
        return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra(ID), data.getStringExtra(EMAIL),
                data.getStringExtra(CODE)), new Status(Status.SUCCESS, null));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView info = new TextView(this);
        StringBuilder asked = new StringBuilder("Sign in with Google\nThe app asks for: your account id");
        if (in.getBooleanExtra(PROFILE, false)) asked.append(", profile");
        if (in.getBooleanExtra(EMAIL, false)) asked.append(", email address");
        for (String s : in.getStringArrayListExtra(SCOPES)) if (s.contains("/")) asked.append(", ").append(s);
        info.setText(asked);
        root.addView(info);
        for (Account a : AccountManager.get(this).getAccountsByType("com.google")) {
            root.addView(button(a.name, a.name));
        }
        emailField = new EditText(this);
        emailField.setHint("Email");
        emailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailField.setTag("email");
        root.addView(emailField);
        root.addView(button("Sign in", null));
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setTag("cancel");
        cancel.setOnClickListener(v -> finish()); // the result stays RESULT_CANCELED
        root.addView(cancel);
        setContentView(root);
    }

    /** A button choosing that account, or (account null) the one typed in the email field. */
    private Button button(String text, final String account) {
        Button b = new Button(this);
        b.setText(text);
        b.setTag(account == null ? "sign_in" : account);
        b.setOnClickListener(v -> {
            String email = account != null ? account : emailField.getText().toString().trim();
            if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                choose(email);
            } else {
                emailField.setError("Enter a valid email");
            }
        });
        return b;
    }

    private void choose(String email) {
        Intent in = getIntent();
        byte[] key = email.toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8);
        Intent out = new Intent().putExtra(ID, Long.toUnsignedString(UUID.nameUUIDFromBytes(key).getMostSignificantBits()));
        if (in.getBooleanExtra(EMAIL, false)) out.putExtra(EMAIL, email);
        if (in.getStringExtra(CLIENT) != null) {
            out.putExtra(CODE, "4/" + Base64.encodeToString(key, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
        }
        setResult(RESULT_OK, out);
        finish();
    }
}
