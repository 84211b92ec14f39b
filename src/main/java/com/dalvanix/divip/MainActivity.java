/*
 * Builds the main screen inside a sliding-menu activity: it loads the content frame, adds the
 * history panel as a right-side menu when history is enabled, and installs open and close
 * listeners on Util.sm. The open listener reloads the history list each time the right menu shows.
 * The close listener runs whatever action was queued in Util.si_mode, or else finishes a fragment
 * swap prepared in LeftMenu.ft when Util.isTransaction is set, and then clears both flags. Startup
 * also handles the rating prompt and start counter, an optional update check and the custom
 * keyboard, and last shows Fragment_IP.
 */
package com.dalvanix.divip;

import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.RelativeLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dalvanix.divip.dialog.CustomDialog;
import com.dalvanix.divip.dialog.CustomDialog_UpRate;
import com.dalvanix.divip.history.HistoryAdapter;
import com.dalvanix.divip.lib.CheckForUpdate;
import com.dalvanix.divip.lib.CustomKeyboard;
import com.dalvanix.divip.lib.Util;

import java.util.ArrayList;

/**
 *  Class: MainActivity
 *  Description: Main activity, containing views
 */
public class MainActivity extends BaseActivity {
	
    private KeyboardView kb;
    
    /**
     * Passes the app name string resource to BaseActivity.
     */
    public MainActivity() {
        super(R.string.app_name);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
                
        setContentView(R.layout.content_frame);           
        
        //Create Right menu
        if(Util.pref_History) {
        	// LEFT_RIGHT mode is what allows a secondary menu; the RightMenu fragment is then
        	// placed into the rightmenu_frame container of the secondary menu layout.
        	getSlidingMenu().setMode(SlidingMenu.LEFT_RIGHT);
        	getSlidingMenu().setSecondaryMenu(R.layout.rightmenu_frame);
            getSlidingMenu().setSecondaryShadowDrawable(R.drawable.shadow_right);
            getSupportFragmentManager().beginTransaction()
            .replace(R.id.rightmenu_frame, new RightMenu())
            .commit();
        }
        
        //All next functions after opened RightMenu
        Util.sm.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
			@Override
			public void onOpened() {
				// Only the right (secondary) menu triggers a reload: Util.checkLimitHistory runs
				// first, then the list is rebuilt from Util.getAllHistories and the shared adapter
				// is told to redraw, so the panel shows the stored entries each time it opens.
				if(Util.sm.isSecondaryMenuShowing()) {
					//Get all history and create new arrList
					Util.mode = -1;  //reset mode
					Util.checkLimitHistory();
					HistoryAdapter.lst_History.clear();
					HistoryAdapter.lst_History = new ArrayList<>(Util.getAllHistories());
					RightMenu.adapter.notifyDataSetChanged(); //reset data
					
					RightMenu.checkHistoryState();
				}
			}
        });
        
        //All next functions after closed RightMenu
        Util.sm.setOnClosedListener(new SlidingMenu.OnClosedListener() {
			@Override
			public void onClosed() {
				// Menu actions are deferred to here so they start only after the menu has finished
				// closing; the finally block resets Util.isTransaction and Util.si_mode to -1 even
				// if an action throws, so each queued action runs at most once.
				try {
					if(Util.si_mode != -1) {
						// Code 1 opens Email with isTranslation false; 3 clears
						// Util.isRequireRestart and opens Settings for a result with request code
						// 1; 0 runs an update check with false; 5 shows the rate dialog with mode
						// 1; 6 shares the store link through a chooser; 4 opens the store page in
						// a viewer. Any other code does nothing.
						switch(Util.si_mode) {
					        case 1:
					        	Intent email = new Intent(getBaseContext(), Email.class);
								Bundle b = new Bundle();
					        	b.putBoolean("isTranslation", false);
					        	email.putExtras(b);
					            startActivity(email);
					            Util.activity.overridePendingTransition(R.anim.frag_in, R.anim.frag_out);
					        	break;
					        case 3:
					        	Util.isRequireRestart = false;
								Intent i = new Intent(Util.context, Settings.class);       	
								startActivityForResult(i, 1);
								Util.activity.overridePendingTransition(R.anim.frag_in, R.anim.frag_out);
					        	break;
					        case 0:
					        	new CheckForUpdate(false).execute();
					        	break;
					        case 5:
					        	CustomDialog_UpRate cd_RateMe = new CustomDialog_UpRate(Util.activity, 
										getString(R.string.rate_Message),true,1);
								cd_RateMe.getWindow().getAttributes().windowAnimations = R.style.CustomDialogAnimation;
								cd_RateMe.show();
					        	break;
					        case 6:
					        	Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
								sharingIntent.setType("text/plain");
								String shareBody =
										getString(R.string.share_Message)
										+ "Link: https://play.google.com/store/apps/details?id="
										+ getString(R.string.app_package);
				
								//Add data to the intent
								sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
								getString(R.string.app_name));
								sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
								
								startActivity(Intent.createChooser(sharingIntent, getString(R.string.share)));
					        	break;
					        case 4:
					        	Intent intent = new Intent(Intent.ACTION_VIEW);
							    intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
							    Util.context.startActivity(intent);
							    break;
					        default:
					        	break;
				    	}
					}
				else if(Util.isTransaction) {
					// With a pending transaction, the current back stack entry is popped first.
					// Fragment 31, and fragments 6 and 7 when Util.isPlus is false, are not
					// opened: a notice is shown and the transaction is rebuilt for fragment 0
					// before commit. Otherwise the prepared LeftMenu.ft is committed as is.
					if(!LeftMenu.ft.isEmpty()) {
						Util.sfActivity.getSupportFragmentManager().popBackStack();
    					if(LeftMenu.currFragID == 31) {
						CustomDialog cd = new CustomDialog(MainActivity.this, 
							getString(R.string.note_ccnas));
    					cd.getWindow().getAttributes().windowAnimations = R.style.CustomDialogAnimation;
						cd.show();
						LeftMenu.preFragmentTrans(0);
						LeftMenu.ft.commit();
						LeftMenu.changeState();
    					}
    					else if(!Util.isPlus && (LeftMenu.currFragID == 6 || LeftMenu.currFragID == 7)) { //Not available in the non-plus version
        					CustomDialog cd = new CustomDialog(MainActivity.this, 
        							getString(R.string.cd_fnotava));
        					cd.getWindow().getAttributes().windowAnimations = R.style.CustomDialogAnimation;
        					cd.show();
        					LeftMenu.preFragmentTrans(0);
        					LeftMenu.ft.commit();
        					LeftMenu.changeState();
    					}
						else {
							LeftMenu.ft.commit();
						}
					}
					else {
						// No fragment change was prepared, so Util.mode is reset to -1.
						Util.mode = -1;
					}
				}
				}
				catch(IllegalStateException ex){
					ex.printStackTrace();
				}
				catch(NullPointerException ex){
					ex.printStackTrace();
				}
				finally {
					Util.isTransaction = false;
					Util.si_mode = -1;
				}
			}
        });
                
        //Rate me or not
        if(Util.pref_AskRating && Util.pref_StartTimes >= 5) {
        	// Once the start count reaches 5 and rating is still wanted, the rate dialog (mode 2)
        	// is shown on every start instead of counting. Otherwise the count is raised while it
        	// is at most 5, e.g. 3 is saved as "4"; with rating off it stops after 5 is saved as
        	// "6".
        	CustomDialog_UpRate cd_RateMe = new CustomDialog_UpRate(Util.activity, 
					getString(R.string.rate_Message),true,2);
			cd_RateMe.getWindow().getAttributes().windowAnimations = R.style.CustomDialogAnimation;
			cd_RateMe.show();
        }
        else if(Util.pref_StartTimes <= 5){
        	//plus the count
    		Settings.writeString(Util.context, "pref_start", (Util.pref_StartTimes + 1) + "");
        }
                
        //Update
        if(Util.pref_Update) {
        	new CheckForUpdate(true).execute();
        }
           
        //Custom keyboard
        kb = (KeyboardView)findViewById(R.id.keyboardview);
    	// With the custom keyboard on, the keyboard view is styled and Util.ck is bound to it with
    	// the ipkbd layout; with it off, the second child of rl_wrapall is removed.
    	if(Util.pref_Keyboard) {
    		Util.setKeyboardStyle(kb);
            Util.ck = new CustomKeyboard(this, R.id.keyboardview, R.xml.ipkbd);
    	}
    	else {
    		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_wrapall);
    		rl.removeViewAt(1);
    	}
    	
        //Set main screen
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Fragment_IP becomes the first screen in content_frame, and this replacement is added to
        // the back stack.
        ft.addToBackStack(null);
        ft.replace(R.id.content_frame, new Fragment_IP());
        ft.commit();        
    }   
}
