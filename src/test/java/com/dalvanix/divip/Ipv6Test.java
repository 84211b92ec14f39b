/*
 * Drives the IPv6 and IPv6-subnet screens, which are plus-only, as a user would. openPlus launches
 * the app, sets Util.isPlus, then taps the menu row. resetPlus clears the flag afterwards. The
 * first test types an address and reads the result text views. The second waits for a subnet list
 * filled off the main thread, then taps a row and reads the dialog it opens.
 */
package com.dalvanix.divip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvanix.divip.lib.Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J9 IPv6 and J10 IPv6 subnets (plus-only screens). */
@RunWith(RobolectricTestRunner.class)
public class Ipv6Test {
    @After
    public void resetPlus() {
        // isPlus is static, so it is cleared to keep later tests running as the free app.
        Util.isPlus = false;
    }

    private static MainActivity openPlus(int row) {
        MainActivity main = Launch.main();
        // Set after Launch.main, because Launch.main resets isPlus to false.
        Util.isPlus = true;
        Launch.menu(main, row);
        return main;
    }

    // J9: an address/prefix shows network, broadcast, usable range, host count and binary.
    @Test
    public void ipv6ScreenShowsResults() {
        MainActivity main = openPlus(R.id.lm_rlipv6);
        assertEquals(main.getString(R.string.lm_FragIPv6), main.getSupportActionBar().getTitle());
        ((EditText) main.findViewById(R.id.fipv6_tbip)).setText("2001:db8:abcd:12::1234/64");
        main.findViewById(R.id.fipv6_btnip).performClick();
        Launch.idle();
        assertTrue(Launch.shown(main, R.id.fipv6_rlresult));
        // The /64 network clears the last four groups, so 12::1234 becomes 12::.
        assertEquals("2001:DB8:ABCD:12:: /64", Launch.text(main, R.id.fipv6_lbnhex_res));
        assertEquals("2001:DB8:ABCD:12:FFFF:FFFF:FFFF:FFFF /64", Launch.text(main, R.id.fipv6_lbbhex_res));
        assertEquals("2001:DB8:ABCD:12::1   >>   2001:DB8:ABCD:12:FFFF:FFFF:FFFF:FFFE", Launch.text(main, R.id.fipv6_lbu_res));
        // The total host count is 2^64 − 2, shown as a double's string.
        assertEquals(String.valueOf(Math.pow(2, 64) - 2), Launch.text(main, R.id.fipv6_lbthost_res));
        // Groups five to seven of the address, all zero.
        String half = " 0000000000000000 0000000000000000 0000000000000000 ";
        // The address in binary, ending with 0x1234.
        assertEquals("0010000000000001 0000110110111000 1010101111001101 0000000000010010" + half + "0001001000110100",
                Launch.text(main, R.id.fipv6_lbsbin_res));
        // The network keeps the first four groups and zeroes the rest.
        assertTrue(Launch.text(main, R.id.fipv6_lbnbin_res).endsWith(" 0000000000010010" + half + "0000000000000000"));
        assertTrue(Launch.text(main, R.id.fipv6_lbbbin_res).endsWith(
                " 0000000000010010 1111111111111111 1111111111111111 1111111111111111 1111111111111111"));
    }

    // J10: an address plus a host count fill the subnet list (worker thread); a row opens its range.
    @Test
    public void ipv6SubnetScreenFillsList() throws InterruptedException {
        MainActivity main = openPlus(R.id.lm_rlsuv6);
        assertEquals(main.getString(R.string.lm_FragSUBNETv6), main.getSupportActionBar().getTitle());
        ((EditText) main.findViewById(R.id.fsubv6_tbip)).setText("2001:db8::1:277/112");
        ((EditText) main.findViewById(R.id.fsubv6_tbhost)).setText("200");
        main.findViewById(R.id.fsubv6_btnsubnet).performClick();
        ListView list = (ListView) main.findViewById(R.id.fsubv6_lvsubnet);
        // Polls up to 50 times at 100 ms each while the adapter is missing or empty; idle delivers
        // the posted results to the list.
        for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            Thread.sleep(100);
            Launch.idle();
        }
        assertTrue(Launch.shown(main, R.id.fsubv6_rlresult));
        // The list holds 101 rows, not all 256 subnets.
        assertEquals(101, list.getAdapter().getCount());
        assertEquals("2001:DB8::1:0 /120", row(list, 0));
        assertEquals("2001:DB8::1:100 /120", row(list, 1));
        // Row 99 starts at 99 × 0x100 = 0x6300.
        assertEquals("2001:DB8::1:6300 /120", row(list, 99));
        // Tapping row 1 opens the dialog for 2001:DB8::1:100/120.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("2001:DB8::1:100 /120", ((TextView) dialog.findViewById(R.id.cdsub_lbnet_res)).getText().toString());
        // The broadcast is the network + 0xFF, and the usable range lies between the two.
        assertEquals("2001:DB8::1:1FF /120", ((TextView) dialog.findViewById(R.id.cdsub_lbbroad_res)).getText().toString());
        assertEquals("2001:DB8::1:101   >>   2001:DB8::1:1FE", ((TextView) dialog.findViewById(R.id.cdsub_lbuhost_res)).getText().toString());
    }

    /**
     * Reads a row's subnet label by building that row's view from the adapter.
     */
    private static String row(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.lstsu_lbsubnet)).getText().toString();
    }
}
