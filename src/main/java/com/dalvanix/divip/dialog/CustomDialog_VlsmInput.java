/*
 * Collects host counts for a VLSM split in a column of input rows and hands them back to
 * Fragment_VLSM, sorted. In each row, child 0 is an index label and child 1 is the count field,
 * and the column ends with one empty row for the next entry. The VLSM button re-reads the filled
 * rows, drops empty or zero ones, and rebuilds the column in descending order. It then checks that
 * the rounded blocks fit the network, writes the list and a joined label into Fragment_VLSM and
 * clicks its button. The static keyboard and layout fields let the static pull-up and reset
 * methods move the dialog, so those methods need onCreate to have run first.
 */
package com.dalvanix.divip.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import at.markushi.ui.CircleButton;

import com.dalvanix.divip.Fragment_VLSM;
import com.dalvanix.divip.R;
import com.dalvanix.divip.lib.CustomKeyboard;
import com.dalvanix.divip.lib.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomDialog_VlsmInput extends Activity
{
	private LinearLayout ll_InputContainer;
	/**
	 * Static so the static layout methods below can read its height; it is set here only when the
	 * custom keyboard preference is on.
	 */
	private static CustomKeyboard ck;
	private static int screenHeight;
	/**
	 * Orientation last seen, compared in onConfigurationChanged so the keyboard is rebuilt only
	 * when the orientation really changes.
	 */
	private int orientation;
	public static RelativeLayout rl_WrapAll;
	/**
	 * The row whose field is currently empty; it is set when a row is inflated empty or when a
	 * field is cleared, and released once that field gets text.
	 */
	private View newItem;

	/**
	 * Host counts read from the filled rows, in descending order once getInputHost has run.
	 */
	private List<Integer> lst_host = new ArrayList<Integer>();
	public static Button btn_VLSM;
	/**
	 * Address capacity of the current network as computed in checkHostInput, and shown in the
	 * overflow error.
	 */
	private int maxHost = 0;

	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customdialog_vlsminput);

        /* hide status bar according to preferences */
		if (Util.pref_NBar)
	        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		else
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		ll_InputContainer = (LinearLayout) findViewById(R.id.cdvlsm_llinput);

		/* enable keyboard according to preferences */
		if(Util.pref_Keyboard)
		{
			ck = new CustomKeyboard(this, R.id.cdvlsm_keyboardview, R.xml.ipkbd); //v4 keyboard
			Util.setKeyboardStyle((KeyboardView) findViewById(R.id.cdvlsm_keyboardview));
			ck.showCustomKeyboard(ll_InputContainer);
		}

		/* get screen height */
        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
    	// Stored statically for pullUpLayoutPos, pullUpMeasured and the keyboard-area test in
    	// dispatchTouchEvent.
    	screenHeight = dm.heightPixels;

    	/* initial orientation */
        orientation = getResources().getConfiguration().orientation;

  		rl_WrapAll = (RelativeLayout) findViewById(R.id.cdvlsm_rlwrapall);

		/* close button */
		RelativeLayout rl_Header = (RelativeLayout) findViewById(R.id.cdvlsm_rlheader);
		rl_Header.setOnClickListener(new View.OnClickListener()
		{
	        public void onClick(View v)
	        {
	        	finish();
	        	overridePendingTransition(R.anim.input_in, R.anim.input_out);
	        }
		});

		btn_VLSM = (Button) findViewById(R.id.cdvlsm_btnvlsm);
		btn_VLSM.setTypeface(Typeface.createFromAsset(Util.context.getAssets(), "Roboto-Medium.ttf"));
		btn_VLSM.setOnClickListener(new View.OnClickListener()
		{
	        public void onClick(View v)
	        {
	        	// Only the trailing empty row exists, so nothing was entered and the error goes on
	        	// that row.
	        	if(ll_InputContainer.getChildCount() == 1)
	        	{
	        		EditText tb_InputHost = (EditText) ((RelativeLayout) ll_InputContainer.getChildAt(0)).getChildAt(1);

	        		/* assign the alert */
	        		tb_InputHost.setError(Util.context.getString(R.string.ut_hv_enter));
	        	}
	        	else
	        	{
					getInputHost(); //get & re-sort the host(s) entered

					if(Util.ck != null && Util.ck.isCustomKeyboardVisible())
	        			Util.ck.hideCustomKeyboard();

					// The list goes to the fragment and the dialog closes only when the blocks
					// fit; otherwise checkHostInput has already set an error on a field.
					if(checkHostInput())
	        		{
	        			passVariables();
	        			finish();
	        			overridePendingTransition(R.anim.input_in, R.anim.input_out);
	        		}
	        	}
	        }
		});

		//if there are items already inputed , then inflate them as well
		if(!Fragment_VLSM.lb_InputHost.getText().toString().equals(""))
		{
			// The label holds counts joined by " > ", as passVariables writes them; "100 > 50"
			// splits into "100 " and " 50", which trim back to the stored counts.
			String[] splitStr = Fragment_VLSM.lb_InputHost.getText().toString().split(">");

			for(byte i = 0; i < splitStr.length; i++)
		        inflateInputItem(splitStr[i].trim(), true);

			inflateInputItem("", false); //inflate a new empty item as well
		}
		else
		{
			if(Util.pref_Sync && !Util.sync_Hostv4.equals("")) //User storage synchronization is enabled , load in last-time inputed variables
				inflateInputItem(Util.sync_Hostv4, true);

			inflateInputItem("", false); //inflate a new empty item as well
		}
    }


	/**
     * Inflate a new input item
     */
	@SuppressLint("InflateParams")
	private void inflateInputItem(String hostText, Boolean isStoredHost)
	{
		// Builds one row, wires its add/delete button and text watcher, and appends it only while
		// the container holds at most 30 rows. A stored count gets a red delete button, while an
		// empty text gets a hidden button and becomes newItem.
		LayoutInflater inflater = (LayoutInflater) Util.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View rowView = inflater.inflate(R.layout.input_vlsmitem, null);

		/* Inflate the Add button */
		final CircleButton btn_AD = (CircleButton) rowView.findViewById(R.id.inputvlsm_imgbtnc);
		if (isStoredHost)
		{
			btn_AD.setColor(Color.parseColor("#FF4343")); //change to red
			btn_AD.setImageResource(R.drawable.btnc_del);
		}
		btn_AD.setOnClickListener(new View.OnClickListener()
		{
	        public void onClick(View view)
	        {
	    		// The add colour marks a button that can still add a row; after adding, the button
	    		// turns red and from then on deletes its own row.
	    		if(btn_AD.getColor() == Color.parseColor("#17B287")) // +
	    		{
	    			if(Util.isPlus) //Plus user
	    			{
			    		// 31 children means 30 filled rows plus the trailing empty one.
			    		if(ll_InputContainer.getChildCount() == 31) //add max 30 new host box
			    			Toast.makeText(Util.context, Util.context.getString(R.string.vlsm_PlusMax), Toast.LENGTH_LONG).show();
			    		else
			    		{
			    			inflateInputItem("", false);
			    			btn_AD.setColor(Color.parseColor("#FF4343")); //change to red
			    			btn_AD.setImageResource(R.drawable.btnc_del);
			    		}
	    			}
	    			else if(ll_InputContainer.getChildCount() == 7) //Free user limit reached , promote purchase
					{
						CustomDialog cd = new CustomDialog(CustomDialog_VlsmInput.this,
															Util.context.getString(R.string.vlsm_FreeMax) + Util.context.getString(R.string.gotopurchase));
						cd.getWindow ().getAttributes().windowAnimations = R.style.CustomDialogAnimation;
						cd.show();
					}
					else
					{
						inflateInputItem("", false);
		    			btn_AD.setColor(Color.parseColor("#FF4343")); //change to red
		    			btn_AD.setImageResource(R.drawable.btnc_del);
					}
	    		}
	    		else //del
	    		{
	    			// The last remaining row is never removed, so the column always keeps at least
	    			// one field.
	    			if(ll_InputContainer.getChildCount() > 1)
	    				removeItemAnimation((View) view.getParent());
	    		}
	        }
		});

		/* Inflate the host input field */
		EditText tb_HostNew = (EditText) rowView.findViewById(R.id.inputvlsm_tbhost);
		if(Util.pref_Keyboard)
		{
			// Registering lets the custom keyboard type into the new field, and the dialog is
			// pulled up in case the taller column now runs under the keyboard.
			ck.registerEditText(rowView, R.id.inputvlsm_tbhost);
			pullUpLayoutPos();
		}

		// An empty row keeps its button hidden until something is typed, so an empty field cannot
		// add another row.
		if(hostText == null || hostText.equals("")) //newly inflated item
		{
			newItem = rowView;
			btn_AD.setVisibility(View.INVISIBLE);
		}
		else //loaded storage variable(s)
			tb_HostNew.setText(hostText);

		tb_HostNew.addTextChangedListener(new TextWatcher()
		{
			public void afterTextChanged(Editable s)
			{
				// Clearing a field hides its button again and marks this row as the empty one;
				// typing shows the button and releases the mark only if this row held it.
				if(s.toString().equals(""))
				{
					btn_AD.setVisibility(View.INVISIBLE);
					newItem = rowView;
				}
				else
				{
					if(newItem == rowView)
						newItem = null;

					btn_AD.setVisibility(View.VISIBLE);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
		});

		// Past 30 rows, the new row is built but never attached.
		if(ll_InputContainer.getChildCount() <= 30) //limit the number of items
		{
			// The position equals the current child count, so the row is always appended after the
			// existing ones.
			addItemAnimation(rowView, ll_InputContainer.getChildCount());
			updateItemIndex();
		}
	}


	private void updateItemIndex()
	{
		RelativeLayout rl;
	  	TextView lb_Index;

	  	// Every row but the last is numbered 1, 2, 3 from the top; the trailing entry row is not
	  	// numbered.
	  	for(byte i = 0; i < ll_InputContainer.getChildCount() - 1; i++)
	  	{
	  		rl = (RelativeLayout) ll_InputContainer.getChildAt(i);
	  		lb_Index = (TextView) rl.getChildAt(0);
	  		lb_Index.setText(i+1 + "");
	  		lb_Index.setVisibility(View.VISIBLE);
	  	}
	}


	private void addItemAnimation(final View item, int position)
	{
		ll_InputContainer.addView(item, position);
		Animation anim = AnimationUtils.loadAnimation(Util.activity.getBaseContext(), R.anim.key_in);
		item.startAnimation(anim);
	}


	private void removeItemAnimation(final View item)
	{
        // The row is removed only after the fade-out ends, posted to the view's queue rather than
        // done inside the callback, and then the remaining rows are renumbered.
        Animation anim = AnimationUtils.loadAnimation(Util.context, R.anim.key_out);
        anim.setAnimationListener(new Animation.AnimationListener()
        {
        	public void onAnimationStart(Animation animation) {}
        	public void onAnimationRepeat(Animation animation) {}

			public void onAnimationEnd(Animation animation)
			{
				item.post(new Runnable()
				{
					public void run()
					{
						ll_InputContainer.removeView(item);
						updateItemIndex();
					}
				});
			}
	   	});
        item.startAnimation(anim);
	}


	private void getInputHost()
	{
		/* get input host(s)*/
		lst_host.clear();
		// Reads every row except the trailing one, skipping empty or zero counts and collecting
		// the rest, then rebuilds the column from the sorted list so the largest count comes
		// first.
		EditText tb_InputHost;

		byte i;
		for(i = 0; i < ll_InputContainer.getChildCount() - 1; i++)
		{
			tb_InputHost = (EditText) ((RelativeLayout) ll_InputContainer.getChildAt(i)).getChildAt(1);
			String tmpStr = tb_InputHost.getText().toString();

			if(tmpStr.equals("") || Integer.parseInt(tmpStr) == 0)
				removeItemAnimation(ll_InputContainer.getChildAt(i));
			else
				lst_host.add(Integer.parseInt(tmpStr));
		}

		tb_InputHost = (EditText) ((RelativeLayout) ll_InputContainer.getChildAt(ll_InputContainer.getChildCount() - 1)).getChildAt(1);
		tb_InputHost.setText(""); //flush the last new box
		updateItemIndex();

		/* re-sort */
		Collections.sort(lst_host); //ascending
		// For example, 20, 100, 50 becomes 100, 50, 20.
		Collections.reverse(lst_host); //descending

		// Every row, including any just animated out, is dropped here and recreated from lst_host,
		// with a fresh empty row last.
		ll_InputContainer.removeAllViews(); //ordered then flush the Container

		for(i = 0; i < lst_host.size(); i++)
		{
			inflateInputItem("" + lst_host.get(i), true);
		}

		inflateInputItem("", false); //inflate a new empty item as well
	}


	/**
	 * Returns the smallest usable-host count 2^i - 2, with i from 2 to 32, that is at least host.
	 * For example, 50 gives 62 (i = 6) and 2 gives 2 (i = 2). The int cast caps 2^31 and 2^32 at
	 * Integer.MAX_VALUE, and -1 comes back when no i reaches host.
	 */
	private int getMaxHost(int host)
	{
		int maxHost;

		for(int i = 2; i < 33; i++) //iterating from /30 ~ /0
		{
			maxHost = ((int) Math.pow(2, i)) - 2;
			if(maxHost >= host)
				return(maxHost);
		}

		return(-1);
	}


	/**
	 * Returns true only when lst_host is non-empty and its rounded blocks fit the network;
	 * otherwise it sets an error on a field and returns false.
	 */
	private Boolean checkHostInput()
	{
		if (lst_host.isEmpty()) //only empty or zero rows were entered: the new row asks for a count
		{
			((EditText) ((RelativeLayout) ll_InputContainer.getChildAt(ll_InputContainer.getChildCount() - 1)).getChildAt(1))
					.setError(Util.context.getString(R.string.ut_hv_enter));
			return(false);
		}

		/* input sanity check */
		maxHost = (int) Math.pow(2, 32 - Util.ipdec[4]); //addresses in the network = 2^extrabits

		/* sum up needed hosts */
		int totalHost = 0;
		// Example with 32 minus 24, giving 256 addresses: counts 100 and 50 round to 126 and 62,
		// and adding 2 to each gives 128 + 64 = 192, which fits.
		for(byte i = 0; i < lst_host.size(); i++)
			totalHost += getMaxHost(lst_host.get(i)) + 2; //each block also takes its network and broadcast address

		if (totalHost <= maxHost)
			return(true);
		else
		{
			// The overflow error goes on the first row, which after sorting holds the largest
			// count.
			EditText tb_InputHost = (EditText) ((RelativeLayout) ll_InputContainer.getChildAt(0)).getChildAt(1);

			/* assign the alert */
			tb_InputHost.setError(Util.context.getString(R.string.ut_hv_maxhost1) + maxHost + Util.context.getString(R.string.ut_hv_maxhost2)
					+ totalHost + ")");

			return(false);
		}
	}


	/**
	 * Needs lst_host to be non-empty, as checkHostInput ensures, because the last element is read
	 * without a check. The fragment gets a new list built from lst_host.
	 */
	private void passVariables()
	{
		Fragment_VLSM.lst_Host = new ArrayList<Integer>(lst_host);

		//create the connected string array
		String input_Host = "";
		// For example, [100, 50, 20] becomes "100 > 50 > 20", the format that onCreate splits back
		// into rows.
		for(byte i = 0; i < lst_host.size() - 1; i++)
			input_Host += (lst_host.get(i) + " > ");

		input_Host += lst_host.get(lst_host.size() - 1);

		Fragment_VLSM.lb_InputHost.setText(input_Host.trim());
		Fragment_VLSM.lb_InputHost.setVisibility(View.VISIBLE);

		Fragment_VLSM.indicator.setVisibility(View.VISIBLE);
		// Clicking the fragment's button starts its calculation with the new list.
		Fragment_VLSM.btn_VLSM.performClick();
	}


	/**
	 * When keyboard height plus dialog height exceed the screen, the overflow becomes a negative
	 * top margin. For example, screen 1920, keyboard 800 and dialog 1300 give dist -180, which
	 * lifts the dialog 180 px; the side and bottom margins are set to 15 and 10 dp.
	 */
	public static void pullUpLayoutPos()
	{
		int dist = screenHeight - (ck.getHeight() + rl_WrapAll.getHeight());
		if(dist < 0)
		{
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_WrapAll.getLayoutParams(); 
	
			params.setMargins((int) Util.convertDpToPixels(15.0f), dist, (int) Util.convertDpToPixels(15.0f), (int) Util.convertDpToPixels(10.0f));
			rl_WrapAll.setLayoutParams(params);
		}
	}


	/**
	 * Same shift, but it measures from the given y position plus 35 dp of room instead of the
	 * whole dialog height.
	 */
	public static void pullUpMeasured(int yPos)
	{
		int dist = screenHeight - (ck.getHeight() + yPos + (int) Util.convertDpToPixels(35.0f));
		if(dist < 0)
		{
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_WrapAll.getLayoutParams(); 
	
			params.setMargins((int) Util.convertDpToPixels(15.0f), dist, (int) Util.convertDpToPixels(15.0f), (int) Util.convertDpToPixels(10.0f));
			rl_WrapAll.setLayoutParams(params);
		}
	}


	/**
	 * Restores the 15/10/15/10 dp margins, undoing either pull-up.
	 */
	public static void resetLayoutPos()
	{
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_WrapAll.getLayoutParams(); 
		params.setMargins((int) Util.convertDpToPixels(15.0f), (int) Util.convertDpToPixels(10.0f), (int) Util.convertDpToPixels(15.0f), (int) Util.convertDpToPixels(10.0f));
		rl_WrapAll.setLayoutParams(params);
	}


	/**
	 * Back first hides the custom keyboard if it is showing; only a Back with no keyboard showing
	 * closes the dialog, using the same exit animation as the header.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			switch (event.getAction())
			{
				case KeyEvent.ACTION_DOWN:
					if(ck != null && ck.isCustomKeyboardVisible())
						ck.hideCustomKeyboard();
	   				else
	   				{
	   					finish();
	   					overridePendingTransition(R.anim.input_in, R.anim.input_out);
	   				}
					break;
				default:
					break;
			}
		}
		return(false);
	}


	/**
	 * For a field that already had focus, the touch is turned into the field parent's coordinates.
	 * A release outside the field, with 120 px extra allowed on its right, hides the keyboard and
	 * clears the field's error.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Read before dispatch, so the test runs only when a field had focus as the touch began.
		View v = getCurrentFocus();
		boolean ret = super.dispatchTouchEvent(ev);

		if(v instanceof EditText)
		{
			View w = getCurrentFocus();
			int scrcoords[] = new int[2];
			w.getLocationOnScreen(scrcoords);
			float x = ev.getRawX() + w.getLeft() - scrcoords[0];
			float y = ev.getRawY() + w.getTop() - scrcoords[1];

			// With the custom keyboard, touches at or below its top edge are ignored, so pressing
			// keys does not close it.
			if(ck != null && ck.isCustomKeyboardVisible()) //used custom keyboard
			{
				if (ev.getAction() == MotionEvent.ACTION_UP
				&& (x < w.getLeft() || x >= w.getRight() + 120 || y < w.getTop() || y > w.getBottom()) 
				&& ev.getRawY() < (screenHeight - ck.getHeight()))
				{
					ck.hideCustomKeyboard(); // hide custom keyboard if needed
					if(((TextView) w).getError() != null)
						((TextView) w).setError(null);
				}
			}
			else
			{
				if (ev.getAction() == MotionEvent.ACTION_UP
				&& (x < w.getLeft() || x >= w.getRight() + 120 || y < w.getTop() || y > w.getBottom()))
				{
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

					// hide soft keyboard if needed
					imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0); 
					if(((TextView) w).getError() != null)
						((TextView) w).setError(null);
				}
			}
		}
		return(ret);
	}


	/**
	 * On a real orientation change, the screen height is read again and the keyboard is rebuilt
	 * with the same layout, v4 or v6, that it had before.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		if (newConfig.orientation != orientation)
		{
			/* re-determine the screen height */
			final DisplayMetrics dm = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(dm);
	    	screenHeight = dm.heightPixels;

			if(!ck.isIPv6Keyboard()) //is v4
			{
				ck = new CustomKeyboard(CustomDialog_VlsmInput.this, R.id.cdvlsm_keyboardview, R.xml.ipkbd); //v4 keyboard
			}
			else
			{
				ck = new CustomKeyboard(CustomDialog_VlsmInput.this, R.id.cdvlsm_keyboardview, R.xml.ipv6kbd); //v6 keyboard
			}
			orientation = newConfig.orientation;
		}
		super.onConfigurationChanged(newConfig);
	}
}
