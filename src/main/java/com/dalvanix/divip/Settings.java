/*
 * Shows the app's preference screen and keeps its labels and window in step with the stored
 * default SharedPreferences. onCreate applies the saved fullscreen flag and language, builds the
 * screen from R.xml.preferences, writes the current values into titles and summaries, and
 * registers the activity as a change listener. onSharedPreferenceChanged refreshes those labels
 * and sets the shared Util flags as values change. The listener is removed in onDestroy, which may
 * then ask Util to apply the language with its restart argument set. The static read and write
 * helpers are used by other activities too.
 */
package com.dalvanix.divip;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;
import com.dalvanix.divip.dialog.CustomDialog_KbStyles;
import com.dalvanix.divip.lib.Util;

import java.util.Locale;

/**
 * Implements the change listener so that edits made on this screen update labels and Util flags at
 * once.
 */
public class Settings extends SherlockPreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener{

	private Preference pref_KbStyle;
	private Preference pref_IPv6;
	private Preference pref_MaxHistory;
	/**
	 * Labels for the keyboard styles, filled in onCreate before setSummaryStyle first reads them.
	 */
	String[] arrStr;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util.setStatusBarColor(this.getWindow(), "#139571");
		// pref_nbar defaults to true when unset, so a fresh install shows the status bar.
		if (readBoolean(Util.context, "pref_nbar"  ,true))
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		else{
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		// The saved language goes into the default Locale and into Util.context's resources before
		// the preference screen is built.
		String lang = readString(Util.context, "pref_language");
		Locale myLocale = new Locale(lang);
		Resources res = Util.context.getResources();
		Configuration conf = res.getConfiguration();
		Locale.setDefault(myLocale);
		conf.locale = myLocale;
		res.updateConfiguration(conf, Util.context.getResources().getDisplayMetrics());
		
		// Stays false unless the home button or back key ends the screen, so onDestroy calls from
		// other causes skip the restart step.
		Util.isSettingsFinish = false;
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setIcon(R.drawable.lm_settings);
		getSupportActionBar().setTitle(getString(R.string.lm_Settings));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xff17b287));	
		
		getListView().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_subtle_pattern));
		addPreferencesFromResource(R.xml.preferences);
		// Paired with the unregister call in onDestroy.
		PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
		
		Preference pref_PPlus = findPreference("pref_pplus");
		if (Util.isPlus)
			pref_PPlus.setSummary(R.string.pref_Thanks);
		
		Preference pref_Lang = findPreference("pref_language");
		String savedLang = readString(Util.context, "pref_language");
		// Only these six codes rename the title; any other stored value leaves the title from the
		// XML.
		if (savedLang.equals("ar")){
			pref_Lang.setTitle(getString(R.string.arr_langAR));
		}
		else if (savedLang.equals("en")){
			pref_Lang.setTitle(getString(R.string.arr_langEN));
		}
		else if (savedLang.equals("es")){
			pref_Lang.setTitle(getString(R.string.arr_langES));
		}
		else if (savedLang.equals("fr")){
			pref_Lang.setTitle(getString(R.string.arr_langFR));
		}
		else if (savedLang.equals("nl")){
			pref_Lang.setTitle(getString(R.string.arr_langNL));
		}
		else if (savedLang.equals("vi")){
			pref_Lang.setTitle(getString(R.string.arr_langVI));
		}
		pref_KbStyle = findPreference("pref_kbstyle");
		// Opens the style dialog; returning false leaves the click unconsumed. The chosen style
		// comes back through onSharedPreferenceChanged.
		pref_KbStyle.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				CustomDialog_KbStyles cd_KbStyles = new CustomDialog_KbStyles(Settings.this);
				cd_KbStyles.getWindow().getAttributes().windowAnimations = R.style.CustomDialogAnimation;
				cd_KbStyles.show();
				return false;
			}
		});
		arrStr = getResources().getStringArray(R.array.kb);
		// Must follow the arrStr load, since setSummaryStyle indexes into it.
		setSummaryStyle();
		
		pref_IPv6 = findPreference("pref_ipv6");
		// For example, "short" gives the IPv6 title followed by " (" plus the arr_short text and
		// ")"; other values leave the title as it is.
		if (readString(Util.context, "pref_ipv6").equals("full")){
			pref_IPv6.setTitle(getString(R.string.pref_IPv6title)+" (" + getString(R.string.arr_full) + ")");
		}
		else if (readString(Util.context, "pref_ipv6").equals("short")){
			pref_IPv6.setTitle(getString(R.string.pref_IPv6title)+" (" + getString(R.string.arr_short) + ")");
		}
		else if (readString(Util.context, "pref_ipv6").equals("combination")){
			pref_IPv6.setTitle(getString(R.string.pref_IPv6title)+" (" + getString(R.string.arr_combination) + ")");
		}
		
		pref_MaxHistory = findPreference("pref_maxhistory");
		// Shows the raw stored string in parentheses, for example "(50)", or "()" when nothing is
		// stored yet.
		pref_MaxHistory.setTitle(Util.context.getString(R.string.pref_MaxHistitle)+" (" + readString(Util.context, "pref_maxhistory") + ")");
		
		Preference pref_Trans = findPreference("pref_trans");
		pref_Trans.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent email = new Intent(getBaseContext(), Email.class);
				Bundle b = new Bundle();
				// isTranslation=true is passed to Email in its extras bundle.
				b.putBoolean("isTranslation", true);
				email.putExtras(b);
				startActivity(email);
				overridePendingTransition(R.anim.frag_in, R.anim.frag_out);		
				return false;
			}
		});
		
		Preference pref_Abt = findPreference("pref_about");
		pref_Abt.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent about = new Intent(getBaseContext(), About.class);
				startActivity(about);
				overridePendingTransition(R.anim.frag_in, R.anim.frag_out);		
				return false;
			}
		});
	}
	/**
	 * Maps the stored style code to a label by position: "C1" to "C20" give indexes 0 to 19 and
	 * "I1" to "I16" give 20 to 35. For example, "I3" selects arrStr[22]. The match ignores case,
	 * so "c5" gives arrStr[4]. An empty or unknown code gets the fixed English prompt. This relies
	 * on R.array.kb holding at least 36 entries in that order.
	 */
	private void setSummaryStyle(){
		String style = readString(this, "pref_kbstyle");
		
		if (style.equalsIgnoreCase("C1"))
			pref_KbStyle.setSummary(arrStr[0]);
		else if (style.equalsIgnoreCase("C2"))
			pref_KbStyle.setSummary(arrStr[1]);
		else if (style.equalsIgnoreCase("C3"))
			pref_KbStyle.setSummary(arrStr[2]);
		else if (style.equalsIgnoreCase("C4"))
			pref_KbStyle.setSummary(arrStr[3]);
		else if (style.equalsIgnoreCase("C5"))
			pref_KbStyle.setSummary(arrStr[4]);
		else if (style.equalsIgnoreCase("C6"))
			pref_KbStyle.setSummary(arrStr[5]);
		else if (style.equalsIgnoreCase("C7"))
			pref_KbStyle.setSummary(arrStr[6]);
		else if (style.equalsIgnoreCase("C8"))
			pref_KbStyle.setSummary(arrStr[7]);
		else if (style.equalsIgnoreCase("C9"))
			pref_KbStyle.setSummary(arrStr[8]);
		else if (style.equalsIgnoreCase("C10"))
			pref_KbStyle.setSummary(arrStr[9]);
		else if (style.equalsIgnoreCase("C11"))
			pref_KbStyle.setSummary(arrStr[10]);
		else if (style.equalsIgnoreCase("C12"))
			pref_KbStyle.setSummary(arrStr[11]);
		else if (style.equalsIgnoreCase("C13"))
			pref_KbStyle.setSummary(arrStr[12]);
		else if (style.equalsIgnoreCase("C14"))
			pref_KbStyle.setSummary(arrStr[13]);
		else if (style.equalsIgnoreCase("C15"))
			pref_KbStyle.setSummary(arrStr[14]);
		else if (style.equalsIgnoreCase("C16"))
			pref_KbStyle.setSummary(arrStr[15]);
		else if (style.equalsIgnoreCase("C17"))
			pref_KbStyle.setSummary(arrStr[16]);
		else if (style.equalsIgnoreCase("C18"))
			pref_KbStyle.setSummary(arrStr[17]);
		else if (style.equalsIgnoreCase("C19"))
			pref_KbStyle.setSummary(arrStr[18]);
		else if (style.equalsIgnoreCase("C20"))
			pref_KbStyle.setSummary(arrStr[19]);
		
		else if (style.equalsIgnoreCase("I1"))
			pref_KbStyle.setSummary(arrStr[20]);
		else if (style.equalsIgnoreCase("I2"))
			pref_KbStyle.setSummary(arrStr[21]);
		else if (style.equalsIgnoreCase("I3"))
			pref_KbStyle.setSummary(arrStr[22]);
		else if (style.equalsIgnoreCase("I4"))
			pref_KbStyle.setSummary(arrStr[23]);
		else if (style.equalsIgnoreCase("I5"))
			pref_KbStyle.setSummary(arrStr[24]);
		else if (style.equalsIgnoreCase("I6"))
			pref_KbStyle.setSummary(arrStr[25]);
		else if (style.equalsIgnoreCase("I7"))
			pref_KbStyle.setSummary(arrStr[26]);
		else if (style.equalsIgnoreCase("I8"))
			pref_KbStyle.setSummary(arrStr[27]);
		else if (style.equalsIgnoreCase("I9"))
			pref_KbStyle.setSummary(arrStr[28]);
		else if (style.equalsIgnoreCase("I10"))
			pref_KbStyle.setSummary(arrStr[29]);
		else if (style.equalsIgnoreCase("I11"))
			pref_KbStyle.setSummary(arrStr[30]);
		else if (style.equalsIgnoreCase("I12"))
			pref_KbStyle.setSummary(arrStr[31]);
		else if (style.equalsIgnoreCase("I13"))
			pref_KbStyle.setSummary(arrStr[32]);
		else if (style.equalsIgnoreCase("I14"))
			pref_KbStyle.setSummary(arrStr[33]);
		else if (style.equalsIgnoreCase("I15"))
			pref_KbStyle.setSummary(arrStr[34]);
		else if (style.equalsIgnoreCase("I16"))
			pref_KbStyle.setSummary(arrStr[35]);
		else
			pref_KbStyle.setSummary("Choose style for keyboard");
	}
	@Override
	protected void onDestroy() {
		// Stops change callbacks before the activity goes away, so the label updates never run on
		// a destroyed screen.
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
		Util.updatePreferences();
		// Reapplies the language only when the user left on purpose and a restart-flagged key
		// changed while this screen was open.
		if (Util.isSettingsFinish && Util.isRequireRestart)
			Util.changeLanguage(Util.activity, readString(Util.context, "pref_language"), true);
		super.onDestroy();
	}
	
	@Override
	public void finish(){
		super.finish();
		overridePendingTransition(R.anim.frag_in, R.anim.frag_out);	
	}
	/**
	 * Returns false for every item, including home after it has finished the screen.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home){
			Util.isSettingsFinish = true;
			finish();
		}
		return false;
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean eventConsumed = false;

        // Only the back key's ACTION_DOWN is consumed. Other keys return false without calling
        // super.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
        	Util.isSettingsFinish = true;
			finish();
			eventConsumed = true;
        }
        return eventConsumed;
    }

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
		// Keys are compared ignoring case. Each key in this group sets isRequireRestart. Of them,
		// only language and IPv6 also update at once.
		if (key.equalsIgnoreCase("pref_language")||key.equalsIgnoreCase("pref_keyboard") ||
			key.equalsIgnoreCase("pref_ipv6")||key.equalsIgnoreCase("pref_history")||
			key.equalsIgnoreCase("pref_hbutton")){
			Util.isRequireRestart = true;
			if (key.equalsIgnoreCase("pref_language")){
				// Applied immediately with false. The true variant runs later in onDestroy.
				Util.changeLanguage(this, readString(Util.context, "pref_language"), false);
			}
			else if (key.equalsIgnoreCase("pref_ipv6")){
				if (readString(Util.context, "pref_ipv6").equals("full")){
					pref_IPv6.setTitle(getString(R.string.pref_IPv6title)+" (" + getString(R.string.arr_full) + ")");
				}
				else if (readString(Util.context, "pref_ipv6").equals("short")){
					pref_IPv6.setTitle(getString(R.string.pref_IPv6title)+" (" + getString(R.string.arr_short) + ")");
				}
				else if (readString(Util.context, "pref_ipv6").equals("combination")){
					pref_IPv6.setTitle(getString(R.string.pref_IPv6title)+" (" + getString(R.string.arr_combination) + ")");
				}
			}
		}
		else if (key.equalsIgnoreCase("pref_kbstyle")){
			setSummaryStyle();
		}
		else if (key.equalsIgnoreCase("pref_nbar")){
			// Caches the new value in Util and applies it both to this window and to
			// Util.activity's window.
			Util.pref_NBar = readBoolean(Util.context, "pref_nbar", true);
			if (Util.pref_NBar){
				this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				Util.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
			else{
				this.getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				Util.activity.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		}
		else if (key.equalsIgnoreCase("pref_maxhistory")){
			pref_MaxHistory.setTitle(Util.context.getString(R.string.pref_MaxHistitle)+" (" + readString(Util.context, "pref_maxhistory") + ")");
		}
	}
	
	/**
	 * Uses commit(), which writes synchronously. Its boolean result is ignored.
	 */
	public static void writeString(Context context,String key,String value) {
	    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putString(key, value);
	    editor.commit();
	}

    /**
     * Returns "" when the key is absent, which is why the equals checks above never see null.
     */
    public static String readString(Context context,String key) {
    	return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    /**
     * Synchronous commit, as in writeString.
     */
    public static void writeBoolean(Context context,String key,boolean value) {
        SharedPreferences settings =PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean readBoolean(Context context,String key,boolean defValue) {
        SharedPreferences settings =PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getBoolean( key, defValue);
    }
}
