/*
 * Shows a two-page help screen in its own activity, built on the same layout and view ids as the
 * subnet help. onCreate applies the fullscreen preference and an asset font, then wires a video
 * button and a close button that advances one page before exiting. A help dialog is posted for 500
 * ms later and skipped if the activity is finishing.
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

public class Help_SUBNETv6 extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is shared with Help_SUBNET, which is why every lookup below uses hsub ids;
		// this screen differs only in the video and dialog values it passes.
		setContentView(R.layout.help_subnet);	
		
		// True from Util.pref_NBar keeps the status bar by clearing the fullscreen flag; false
		// hides it.
		if (Util.pref_NBar) {
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		Typeface font = Typeface.createFromAsset(this.getAssets(), "FreeStyle.ttf");
		((TextView)findViewById(R.id.hsub_lbabs)).setTypeface(font);
		((TextView)findViewById(R.id.hsub_lbinput)).setTypeface(font);
		((TextView)findViewById(R.id.hsub_lbreset)).setTypeface(font);
		((TextView)findViewById(R.id.hsub_lbmenu)).setTypeface(font);
		((TextView)findViewById(R.id.hsub_lbhis)).setTypeface(font);
		((TextView)findViewById(R.id.hsub_lbresult)).setTypeface(font);
		((TextView)findViewById(R.id.hsub_lbtbip)).setTypeface(font);
		((TextView)findViewById(R.id.hsub_lbtbhost)).setTypeface(font);
		((TextView)findViewById(R.id.hsub_lbbtnsubnet)).setTypeface(font);
		
		final RelativeLayout rl_H1 = (RelativeLayout) findViewById(R.id.hsub_rl1);
		final RelativeLayout rl_H2 = (RelativeLayout) findViewById(R.id.hsub_rl2);		
		final CircleButton btn_Video = (CircleButton)findViewById(R.id.hsub_btnvideo);		
	
		btn_Video.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The byte selects the video Util opens and is specific to this screen.
				Util.openHelpVideo((byte) 7);
			}
		});
		
		// First press moves to the second help page, second press closes the screen
		((CircleButton)findViewById(R.id.hsub_cbtn)).setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				// While rl_H1 is visible a press switches to rl_H2 and animates the video button;
				// once it is GONE the next press closes the screen.
				if (rl_H1.getVisibility() == View.VISIBLE) {
					rl_H1.setVisibility(View.GONE);
					rl_H2.setVisibility(View.VISIBLE);
					Util.showAnimation(btn_Video, R.anim.btndel_in);
				} else {
					// The transition call must immediately follow finish() to take effect.
					finish();
					overridePendingTransition(R.anim.frag_in, R.anim.activity_out);
				}
			}
		});	
		
		// Created on the main thread, so the delayed dialog code runs on the UI thread.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {			
			@Override
			public void run() {
				if (isFinishing()) return; // left before the dialog was due
				final CustomDialog_HelpItem cd_Help = new CustomDialog_HelpItem(Help_SUBNETv6.this,(byte) 8);
				cd_Help.getWindow().getAttributes().windowAnimations = R.style.CustomDialogAnimation;
				cd_Help.show();
			}
		}, 500);
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Only a Back key-down returns true; other keys are reported as unhandled.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			overridePendingTransition(R.anim.frag_in, R.anim.activity_out);
			ret = true;
		}
		return ret;
	}	
}
