package com.dalvanix.divip;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.markushi.ui.CircleButton;

import com.actionbarsherlock.app.SherlockFragment;
import com.dalvanix.divip.help.Help_EUI64;
import com.dalvanix.divip.lib.CustomKeyboard;
import com.dalvanix.divip.lib.Util;

/**
 * Screen that turns a MAC typed in tb_MAC into a modified EUI-64 interface ID and a link-local
 * address. btn_EUI64 is static and is reassigned on every onCreateView.
 */
public class Fragment_EUI64 extends SherlockFragment implements View.OnClickListener{
	public static Button btn_EUI64;
	private TextView lb_EUI64,lb_LinkLocal;
	
	private RelativeLayout rl_Input;	//For injecting animation to in\decrease the size of the card with animation
	private RelativeLayout rl_Result;	//Result box
	
	private EditText tb_MAC;
	private Boolean isResCardShowing = false;
	
	public void onCreate(Bundle savedInstanceState){
    	getSherlockActivity().getSupportActionBar().setLogo(R.drawable.lm_eui64); //Set the icon and title of the ActionBar
        getSherlockActivity().getSupportActionBar().setTitle(getString(R.string.lm_FragEUI64));
        getSherlockActivity().getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#8BC34A")));
        Util.setStatusBarColor(Util.activity.getWindow(), "#689F38");
        // The shared keyboard is replaced only when it exists and does not already have the IPv6
        // layout, so MAC input gets the hex keys. With no keyboard registered, nothing is created
        // here.
        if(Util.ck!=null)			//Initialize custom keyboard if it is already registered with the app
        	if(!Util.ck.isIPv6Keyboard())
        		Util.ck = new CustomKeyboard(Util.activity, R.id.keyboardview, R.xml.ipv6kbd);
    	super.onCreate(savedInstanceState);
    }
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.fragment_eui64, container, false);
    	tb_MAC = (EditText) view.findViewById(R.id.feui_tbmac);
    	
    	//Input filter for allowing only 0-9, A-F, a-f and ':'. I have used a filter here as this is a little different from the custom input method
    	InputFilter macFilter = new InputFilter() { 	            
    	        @Override 
    	        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {     
    	        	// 17 is 12 hex digits plus 5 colons. An edit that would leave more than 17 chars
    	        	// in the box is dropped whole, and that includes a setText with longer text,
    	        	// which leaves the box empty. This also keeps end - start at 17 or less, so the
    	        	// byte counter cannot overflow.
    	        	if(dest.length() - (dend - dstart) + (end - start) > 17)	//No MAC is of more than 17 chars
    	        		return "";
    	            // One bad character rejects the whole insertion, not just that character.
    	            for (byte i = (byte) start; i < end; i++) { 
    	                if (!Character.isDigit(source.charAt(i)) && (source.charAt(i)<'A' || source.charAt(i)>'F') && 
    	                	(source.charAt(i)<'a' || source.charAt(i)>'f') &&
    	                	source.charAt(i)!=':')
    	                    return "";
    	            }
    	            // Returning null accepts the source as it is.
    	            return null;    
    	        }         
    	    }; 
    	tb_MAC.setFilters(new InputFilter[]{macFilter});

    	if(Util.pref_Keyboard)		//If the custom keyboard is registered, then
    		Util.ck.registerEditText(view,R.id.feui_tbmac);

    	tb_MAC.setImeActionLabel(getString(R.string.app_name),KeyEvent.KEYCODE_ENTER);
    	tb_MAC.addTextChangedListener(new TextWatcher(){		//Change listener for textbox. If text is changed, then remove the card
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			public void afterTextChanged(Editable s) {
				removeResCard();
			}        
        }); 
    	
    	btn_EUI64 = (Button) view.findViewById(R.id.feui_btneui64);
    	btn_EUI64.setOnClickListener(this);
   		((RelativeLayout) view.findViewById(R.id.feui_rlinputheader)).setOnClickListener(this);
    	((ImageView) view.findViewById(R.id.feui_imgreset)).setOnClickListener(this);
    	rl_Result = (RelativeLayout) view.findViewById(R.id.feui_rlresult);
    	rl_Input = (RelativeLayout) view.findViewById(R.id.feui_rlinput);
    	lb_EUI64 = (TextView) view.findViewById(R.id.feui_lbeui_res);
		lb_LinkLocal = (TextView) view.findViewById(R.id.feui_lbll_res);
		
		//If the MAC address is passed via another tag then display its result
		if(Util.mode == 21){
			tb_MAC.setText(RightMenu.in_main);
	    	btn_EUI64.performClick();
	    	Util.mode=-1;		//After using it reset it
		}
		CircleButton btn_Help = (CircleButton) view.findViewById(R.id.feui_cbtn);
    	btn_Help.setOnClickListener(this);
    	if(!Util.pref_HButton)	//If helper button has been turned of in settings, then hide it
    		btn_Help.setVisibility(View.GONE);
    	
    	return view;
    }

	@Override
	public void onClick(View v) {	//Click Listener
		
		switch (v.getId()) {
		case R.id.feui_rlinputheader:
			if(rl_Input.getVisibility() == View.VISIBLE)
				Util.hideAnimation(rl_Input,R.anim.input_out,View.GONE);
			else
				Util.showAnimation(rl_Input,R.anim.input_in);
			break;
		case R.id.feui_imgreset:
			tb_MAC.setError(null);
			tb_MAC.setText("");
			removeResCard();
			if(rl_Input.getVisibility() == View.GONE)
				Util.showAnimation(rl_Input,R.anim.input_in);
			break;
		case R.id.feui_btneui64:	//Generate the EUI-64 address
			eui64();
			break;
		case R.id.feui_cbtn:
			if(rl_Input.getVisibility() == View.GONE)				//If the input card is gone, then inflate it
				Util.showAnimation(rl_Input,R.anim.input_in);		//so that the help acitivity can be viewed easily
			Intent i = new Intent(Util.activity.getBaseContext(), Help_EUI64.class);
			startActivity(i);
			Util.activity.overridePendingTransition(R.anim.activity_in, R.anim.frag_out);
			break;
		}
	}
	
	//Generates the EUI-64 and link-local address
	@SuppressLint("DefaultLocale")
	private void eui64(){
		String pre, post;
		// Colons are removed wherever they appear, so "00:1A:2B:3C:4D:5E" and "001A2B3C4D5E" both
		// reach the length check as 12 digits. Lowercase is raised because flip7thBit only maps
		// uppercase.
		String src = tb_MAC.getText().toString().replace(":", "").toUpperCase();
		if(src.equals("")){
			tb_MAC.setError(Util.context.getString(R.string.feui_errenter));
		}
		else if(src.length() == 12){		//The length of the MAC should be 12
			// FFFE goes between the two 3-byte halves: "001A2B3C4D5E" becomes "001A2BFFFE3C4D5E".
			pre = src.substring(0,6) + "FFFE" + src.substring(6);		//Insert the "FFFE"
			// Only the second hex digit of the first octet changes, because the universal/local
			// bit lies in that digit.
			pre = pre.substring(0,1) + flip7thBit(pre.charAt(1)) + pre.substring(2);	//Flip the 7th bit of the MAC
			post = "";			//Following code adds the ":" at required places
			// The 16 digits are grouped in fours, so "001A2BFFFE3C4D5E" (shown before the flip)
			// becomes "001A:2BFF:FE3C:4D5E".
			for(byte i=0; i<pre.length(); i++)
				if(i%4 == 0 && i != 0)
					post = post + ":" + pre.charAt(i);
				else
					post = post + pre.charAt(i);
			lb_EUI64.setText(post);
			// "short" writes the three zero groups as "::". Any other setting writes them out in
			// full.
			if(Util.pref_IPv6.equals("short"))	//Depending upon which IPv6 format is set in app, the following code will display it accordingly
				lb_LinkLocal.setText("FE80::" + post);
			else
				lb_LinkLocal.setText("FE80:0000:0000:0000:" + post);
			Util.showAnimation(rl_Result, R.anim.res_in);
			isResCardShowing = true;
			
			// No entry is added when the box's digits equal those of the last stored entry. The
			// stored form groups the 12 digits in fours, e.g. "001A:2B3C:4D5E", not in pairs.
			if(Util.pref_History && !src.equals(Util.pb_inmain.replace(":", ""))){
				String his = "";			//Store this MAC to history if enabled
				for(byte i=0; i<src.length(); i++)
					if(i%4 == 0 && i != 0)
						his = his + ":" + src.charAt(i);
					else
						his = his + src.charAt(i);
				Util.pb_inmain = his.toUpperCase();
				Util.addHistory((byte) 21,Util.pb_inmain,"");
			}
		}else{
			tb_MAC.setError(Util.context.getString(R.string.feui_errinvalid));
		}
	}
	
	//Following code flip the 7th bit of the MAC address
	private char flip7thBit(char c){
		char x = '0';
		switch(c){
			case '0': x = '2'; break;
			case '1': x = '3'; break;
			case '2': x = '0'; break;
			case '3': x = '1'; break;
			case '4': x = '6'; break;
			case '5': x = '7'; break;
			case '6': x = '4'; break;
			case '7': x = '5'; break;
			case '8': x = 'A'; break;
			case '9': x = 'B'; break;
			case 'A': x = '8'; break;
			case 'B': x = '9'; break;
			case 'C': x = 'E'; break;
			case 'D': x = 'F'; break;
			case 'E': x = 'C'; break;
			case 'F': x = 'D'; break;
		}
		return x;
	}
	
	//This method removes the card with animation
	private void removeResCard(){
		// The flag is cleared as soon as the animation starts, so text changes made while it runs
		// do not start it again. Hiding is posted to rl_Result rather than done inside the
		// callback.
		if(isResCardShowing){
			Animation anim_result = AnimationUtils.loadAnimation(Util.context, R.anim.res_out);
			anim_result.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
					isResCardShowing = false;
				}
				public void onAnimationRepeat(Animation animation) {}
				public void onAnimationEnd(Animation animation) {
					rl_Result.post(new Runnable(){
						public void run() {
							rl_Result.setVisibility(View.GONE);
						}
					});
					isResCardShowing = false;
				}	    
			});
			rl_Result.startAnimation(anim_result);
		}
	}
}
