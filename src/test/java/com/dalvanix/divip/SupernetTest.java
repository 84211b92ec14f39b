/*
 * Exercises the supernet screen through its input dialog activity. enter opens the screen, starts
 * the dialog from the intent MainActivity fired, fills one row per network and confirms each row,
 * which leaves one more empty row. Pressing the dialog's supernet button then either marks bad
 * rows and keeps the dialog open, or closes it. When it closes, the main screen shows the summary
 * in decimal and binary and lists the inputs.
 */
package com.dalvanix.divip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalvanix.divip.dialog.CustomDialog_SupernetInput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J6 supernet. */
@RunWith(RobolectricTestRunner.class)
public class SupernetTest {
    // J6: three networks typed into the input dialog give the summary route that covers them all.
    @Test
    public void networksGiveSummaryRoute() {
        MainActivity main = Launch.main();
        CustomDialog_SupernetInput input = enter(main, "10.1.4.0/22", "10.1.5.0/24", "10.1.5.9/24");
        LinearLayout rows = (LinearLayout) input.findViewById(R.id.cdsup_llinput);
        assertEquals(4, rows.getChildCount());
        input.findViewById(R.id.cdsup_btnsupernet).performClick();
        Launch.idle();
        assertTrue(input.isFinishing());
        assertEquals("10.1.4.0 /22", Launch.text(main, R.id.fsup_lbsupdec_res));
        // 10, 1, 4 and 0 written as eight-bit groups, most significant bit first.
        assertEquals("00001010 00000001 00000100 00000000", Launch.text(main, R.id.fsup_lbsupbin_res));
        assertEquals("10.1.4.0/22\r\n10.1.5.0/24\r\n10.1.5.9/24", Launch.text(main, R.id.fsup_lbinputip));
    }

    // J6: a row emptied between filled ones is dropped; a bad row below it is the one marked.
    @Test
    public void emptiedRowIsDropped() {
        MainActivity main = Launch.main();
        // The octet 300 is above 255, so the third row cannot be read as an address.
        CustomDialog_SupernetInput input = enter(main, "10.1.4.0/22", "10.1.6.0/24", "10.1.5.300/24");
        LinearLayout rows = (LinearLayout) input.findViewById(R.id.cdsup_llinput);
        EditText emptied = (EditText) rows.getChildAt(1).findViewById(R.id.inputsup_tbip);
        EditText bad = (EditText) rows.getChildAt(2).findViewById(R.id.inputsup_tbip);
        emptied.setText("");
        input.findViewById(R.id.cdsup_btnsupernet).performClick();
        assertNull(emptied.getError());
        assertNotNull(bad.getError());
        assertFalse(input.isFinishing());
        Launch.idle();
        bad.setText("10.1.5.9/24");
        input.findViewById(R.id.cdsup_btnsupernet).performClick();
        Launch.idle();
        assertTrue(input.isFinishing());
        assertEquals("10.1.4.0/22\r\n10.1.5.9/24", Launch.text(main, R.id.fsup_lbinputip));
    }

    static CustomDialog_SupernetInput enter(MainActivity main, String... nets) {
        Launch.menu(main, R.id.lm_rlsupv4);
        main.findViewById(R.id.fsup_btninputip).performClick();
        CustomDialog_SupernetInput input = Launch.start(shadowOf(main).getNextStartedActivity());
        LinearLayout rows = (LinearLayout) input.findViewById(R.id.cdsup_llinput);
        for (int i = 0; i < nets.length; i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            ((EditText) row.findViewById(R.id.inputsup_tbip)).setText(nets[i]);
            row.findViewById(R.id.inputsup_imgbtnc).performClick();
        }
        return input;
    }
}
