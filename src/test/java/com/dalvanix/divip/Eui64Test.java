/*
 * Runs the EUI-64 screen on a MAC address and checks the interface id and the FE80 link-local
 * address it shows, in both short and full IPv6 format, then its two input errors. The format
 * comes from the static Util.pref_IPv6, so resetFormat returns it to short after the test.
 */
package com.dalvanix.divip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dalvanix.divip.lib.Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J12 EUI-64. */
@RunWith(RobolectricTestRunner.class)
public class Eui64Test {
    @After
    public void resetFormat() {
        Util.pref_IPv6 = "short";
    }

    // J12: a MAC gives its EUI-64 id and link-local address (short and full format); a short MAC is refused.
    @Test
    public void macGivesEui64AndLinkLocal() {
        MainActivity main = Launch.main();
        Launch.menu(main, R.id.lm_rleui64);
        assertEquals(main.getString(R.string.lm_FragEUI64), main.getSupportActionBar().getTitle());
        EditText mac = (EditText) main.findViewById(R.id.feui_tbmac);
        mac.setText("00:1a:2b:3c:4d:5e");
        main.findViewById(R.id.feui_btneui64).performClick();
        assertTrue(Launch.shown(main, R.id.feui_rlresult));
        // FF:FE is inserted between the third and fourth bytes, and bit 0x02 of the first byte is
        // flipped, so 00 becomes 02.
        assertEquals("021A:2BFF:FE3C:4D5E", Launch.text(main, R.id.feui_lbeui_res));
        assertEquals("FE80::021A:2BFF:FE3C:4D5E", Launch.text(main, R.id.feui_lbll_res));

        Util.pref_IPv6 = "full";
        // Separators are optional. AC (10101100) with bit 0x02 flipped becomes AE.
        mac.setText("ACDE48001122");
        main.findViewById(R.id.feui_btneui64).performClick();
        assertEquals("AEDE:48FF:FE00:1122", Launch.text(main, R.id.feui_lbeui_res));
        // Full format writes every group, so the zero groups appear as 0000.
        assertEquals("FE80:0000:0000:0000:AEDE:48FF:FE00:1122", Launch.text(main, R.id.feui_lbll_res));

        // Five bytes are refused as invalid and an empty box gets the enter message; neither case
        // closes the activity.
        mac.setText("00:1A:2B:3C:4D");
        main.findViewById(R.id.feui_btneui64).performClick();
        assertEquals(main.getString(R.string.feui_errinvalid), mac.getError().toString());
        mac.setText("");
        main.findViewById(R.id.feui_btneui64).performClick();
        assertEquals(main.getString(R.string.feui_errenter), mac.getError().toString());
        assertFalse(main.isFinishing());
    }
}
