/*
 * Runs a two-page help screen as its own activity. onCreate inflates the layout, sets fullscreen
 * from Util.pref_NBar, applies one asset font to the labels and wires a video button plus a close
 * button that first advances a page and then exits. Half a second later a help dialog pops up
 * unless the activity is already finishing.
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

public class Help_METRIC extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_metric);	
		
		// True keeps the status bar by clearing the fullscreen flag, and false hides it; the
		// setting is read only here, at creation.
		if (Util.pref_NBar) {
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}	
		
		// One Typeface instance serves every label; createFromAsset throws if the asset is
		// missing, so onCreate fails.
		Typeface font = Typeface.createFromAsset(this.getAssets(), "FreeStyle.ttf");
		((TextView)findViewById(R.id.hmet_lbabs)).setTypeface(font);
		((TextView)findViewById(R.id.hmet_lbmode)).setTypeface(font);
		((TextView)findViewById(R.id.hmet_lbinput)).setTypeface(font);
		((TextView)findViewById(R.id.hmet_lbreset)).setTypeface(font);
		((TextView)findViewById(R.id.hmet_lbmenu)).setTypeface(font);
		((TextView)findViewById(R.id.hmet_lbhis)).setTypeface(font);
		((TextView)findViewById(R.id.hmet_lbresult)).setTypeface(font);
		((TextView)findViewById(R.id.hmet_lbstep1)).setTypeface(font);
		((TextView)findViewById(R.id.hmet_lbbtnmetric)).setTypeface(font);
		((TextView)findViewById(R.id.hmet_lbresult)).setTypeface(font);		
		
		final RelativeLayout rl_H1 = (RelativeLayout) findViewById(R.id.hmet_rl1);
		final RelativeLayout rl_H2 = (RelativeLayout) findViewById(R.id.hmet_rl2);		
		final CircleButton btn_Video = (CircleButton)findViewById(R.id.hmet_btnvideo);			
	
		btn_Video.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				Util.openHelpVideo((byte) 5);
			}
		});
		
		// First press moves to the second help page, second press closes the screen
		((CircleButton)findViewById(R.id.hmet_cbtn)).setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Page state is held only in rl_H1's visibility. Visible means page one, so a
				// press swaps to rl_H2; GONE means page two, so a press closes the activity.
				if (rl_H1.getVisibility() == View.VISIBLE) {
					rl_H1.setVisibility(View.GONE);
					rl_H2.setVisibility(View.VISIBLE);
					Util.showAnimation(btn_Video, R.anim.btndel_in);
				} else {
					finish();
					// overridePendingTransition has to come directly after finish() to replace the
					// default exit animation.
					overridePendingTransition(R.anim.frag_in, R.anim.activity_out);
				}
			}
		});
		
		// The Handler binds to the main looper, so the runnable runs on the UI thread no sooner
		// than 500 ms after posting.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {			
			@Override
			public void run() {
				if (isFinishing()) return; // left before the dialog was due
				final CustomDialog_HelpItem cd_Help = new CustomDialog_HelpItem(Help_METRIC.this,(byte) 6);
				cd_Help.getWindow().getAttributes().windowAnimations = R.style.CustomDialogAnimation;
				cd_Help.show();
			}
		}, 500);		
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Only a Back key-down is consumed and returns true; any other key returns false without
		// calling super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			overridePendingTransition(R.anim.frag_in, R.anim.activity_out);
			ret = true;
		}
		return ret;
	}
}
