/*
 * Launches the app repeatedly and checks when the rate dialog appears. The start count must
 * survive across launches, because Launch.main resets only the statics, and the dialog first shows
 * on the fifth start. Ticking its checkbox writes pref_askrating as false, so a sixth start
 * creates no new dialog.
 */
package com.dalvanix.divip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalvanix.divip.dialog.CustomDialog_UpRate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J21 rate dialog. */
@RunWith(RobolectricTestRunner.class)
public class RateTest {
    // J21: the fifth start asks for a rating; ticking "don't ask" keeps the next start quiet.
    @Test
    public void rateDialogAfterFiveStartsUntilTicked() {
        MainActivity main = null;
        for (int i = 1; i <= 4; i++) {
            main = Launch.main();
            // Starts one to four open no rate dialog.
            assertFalse(ShadowDialog.getLatestDialog() instanceof CustomDialog_UpRate);
        }
        main = Launch.main();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof CustomDialog_UpRate && rate.isShowing());
        assertEquals(main.getString(R.string.rate_Message),
                ((TextView) rate.findViewById(R.id.cdur_lbmessage)).getText().toString());
        CheckBox ask = (CheckBox) rate.findViewById(R.id.cdur_cbask);
        assertEquals(View.VISIBLE, ask.getVisibility());
        ask.performClick();
        // A click on the checkbox is enough to store the choice, before the dialog is dismissed.
        assertFalse(Settings.readBoolean(main, "pref_askrating", true));
        rate.dismiss();

        Launch.main();
        // The latest dialog is still the same instance, so the sixth start created none.
        assertSame(rate, ShadowDialog.getLatestDialog());
    }
}
