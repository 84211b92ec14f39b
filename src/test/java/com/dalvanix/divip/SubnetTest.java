/*
 * Drives the IPv4 subnet screen. It types an address with a prefix and a host count, asks for
 * subnets, and waits for the list to fill. It then checks each row's network, opens the last row's
 * dialog and checks its network, broadcast and usable range.
 */
package com.dalvanix.divip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J5 subnets v4. */
@RunWith(RobolectricTestRunner.class)
public class SubnetTest {
    // J5: address + host count fill the subnet list; a row's dialog shows its broadcast and range.
    @Test
    public void addressAndHostsListSubnetsAndRowOpensDialog() throws InterruptedException {
        MainActivity main = Launch.main();
        Launch.menu(main, R.id.lm_rlsubv4);
        ((EditText) main.findViewById(R.id.fsub_tbip)).setText("192.168.10.77/24");
        ((EditText) main.findViewById(R.id.fsub_tbhost)).setText("50");
        main.findViewById(R.id.fsub_btnsubnet).performClick();
        ListView list = (ListView) main.findViewById(R.id.fsub_lvsubnet);
        // The list may fill after the click returns, so this polls up to 50 rounds of 50 ms, about
        // 2.5 s, while the adapter is missing or empty.
        for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            Thread.sleep(50);
            Launch.idle();
        }
        ListAdapter rows = list.getAdapter();
        assertNotNull(rows);
        // 50 hosts plus network and broadcast need 52 addresses, so 64-address blocks (/26). A /24
        // of 256 addresses holds 256 / 64 = 4 of them.
        assertEquals(4, rows.getCount());
        String[] nets = {"192.168.10.0 /26", "192.168.10.64 /26", "192.168.10.128 /26", "192.168.10.192 /26"};
        for (int i = 0; i < 4; i++)
            assertEquals(nets[i], ((TextView) rows.getView(i, null, list).findViewById(R.id.lstsu_lbsubnet)).getText().toString());

        list.performItemClick(rows.getView(3, null, list), 3, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("192.168.10.192 /26", ((TextView) d.findViewById(R.id.cdsub_lbnet_res)).getText().toString());
        // Row 3 starts at .192. Adding 63 gives the broadcast .255, and the usable hosts run from
        // .193 to .254.
        assertEquals("192.168.10.255 /26", ((TextView) d.findViewById(R.id.cdsub_lbbroad_res)).getText().toString());
        assertEquals("192.168.10.193   >>   192.168.10.254", ((TextView) d.findViewById(R.id.cdsub_lbuhost_res)).getText().toString());
    }
}
