/*
 * Base class for the sliding-menu screens. onCreate stores this activity, its context and a new
 * HistorySqlite in static fields on Util. It then loads preferences, applies the fullscreen
 * setting and the chosen locale, attaches a LeftMenu fragment as the behind view, and configures
 * the sliding menu kept in Util.sm. The other handlers share that static state: the home button
 * and the menu key toggle Util.sm, touch dispatch hides Util.ck or the soft keyboard, and a
 * rotation rebuilds Util.ck. Subclasses pass their title resource to the constructor.
 */
package com.dalvanix.divip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.dalvanix.divip.history.HistorySqlite;
import com.dalvanix.divip.lib.CustomKeyboard;
import com.dalvanix.divip.lib.Util;

import java.util.Locale;

public class BaseActivity extends SlidingFragmentActivity {
	/**
	 * Title resource given by the subclass constructor and applied in onCreate.
	 */
	private int mTitleRes;
	public static long sec = 0;
	/**
	 * Screen height in pixels, refreshed on rotation. It is used to tell whether a touch landed
	 * above the custom keyboard.
	 */
	private int screenHeight = 0;
	static public Bitmap bg_Bmp = null;
	/**
	 * Event time of the last back press that showed the exit prompt. It starts at 0, so the first
	 * press always prompts.
	 */
	private long lastPressedTime;
    /**
     * Last seen orientation, compared in onConfigurationChanged to detect a real rotation.
     */
    private int orientation;  
    /**
     * Window in milliseconds within which a second back press exits.
     */
    public static final int PERIOD = 2000;
	public BaseActivity(int titleRes) {
		mTitleRes = titleRes;
	}

	@Override
	@SuppressLint("Recycle")
	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(mTitleRes);
		// Each subclass creation overwrites these shared static references with the new instance.
		Util.context=BaseActivity.this;
		Util.activity = BaseActivity.this;
		Util.db=new HistorySqlite(this);
		
		Util.updatePreferences();
		
		if (Util.pref_NBar) {
        	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
		
		// apply the preferred language to the app resources
		Configuration config = getBaseContext().getResources().getConfiguration();
		// The locale built from pref_Lang becomes the process default and is pushed into the base
		// resources, so strings load in that language.
		Locale locale = new Locale(Util.pref_Lang);
		Locale.setDefault(locale);
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		
	    orientation = getResources().getConfiguration().orientation;
	    
		setBehindContentView(R.layout.leftmenu_frame);
       
		FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
        LeftMenu mFrag = new LeftMenu();
        t.replace(R.id.menu_frame, mFrag);
        t.commit();
           
		Util.sm = getSlidingMenu();
		Util.sm.setShadowWidthRes(R.dimen.shadow_width);
		Util.sm.setShadowDrawable(R.drawable.shadow_left);
		
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;

		// The offset is the width minus 320dp, clamped to the range 50dp to 200dp. Example at
		// density 1.5 and width 720px: 720 − 480 = 240, which lies between 75 and 300, so 240px is
		// kept. At width 1080px and density 2: 1080 − 640 = 440, which exceeds 400, so it becomes
		// 400px.
		int behindOffset = (int) (dm.widthPixels-320 * dm.density);
		if (behindOffset < 50 * dm.density) behindOffset = (int) (50 * dm.density); else if (behindOffset > 200 * dm.density) behindOffset = (int) (200 * dm.density) ;
		Util.sm.setBehindOffset(behindOffset);
		Util.sm.setFadeDegree(0.35f);
		Util.sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	boolean isHandled = false;
		// Home toggles the sliding menu and reports the event handled; other items go to the
		// superclass.
		switch (item.getItemId()) {
	        case android.R.id.home:
	        	Util.sm.toggle();
	        	isHandled = true;
	        	break;
	        default:
				isHandled = super.onOptionsItemSelected(item);
		}
        return isHandled;
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items.
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean eventConsumed = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			switch(event.getAction()) {
			case KeyEvent.ACTION_DOWN:
				// Trace: a press at down time 5000 with lastPressedTime 0 gives 5000 ≥ 2000, so
				// the prompt shows and 5000 is stored. A press at 6200 gives 1200 < 2000, so the
				// activity finishes.
				if (event.getDownTime() - lastPressedTime < PERIOD) {
					this.finish();
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.promt_exit), Toast.LENGTH_SHORT).show();
					lastPressedTime = event.getEventTime();
				}
				eventConsumed = true;
				break;
	        }
	    } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
	    	Util.sm.toggle();
	    }
	    return eventConsumed;
	}
	
	@Override
	  public boolean dispatchTouchEvent(MotionEvent event) {
	    // Focus is read before dispatch, so hiding happens only when an EditText held focus before
	    // the touch. The w read afterwards is the focus after dispatch.
	    View v = getCurrentFocus();
	    boolean ret = super.dispatchTouchEvent(event);
	    
	    if (v instanceof EditText) { 
	        View w = getCurrentFocus();
	        int scrcoords[] = new int[2];
	        w.getLocationOnScreen(scrcoords);
	        // The raw screen coordinates are shifted by the gap between the view's on-screen
	        // position and its left and top. This puts them in the same frame as getLeft,
	        // getRight, getTop and getBottom.
	        float posx = event.getRawX() + w.getLeft() - scrcoords[0];
	        float posy = event.getRawY() + w.getTop() - scrcoords[1];
	        if (Util.ck != null && Util.ck.isCustomKeyboardVisible()) {
	        	if ((event.getAction() == MotionEvent.ACTION_UP) && (posx < w.getLeft() || posx >= w.getRight() || posy < w.getTop() || posy > w.getBottom()) ) {	            
		            // The custom keyboard hides only when the finger lifts above its top edge, at
		            // screenHeight minus keyboard height. Taps on the keys themselves leave it
		            // open.
		            if (event.getRawY() < screenHeight - Util.ck.getHeight()) {
			            Util.ck.hideCustomKeyboard();
						if(((TextView) w).getError()!=null)
			            	((TextView) w).setError(null);
		            }
		        }  
	        } else if ((event.getAction() == MotionEvent.ACTION_UP) && (posx < w.getLeft() || posx >= w.getRight() || posy < w.getTop() || posy > w.getBottom()) ) {
	        	//hide soft keyboard on touch outside edittext
	        	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	            imm.hideSoftInputFromWindow(BaseActivity.this.getWindow().getCurrentFocus().getWindowToken(), 0);
	            if(((TextView) w).getError()!=null)
	            	((TextView) w).setError(null);
	        } 
	    }
	    
	    return ret;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {  
	    if (newConfig.orientation != orientation) {  
	        DisplayMetrics dm = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenHeight = dm.heightPixels;
			// The keyboard is rebuilt only on an actual orientation change, keeping its current
			// IPv4 or IPv6 layout.
			if (!Util.ck.isIPv6Keyboard())
				Util.ck = new CustomKeyboard(this, R.id.keyboardview, R.xml.ipkbd);
			else
				Util.ck = new CustomKeyboard(this, R.id.keyboardview, R.xml.ipv6kbd);
			orientation = newConfig.orientation;
	    }
	    // The superclass is called after the local state is updated, whether or not the
	    // orientation changed.
	    super.onConfigurationChanged(newConfig);
	}
}
