/*
 * Drives the metric screen through its text boxes and buttons. A simple-mode calculation comes
 * first. The mode image then switches to full mode, where K values are set in the K dialog.
 * Fragment_METRIC keeps the K values in static fields, which clearShared zeroes after each test.
 */
package com.dalvanix.divip;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J8 EIGRP metric. */
@RunWith(RobolectricTestRunner.class)
public class MetricTest {
    @After
    public void clearShared() {
        // The K values are static and would otherwise carry into the next test.
        Fragment_METRIC.k1 = Fragment_METRIC.k2 = Fragment_METRIC.k3 = Fragment_METRIC.k4 = Fragment_METRIC.k5 = 0;
    }

    private static void type(MainActivity main, int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    // J8: simple mode, then full mode with load, reliability and K values set in the K dialog, K5 = 0 too.
    @Test
    public void simpleAndFullModeMetrics() {
        MainActivity main = Launch.main();
        Launch.menu(main, R.id.lm_rlmetv4);
        type(main, R.id.fmet_tbbandwidth, "1544");
        type(main, R.id.fmet_tbdelay, "20000");
        main.findViewById(R.id.fmet_btnmetric).performClick();
        // 10^7 / 1544 truncates to 6476, and delay 20000 / 10 adds 2000, giving 8476; 8476 × 256 =
        // 2169856.
        assertEquals("8476", Launch.text(main, R.id.fmet_lbimetric_res));
        assertEquals("2169856", Launch.text(main, R.id.fmet_lbemetric_res));

        main.findViewById(R.id.fmet_imgmode).performClick();
        Launch.idle();
        assertEquals(main.getString(R.string.met_fmode), Launch.text(main, R.id.fmet_lbmode));
        main.findViewById(R.id.fmet_cbtneditk).performClick();
        Dialog k = ShadowDialog.getLatestDialog();
        ((EditText) k.findViewById(R.id.cdmetk_tbk2)).setText("2");
        ((EditText) k.findViewById(R.id.cdmetk_tbk5)).setText("2");
        k.findViewById(R.id.cdmetk_btnok).performClick();
        // Only K2 and K5 were typed; K1, K3 and K4 show 1.
        assertEquals("K1=1 \u2022 K2=2 \u2022 K3=1 \u2022 K4=1 \u2022 K5=2", Launch.text(main, R.id.fmet_lbkvals));
        type(main, R.id.fmet_tbload, "56");
        type(main, R.id.fmet_tbreliability, "255");
        main.findViewById(R.id.fmet_btnmetric).performClick();
        // Full mode shows one-decimal results.
        assertEquals("66.7", Launch.text(main, R.id.fmet_lbimetric_res));
        assertEquals("17080.0", Launch.text(main, R.id.fmet_lbemetric_res));

        // K5 = 0 leaves the reliability factor out, so K 1, 0, 1, 0, 0 gives the simple metric.
        main.findViewById(R.id.fmet_cbtneditk).performClick();
        k = ShadowDialog.getLatestDialog();
        int[] ids = {R.id.cdmetk_tbk1, R.id.cdmetk_tbk2, R.id.cdmetk_tbk3, R.id.cdmetk_tbk4, R.id.cdmetk_tbk5};
        String[] kVals = {"1", "0", "1", "0", "0"};
        for (int i = 0; i < 5; i++)
            ((EditText) k.findViewById(ids[i])).setText(kVals[i]);
        k.findViewById(R.id.cdmetk_btnok).performClick();
        type(main, R.id.fmet_tbbandwidth, "10000");
        type(main, R.id.fmet_tbdelay, "1000");
        type(main, R.id.fmet_tbload, "1");
        main.findViewById(R.id.fmet_btnmetric).performClick();
        // With K 1, 0, 1, 0, 0: 10^7 / 10000 = 1000, plus 1000 / 10 = 100, gives 1100, and × 256
        // gives 281600.
        assertEquals("1100.0", Launch.text(main, R.id.fmet_lbimetric_res));
        assertEquals("281600.0", Launch.text(main, R.id.fmet_lbemetric_res));
    }

    // J8: a bandwidth of 0 (10^7 is divided by it) or one with the custom keyboard's "." is refused on its box.
    @Test
    public void zeroOrDottedBandwidthIsRefused() {
        MainActivity main = Launch.main();
        Launch.menu(main, R.id.lm_rlmetv4);
        type(main, R.id.fmet_tbdelay, "20000");
        // "0" and "1.5" both set the same error text on the bandwidth box.
        for (String bandwidth : new String[] {"0", "1.5"}) {
            type(main, R.id.fmet_tbbandwidth, bandwidth);
            main.findViewById(R.id.fmet_btnmetric).performClick();
            assertEquals(main.getString(R.string.met_vbw),
                    ((EditText) main.findViewById(R.id.fmet_tbbandwidth)).getError().toString());
        }
    }
}
