/*
 * Checks the CIDR screen: a prefix typed into its box yields the mask, binary mask, wildcard and
 * usable-host count, and the calculation is saved to history. calc types the prefix and presses
 * the button, then returns the box so a test can read the error set on it. The last test shows
 * that the box is filled from the prefix last entered on the IPv4 screen.
 */
package com.dalvanix.divip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dalvanix.divip.history.History;
import com.dalvanix.divip.lib.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J4 CIDR screen. */
@RunWith(RobolectricTestRunner.class)
public class CidrTest {
    private static EditText calc(MainActivity main, String prefix) {
        EditText box = (EditText) main.findViewById(R.id.fcidr_tbsnm);
        box.setText(prefix);
        main.findViewById(R.id.fcidr_btncidr).performClick();
        return box;
    }

    // J4: a prefix gives mask, binary mask, wildcard and usable hosts, stored as history mode 1
    @Test
    public void prefixGivesMaskWildcardAndHosts() {
        MainActivity main = Launch.main();
        Launch.menu(main, R.id.lm_rlcidrv4);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof Fragment_CIDR);
        // /26 leaves 6 host bits. The mask's last octet is 256 - 64 = 192, the wildcard is 63, and
        // there are 2^6 - 2 = 62 usable hosts.
        assertNull(calc(main, "26").getError());
        assertTrue(Launch.shown(main, R.id.fcidr_rlresult));
        assertEquals("255.255.255.192", Launch.text(main, R.id.fcidr_lbsnm_res));
        assertEquals("11111111 11111111 11111111 11000000", Launch.text(main, R.id.fcidr_lbsnmbin_res));
        assertEquals("0.0.0.63", Launch.text(main, R.id.fcidr_lbwildcard_res));
        assertEquals("62", Launch.text(main, R.id.fcidr_lbuhost_res));
        // Entry 0 of the history is its day header, so the newest result is at index 1. Mode 1
        // marks this CIDR entry, and its stored input gains a leading slash.
        History h = Util.getAllHistories().get(1);
        assertEquals(1, h.getMode());
        assertEquals("/26", h.getInput_main());
    }

    // J4: the ends of the range (0, 31, 32) and bad input (empty, 33, letters) set an error on the box
    @Test
    public void rangeEndsAndBadInput() {
        MainActivity main = Launch.main();
        Launch.menu(main, R.id.lm_rlcidrv4);
        // At /0 all 32 bits are host bits, giving 2^32 - 2 = 4294967294 hosts, a value larger than
        // an int can hold.
        calc(main, "0");
        assertEquals("0.0.0.0", Launch.text(main, R.id.fcidr_lbsnm_res));
        assertEquals("255.255.255.255", Launch.text(main, R.id.fcidr_lbwildcard_res));
        assertEquals("4294967294", Launch.text(main, R.id.fcidr_lbuhost_res));
        // A leading slash is accepted. /31 and /32 both show 0 usable hosts: 2^1 - 2 = 0, and /32
        // has no host bits at all.
        calc(main, "/31");
        assertEquals("255.255.255.254", Launch.text(main, R.id.fcidr_lbsnm_res));
        assertEquals("0", Launch.text(main, R.id.fcidr_lbuhost_res));
        calc(main, "32");
        assertEquals("0.0.0.0", Launch.text(main, R.id.fcidr_lbwildcard_res));
        assertEquals("0", Launch.text(main, R.id.fcidr_lbuhost_res));
        // An empty box gets the enter-a-value message. An out-of-range or non-numeric prefix gets
        // the subnet-mask message.
        assertEquals(main.getString(R.string.ut_ipv_enter), calc(main, "").getError().toString());
        assertEquals(main.getString(R.string.ut_ipv_snm), calc(main, "33").getError().toString());
        assertEquals(main.getString(R.string.ut_ipv_snm), calc(main, "2a").getError().toString());
    }

    // J4: with sync on, the box starts from the prefix last used on the IPv4 screen
    @Test
    public void boxStartsFromIpv4Prefix() {
        MainActivity main = Launch.main();
        ((EditText) main.findViewById(R.id.fip_tbip)).setText("192.168.10.77/26");
        // Pressing the IPv4 button records /26, and the CIDR screen reads it when it is opened
        // next.
        main.findViewById(R.id.fip_btnip).performClick();
        Launch.menu(main, R.id.lm_rlcidrv4);
        assertEquals("26", Launch.text(main, R.id.fcidr_tbsnm));
    }
}
