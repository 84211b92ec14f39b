/*
 * Launches MainActivity and checks two things. First, the IPv4 screen fills the content frame,
 * with LeftMenu and RightMenu in their own frames. Second, a first Back press only toasts the exit
 * prompt, while a second press within BaseActivity.PERIOD finishes the activity.
 */
package com.dalvanix.divip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;

import com.dalvanix.divip.lib.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J1 start and J22 exit. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherOpensIpv4ScreenWithBothMenus() {
        MainActivity main = Launch.main();
        assertEquals(main.getString(R.string.lm_FragIPv4), main.getSupportActionBar().getTitle());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof Fragment_IP);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.menu_frame) instanceof LeftMenu);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.rightmenu_frame) instanceof RightMenu);
        assertNotNull(main.findViewById(R.id.fip_tbip));
        // Util.pref_History is static, so this reads its value as it stands once the launch has
        // run.
        assertTrue(Util.pref_History);
    }

    @Test
    public void backTwiceWithinPeriodExits() {
        MainActivity main = Launch.main();
        long now = SystemClock.uptimeMillis();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        assertEquals(main.getString(R.string.promt_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The second press is stamped half a PERIOD after the first, inside the window, so the
        // test needs no real wait.
        now += BaseActivity.PERIOD / 2;
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        assertTrue(main.isFinishing());
    }
}
