/*
 * Opens the help grid and the IPv4 walkthrough, then checks the dialogs and video-player intents
 * they produce. Each of the thirteen grid cells is clicked in turn. Its dialog header must match
 * both the expected topic name and the cell's own label, and its feature text must match the
 * corresponding string. Cells after the first have a video button, and VIDEOS lists their ids in
 * grid order starting from cell 1. The walkthrough test follows Help_IP from its first dialog
 * through the next step, the video and closing, then starts it again and leaves with back.
 */
package com.dalvanix.divip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.dalvanix.divip.dialog.CustomDialog_HelpItem;
import com.dalvanix.divip.help.Help_IP;
import com.keyes.youtube.OpenYouTubePlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J14 help. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {
    /**
     * Index i holds the video for grid cell i + 1; the walkthrough's video is index 0, the IPv4
     * topic.
     */
    private static final String[] VIDEOS = { "B2xJthzuHSI", "WmBdJ4OR-CE", "e8z0nqVnVSo", "cxhX4jnwPAc",
        "EkZoqPb0U7g", "0a_zXp0KFGo", "QAlqz-Wquuw", "TrKJCbj3iI0", "xP2DEhmRbnA", "cxD1kdultwo",
        "ELUtzBw1Gps", "iS_QPi6eDjY" };

    private static String header(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.cdhelp_lbheader)).getText().toString();
    }

    /**
     * The player is started with the video id appended to the ytv scheme in the intent's data.
     */
    private static void assertPlayer(Intent intent, String video) {
        assertEquals(OpenYouTubePlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("ytv://" + video, intent.getDataString());
    }

    // J14: every grid cell opens its topic's help dialog, and each topic's video button starts the player on its video.
    @Test
    public void everyGridCellOpensItsHelpDialog() {
        MainActivity main = Launch.main();
        Launch.menu(main, R.id.lm_rlhelp);
        assertEquals(main.getString(R.string.lm_Help), main.getSupportActionBar().getTitle());
        GridView grid = (GridView) main.findViewById(R.id.grv_help);
        // The last two headers come from upper-cased strings, so they follow the app's language.
        String[] headers = { "DivIP", "IPv4", "CIDRv4", "SUBNETv4", "SUPERNETv4", "VLSMv4", "METRICv4", "IPv6",
            "SUBNETv6", main.getString(R.string.lm_FragBASE), "EUI-64",
            main.getString(R.string.pref_Histitle).toUpperCase(), main.getString(R.string.lm_Settings).toUpperCase() };
        int[] features = { R.string.fea_divip, R.string.fea_ipv4, R.string.fea_cidrv4, R.string.fea_subnetv4,
            R.string.fea_supernetv4, R.string.fea_vlsmv4, R.string.fea_metricv4, R.string.fea_ipv6,
            R.string.fea_subnetv6, R.string.fea_basenumber, R.string.fea_eui64, R.string.fea_history, R.string.fea_settings };
        assertEquals(headers.length, grid.getAdapter().getCount());
        for (int pos = 0; pos < headers.length; pos++) {
            // The label is read from the adapter's own view, which holds the same text the cell
            // shows.
            TextView cell = (TextView) grid.getAdapter().getView(pos, null, grid).findViewById(R.id.hitem_lbname);
            grid.performItemClick(grid.getChildAt(pos), pos, 0);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof CustomDialog_HelpItem);
            assertTrue(dialog.isShowing());
            assertEquals(headers[pos], header(dialog));
            assertEquals(cell.getText().toString(), header(dialog));
            assertEquals(main.getString(features[pos]),
                    ((TextView) dialog.findViewById(R.id.cdhelp_lbfeature_res)).getText().toString());
            // Cell 0 is the app's own topic, and its button is not checked.
            if (pos > 0) {
                dialog.findViewById(R.id.cdhelp_btnabout).performClick();
                assertPlayer(shadowOf(main).getNextStartedActivity(), VIDEOS[pos - 1]);
            }
            // Each dialog is dismissed so the grid is in front again for the next click.
            dialog.dismiss();
        }
    }

    // J14: the IPv4 screen's help button opens its walkthrough, which shows the IPv4 topic and plays its video.
    @Test
    public void helpButtonOpensWalkthroughWithVideo() {
        MainActivity main = Launch.main();
        main.findViewById(R.id.fip_cbtn).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Help_IP.class.getName(), started.getComponent().getClassName());
        Help_IP walk = Launch.start(started);
        // Help_IP opens on the IPv4 help dialog, which is closed before the walkthrough's buttons
        // are pressed.
        assertEquals("IPv4", header(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().dismiss();
        // The first press moves to step two; the second press, after the video, finishes the
        // activity.
        walk.findViewById(R.id.hip_cbtn).performClick();
        assertTrue(Launch.shown(walk, R.id.hip_rl2));
        walk.findViewById(R.id.hip_btnvideo).performClick();
        assertPlayer(shadowOf(main).getNextStartedActivity(), VIDEOS[0]);
        walk.findViewById(R.id.hip_cbtn).performClick();
        assertTrue(walk.isFinishing());

        // Left with back before its 500 ms delay, the walkthrough shows no dialog.
        Dialog last = ShadowDialog.getLatestDialog();
        // setup runs the activity through create, start and resume, arming its delayed dialog
        // before back is pressed.
        Help_IP left = Robolectric.buildActivity(Help_IP.class, started).setup().get();
        left.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Launch.idle();
        assertSame(last, ShadowDialog.getLatestDialog());
    }
}
