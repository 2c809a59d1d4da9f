/*
 * Robolectric tests for the feedback form, which is reached from the main menu button through
 * Host. fill sets all three fields at once, and a click on submit starts the sending service.
 * Host.runServices then runs that service and idles the main looper, so its toast and next screen
 * can be checked. The tests cover a sent form, a form destroyed before the service runs, fields
 * refused before sending, and the errors the input watchers show while typing. A sent entry is
 * checked in target/feedback.txt as a tab-separated line.
 */
package gov.evvinor.alifra.sakuraguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    static Activity openFeedback() {
        // Clicks the feedback button on a freshly started main menu and starts the screen it asked
        // for.
        return Host.fromMainMenu(R.id.b_feedback);
    }

    static void fill(Activity form, String email, String name, String feedback) {
        ((EditText) form.findViewById(R.id.et_email)).setText(email);
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_feedback)).setText(feedback);
    }

    @Test
    public void aCompleteFormIsSent() throws Exception {
        Activity form = openFeedback();
        fill(form, "visitor@example.tw", "Lin", "The blossoms at Zhaoping were lovely");
        form.findViewById(R.id.btn_submit).performClick();
        Host.runServices(form);
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        // Host.next gives the short class name plus any "Data" extra; there is no extra here, so
        // the result is just the name.
        assertEquals("P_MainMenu", Host.next(form));
        String sent = new String(Files.readAllBytes(Paths.get("target/feedback.txt")), StandardCharsets.UTF_8);
        assertTrue(sent.contains("visitor@example.tw\tLin\tThe blossoms at Zhaoping were lovely\n"));
    }

    @Test
    public void aFormLeftWhileSendingShowsNothing() throws Exception {
        ActivityController<P_FeedBack> form = Robolectric.buildActivity(P_FeedBack.class).setup();
        fill(form.get(), "visitor@example.tw", "Lin", "Lovely");
        form.get().findViewById(R.id.btn_submit).performClick();
        // The screen is destroyed before its service runs, so the result that arrives later must
        // show no dialog and start no screen.
        form.destroy();
        Host.runServices(form.get());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(form.get()).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAreRefused() throws Exception {
        Activity form = openFeedback();
        // Each row holds the e-mail, name and feedback, then the toast expected when one of them
        // is empty.
        String[][] cases = {{"", "Lin", "Nice", "Please enter your e-mail"}, {"a@b.tw", "", "Nice", "Please enter your name"},
                {"a@b.tw", "Lin", "", "Please enter your feedback"}};
        for (String[] fields : cases) {
            // The same form is reused, and fill overwrites all three fields each round.
            fill(form, fields[0], fields[1], fields[2]);
            form.findViewById(R.id.btn_submit).performClick();
            assertEquals(fields[3], ShadowToast.getTextOfLatestToast());
            // A refused form starts no service.
            assertNull(shadowOf(form).getNextStartedService());
        }

        // A blank name passes here; the server's answer is shown and the form can be sent again.
        fill(form, "a@b.tw", " ", "Nice");
        form.findViewById(R.id.btn_submit).performClick();
        Host.runServices(form);
        // A single space passes the local check, so the refusal comes back as the service's
        // message.
        assertEquals("Name is empty", ShadowToast.getTextOfLatestToast());
        // After a refused send, the submit button is enabled again for another try.
        assertTrue(form.findViewById(R.id.btn_submit).isEnabled());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void theFieldsAreMarkedWhileTyping() {
        Activity form = openFeedback();
        EditText email = form.findViewById(R.id.et_email);
        TextInputLayout emailLayout = form.findViewById(R.id.til_email);
        // "visitor@" fails the e-mail pattern; emptying the field then swaps in the missing-value
        // message, and a valid address clears the error.
        email.setText("visitor@");
        assertEquals("Please enter a valid e-mail address", String.valueOf(emailLayout.getError()));
        email.setText("");
        assertEquals("Please enter your e-mail", String.valueOf(emailLayout.getError()));
        email.setText("visitor@example.tw");
        assertNull(emailLayout.getError());

        EditText name = form.findViewById(R.id.et_name);
        name.setText("Lin");
        // The text is set and then removed, so the field is left empty after an edit.
        name.setText("");
        assertEquals("Please enter your name", String.valueOf(((TextInputLayout) form.findViewById(R.id.til_name)).getError()));
        EditText feedback = form.findViewById(R.id.et_feedback);
        feedback.setText("x");
        feedback.setText("");
        assertEquals("Please enter your feedback", String.valueOf(((TextInputLayout) form.findViewById(R.id.til_feedback)).getError()));
    }
}
