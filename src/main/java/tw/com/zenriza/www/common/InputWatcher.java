/*
 * Makes a TextWatcher that checks one feedback field after every edit and shows the matching
 * message as the TextInputLayout's error, or clears it. The key picks the rule: each of the three
 * known fields must be non-empty, and the e-mail field must also match the e-mail pattern. Only
 * afterTextChanged does any work.
 */
package tw.com.zenriza.www.common;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.widget.EditText;

import gov.evvinor.alifra.sakuraguide.R;

/**
 * Checks a form field after each change and shows its error on the field's TextInputLayout, or
 * clears it once the field is valid.
 */
public final class InputWatcher {

    /**
     * @param key "PFeedBackEMail", "PFeedBackName" or "PFeedBackFEEDBACK": which rule applies
     */
    public static TextWatcher create(final Context context, final String key, final EditText input, final TextInputLayout layout) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 0 stands for no error, since generated resource ids are never 0.
                int error = 0;
                String text = input.getText().toString();
                if (text.length() == 0) {
                    // A key not in this switch leaves error at 0, so that field is never marked.
                    switch (key) {
                        case "PFeedBackEMail":
                            error = R.string.msg_p_feedback_001;
                            break;
                        case "PFeedBackName":
                            error = R.string.msg_p_feedback_003;
                            break;
                        case "PFeedBackFEEDBACK":
                            error = R.string.msg_p_feedback_004;
                            break;
                    }
                } else if (key.equals("PFeedBackEMail") && !Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
                    error = R.string.msg_p_feedback_002;
                }
                // Null clears any earlier error.
                layout.setError(error == 0 ? null : context.getString(error));
            }
        };
    }
}
