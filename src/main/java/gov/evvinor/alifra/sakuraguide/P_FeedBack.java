/*
 * Collects an e-mail address, a name and feedback text, hands them to the ISSendFeedback service
 * and reflects the send on screen. onClick checks the three fields, creates a CallbackReceiver
 * whose callback is this activity, and starts the service with that receiver and the data. Reports
 * come back through onResult as codes 0, 1 and 2, which it treats as started, sent and failed. The
 * progress dialog is kept in the shared DialogHolder so one code can open it and another can
 * dismiss it. The submit button stays disabled from start until a failure.
 */
package gov.evvinor.alifra.sakuraguide;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import gov.evvinor.alifra.intentservice.ISSendFeedback;
import gov.evvinor.alifra.receiver.CallbackReceiver;

import tw.com.zenriza.www.common.AlertHelper;
import tw.com.zenriza.www.common.DialogHolder;
import tw.com.zenriza.www.common.InputWatcher;
import tw.com.zenriza.www.common.Navigator;
import tw.com.zenriza.www.common.ToastUtil;
import tw.com.zenriza.www.common.ToolbarHelper;

public class P_FeedBack extends AppCompatActivity implements View.OnClickListener,
        CallbackReceiver.ResultCallback {

    Button submitButton;
    EditText nameInput;
    TextInputLayout nameLayout;
    EditText emailInput;
    TextInputLayout emailLayout;
    EditText feedbackInput;
    TextInputLayout feedbackLayout;
    /**
     * Receiver from the latest submit. onDestroy detaches only the one held here.
     */
    CallbackReceiver receiver;

    @Override
    public final void onResult(final int resultCode, final Bundle resultData) {
        switch (resultCode) {
            case 0:
                submitButton.setEnabled(false);
                String message = getString(R.string.msg_p_feedback_005);
                // Stored in the static DialogHolder rather than a local so the dismissDialog calls
                // for codes 1 and 2 can reach it.
                DialogHolder.dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
                DialogHolder.dialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                DialogHolder.dialog.setTitleText(message);
                DialogHolder.dialog.setCancelable(false);
                DialogHolder.dialog.show();
                break;
            case 1:
                DialogHolder.dismissDialog();
                ToastUtil.showToastByLength(this, getString(R.string.msg_p_feedback_006), Toast.LENGTH_SHORT);
                Navigator.navigate(this, P_MainMenu.class);
                break;
            case 2:
                submitButton.setEnabled(true);
                DialogHolder.dismissDialog();
                String err = resultData.getString(Intent.EXTRA_TEXT);
                ToastUtil.showToastByLength(this, err, Toast.LENGTH_SHORT);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                String email = emailInput.getText().toString();
                String name = nameInput.getText().toString();
                String feedback = feedbackInput.getText().toString();

                int emailCount = email.length();
                int nameCount = name.length();
                int feedbackCount = feedback.length();
                // Fields are checked in the order e-mail, name, feedback, and only the first empty
                // one is reported. For example, "a@b" with an empty name and empty feedback shows
                // only msg_p_feedback_003. Any length above zero passes, so a single space counts
                // as filled.
                if (emailCount > 0) {
                    if (nameCount > 0) {
                        if (feedbackCount > 0) {
                            //  Pass Server.
                            String[] dataSet = new String[]{email, name, feedback};
                            // A fresh receiver is made per submit. Its Handler is created on the
                            // thread running onClick, the main thread, so onResult runs where
                            // views may be touched.
                            receiver = new CallbackReceiver(new Handler());
                            receiver.callback = this;
                            // The explicit intent carries the receiver, the command "Start" and
                            // the array in the order email, name, feedback.
                            Intent intent = new Intent(Intent.ACTION_SYNC, null, this, ISSendFeedback.class);
                            intent.putExtra("Receiver", receiver);
                            intent.putExtra("Command", "Start");
                            intent.putExtra("DataSet", dataSet);
                            startService(intent);
                        } else {
                            ToastUtil.showToastByLength(this, getString(R.string.msg_p_feedback_004), Toast.LENGTH_SHORT);
                        }
                    } else {
                        ToastUtil.showToastByLength(this, getString(R.string.msg_p_feedback_003), Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtil.showToastByLength(this, getString(R.string.msg_p_feedback_001), Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_feedback);

        //  Setup Toolbar.
        ToolbarHelper.bindToolbar(this);
        ToolbarHelper.toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        ToolbarHelper.toolbar.setSubtitleTextColor(ContextCompat.getColor(this, R.color.white));
        ToolbarHelper.setBackIcon();
        ToolbarHelper.setBackNavigation(this, P_MainMenu.class, false, null);

        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        emailInput = (EditText) findViewById(R.id.et_email);
        nameInput = (EditText) findViewById(R.id.et_name);
        feedbackInput = (EditText) findViewById(R.id.et_feedback);

        emailLayout = (TextInputLayout) findViewById(R.id.til_email);
        nameLayout = (TextInputLayout) findViewById(R.id.til_name);
        feedbackLayout = (TextInputLayout) findViewById(R.id.til_feedback);
        // Error display is enabled in advance so the layouts can show error text under each field.
        // Each field then gets its own InputWatcher, created with a distinct key string.
        emailLayout.setErrorEnabled(true);
        nameLayout.setErrorEnabled(true);
        feedbackLayout.setErrorEnabled(true);
        emailInput.addTextChangedListener(InputWatcher.create(this, "PFeedBackEMail", emailInput, emailLayout));
        nameInput.addTextChangedListener(InputWatcher.create(this, "PFeedBackName", nameInput, nameLayout));
        feedbackInput.addTextChangedListener(InputWatcher.create(this, "PFeedBackFEEDBACK", feedbackInput, feedbackLayout));
    }

    @Override
    protected void onDestroy() {
        // A result that arrives after this is dropped.
        if (receiver != null) {
            receiver.callback = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.global_menu, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                consumed = true;
                // Back always goes to the main menu and is consumed, even while a send is in
                // progress.
                Navigator.navigate(this, P_MainMenu.class);
                break;

            default:
                consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_about:
                Bundle bundle = new Bundle();
                bundle.putString("Data", "About");
                Navigator.navigate(this, P_Browser.class, bundle);
                break;
            case R.id.action_exit:
                AlertHelper.showAlert(P_FeedBack.this, getString(R.string.exit_ad_title), getString(R.string.exit_ad_content), getString(R.string.exit_ad_b_okay), getString(R.string.exit_ad_b_cancel));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
