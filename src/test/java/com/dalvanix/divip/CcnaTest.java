/*
 * Drives the CCNA screen through its topic dialog and the CCNAS menu row in a MainActivity run
 * under Robolectric. openTopics taps the header to raise the topic picker, pick clicks one child
 * row of its expandable list, and the tests then read Fragment_CCNA's static sem and index along
 * with the fragment's text views. sem, index and Util.isPlus are static and outlive a test, so
 * reset puts them back after each test and every test starts on topic 1.1 in the free app.
 */
package com.dalvanix.divip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ExpandableListView;

import com.dalvanix.divip.dialog.CustomDialog;
import com.dalvanix.divip.dialog.CustomDialog_Cisco;
import com.dalvanix.divip.lib.Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J13 CCNA commands and the CCNAS row (J2). */
@RunWith(RobolectricTestRunner.class)
public class CcnaTest {
    /**
     * Runs after each test, including failed ones, so a plus flag set by one test cannot unlock
     * topics in the next.
     */
    @After
    public void reset() {
        Fragment_CCNA.sem = 1;
        Fragment_CCNA.index = 1;
        Util.isPlus = false;
    }

    /**
     * Checks that the new dialog is the topic picker, so a wrong dialog fails here rather than
     * somewhere inside pick.
     */
    private static Dialog openTopics(MainActivity main) {
        main.findViewById(R.id.fccna_rlheader).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof CustomDialog_Cisco);
        return d;
    }

    /**
     * group and child are zero-based: group 1, child 6 is topic 2.7.
     */
    private static void pick(Dialog d, int group, int child) {
        ExpandableListView list = d.findViewById(R.id.cdcis_explv);
        list.expandGroup(group);
        // performItemClick takes a flat position that counts group rows and child rows together,
        // so the packed child position is converted first. The conversion only works after
        // expandGroup, because a collapsed child has no flat position.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        // A row view is built from the adapter because performItemClick needs a view for the
        // clicked row.
        View row = list.getExpandableListAdapter().getChildView(group, child, false, null, list);
        list.performItemClick(row, flat, list.getAdapter().getItemId(flat));
        // Runs queued main-thread work so the fragment has applied the pick before the test reads
        // it.
        Launch.idle();
    }

    private static String message(Dialog d) {
        return ((android.widget.TextView) d.findViewById(R.id.cdmsg_lbmessage)).getText().toString();
    }

    // J13: the screen opens on topic 1.1; a free topic picked in the dialog shows its text
    @Test
    public void freeTopicShowsItsText() {
        MainActivity main = Launch.main();
        Launch.menu(main, R.id.lm_rlccna);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof Fragment_CCNA);
        assertEquals(main.getString(R.string.ccna1_1), Launch.text(main, R.id.fccna_lbcontent));
        Dialog d = openTopics(main);
        pick(d, 1, 6);
        assertFalse(d.isShowing());
        // The zero-based pick (1, 6) is stored one-based: sem 2, index 7.
        assertEquals(2, Fragment_CCNA.sem);
        assertEquals(7, Fragment_CCNA.index);
        assertEquals(main.getString(R.string.ccna2_7_title), Launch.text(main, R.id.fccna_lbtopic));
        assertEquals(main.getString(R.string.ccna2_7), Launch.text(main, R.id.fccna_lbcontent));
    }

    // J13: a locked topic in the free app shows cd_fnotava and keeps the topic; the plus app opens it
    @Test
    public void lockedTopicNeedsPlus() {
        MainActivity main = Launch.main();
        Launch.menu(main, R.id.lm_rlccna);
        Dialog d = openTopics(main);
        // Topic 2.8 is locked in the free app, so sem and index must stay on 1.1.
        pick(d, 1, 7);
        Dialog note = ShadowDialog.getLatestDialog();
        assertTrue(note instanceof CustomDialog);
        assertEquals(main.getString(R.string.cd_fnotava), message(note));
        assertEquals(1, Fragment_CCNA.sem);
        assertEquals(1, Fragment_CCNA.index);
        assertEquals(main.getString(R.string.ccna1_1), Launch.text(main, R.id.fccna_lbcontent));
        note.findViewById(R.id.cdmsg_btnok).performClick();
        assertFalse(note.isShowing());
        // With plus on, the same topic dialog d is used again; the pick (3, 3) is topic 4.4.
        Util.isPlus = true;
        pick(d, 3, 3);
        assertEquals(main.getString(R.string.ccna4_4), Launch.text(main, R.id.fccna_lbcontent));
    }

    // J2: the CCNAS row shows note_ccnas and lands on IPv4 with IPv4 highlighted
    @Test
    public void ccnasRowShowsNoteAndLandsOnIpv4() {
        MainActivity main = Launch.main();
        Launch.menu(main, R.id.lm_rlccnas);
        Dialog note = ShadowDialog.getLatestDialog();
        assertTrue(note instanceof CustomDialog);
        assertTrue(note.isShowing());
        assertEquals(main.getString(R.string.note_ccnas), message(note));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof Fragment_IP);
        assertEquals(main.getString(R.string.lm_FragIPv4), main.getSupportActionBar().getTitle());
        // currFragID 0 is the IPv4 entry, which matches the IPv4 highlight checked next.
        assertEquals(0, LeftMenu.currFragID);
        assertEquals(View.VISIBLE, LeftMenu.indi_IPv4.getVisibility());
        assertFalse(LeftMenu.indi_CCNAS.getVisibility() == View.VISIBLE);
    }
}
