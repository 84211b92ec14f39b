/*
 * Shows the about screen and turns taps on its seven rows into outgoing intents. onCreate applies
 * the shared status-bar colour and fullscreen setting from Util, styles the action bar, and
 * registers this activity as the click handler for every row. onClick maps each row to one action:
 * share text, open a web page, or open the Email screen with an isTranslation flag. Leaving by the
 * home button or the back key both go through the overridden finish, so the custom exit animation
 * plays on either path.
 */
package com.dalvanix.divip;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.dalvanix.divip.lib.Util;

public class About extends SherlockActivity implements View.OnClickListener{
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		Util.setStatusBarColor(getWindow(),"#139571");
		// Fullscreen is used only when pref_NBar is explicitly false. A null value, meaning the
		// preference is not yet loaded, keeps the status bar visible, the same as true.
		if (Util.pref_NBar != null && !Util.pref_NBar ) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
        	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
		
		// Enabling home and display-home-as-up makes the icon deliver android.R.id.home, which
		// onOptionsItemSelected turns into finish.
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setIcon(getResources().getDrawable(R.drawable.lm_about)); 
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xFF17B287));
		getSupportActionBar().setTitle(getString(R.string.about_about));
		
		((RelativeLayout) findViewById(R.id.about_rlitem1)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.about_rlitem2)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.about_rlitem3)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.about_rlitem4)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.about_rlitem5)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.about_rlitem6)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.about_rlitem7)).setOnClickListener(this);
		
		ImageView img_logo = (ImageView)findViewById(R.id.about_imglogo);
		// When Util.isPlus is set, the seventh row is hidden and the other logo is shown. The
		// row's listener is still registered but cannot be tapped.
		if (Util.isPlus) {
			((RelativeLayout) findViewById(R.id.about_rlitem7)).setVisibility(View.GONE);
			img_logo.setImageResource(R.drawable.logo_divipplus);
		} else {
			img_logo.setImageResource(R.drawable.logo_divip);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem mi) {
    	// Home closes the screen and leaves isHandled false. Any other item is passed to the
    	// superclass, and its answer is returned.
    	boolean isHandled = false;
		switch (mi.getItemId()) {
	        case android.R.id.home:
	        	finish();
	        	break;
	        default:
	        	isHandled = super.onOptionsItemSelected(mi);
		}
        return isHandled;
    }
	
	@Override
	public void onClick(View v) {
		// Each row id starts exactly one intent. Ids that are not listed fall to the default case
		// and are ignored.
		switch (v.getId()) {
			case R.id.about_rlitem1:{
				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				// The body is the share_Message text followed by a store details link built from
				// the app_package string resource.
				String shareBody = getString(R.string.share_Message) + "Link: https://play.google.com/store/apps/details?id="+getString(R.string.app_package);
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
				// createChooser makes the user pick a target app for ACTION_SEND each time.
				startActivity(Intent.createChooser(sharingIntent, getString(R.string.share)));
				break;
			}
			case R.id.about_rlitem2:{
				Intent fIntent = new Intent(Intent.ACTION_VIEW);
		        fIntent.setData(Uri.parse("https://social.example/profile"));
		        startActivity(fIntent);
				break;
			}
			case R.id.about_rlitem3:{
				Intent gIntent = new Intent(Intent.ACTION_VIEW);
		        gIntent.setData(Uri.parse("https://community.example/divip"));
		        startActivity(gIntent);
		        break;
			}
	        case R.id.about_rlitem4:{
	        	// Rows 4 and 5 open the in-app Email screen. Email reads isTranslation from
	        	// getExtras, so the bundle must be attached: true picks the translation texts and
	        	// false picks feedback.
	        	Intent tEmail = new Intent(this.getBaseContext(), Email.class);
				Bundle tBundle = new Bundle();
				tBundle.putBoolean("isTranslation", true);
				tEmail.putExtras(tBundle);
				startActivity(tEmail);
				break;
	        }
			case R.id.about_rlitem5:{
				Intent fEmail = new Intent(this.getBaseContext(), Email.class);
				Bundle fBundle = new Bundle();
				fBundle.putBoolean("isTranslation",false);
				fEmail.putExtras(fBundle);
				startActivity(fEmail);
				break;
			}
			case R.id.about_rlitem6:{
				Intent wIntent = new Intent(Intent.ACTION_VIEW);
		        wIntent.setData(Uri.parse("http://www.softpedia.com/get/Network-Tools/IP-Tools/DivIP.shtml"));
		        startActivity(wIntent);
		        break;
			}
	        case R.id.about_rlitem7:{
	        	Intent pIntent = new Intent(Intent.ACTION_VIEW);
	        	pIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalvanix.divipplus"));
	        	startActivity(pIntent);
	            break;
	        }
			default:
				break;
		}
	}

	@Override
	public void finish()
	{
	    super.finish();
		overridePendingTransition(R.anim.frag_in, R.anim.frag_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean eventConsumed = false;
		// The back key is consumed on its down action and closes the screen. Other keys, and the
		// up action, return false without reaching the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			switch(event.getAction()) {
			case KeyEvent.ACTION_DOWN:
				this.finish();
				eventConsumed = true;
				break;
			}
	    }
	    return eventConsumed;
	}
}
