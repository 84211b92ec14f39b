/*
 * Shows a two-page help screen as a separate activity. onCreate inflates the layout, applies the
 * fullscreen preference and one asset font, and wires a video button and a close button that moves
 * from the first page to the second before exiting. Half a second later it opens a help dialog
 * unless finishing.
 */
package com.dalvanix.divip.help;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.markushi.ui.CircleButton;

import com.dalvanix.divip.R;
import com.dalvanix.divip.dialog.CustomDialog_HelpItem;
import com.dalvanix.divip.lib.Util;

public class Help_SUPERNET extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_supernet);		
		
		// The flag is set on every creation, so a changed Util.pref_NBar applies the next time
		// this screen opens.
		if (Util.pref_NBar) {
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}	
		
		// A single Typeface is shared by all labels; a missing asset makes createFromAsset throw.
		Typeface font = Typeface.createFromAsset(this.getAssets(), "FreeStyle.ttf");
		((TextView)findViewById(R.id.hsup_lbabs)).setTypeface(font);
		((TextView)findViewById(R.id.hsup_lbinput)).setTypeface(font);
		((TextView)findViewById(R.id.hsup_lbreset)).setTypeface(font);
		((TextView)findViewById(R.id.hsup_lbmenu)).setTypeface(font);
		((TextView)findViewById(R.id.hsup_lbhis)).setTypeface(font);
		((TextView)findViewById(R.id.hsup_lbresult)).setTypeface(font);
		((TextView)findViewById(R.id.hsup_lbbtneip)).setTypeface(font);
		((TextView)findViewById(R.id.hsup_lbcdstep)).setTypeface(font);	
		
		// Final so the click listener can capture the two pages and the video button.
		final RelativeLayout rl_H1 = (RelativeLayout) findViewById(R.id.hsup_rl1);
		final RelativeLayout rl_H2 = (RelativeLayout) findViewById(R.id.hsup_rl2);		
		final CircleButton btn_Video = (CircleButton)findViewById(R.id.hsup_btnvideo);			
	
		btn_Video.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				Util.openHelpVideo((byte) 3);
			}
		});
		
		// First press moves to the second help page, second press closes the screen
		((CircleButton)findViewById(R.id.hsup_cbtn)).setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				// rl_H1 visible means the first page is showing, so the press swaps pages;
				// otherwise the press closes the activity.
				if (rl_H1.getVisibility() == View.VISIBLE) {
					rl_H1.setVisibility(View.GONE);
					rl_H2.setVisibility(View.VISIBLE);
					Util.showAnimation(btn_Video, R.anim.btndel_in);
				} else {
					finish();
					// overridePendingTransition only works when called right after finish().
					overridePendingTransition(R.anim.frag_in, R.anim.activity_out);
				}
			}
		});
		
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {			
			@Override
			public void run() {
				if (isFinishing()) return; // left before the dialog was due
				final CustomDialog_HelpItem cd_Help = new CustomDialog_HelpItem(Help_SUPERNET.this,(byte) 4);
				// Window animations are assigned before show(), or the dialog would enter with the
				// default animation.
				cd_Help.getWindow().getAttributes().windowAnimations = R.style.CustomDialogAnimation;
				cd_Help.show();
			}
		}, 500);		
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back key-down finishes with the same transition as the close button and returns true;
		// anything else returns false.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			overridePendingTransition(R.anim.frag_in, R.anim.activity_out);
			ret = true;
		}
		return ret;
	}	
}
