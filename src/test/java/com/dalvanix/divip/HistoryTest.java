/*
 * Exercises the history drawer. Results from the IPv4 and VLSM screens are saved as entries,
 * listed newest first under a day header, recalled into their screen, trimmed by the limit
 * setting, swiped away and cleared. openHistory opens the drawer with a synthetic right-to-left
 * drag and returns its list, and row reads a text view from a visible row. The history holds the
 * day header at index 0 followed by the results, which is why two results make three rows.
 */
package com.dalvanix.divip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dalvanix.divip.lib.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J15 history. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /**
     * Idles after the click so the history entry has been written before the drawer is opened.
     */
    private static void calc(MainActivity main, String ip) {
        ((EditText) main.findViewById(R.id.fip_tbip)).setText(ip);
        main.findViewById(R.id.fip_btnip).performClick();
        Launch.idle();
    }

    private static ListView openHistory(MainActivity main) {
        View decor = main.getWindow().getDecorView();
        // The drag starts five pixels inside the right edge at half height and ends ten pixels
        // from the left edge.
        float y = decor.getHeight() / 2f, x0 = decor.getWidth() - 5, x1 = 10;
        long t = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        // Five moves 10 ms apart each cover a fifth of the distance. On a 480-pixel-wide view, x0
        // is 475 and the first move lands at 475 - 465/5 = 382.
        for (int i = 1; i <= 5; i++)
            main.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5f, y, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x1, y, 0));
        Launch.idle();
        // Fails here if the gesture did not open the secondary menu.
        assertTrue(Util.sm.isSecondaryMenuShowing());
        return (ListView) main.findViewById(R.id.rm_lvhistory);
    }

    /**
     * getChildAt counts only visible children, so position matches the adapter only while the list
     * is scrolled to the top.
     */
    private static String row(ListView lv, int position, int id) {
        return ((android.widget.TextView) lv.getChildAt(position).findViewById(id)).getText().toString();
    }

    // J15: results are saved under today's header; tapping one recalls it into the IPv4 screen.
    @Test
    public void savedResultListedUnderTodayAndRecalled() {
        MainActivity main = Launch.main();
        calc(main, "192.168.10.77/26");
        calc(main, "10.1.2.3/8");
        ListView lv = openHistory(main);
        // Header plus two results; the later calculation is row 1.
        assertEquals(3, lv.getCount());
        assertEquals(main.getString(R.string.his_today), row(lv, 0, R.id.lstrmh_lbdate));
        assertEquals("10.1.2.3/8", row(lv, 1, R.id.lstrmi_lbinmain_res));
        assertEquals("192.168.10.77/26", row(lv, 2, R.id.lstrmi_lbinmain_res));
        // Tapping row 2 recalls the older entry.
        lv.performItemClick(lv.getChildAt(2), 2, lv.getItemIdAtPosition(2));
        Launch.idle();
        assertFalse(Util.sm.isSecondaryMenuShowing());
        assertEquals("192.168.10.77/26", Launch.text(main, R.id.fip_tbip));
        assertEquals("192.168.10.64 /26", Launch.text(main, R.id.fip_lbndec_res));
        // Recalling adds no entry, so there are still three, but the recalled one has moved up to
        // index 1.
        assertEquals(3, Util.getAllHistories().size());
        assertEquals("192.168.10.77/26", Util.getAllHistories().get(1).getInput_main());
    }

    // J15/J7: a recalled VLSM entry gives a table of its own host counts, not the last table's as well.
    @Test
    public void vlsmRecallHoldsEntryCountsAlone() {
        MainActivity main = Launch.main();
        VlsmTest.enter(main, "10", "60");
        ListView lv = openHistory(main);
        assertEquals("60 > 10", row(lv, 1, R.id.lstrmi_lbinsub_res));
        lv.performItemClick(lv.getChildAt(1), 1, lv.getItemIdAtPosition(1));
        Launch.idle();
        // Two rows, one for each host count in the recalled entry.
        assertEquals(2, ((ListView) main.findViewById(R.id.fvlsm_lvvlsm)).getAdapter().getCount());
    }

    // J15: pref_maxhistory (0 = no limit) trims the oldest on reopening; a swipe removes a row; delete-all empties.
    @Test
    public void limitSwipeAndDeleteAll() {
        MainActivity main = Launch.main();
        // A limit of 0 trims nothing, so three results give four rows.
        Settings.writeString(main, "pref_maxhistory", "0");
        Util.updatePreferences();
        calc(main, "10.0.0.1/8");
        calc(main, "10.0.0.2/8");
        calc(main, "10.0.0.3/8");
        assertEquals(4, openHistory(main).getCount());
        // The drawer is closed so the new limit is applied when it is reopened.
        Util.sm.toggle();
        Launch.idle();
        Settings.writeString(main, "pref_maxhistory", "2");
        Util.updatePreferences();
        ListView lv = openHistory(main);
        assertEquals(3, lv.getCount());
        assertEquals("10.0.0.2/8", row(lv, 2, R.id.lstrmi_lbinmain_res));

        ((de.timroes.android.listview.EnhancedListView) lv).delete(1);
        Launch.idle();
        assertEquals(2, lv.getCount());
        assertEquals("10.0.0.2/8", Util.getAllHistories().get(1).getInput_main());
        assertEquals(2, Util.getAllHistories().size());

        main.findViewById(R.id.rm_btndeleteall).performClick();
        // The delete-all button asks for confirmation; the clearing is done by the dialog's delete
        // button.
        ShadowDialog.getLatestDialog().findViewById(R.id.cdhdel_btndel).performClick();
        Launch.idle();
        assertEquals(0, lv.getCount());
        assertTrue(Util.getAllHistories().isEmpty());
        // Once the history is cleared, the empty-history label takes the list's place.
        assertTrue(Launch.shown(main, R.id.rm_lbnohistory));
        assertFalse(Launch.shown(main, R.id.rm_lvhistory));
    }
}
