/*
 * Sends key codes straight to the keyboard's action listener, fetched by reflection, while the
 * IPv4 address box has focus. It checks the text they produce, then sends Enter and checks the
 * calculated network and that the keyboard is hidden.
 */
package com.dalvanix.divip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.inputmethodservice.KeyboardView;
import android.widget.EditText;

import com.dalvanix.divip.lib.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** J17 custom keyboard. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
    // J17: keys (digits, dot, slash, delete; a selection is replaced) land in the focused box; Enter runs its button.
    @Test
    public void keysTypeIntoFocusedFieldAndEnterCalculates() {
        MainActivity main = Launch.main();
        EditText box = (EditText) main.findViewById(R.id.fip_tbip);
        KeyboardView kv = (KeyboardView) main.findViewById(R.id.keyboardview);
        KeyboardView.OnKeyboardActionListener keys = ReflectionHelpers.callInstanceMethod(kv, "getOnKeyboardActionListener");
        box.setText("9");
        box.requestFocus();
        Launch.idle();
        assertTrue(Util.ck.isCustomKeyboardVisible());
        // The selected "9" is replaced by the first key, so it does not stay in front of the text.
        box.setSelection(0, 1);
        // By the result, −2 types ".", −3 deletes the 5 of "775" and −1 types "/".
        for (int code : new int[] {'1', '9', '2', -2, '1', '6', '8', -2, '1', '0', -2, '7', '7', '5', -3, -1, '2', '6'})
            keys.onKey(code, new int[] {code});
        assertEquals("192.168.10.77/26", box.getText().toString());
        keys.onKey(-4, new int[] {-4});
        Launch.idle();
        // 77 in /26 blocks of 64 falls in .64, so Enter ran the calculation.
        assertEquals("192.168.10.64 /26", Launch.text(main, R.id.fip_lbndec_res));
        assertFalse(Util.ck.isCustomKeyboardVisible());
    }
}
