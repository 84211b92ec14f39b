package com.dalvanix.divip;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.dalvanix.divip.dialog.CustomDialog_BaseNumber;
import com.dalvanix.divip.help.Help_BASE;
import com.dalvanix.divip.lib.CustomKeyboard;
import com.dalvanix.divip.lib.Util;

import java.math.BigInteger;

/**
 * Screen that reads a number in base 2, 8, 10 or 16 and shows it in all four bases.
 * mode is the input base; CustomDialog_BaseNumber changes it and calls changeBaseNumber.
 * btn_Convert is static and is reassigned on every onCreateView (Util.done clicks it).
 */
public class Fragment_BASE extends SherlockFragment implements View.OnClickListener{
	/** Input base: 2, 8, 10 or 16 */
	public static int mode = 10;
	public static Button btn_Convert;
	
	private static TextView lb_Base;		//Label of the input base
	private static EditText tb_No;
	private static RelativeLayout rl_Result;	//Result box
	private static Boolean isResCardShowing = false;
	
	private TextView lb_Bin, lb_Oct, lb_Dec, lb_Hex;
	private RelativeLayout rl_Input;
	
	public void onCreate(Bundle savedInstanceState){
		getSherlockActivity().getSupportActionBar().setLogo(R.drawable.lm_base);	//Set the icon and title of the ActionBar
        getSherlockActivity().getSupportActionBar().setTitle(getString(R.string.lm_FragBASE));
        getSherlockActivity().getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#795548")));
        Util.setStatusBarColor(Util.activity.getWindow(), "#5D4037");
        setKeyboard();
    	super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.fragment_base, container, false);
    	isResCardShowing = false;
    	
    	rl_Result = (RelativeLayout) view.findViewById(R.id.fbase_rlresult);
    	rl_Input = (RelativeLayout) view.findViewById(R.id.fbase_rlinput);
    	((RelativeLayout) view.findViewById(R.id.fbase_rlinputheader)).setOnClickListener(this);
    	lb_Base = (TextView) view.findViewById(R.id.fbase_lbbase);
    	lb_Base.setOnClickListener(this);
    	tb_No = (EditText) view.findViewById(R.id.fbase_tbno);
    	
    	if(Util.pref_Keyboard)		//If the custom keyboard is registered, then
    		Util.ck.registerEditText(view,R.id.fbase_tbno);
    	
    	tb_No.addTextChangedListener(new TextWatcher(){		//If text is changed, then remove the card
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			public void afterTextChanged(Editable s) {
				removeResCard();
			}
        });
    	
    	btn_Convert = (Button) view.findViewById(R.id.fbase_btnconvert);
    	btn_Convert.setTypeface(Typeface.createFromAsset(Util.context.getAssets(), "Roboto-Medium.ttf"));
    	btn_Convert.setOnClickListener(this);
    	((ImageView)view.findViewById(R.id.fbase_imgreset)).setOnClickListener(this);
    	lb_Bin = (TextView) view.findViewById(R.id.fbase_lbbin_res);
    	lb_Oct = (TextView) view.findViewById(R.id.fbase_lboct_res);
    	lb_Dec = (TextView) view.findViewById(R.id.fbase_lbdec_res);
    	lb_Hex = (TextView) view.findViewById(R.id.fbase_lbhex_res);
    	
    	//If the base and number are passed from the history then display the result
    	if(Util.mode == 20){
    		try{
    			int base = Integer.parseInt(RightMenu.in_main.trim());
    			if(base == 2 || base == 8 || base == 10 || base == 16)
    				mode = base;
    		}catch(NumberFormatException e){
    			e.printStackTrace();
    		}
    		if(setKeyboard() && Util.pref_Keyboard)		//Base 16 and the others use different keyboards
    			Util.ck.registerEditText(view,R.id.fbase_tbno);
    		setBaseLabel();
    		tb_No.setText(RightMenu.in_sub);
    		btn_Convert.performClick();
    		Util.mode=-1;		//After using it reset it
    	}else{
    		setBaseLabel();
    	}
		
		CircleButton btn_Help = (CircleButton) view.findViewById(R.id.fbase_cbtn);
    	btn_Help.setOnClickListener(this);
    	if(!Util.pref_HButton)	//If helper button has been turned of in settings, then hide it
    		btn_Help.setVisibility(View.GONE);
		
    	return view;
    }
    
    /**
     * Applies a newly chosen base (mode) to the screen: the base label, the keyboard, and the
     * result card, which no longer matches the input.
     */
    public static void changeBaseNumber(){
    	if(lb_Base == null)		//The screen has not been built yet
    		return;
    	setBaseLabel();
    	if(setKeyboard() && Util.pref_Keyboard)
    		Util.ck.registerEditText(tb_No, R.id.fbase_tbno);
    	tb_No.setError(null);
    	removeResCard();
    }
    
    /**
     * Base 16 needs A-F, which only the IPv6 layout has; the other bases use the IPv4 layout.
     * @return true if the keyboard has been replaced
     */
    private static boolean setKeyboard(){
    	if(Util.ck != null){
    		if(mode == 16 && !Util.ck.isIPv6Keyboard()){
    			Util.ck = new CustomKeyboard(Util.activity, R.id.keyboardview, R.xml.ipv6kbd);
    			return true;
    		}else if(mode != 16 && Util.ck.isIPv6Keyboard()){
    			Util.ck = new CustomKeyboard(Util.activity, R.id.keyboardview, R.xml.ipkbd);
    			return true;
    		}
    	}
    	return false;
    }
    
    private static void setBaseLabel(){
    	switch(mode){
    	case 2: lb_Base.setText(Util.context.getString(R.string.fbase_base2)); break;
    	case 8: lb_Base.setText(Util.context.getString(R.string.fbase_base8)); break;
    	case 16: lb_Base.setText(Util.context.getString(R.string.fbase_base16)); break;
    	default: lb_Base.setText(Util.context.getString(R.string.fbase_base10)); break;
    	}
    }

    public void onClick(View v) {	//Click Listener
		switch (v.getId()) {
		case R.id.fbase_btnconvert:
			convert();
			break;
		case R.id.fbase_lbbase:
			CustomDialog_BaseNumber cd_Base = new CustomDialog_BaseNumber(Util.activity);
			cd_Base.getWindow().getAttributes().windowAnimations = R.style.CustomDialogAnimation;
			cd_Base.show();
			break;
		case R.id.fbase_rlinputheader:
			if(rl_Input.getVisibility() == View.VISIBLE)	//If the card is visible, then hide it
				Util.hideAnimation(rl_Input,R.anim.input_out,View.GONE);
			else											//If the card is hidden, then display it
				Util.showAnimation(rl_Input,R.anim.input_in);
			break;
		case R.id.fbase_imgreset:
			tb_No.setError(null);
			tb_No.setText("");
			removeResCard();
			if(rl_Input.getVisibility() == View.GONE)
				Util.showAnimation(rl_Input,R.anim.input_in);
			break;
		case R.id.fbase_cbtn:
			if(rl_Input.getVisibility() == View.GONE)				//If the input card is gone, then inflate it
				Util.showAnimation(rl_Input,R.anim.input_in);		//so that the help acitivity can be viewed easily
			Intent i = new Intent(Util.activity.getBaseContext(), Help_BASE.class);
			startActivity(i);
			Util.activity.overridePendingTransition(R.anim.activity_in, R.anim.frag_out);
			break;
		}
	}
    
    /**
     * Reads the number in base mode and shows it in binary, octal, decimal and hexadecimal.
     */
    private void convert(){
    	String src = tb_No.getText().toString().trim();
    	if(src.equals("")){
    		tb_No.setError(Util.context.getString(R.string.fbase_errenter));
    		return;
    	}
    	for(int i = 0; i < src.length(); i++){
    		if(Character.digit(src.charAt(i), mode) < 0){	//A digit that does not belong to the base
    			tb_No.setError(Util.context.getString(R.string.fbase_errdigit));
    			return;
    		}
    	}
    	BigInteger no = new BigInteger(src, mode);
    	lb_Bin.setText(no.toString(2));
    	lb_Oct.setText(no.toString(8));
    	lb_Dec.setText(no.toString(10));
    	lb_Hex.setText(no.toString(16).toUpperCase());
    	
    	tb_No.setError(null);
    	Util.showAnimation(rl_Result, R.anim.res_in);
    	isResCardShowing = true;
    	
    	//If history is enabled and the input differs from the previous one
    	if(Util.pref_History && (!(mode + "").equals(Util.pb_inmain) || !src.equals(Util.pb_insub))){
    		Util.pb_inmain = mode + "";
    		Util.pb_insub = src;
    		Util.addHistory((byte) 20, Util.pb_inmain, Util.pb_insub);
    	}
    }
	
	private static void removeResCard(){
		if(isResCardShowing){
			Animation anim_result = AnimationUtils.loadAnimation(Util.context, R.anim.res_out);
			anim_result.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
					isResCardShowing = false;
				}
				public void onAnimationRepeat(Animation animation) {}
				public void onAnimationEnd(Animation animation) {
					final RelativeLayout rl = rl_Result;
					rl.post(new Runnable(){
						public void run() {
							rl.setVisibility(View.GONE);
						}
					});
					isResCardShowing = false;
				}	    
			});
			rl_Result.startAnimation(anim_result);
		}
	}
}
