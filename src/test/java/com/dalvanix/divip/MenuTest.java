/*
 * Taps left-menu rows through Launch.menu and checks the fragment in content_frame, the action bar
 * title and the row highlight made by assertRow. Launch.main starts the app as the free version,
 * so tapping the IPv6 row shows a not-available message instead of switching screens.
 */
package com.dalvanix.divip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J2 menu navigation. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * The text colour of the active row's label.
     */
    private static final int ACTIVE = Color.parseColor("#03A9F4");

    /**
     * An active row shows its indicator and colours its label ACTIVE; other rows hide the
     * indicator (INVISIBLE) and use white.
     */
    private static void assertRow(MainActivity main, int indi, int label, boolean active) {
        assertEquals(active ? View.VISIBLE : View.INVISIBLE, main.findViewById(indi).getVisibility());
        assertEquals(active ? ACTIVE : Color.WHITE, ((TextView) main.findViewById(label)).getCurrentTextColor());
    }

    // J2: a row opens its screen, retitles the action bar and moves the highlight.
    @Test
    public void rowSwitchesScreenAndHighlight() {
        MainActivity main = Launch.main();
        Launch.menu(main, R.id.lm_rlcidrv4);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof Fragment_CIDR);
        assertEquals(main.getString(R.string.lm_FragCIDRv4), main.getSupportActionBar().getTitle());
        assertRow(main, R.id.lm_indicidrv4, R.id.lm_lbcidrv4, true);
        assertRow(main, R.id.lm_indiipv4, R.id.lm_lbipv4, false);
    }

    // J2: IPv6 in the free app shows cd_fnotava and stays on IPv4, highlighted.
    @Test
    public void ipv6InFreeAppShowsNotAvailable() {
        MainActivity main = Launch.main();
        Launch.menu(main, R.id.lm_rlipv6);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(main.getString(R.string.cd_fnotava), ((TextView) d.findViewById(R.id.cdmsg_lbmessage)).getText().toString());
        // The IPv4 screen stays in place behind the dialog.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof Fragment_IP);
        assertEquals(main.getString(R.string.lm_FragIPv4), main.getSupportActionBar().getTitle());
        assertRow(main, R.id.lm_indiipv4, R.id.lm_lbipv4, true);
        assertRow(main, R.id.lm_indiipv6, R.id.lm_lbipv6, false);
    }
}
