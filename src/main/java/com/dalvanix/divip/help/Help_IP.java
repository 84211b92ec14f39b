/*
 * A two-page help activity on help_ip, whose pages are hip_rl1 and hip_rl2. onCreate sets
 * full-screen mode from Util.pref_NBar, applies the FreeStyle font, wires the video and OK
 * buttons, and posts the dialog for topic 1, the index the Help grid passes for its IPv4 tile.
 * Pressing OK moves to the second page, and pressing it again closes the activity. The back key
 * closes at any point with the same transition.
 */
package com.dalvanix.divip.help;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.markushi.ui.CircleButton;

import com.dalvanix.divip.R;
import com.dalvanix.divip.dialog.CustomDialog_HelpItem;
import com.dalvanix.divip.lib.Util;

public class Help_IP extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_ip);

		// True keeps the status bar by clearing FLAG_FULLSCREEN; false sets the flag so the
		// activity covers it.
		if (Util.pref_NBar) getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		else getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// The font asset is loaded once here and reused for every label.
		Typeface freeStyle = Typeface.createFromAsset(getAssets(),"FreeStyle.ttf");
		((TextView)findViewById(R.id.hip_lbabs)).setTypeface(freeStyle);
		((TextView)findViewById(R.id.hip_lbinput)).setTypeface(freeStyle);
		((TextView)findViewById(R.id.hip_lbreset)).setTypeface(freeStyle);
		((TextView)findViewById(R.id.hip_lbmenu)).setTypeface(freeStyle);
		((TextView)findViewById(R.id.hip_lbhis)).setTypeface(freeStyle);
		((TextView)findViewById(R.id.hip_lbresult)).setTypeface(freeStyle);
		((TextView)findViewById(R.id.hip_lbtbip)).setTypeface(freeStyle);
		((TextView)findViewById(R.id.hip_lbbtndivip)).setTypeface(freeStyle);

		final RelativeLayout rl_H1 = (RelativeLayout)findViewById(R.id.hip_rl1);
		final RelativeLayout rl_H2	= (RelativeLayout)findViewById(R.id.hip_rl2);
		
		final CircleButton btn_Video = (CircleButton)findViewById(R.id.hip_btnvideo);
		btn_Video.setOnClickListener(new View.OnClickListener() {  
			// Passes video index 0 to Util.openHelpVideo as is.
			@Override public void onClick(View v) { Util.openHelpVideo((byte)0); }
		});

		CircleButton btn_OK = (CircleButton) findViewById(R.id.hip_cbtn);
		btn_OK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// rl_H1's visibility is the only state. While it is shown, a press switches to
				// rl_H2 and animates the video button in; once it is gone, a press finishes with
				// the exit animations.
				if (rl_H1.getVisibility() == View.VISIBLE) {
					rl_H1.setVisibility(View.GONE);
					rl_H2.setVisibility(View.VISIBLE);
					Util.showAnimation(btn_Video, R.anim.btndel_in);
				} 
				else {
					finish();
					overridePendingTransition(R.anim.frag_in,R.anim.activity_out);
				}
			}
		});

		// Tied to the Looper of the thread running onCreate, where the delayed dialog will run.
		Handler handler = new Handler();
		// Opens the topic 1 help dialog 500 ms after creation, on the thread that ran onCreate.
		// If the activity finishes first, the runnable shows nothing.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isFinishing()) return; // left before the dialog was due
				CustomDialog_HelpItem cd_Help = new CustomDialog_HelpItem(Help_IP.this, (byte)1);
				cd_Help.getWindow().getAttributes().windowAnimations = R.style.CustomDialogAnimation;
				cd_Help.show();

			}
		}, 500);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back-key ACTION_DOWN finishes with the same animations as OK and is consumed; every
		// other key returns false and Activity's onKeyDown is not called.
		boolean ret = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			overridePendingTransition(R.anim.frag_in,R.anim.activity_out);
			ret = true;
		}
		return ret;
	}
}
