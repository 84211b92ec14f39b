/*
 * Shows saved history entries in a swipeable list in the right sliding menu and lets the user
 * reopen one, delete one or delete all. onCreateView fills HistoryAdapter.lst_History, builds the
 * shared static adapter and wires the swipe, scroll and click handlers; MainActivity reuses that
 * adapter and checkHistoryState to refresh the list whenever the menu opens. Picking an item
 * copies its inputs into in_main and in_sub, sets Util.mode, deletes its row and asks LeftMenu to
 * prepare the matching fragment. A delete-all button slides in only at the end of a long list.
 */
package com.dalvanix.divip;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import at.markushi.ui.CircleButton;

import com.actionbarsherlock.app.SherlockFragment;
import com.dalvanix.divip.dialog.CustomDialog_DelHistory;
import com.dalvanix.divip.history.HistoryAdapter;
import com.dalvanix.divip.lib.Util;

import de.timroes.android.listview.EnhancedListView;

import java.util.ArrayList;

//--------------------------------------------------------------------------
/**
 *  Class: RightMenu
 *  Description: Containing components on the Right side menu
 *  Fragment type: SherlockFragment(Right Menu)
 */
public class RightMenu extends SherlockFragment {
		
	/*********************
	 * STRING VARIABLES
	 *********************/	
	public static String in_main = "";			//Main text
    /**
     * Hold the main and sub inputs of the last history item the user picked, copied from the
     * adapter just before that item is removed; they stay set after the item is gone.
     */
    public static String in_sub = "";			//Sub text
	
    
    /*****************
	 * UI VARIABLES
	 *****************/    
    public static HistoryAdapter adapter;
    
    /**
     * Shown in place of the list whenever the adapter is empty; see checkHistoryState.
     */
    public static TextView lb_NoHistory;
    
    public static EnhancedListView lv_History;
    
    /**
     * isBtnDelAllShowing keeps the entry animation of the delete-all button from replaying on
     * every scroll event, and it gates removeBtnDelAll.
     */
    static CircleButton btn_DelAll;
    static Boolean isBtnDelAllShowing = false;
        
	//-----------------------------------------------------------------------------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.rightmenu_main, container, false);
        
        /*****************
    	 * UI FUNCTIONS
    	 *****************/    
        //Button delete all - warn dialog
        btn_DelAll = (CircleButton) view.findViewById(R.id.rm_btndeleteall);
        // This handler only opens CustomDialog_DelHistory; it deletes nothing itself.
        btn_DelAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    	CustomDialog_DelHistory cd_DelH = new CustomDialog_DelHistory(Util.activity);
			    	cd_DelH.getWindow().getAttributes().windowAnimations = R.style.CustomDialogAnimation;
			    	cd_DelH.show();
			}
        });
        
        //Text - notice there is no history
        lb_NoHistory = (TextView) view.findViewById(R.id.rm_lbnohistory);
        
        //ListView - History
        lv_History = (EnhancedListView) view.findViewById(R.id.rm_lvhistory);        
        
        //Set space between items in the list
        lv_History.setDividerHeight((int)Util.convertDpToPixels(7.0F)); //7dp
        
        //Get all his..
        HistoryAdapter.lst_History = new ArrayList<>(Util.getAllHistories());        
        
        //Set Adapter
        adapter = new HistoryAdapter();
        
        // Must run after lb_NoHistory, lv_History and adapter are set, because it toggles both
        // views from adapter.getCount().
        checkHistoryState();
        
        //Enhance ListView
        lv_History.setAdapter(adapter);
        
        //Enable dismiss
        lv_History.setDismissCallback(new EnhancedListView.OnDismissCallback() {        	
        	// Deletes the database row by the item's id, turned into a string, before removing the
        	// item from the adapter, so the id is read while position still points at it;
        	// returning null offers no undo.
        	@Override
        	public EnhancedListView.Undoable onDismiss(EnhancedListView listView, int position) {
        		//Remove history column from db
        		Util.deleteHistory(adapter.getItemId(position)+"");   
        		
        		adapter.remove(position);
        		
        		checkHistoryState();
        		
        		return null;
        	}
        });
        // Only swipes toward the end side dismiss, and the callback below allows them only for
        // items whose mode is not -1.
        lv_History.enableSwipeToDismiss();
        lv_History.setSwipeDirection(EnhancedListView.SwipeDirection.END);
        
        lv_History.setShouldSwipeCallback(new EnhancedListView.OnShouldSwipeCallback() {
			@Override
			public boolean onShouldSwipe(EnhancedListView lv, int position) {
				return (adapter.getItemMode(position) != -1); //if not set -> can't swipe
			}
		});
        
        //==== ACTIONS
        //Using scroller, positioning the delete all button    
        lv_History.setOnScrollListener(new AbsListView.OnScrollListener() {   
  		  	// Util.isLvHistoryScrolling is true while the finger drags or the list flings, and
  		  	// false once the list settles.
  		  	@Override 
  		  	public void onScrollStateChanged(AbsListView view, int scrollState) {
  		        switch (scrollState) { 
  		            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: //The view is not scrolling
  		            	Util.isLvHistoryScrolling = false;
  		                break;  
  		            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:    
  		            	Util.isLvHistoryScrolling = true;
  		                 //User is scrolling  
  		                break;  
  		            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:   
  		            	Util.isLvHistoryScrolling = true;
  		                 //User had thrown the screen  
  		                break;  
  		            default:  
  		                break;
  		        } 
  		    }
  		  
  		    // The delete-all button slides in when more than 7 items exist and the last one is
  		    // visible, e.g. 10 items with first 3 and 7 visible gives 3 + 7 = 10. Any other
  		    // position, or a list of 7 or fewer, animates it away again.
  		    @Override 
  		    public void onScroll(AbsListView view, int firstVisibleItem, 
  		            int visibleItemCount, int totalItemCount) {    
  		    	//Reach the end of ListView
  		    	if(totalItemCount > 7 && firstVisibleItem + visibleItemCount == totalItemCount) {
					//Set animation for the deleteall button, once while it stays shown
					if(!isBtnDelAllShowing)
						Util.showAnimation(btn_DelAll, R.anim.btndel_in);
			        isBtnDelAllShowing = true;
  		    	}
  		    	else {  		    		  		    		
  		    		removeBtnDelAll();
  		    	}
  		    } 
  		});
        
        //==== Set ON_CLICK LISTENER for listview in Right Menu
        lv_History.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			//---------------------------------------------------------------
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Items with mode -1 ignore clicks. For others the menu is toggled, inputs and
				// mode are copied out, the row is deleted and the item removed, in that order,
				// since each adapter lookup needs the position before removal; prePostBackHistory
				// then prepares the fragment for that mode.
				if(adapter.getItemMode(position) != -1) { //if not set -> do nothing
					//Toggle Right Menu
					Util.sm.toggle();
					
					//Reset preBackProcess
					Util.pb_inmain = ""; Util.pb_insub = "";					
					
					in_main = adapter.getInputMain(position);
					in_sub = adapter.getInputSub(position);
					Util.mode = adapter.getItemMode(position);
					
					//Delete history column from database
					Util.deleteHistory(adapter.getItemId(position)+"");
					
					adapter.remove(position);
		        	       	
					prePostBackHistory();
				}
			}
        });           
                  
        return view;
    }
	
	
    //-----------------------------------------------------------------------------
    /**
     * Function name: checkHistoryState()
     * Function description: Check whether there is history in the ListView or not
     * Parameters: none
     * Return: none
     * */
    public static void checkHistoryState() {
    	//Check whether there is any history or not
  		if(adapter.getCount() == 0) {
  			// With no items, the list is hidden behind the no-history label, the Util.pb_inmain
  			// and Util.pb_insub inputs are cleared and the delete-all button is animated away.
  			lb_NoHistory.setVisibility(View.VISIBLE);
  			lv_History.setVisibility(View.GONE);
  			
  			//Reset the postbackprocess
  			Util.pb_inmain = ""; Util.pb_insub = "";
  			
  			removeBtnDelAll();
  		}
  		else {
  			lb_NoHistory.setVisibility(View.GONE);
  			lv_History.setVisibility(View.VISIBLE);
  		}
    }
    
    
    //--------------------------------------------------------------------------
    /**
     * Function name: prePostBackHistory()
     * Function description: Switch to the fragment of the selected history item's mode
     * Parameters: none
     * Return: none
     * */
    @SuppressLint("Recycle") private void prePostBackHistory() {
    	// Each handled mode (0 to 7, 20, 21) prepares that fragment in LeftMenu, and changeState
    	// runs only when the mode differs from LeftMenu.prevFragID; e.g. mode 3 with prevFragID 3
    	// prepares the transaction but skips changeState. Any other mode, including -1, does
    	// nothing.
    	switch(Util.mode) {
			case 0:  
				LeftMenu.preFragmentTrans(0);
				
				if(LeftMenu.prevFragID != 0) {
					LeftMenu.changeState();
				}
				
				break;
			case 1: 
			  	LeftMenu.preFragmentTrans(1);
		  	    	
		  	    if(LeftMenu.prevFragID != 1) {
					LeftMenu.changeState();
			    }
			    	
		  	    break;

		  	case 2:
		  		LeftMenu.preFragmentTrans(2);
		  		    	
			    if(LeftMenu.prevFragID != 2) {
			    	LeftMenu.changeState();
			    }
		  	    break;
		  	case 3: 
		  		LeftMenu.preFragmentTrans(3);
		  		    	
			    if(LeftMenu.prevFragID != 3) {
					LeftMenu.changeState();
				}
		  	    break;
		  	    	
		  	case 4:
		  		LeftMenu.preFragmentTrans(4);
		  		    	
			    if(LeftMenu.prevFragID != 4) {
			    	LeftMenu.changeState();
			    }
		  		break;
		  	case 5:	
		  		LeftMenu.preFragmentTrans(5);		  			
			     if(LeftMenu.prevFragID != 5) {
					LeftMenu.changeState();
				}
		  	    break;
		  	    	
		  	case 6:  
		  		LeftMenu.preFragmentTrans(6);		  			
		  		if(LeftMenu.prevFragID != 6) {
		  			LeftMenu.changeState();
		  		}		  		
		  		break;
		  	case 7: 
		  		LeftMenu.preFragmentTrans(7);		  			
		  		if(LeftMenu.prevFragID != 7) {
		  			LeftMenu.changeState();
		  		}
		  		break;
		  	case 20: 
		  		LeftMenu.preFragmentTrans(20);		  			
			  	if(LeftMenu.prevFragID != 20) {
					LeftMenu.changeState();
			  	}	  		
				break;
		  	case 21: 
		  		LeftMenu.preFragmentTrans(21);		  			
			  	if(LeftMenu.prevFragID != 21) {
					LeftMenu.changeState();
			  	}	  		
				break;
	    }
    }
    
    
    //------------------------------------------------------------------
    private static void removeBtnDelAll() {
    	// Does nothing unless the button is marked as showing.
    	if(isBtnDelAllShowing) {
    		Animation anim = AnimationUtils.loadAnimation(Util.context, R.anim.btndel_out);
    	    anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					// Hiding is posted to the button's message queue so it runs after the
					// animation callback returns, leaving the button GONE once the out-animation
					// ends.
					btn_DelAll.post(new Runnable() {					
						@Override
						public void run() {
							btn_DelAll.setVisibility(View.GONE);
						}
					});
	        		isBtnDelAllShowing = false;
    			}
				@Override
				public void onAnimationRepeat(Animation animation) { }
				@Override
				public void onAnimationStart(Animation animation) {
					// Clearing the flag as the animation starts lets the next scroll to the end
					// bring the button back without waiting for this animation to finish.
					isBtnDelAllShowing = false;
				}
			});
    	    btn_DelAll.startAnimation(anim);
    	    
    	}        		
    }	
    
}
