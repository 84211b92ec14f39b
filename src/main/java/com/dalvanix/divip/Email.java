/*
 * Collects a reply address and a message and hands them to a mail app. The isTranslation extra
 * chooses the title, the hint and later the subject. The round button checks the address, then the
 * content, marking the first failing field with an error. When both pass, it builds a mailto
 * SENDTO intent whose text ends with the typed address, shows a chooser and closes. Home and back
 * both finish with the custom exit animation, and tapping outside a focused field hides the soft
 * keyboard and clears that field's error.
 */
package com.dalvanix.divip;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import at.markushi.ui.CircleButton;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.dalvanix.divip.lib.Util;

import java.util.regex.Pattern;

public class Email extends SherlockActivity{
	
	/**
	 * Used with matches(), so the whole text must be a single address.
	 */
	private Pattern pattern = Patterns.EMAIL_ADDRESS;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.email);
		
		Util.setStatusBarColor(getWindow(),"#139571");
		
		// Null when the process was restarted straight into this screen: the setting's default
		// (status bar shown) applies then.
		if (Util.pref_NBar == null || Util.pref_NBar) {
        	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
		
		// Clears the shared Util.isSettingsFinish flag each time this screen is created.
		Util.isSettingsFinish = false;
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setIcon(R.drawable.lm_feedback); 
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xFF17B287));
		
		// The starting intent must carry extras, since getExtras is dereferenced directly. A
		// missing key reads as false, which gives the feedback mode.
		final boolean isTrans = getIntent().getExtras().getBoolean("isTranslation");
		
		final EditText tb_Email = (EditText)findViewById(R.id.email_tbemail);
		final EditText tb_Content = (EditText)findViewById(R.id.email_tbcontent);
		
		if (isTrans)
		{
			getSupportActionBar().setTitle(getString(R.string.pref_Transtitle));
			tb_Content.setHint(R.string.email_tcontent);
		}
		else
		{
			getSupportActionBar().setTitle(getString(R.string.lm_Feedback));
			tb_Content.setHint(R.string.email_fcontent);
		}
		CircleButton cb = (CircleButton)findViewById(R.id.email_cbtn);
		cb.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The address is checked first, so when both fields are bad only the address error
				// is shown.
				if (pattern.matcher(tb_Email.getText().toString()).matches())
				{
					// Only an exactly empty string is rejected; whitespace-only content passes.
					if (!tb_Content.getText().toString().equals(""))
					{		
						tb_Content.setError(null);
						tb_Email.setError(null);
						Intent email = new Intent(Intent.ACTION_SENDTO);
						email.setType("text/plain");
						if (isTrans)
							email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_tsubject));
						else
							email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_fsubject));
						// The sent text is the content, then the email_oemail string, then the
						// typed address.
						email.putExtra(Intent.EXTRA_TEXT, tb_Content.getText().toString() + getString(R.string.email_oemail) + tb_Email.getText().toString());
						email.setData(Uri.parse("mailto:feedback@mail.example"));
						email.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					   
						// The screen closes only after the chooser starts.
						// ActivityNotFoundException shows a toast through Util.activity and keeps
						// the form open.
						try {
						    startActivity(Intent.createChooser(email, getString(R.string.email_send)));
						    finish();
						} catch (ActivityNotFoundException ex) {
						    Toast.makeText(Util.activity, getString(R.string.email_errsend), Toast.LENGTH_SHORT).show();
						}
					}
					else
						tb_Content.setError(getString(R.string.email_errcontent));
				}
				else {
					tb_Email.setError(getString(R.string.email_erremail));
				}
			}});
	}
	
	@Override
	public void finish()
	{
	    super.finish();
		// The transition is set right after super.finish so it replaces the default exit
		// animation.
		overridePendingTransition(R.anim.frag_in, R.anim.frag_out);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem mi) {
    	// Home closes the screen; other items go to the superclass and its result is returned.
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean eventConsumed = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			switch(event.getAction()) {
			// The back key closes the screen on its down action. Other keys return false.
			case KeyEvent.ACTION_DOWN:
				this.finish();
				eventConsumed = true;
				break;
			}
	    }
	    return eventConsumed;
	}
	
	@Override
	  public boolean dispatchTouchEvent(MotionEvent event) {
	    // Unlike BaseActivity there is no custom keyboard here, so any lift outside the focused
	    // EditText hides the soft keyboard and clears that field's error.
	    View v = getCurrentFocus();
	    boolean ret = super.dispatchTouchEvent(event);
	    
	    if (v instanceof EditText) { 
	        View w = getCurrentFocus();
	        int scrcoords[] = new int[2];
	        w.getLocationOnScreen(scrcoords);
	        float posx = event.getRawX() + w.getLeft() - scrcoords[0];
	        float posy = event.getRawY() + w.getTop() - scrcoords[1];
	        if ((event.getAction() == MotionEvent.ACTION_UP) && (posx < w.getLeft() || posx >= w.getRight() || posy < w.getTop() || posy > w.getBottom()) ) {
	        	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	            imm.hideSoftInputFromWindow(Email.this.getWindow().getCurrentFocus().getWindowToken(), 0);
	            if(((TextView) w).getError()!=null)
	            	((TextView) w).setError(null);
	        }
	    }
	    
	    return ret;
	}

}
