/*
 * Enters an address with a prefix on the IPv4 screen, which MainActivity shows first, and checks
 * the network, broadcast, usable range, host count and binary forms, then two input errors.
 */
package com.dalvanix.divip;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J3 IPv4 screen. */
@RunWith(RobolectricTestRunner.class)
public class IpTest {
    // J3: the user's address gives network, broadcast, range and host count; bad input sets the box's error.
    @Test
    public void addressGivesResultsAndBadInputSetsError() {
        MainActivity main = Launch.main();
        EditText box = (EditText) main.findViewById(R.id.fip_tbip);
        box.setText("192.168.10.77/26");
        main.findViewById(R.id.fip_btnip).performClick();
        Launch.idle();
        // 77 is 01001101, and /26 keeps the top two bits of the last octet. That gives network .64
        // (01000000), broadcast .127 (01111111), a usable range of .65 to .126 and 2^6 - 2 = 62
        // hosts.
        assertEquals("192.168.10.64 /26", Launch.text(main, R.id.fip_lbndec_res));
        assertEquals("192.168.10.127 /26", Launch.text(main, R.id.fip_lbbdec_res));
        assertEquals("62", Launch.text(main, R.id.fip_lbthost_res));
        assertEquals("192.168.10.65   >>   192.168.10.126", Launch.text(main, R.id.fip_lbu_res));
        assertEquals("11000000 10101000 00001010 01001101", Launch.text(main, R.id.fip_lbsbin_res));
        assertEquals("11000000 10101000 00001010 01111111", Launch.text(main, R.id.fip_lbbbin_res));

        box.setText("");
        main.findViewById(R.id.fip_btnip).performClick();
        assertEquals(main.getString(R.string.ut_ipv_enter), box.getError().toString());
        box.setText("300.1.1.1/24");
        main.findViewById(R.id.fip_btnip).performClick();
        // 300 is out of range in the first octet, so that octet's message is shown, trimmed.
        assertEquals(main.getString(R.string.ut_ipv_1st).trim(), box.getError().toString());
    }
}
