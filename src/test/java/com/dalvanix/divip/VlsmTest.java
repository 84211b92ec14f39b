package com.dalvanix.divip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvanix.divip.dialog.CustomDialog_VlsmInput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J7 VLSM. */
@RunWith(RobolectricTestRunner.class)
public class VlsmTest {
    // J7: an address plus host counts (typed in any order) give the VLSM table, largest block first.
    @Test
    public void addressAndHostCountsGiveTable() {
        MainActivity main = Launch.main();
        CustomDialog_VlsmInput input = enter(main, "20", "100", "50");
        assertTrue(input.isFinishing());
        assertEquals("100 > 50 > 20", Launch.text(main, R.id.fvlsm_lbinputhost));
        ListView list = (ListView) main.findViewById(R.id.fvlsm_lvvlsm);
        ListAdapter table = list.getAdapter();
        assertEquals(3, table.getCount());
        // The expected rows match blocks sized to the smallest power of two holding hosts plus 2,
        // each starting where the last ended. 100 needs 102, so 128 (/25) at .0. 50 needs 52, so
        // 64 (/26) at .128. 20 needs 22, so 32 (/27) at .192.
        String[][] want = {{"100", "192.168.1.0 /25"}, {"50", "192.168.1.128 /26"}, {"20", "192.168.1.192 /27"}};
        for (int i = 0; i < 3; i++) {
            View row = table.getView(i, null, list);
            assertEquals(want[i][0], ((TextView) row.findViewById(R.id.lstvlsm_lbhost_res)).getText().toString());
            assertEquals(want[i][1], ((TextView) row.findViewById(R.id.lstvlsm_lbnetip_res)).getText().toString());
        }
    }

    // J7: blocks that need more addresses than the network has (128 + 128 + 4 > 256) are refused.
    @Test
    public void blocksLargerThanNetworkAreRefused() {
        MainActivity main = Launch.main();
        CustomDialog_VlsmInput input = enter(main, "126", "126", "2");
        assertFalse(input.isFinishing());
        // The first row's host field is reached by position, as child 1 of row 0.
        EditText first = (EditText) ((ViewGroup) ((LinearLayout) input.findViewById(R.id.cdvlsm_llinput)).getChildAt(0)).getChildAt(1);
        // The message carries the network size, 256, and the total asked for: 126 + 2 twice, plus
        // 2 + 2, gives 260.
        assertEquals(main.getString(R.string.ut_hv_maxhost1) + 256 + main.getString(R.string.ut_hv_maxhost2) + "260)",
                first.getError().toString());

        // A lone 0 is dropped like an empty row, which leaves no block: the new row asks for a count.
        input = enter(main, "0");
        assertFalse(input.isFinishing());
        LinearLayout rows = (LinearLayout) input.findViewById(R.id.cdvlsm_llinput);
        EditText last = (EditText) ((ViewGroup) rows.getChildAt(rows.getChildCount() - 1)).getChildAt(1);
        assertEquals(main.getString(R.string.ut_hv_enter), last.getError().toString());
    }

    static CustomDialog_VlsmInput enter(MainActivity main, String... hosts) {
        Launch.menu(main, R.id.lm_rlvlsmv4);
        ((EditText) main.findViewById(R.id.fvlsm_tbip)).setText("192.168.1.77/24");
        main.findViewById(R.id.fvlsm_btninputhost).performClick();
        CustomDialog_VlsmInput input = Launch.start(shadowOf(main).getNextStartedActivity());
        LinearLayout rows = (LinearLayout) input.findViewById(R.id.cdvlsm_llinput);
        for (int i = 0; i < hosts.length; i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            ((EditText) row.findViewById(R.id.inputvlsm_tbhost)).setText(hosts[i]);
            row.findViewById(R.id.inputvlsm_imgbtnc).performClick();
        }
        // The helper presses the VLSM button itself, so callers only check the outcome.
        input.findViewById(R.id.cdvlsm_btnvlsm).performClick();
        Launch.idle();
        return input;
    }
}
