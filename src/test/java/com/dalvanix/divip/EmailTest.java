/*
 * Covers the mail form's checks and the About screen's rows, reading each started intent from
 * Robolectric's record of started activities. The feedback test submits three times and fixes one
 * field per round; only the last round may start anything. It then opens the form again with the
 * settings field cleared, as in a new process. The About test reaches About through Settings and
 * checks the share, feedback and translation rows in turn.
 */
package com.dalvanix.divip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.dalvanix.divip.lib.Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J18 about and J19 feedback mail. */
@RunWith(RobolectricTestRunner.class)
public class EmailTest {
    /**
     * These Util flags are static, so they are set back to false after each test; the About test
     * passes through Settings.
     */
    @After
    public void reset() {
        Util.isRequireRestart = false;
        Util.isSettingsFinish = false;
    }

    // J19: the menu's feedback form checks address then text, and hands a good one to a SENDTO chooser.
    @Test
    public void feedbackChecksAndSends() {
        MainActivity main = Launch.main();
        Launch.menu(main, R.id.lm_rlfeedback);
        Email email = Launch.start(shadowOf(main).getNextStartedActivity());
        assertEquals(email.getString(R.string.lm_Feedback), email.getSupportActionBar().getTitle().toString());
        EditText address = (EditText) email.findViewById(R.id.email_tbemail);
        EditText content = (EditText) email.findViewById(R.id.email_tbcontent);

        // The address has no dot after the at sign, so it is refused even though the text is
        // valid.
        address.setText("someone@example");
        content.setText("Nice app");
        email.findViewById(R.id.email_cbtn).performClick();
        assertEquals(email.getString(R.string.email_erremail), address.getError().toString());
        // A null next activity shows that the refused form started nothing.
        assertNull(shadowOf(email).getNextStartedActivity());

        address.setText("someone@example.org");
        // With a good address in place, the empty text is now the flagged field.
        content.setText("");
        email.findViewById(R.id.email_cbtn).performClick();
        assertEquals(email.getString(R.string.email_errcontent), content.getError().toString());
        assertNull(shadowOf(email).getNextStartedActivity());

        content.setText("Nice app");
        email.findViewById(R.id.email_cbtn).performClick();
        // The send intent is wrapped in a chooser, so the SENDTO intent is read from the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(email).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, send.getAction());
        assertEquals("mailto", send.getData().getScheme());
        String body = send.getStringExtra(Intent.EXTRA_TEXT);
        // The body is the typed text with the sender's address appended at its end.
        assertTrue(body.startsWith("Nice app") && body.endsWith("someone@example.org"));
        assertTrue(email.isFinishing());

        // Restored straight into the form in a new process, before any screen read the settings.
        Util.pref_NBar = null;
        // With pref_NBar null, the form must still start and take its feedback title from
        // isTranslation false.
        Email restored = Launch.start(new Intent(main, Email.class).putExtra("isTranslation", false));
        assertEquals(email.getString(R.string.lm_Feedback), restored.getSupportActionBar().getTitle().toString());
    }

    // J18: About (from Settings) shares through a chooser and its feedback/translation rows open Email.
    @Test
    public void aboutRowsStartTheirIntents() {
        Settings settings = SettingsTest.openSettings();
        SettingsTest.click(settings, "pref_about");
        // Settings starts About, and Launch.start turns that intent into a running activity.
        About about = Launch.start(shadowOf(settings).getNextStartedActivity());

        about.findViewById(R.id.about_rlitem1).performClick();
        Intent share = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text must end with the app's package id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.dalvanix.divip"));

        about.findViewById(R.id.about_rlitem5).performClick();
        Intent feedback = shadowOf(about).getNextStartedActivity();
        assertEquals(Email.class.getName(), feedback.getComponent().getClassName());
        // The default passed in is true, so reading false proves the extra was set to false rather
        // than left out.
        assertFalse(feedback.getBooleanExtra("isTranslation", true));
        about.findViewById(R.id.about_rlitem4).performClick();
        // Row 4 opens the same Email activity, which titles itself for translation.
        Email translation = Launch.start(shadowOf(about).getNextStartedActivity());
        assertEquals(translation.getString(R.string.pref_Transtitle), translation.getSupportActionBar().getTitle().toString());
    }
}
