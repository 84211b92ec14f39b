/*
 * Shows a two-page help screen in its own activity. onCreate inflates the layout, chooses
 * fullscreen from Util.pref_NBar, sets an asset font on the labels and wires a video button and a
 * close button that first turns the page, then exits. A help dialog follows 500 ms later unless
 * the activity is finishing, and Back exits like the close button.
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

public class Help_SUBNET extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_subnet);	
		
		// Clearing FLAG_FULLSCREEN keeps the status bar visible; adding it hides the bar. The
		// preference is checked once per creation.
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
		// These three views are final so the anonymous click listener below can capture them.
		final CircleButton btn_Video = (CircleButton)findViewById(R.id.hsub_btnvideo);		
	
		btn_Video.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The byte picks which video Util opens; each help screen passes its own value.
				Util.openHelpVideo((byte) 2);
			}
		});
		
		// First press moves to the second help page, second press closes the screen
		((CircleButton)findViewById(R.id.hsub_cbtn)).setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				// The visibility of rl_H1 is the only page state: a first press hides it and shows
				// rl_H2, and a second press finds it GONE and finishes.
				if (rl_H1.getVisibility() == View.VISIBLE) {
					rl_H1.setVisibility(View.GONE);
					rl_H2.setVisibility(View.VISIBLE);
					Util.showAnimation(btn_Video, R.anim.btndel_in);
				} else {
					finish();
					overridePendingTransition(R.anim.frag_in, R.anim.activity_out);
				}
			}
		});	
		
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {			
			@Override
			public void run() {
				if (isFinishing()) return; // left before the dialog was due
				final CustomDialog_HelpItem cd_Help = new CustomDialog_HelpItem(Help_SUBNET.this,(byte) 3);
				// windowAnimations must be set before show() so the dialog's entrance uses
				// CustomDialogAnimation.
				cd_Help.getWindow().getAttributes().windowAnimations = R.style.CustomDialogAnimation;
				cd_Help.show();
			}
		}, 500);
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Handling Back here, without calling super, lets the custom exit transition replace the
		// default back behaviour.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			overridePendingTransition(R.anim.frag_in, R.anim.activity_out);
			ret = true;
		}
		return ret;
	}	
}
