/*
 * Checks the feedback screen's send button. It starts a chooser that wraps a mail ACTION_SEND
 * intent with a fixed recipient and subject and the typed text, and it shows a toast when no app
 * can take it. send() fills the field, clicks, and unwraps the chooser's EXTRA_INTENT.
 */
package com.belsavia.btulite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Feedback_ActivityTest {

    private static Intent send(Feedback_Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.feedback_txt)).setText(text);
        screen.findViewById(R.id.send).performClick();
        // getNextStartedActivity removes the start it returns, so each call to send sees only the
        // start from its own click.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void sendOpensAMailChooserWithTheText() {
        Intent mail = send(Robolectric.setupActivity(Feedback_Activity.class), "The kitchen factor looks low");
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The message/rfc822 type limits the choice to apps that handle mail.
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("FEEDBACK: BTU Calculator", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("The kitchen factor looks low", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anEmptyTextSendsThePrompt() {
        Intent mail = send(Robolectric.setupActivity(Feedback_Activity.class), "");
        // An empty field sends the prompt text rather than an empty body.
        assertEquals("Enter your feedback", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void withNoMailAppAToastTellsSo() {
        // Robolectric then fails a start that no installed activity can take, as Android does.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Feedback_Activity screen = Robolectric.setupActivity(Feedback_Activity.class);
        // No text is set here. The toast comes from the start failing, not from the message
        // content.
        screen.findViewById(R.id.send).performClick();
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
    }
}
