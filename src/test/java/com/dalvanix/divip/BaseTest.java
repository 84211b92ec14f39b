/*
 * Robolectric tests that drive the base conversion screen from the main activity: open it from the
 * menu, pick a base in CustomDialog_BaseNumber, type a number and click convert, then check the
 * base label, errors, result labels, keyboard layout and saved history. Fragment_BASE.mode is
 * static, so it outlives each test, and reset puts it back to 10.
 */
package com.dalvanix.divip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.dalvanix.divip.dialog.CustomDialog_BaseNumber;
import com.dalvanix.divip.history.History;
import com.dalvanix.divip.lib.Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J11 base conversion. */
@RunWith(RobolectricTestRunner.class)
public class BaseTest {
    @After
    public void reset() {
        // Without this, a test would start in the previous test's base and its opening base-10
        // label check would fail.
        Fragment_BASE.mode = 10;
    }

    private static MainActivity openBase() {
        MainActivity main = Launch.main();
        Launch.menu(main, R.id.lm_rlbase);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof Fragment_BASE);
        return main;
    }

    private static void pickBase(MainActivity main, int rowId) {
        main.findViewById(R.id.fbase_lbbase).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof CustomDialog_BaseNumber);
        d.findViewById(rowId).performClick();
        Launch.idle();
        assertFalse(d.isShowing());
    }

    private static EditText convert(MainActivity main, String number) {
        EditText box = (EditText) main.findViewById(R.id.fbase_tbno);
        box.setText(number);
        main.findViewById(R.id.fbase_btnconvert).performClick();
        return box;
    }

    // J11: base 16 chosen through the dialog, then a hex number converted and stored as history mode 20
    @Test
    public void hexNumberConvertedAfterBaseChange() {
        MainActivity main = openBase();
        assertEquals(main.getString(R.string.fbase_base10), Launch.text(main, R.id.fbase_lbbase));
        pickBase(main, R.id.cdbase_rlhex);
        assertEquals(16, Fragment_BASE.mode);
        assertEquals(main.getString(R.string.fbase_base16), Launch.text(main, R.id.fbase_lbbase));
        assertTrue(Util.ck.isIPv6Keyboard());
        // 0x2FA is 2*256 + 15*16 + 10 = 762, which is 1372 in octal and 1011111010 in binary;
        // convert accepts the lowercase a, and only the hex label is upper-cased.
        assertNull(convert(main, "2Fa").getError());
        assertTrue(Launch.shown(main, R.id.fbase_rlresult));
        assertEquals("1011111010", Launch.text(main, R.id.fbase_lbbin_res));
        assertEquals("1372", Launch.text(main, R.id.fbase_lboct_res));
        assertEquals("762", Launch.text(main, R.id.fbase_lbdec_res));
        assertEquals("2FA", Launch.text(main, R.id.fbase_lbhex_res));
        History h = Util.getAllHistories().get(1);
        // History keeps the base and the text as typed, so the stored input stays "2Fa" rather
        // than "2FA".
        assertEquals(20, h.getMode());
        assertEquals("16", h.getInput_main());
        assertEquals("2Fa", h.getInput_sub());
    }

    // J11: empty input and digits outside the base set an error; a base change drops the stale result
    @Test
    public void badDigitsAndStaleResult() {
        MainActivity main = openBase();
        assertEquals(main.getString(R.string.fbase_errenter), convert(main, "").getError().toString());
        // Character.digit gives -1 for 'A' in base 10, so convert stops with the digit error
        // before any BigInteger is built.
        assertEquals(main.getString(R.string.fbase_errdigit), convert(main, "1A").getError().toString());
        assertNull(convert(main, "255").getError());
        assertEquals("11111111", Launch.text(main, R.id.fbase_lbbin_res));
        pickBase(main, R.id.cdbase_rlbin);
        assertEquals(2, Fragment_BASE.mode);
        assertEquals(main.getString(R.string.fbase_base2), Launch.text(main, R.id.fbase_lbbase));
        // Bases other than 16 need no A-F, so setKeyboard swaps back to the IPv4 layout.
        assertFalse(Util.ck.isIPv6Keyboard());
        // removeResCard hides the card only in a runnable posted when the out-animation ends, so
        // this check relies on that runnable having run after the base change.
        assertEquals(View.GONE, main.findViewById(R.id.fbase_rlresult).getVisibility());
        assertEquals(main.getString(R.string.fbase_errdigit), convert(main, "102").getError().toString());
        pickBase(main, R.id.cdbase_rloct);
        assertEquals(main.getString(R.string.fbase_errdigit), convert(main, "78").getError().toString());
        // Octal 77 is 7*8 + 7 = 63.
        assertNull(convert(main, "77").getError());
        assertEquals("63", Launch.text(main, R.id.fbase_lbdec_res));
    }
}
