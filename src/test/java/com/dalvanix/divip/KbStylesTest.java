/*
 * Checks that holding Enter on the custom keyboard opens the style picker and that a pick restyles
 * the keyboard. The test focuses the IPv4 address box, finds the key whose first code is −4, and
 * sends only a touch-down at its centre. It idles, then picks a row through pick, which checks the
 * row count, the row label and that the dialog closes. The chosen style is then checked in shared
 * preferences, in Util.pref_KbStyle and in the keyboard's background drawable. reset restores the
 * static style to "C14" so later tests start from it.
 */
package com.dalvanix.divip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvanix.divip.dialog.CustomDialog_KbStyles;
import com.dalvanix.divip.lib.Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J17 keyboard style pick (Settings' entry to it: SettingsTest). */
@RunWith(RobolectricTestRunner.class)
public class KbStylesTest {
    @After
    public void reset() {
        Util.pref_KbStyle = "C14";
    }

    /**
     * pick: the latest dialog must be the style picker with 36 rows, and row position must show
     * the R.array.kb name at that index.
     */
    private static Dialog pick(int position) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof CustomDialog_KbStyles);
        ListView list = d.findViewById(R.id.cdkb_lvstyles);
        assertEquals(36, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(position, null, list);
        assertEquals(d.getContext().getResources().getStringArray(R.array.kb)[position],
                ((TextView) row.findViewById(R.id.lstkb_lbname)).getText().toString());
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        Launch.idle();
        assertFalse(d.isShowing());
        return d;
    }

    private static String stored(android.content.Context c) {
        return PreferenceManager.getDefaultSharedPreferences(c).getString("pref_kbstyle", null);
    }

    private static int background(MainActivity main) {
        // Names the drawable resource the keyboard's background was created from, which identifies
        // the style in use.
        return shadowOf(((KeyboardView) main.findViewById(R.id.keyboardview)).getBackground()).getCreatedFromResId();
    }

    // J17: holding Enter on the custom keyboard opens the picker; a pick is stored and restyles the keyboard
    @Test
    public void holdingEnterOpensPickerThatRestyles() {
        MainActivity main = Launch.main();
        assertEquals(R.drawable.kb_c14, background(main));
        main.findViewById(R.id.fip_tbip).requestFocus();
        KeyboardView kb = (KeyboardView) main.findViewById(R.id.keyboardview);
        Keyboard.Key enter = null;
        // If several keys had code −4, the last one would win.
        for (Keyboard.Key k : kb.getKeyboard().getKeys()) if (k.codes[0] == -4) enter = k;
        long now = SystemClock.uptimeMillis();
        // Coordinates add the view's padding to the key's centre; no ACTION_UP follows, so the key
        // stays held.
        kb.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                kb.getPaddingLeft() + enter.x + enter.width / 2f, kb.getPaddingTop() + enter.y + enter.height / 2f, 0));
        Launch.idle();
        Launch.idle();
        // Row 22 is the "I3" style, which is drawn with kb_i3.
        pick(22);
        assertEquals("I3", stored(main));
        assertEquals("I3", Util.pref_KbStyle);
        assertEquals(R.drawable.kb_i3, background(main));
    }
}
