/*
 * Selects the update row in the menu and waits for the CustomDialog_UpRate result dialog. It then
 * checks that the dialog shows the up_CantUpdate message, with the yes button gone and the no
 * button labelled OK.
 */
package com.dalvanix.divip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.dalvanix.divip.dialog.CustomDialog_UpRate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J20 update check. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    // J20: offline, the menu's update row ends in the up_CantUpdate dialog with only OK.
    @Test
    public void offlineUpdateCheckSaysCantUpdate() throws InterruptedException {
        MainActivity main = Launch.main();
        Launch.menu(main, R.id.lm_rlupdate);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Rereads the latest dialog each round until it is a CustomDialog_UpRate, for at most 40
        // rounds of 250 ms, about 10 s; past that, the assertion below fails.
        for (int i = 0; i < 40 && !(dialog instanceof CustomDialog_UpRate); i++) {
            Thread.sleep(250);
            Launch.idle();
            dialog = ShadowDialog.getLatestDialog();
        }
        assertTrue(dialog instanceof CustomDialog_UpRate && dialog.isShowing());
        assertEquals(main.getString(R.string.up_CantUpdate),
                ((TextView) dialog.findViewById(R.id.cdur_lbmessage)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.cdur_btnyes).getVisibility());
        assertEquals(main.getString(R.string.ok), ((TextView) dialog.findViewById(R.id.cdur_btnno)).getText().toString());
    }
}
