/*
 * Runs a two-page help screen as its own activity. onCreate inflates the layout, follows
 * Util.pref_NBar for fullscreen, sets an asset font on the labels and wires a video button and a
 * close button that advances a page and then exits. A help dialog is shown 500 ms after creation
 * unless the activity is finishing.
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

public class Help_VLSM extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_vlsm);	
		
		// Clearing FLAG_FULLSCREEN shows the status bar and adding it hides the bar; the
		// preference is read only at creation.
		if (Util.pref_NBar) {
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}	
		
		// One font instance for all labels; createFromAsset throws when the asset is absent.
		Typeface font = Typeface.createFromAsset(this.getAssets(), "FreeStyle.ttf");
		((TextView)findViewById(R.id.hvlsm_lbabs)).setTypeface(font);
		((TextView)findViewById(R.id.hvlsm_lbinput)).setTypeface(font);
		((TextView)findViewById(R.id.hvlsm_lbreset)).setTypeface(font);
		((TextView)findViewById(R.id.hvlsm_lbmenu)).setTypeface(font);
		((TextView)findViewById(R.id.hvlsm_lbhis)).setTypeface(font);
		((TextView)findViewById(R.id.hvlsm_lbresult)).setTypeface(font);
		((TextView)findViewById(R.id.hvlsm_lbtbip)).setTypeface(font);
		((TextView)findViewById(R.id.hvlsm_lbbtnehost)).setTypeface(font);
		((TextView)findViewById(R.id.hvlsm_lbcdstep)).setTypeface(font);		
		
		final RelativeLayout rl_H1 = (RelativeLayout) findViewById(R.id.hvlsm_rl1);
		final RelativeLayout rl_H2 = (RelativeLayout) findViewById(R.id.hvlsm_rl2);		
		final CircleButton btn_Video = (CircleButton)findViewById(R.id.hvlsm_btnvideo);		
	
		btn_Video.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Each help screen passes its own byte here, so this value decides which video
				// opens.
				Util.openHelpVideo((byte) 4);
			}
		});
		
		// First press moves to the second help page, second press closes the screen
		((CircleButton)findViewById(R.id.hvlsm_cbtn)).setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Page state lives only in rl_H1's visibility: the first press reveals rl_H2 and
				// the video button animation, the second press closes.
				if (rl_H1.getVisibility() == View.VISIBLE) {
					rl_H1.setVisibility(View.GONE);
					rl_H2.setVisibility(View.VISIBLE);
					Util.showAnimation(btn_Video, R.anim.btndel_in);
				} else {
					finish();
					// Called directly after finish() so the custom exit transition replaces the
					// default one.
					overridePendingTransition(R.anim.frag_in, R.anim.activity_out);
				}
			}
		});
		
		// Bound to the main looper, so the dialog is built on the UI thread no sooner than 500 ms
		// later.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {			
			@Override
			public void run() {
				if (isFinishing()) return; // left before the dialog was due
				final CustomDialog_HelpItem cd_Help = new CustomDialog_HelpItem(Help_VLSM.this,(byte) 5);
				// Set before show() so the dialog enters with CustomDialogAnimation.
				cd_Help.getWindow().getAttributes().windowAnimations = R.style.CustomDialogAnimation;
				cd_Help.show();
			}
		}, 500);			
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back is consumed here without super, so the exit transition always plays; other keys
		// return false.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			overridePendingTransition(R.anim.frag_in, R.anim.activity_out);
			ret = true;
		}
		return ret;
	}	
}
