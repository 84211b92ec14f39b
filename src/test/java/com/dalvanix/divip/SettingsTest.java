/*
 * Opens Settings from the menu and exercises its preferences. openSettings takes the intent the
 * menu row started and starts it through Launch.start, checking that it names Settings. click
 * finds a preference's row in the list and taps it. After each test the saved default locale and
 * the Util flags the screen sets are restored.
 */
package com.dalvanix.divip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dalvanix.divip.dialog.CustomDialog_KbStyles;
import com.dalvanix.divip.lib.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

/** J16 settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Locale locale;

    @Before
    public void keepLocale() {
        // A language change alters the default locale, so it is saved here for reset.
        locale = Locale.getDefault();
    }

    @After
    public void reset() {
        Locale.setDefault(locale);
        Util.isRequireRestart = false;
        Util.isSettingsFinish = false;
        Util.si_mode = -1;
    }

    /**
     * The menu row only starts an intent, so the activity is built from that intent.
     */
    static Settings openSettings() {
        MainActivity main = Launch.main();
        Launch.menu(main, R.id.lm_rlsett);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.class.getName(), intent.getComponent().getClassName());
        return Launch.start(intent);
    }

    /**
     * Matches rows by identity with the Preference object and fails if the key has no row.
     */
    static void click(Settings settings, String key) {
        Preference pref = settings.findPreference(key);
        ListView list = settings.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++)
            if (adapter.getItem(i) == pref) {
                list.performItemClick(null, i, adapter.getItemId(i));
                Launch.idle();
                return;
            }
        throw new AssertionError(key + " not listed");
    }

    // J16: the IPv6 format retitles its entry; the styles entry opens the dialog and a pick sets the summary.
    @Test
    public void ipv6FormatAndKeyboardStyle() {
        Settings settings = openSettings();
        Preference ipv6 = settings.findPreference("pref_ipv6");
        assertEquals("IPv6 format (Short)", ipv6.getTitle().toString());
        ((ListPreference) ipv6).setValue("full");
        assertEquals("IPv6 format (Full)", ipv6.getTitle().toString());
        ((ListPreference) ipv6).setValue("combination");
        assertEquals("IPv6 format (Combination)", ipv6.getTitle().toString());
        // Changing the IPv6 format marks that a restart is needed.
        assertTrue(Util.isRequireRestart);

        click(settings, "pref_kbstyle");
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialog_KbStyles);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ListView styles = ShadowDialog.getLatestDialog().findViewById(R.id.cdkb_lvstyles);
        // Row 22 stores "I3", and the entry's summary shows R.array.kb[22].
        styles.performItemClick(null, 22, 22);
        Launch.idle();
        assertEquals("I3", Settings.readString(settings, "pref_kbstyle"));
        assertEquals(settings.getResources().getStringArray(R.array.kb)[22],
                settings.findPreference("pref_kbstyle").getSummary().toString());
    }

    // J16: choosing a language restarts Settings in that locale.
    @Test
    public void languageRestartsInSpanish() {
        Settings settings = openSettings();
        ((ListPreference) settings.findPreference("pref_language")).setValue("es");
        assertTrue(settings.isFinishing());
        // The restarted Settings shows its title, IPv6 entry and language entry in Spanish.
        Settings again = Launch.start(shadowOf(settings).getNextStartedActivity());
        assertEquals("Ajustes", again.getSupportActionBar().getTitle().toString());
        assertEquals("Formato IPv6 (Corto)", again.findPreference("pref_ipv6").getTitle().toString());
        assertEquals("Español", again.findPreference("pref_language").getTitle().toString());
    }
}
