package com.dalvanix.divip;

import android.annotation.SuppressLint;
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
import com.dalvanix.divip.help.Help_IP;
import com.dalvanix.divip.lib.CustomKeyboard;
import com.dalvanix.divip.lib.IPv4;
import com.dalvanix.divip.lib.Util;

/**
 * Screen that splits an IPv4 address into binary, network, broadcast and host-count results.
 * btn_IP is static and is reassigned on every onCreateView.
 */
public class Fragment_IP extends SherlockFragment implements View.OnClickListener{
	public static Button btn_IP;
	private TextView lb_SBin, lb_NDec, lb_NBin, lb_BDec, lb_BBin, lb_UHost, lb_THost;
	
	private RelativeLayout rl_InputHeader;	//Input elements
	private RelativeLayout rl_Input;
	private RelativeLayout rl_Result;		//Result box
	
	private EditText tb_IP;
	private Boolean isResCardShowing = false;
	
	public void onCreate(Bundle savedInstanceState){
		getSherlockActivity().getSupportActionBar().setLogo(R.drawable.lm_ip);	//Set the icon and title of the ActionBar
        getSherlockActivity().getSupportActionBar().setTitle(getString(R.string.lm_FragIPv4));
        getSherlockActivity().getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#3F51B5")));
        Util.setStatusBarColor(Util.activity.getWindow(), "#303F9F");
        // This is the reverse of the EUI-64 screen: the shared keyboard is replaced only when it
        // holds the IPv6 layout.
        if(Util.ck!=null)			//Initialize custom keyboard if it is already registered with the app
        	if(Util.ck.isIPv6Keyboard())
        		Util.ck = new CustomKeyboard(Util.activity, R.id.keyboardview, R.xml.ipkbd);
    	super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.fragment_ip, container, false);
    	
    	rl_Result = (RelativeLayout) view.findViewById(R.id.fip_rlresult);
    	rl_InputHeader = (RelativeLayout) view.findViewById(R.id.fip_rlinputheader);
    	rl_Input = (RelativeLayout) view.findViewById(R.id.fip_rlinput);
    	rl_InputHeader.setOnClickListener(this);
    	tb_IP = (EditText) view.findViewById(R.id.fip_tbip);
    	
    	if(Util.pref_Keyboard)		//If the custom keyboard is registered, then
    		Util.ck.registerEditText(view,R.id.fip_tbip);
    	
    	tb_IP.addTextChangedListener(new TextWatcher(){		//Change listener for textbox. If text is changed, then remove the card
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			public void afterTextChanged(Editable s) {
				removeResCard();
			}
        });
    	
    	btn_IP = (Button) view.findViewById(R.id.fip_btnip);
    	btn_IP.setTypeface(Typeface.createFromAsset(Util.context.getAssets(), "Roboto-Medium.ttf"));
    	btn_IP.setOnClickListener(this);
    	((ImageView)view.findViewById(R.id.fip_imgreset)).setOnClickListener(this);
    	lb_SBin = (TextView) view.findViewById(R.id.fip_lbsbin_res);
		lb_NDec = (TextView) view.findViewById(R.id.fip_lbndec_res);
		lb_NBin = (TextView) view.findViewById(R.id.fip_lbnbin_res);
		lb_BDec = (TextView) view.findViewById(R.id.fip_lbbdec_res);
		lb_BBin = (TextView) view.findViewById(R.id.fip_lbbbin_res);
		lb_UHost = (TextView) view.findViewById(R.id.fip_lbu_res);
		lb_THost = (TextView) view.findViewById(R.id.fip_lbthost_res);
		
		//If the ip address is passed via another tag then split it accordingly and display the result
		if(Util.mode == 0){
			tb_IP.setText(RightMenu.in_main);
	    	btn_IP.performClick();
	    	Util.mode=-1;		//After using it reset it
		}else if(Util.pref_Sync && !Util.sync_IPv4.equals("")){
			tb_IP.setText(Util.sync_IPv4);
		}
		
		CircleButton btn_Help = (CircleButton) view.findViewById(R.id.fip_cbtn);
    	btn_Help.setOnClickListener(this);
    	if(!Util.pref_HButton)	//If helper button has been turned of in settings, then hide it
    		btn_Help.setVisibility(View.GONE);
		
    	return view;
    }

    public void onClick(View v) {	//Click Listener
		switch (v.getId()) {
		case R.id.fip_btnip:		//Button generate IPv4
			// divIP reads Util.ipdec, not the box text, so it runs only after ipValidator has
			// accepted the text.
			if(Util.ipValidator(tb_IP.getText().toString()))
				divIP();
			else
				tb_IP.setError(Util.errIpMsg);
			break;
		case R.id.fip_rlinputheader:
			if(rl_Input.getVisibility() == View.VISIBLE)	//If the card is visible, then hide it
				Util.hideAnimation(rl_Input,R.anim.input_out,View.GONE);
			else											//If the card is hidden, then display it
				Util.showAnimation(rl_Input,R.anim.input_in);
			break;
		case R.id.fip_imgreset:
			tb_IP.setError(null);
			tb_IP.setText("");
			removeResCard();
			if(rl_Input.getVisibility() == View.GONE)
				Util.showAnimation(rl_Input,R.anim.input_in);
			break;
		case R.id.fip_cbtn:
			if(rl_Input.getVisibility() == View.GONE)				//If the input card is gone, then inflate it
				Util.showAnimation(rl_Input,R.anim.input_in);		//so that the help acitivity can be viewed easily
			Intent i = new Intent(Util.activity.getBaseContext(), Help_IP.class);
			startActivity(i);
			Util.activity.overridePendingTransition(R.anim.activity_in, R.anim.frag_out);
			break;
		}
	}
	
	@SuppressLint("InflateParams")
	private void divIP(){//This method divides a IP into its respective Octet, Blocks and various other networking terms buy calling the respective method in the class IPv4
		IPv4 ip = new IPv4();
		ip.setIpdec(Util.ipdec);

		// Host count is 2^(32 - Util.ipdec[4]) minus the network and broadcast addresses. For
		// example, 24 gives 2^8 - 2 = 254.
		lb_THost.setText(((int)Math.pow(2, (32 - Util.ipdec[4])) - 2) + "");
		lb_SBin.setText(ip.decToBin());
		
		// The network and broadcast results come from separate IPv4 objects built from ip, and
		// usableHost takes both.
		IPv4 netIP = new IPv4(ip);
		lb_NBin.setText(netIP.networkIPBin());
		lb_NDec.setText(netIP.networkIPDec());
		
		IPv4 broadIP = new IPv4(ip);
		lb_BBin.setText(broadIP.broadcastIPBin());
		lb_BDec.setText(broadIP.broadcastIPDec());
		
		lb_UHost.setText(netIP.usableHost(broadIP));
		
		Util.showAnimation(rl_Result, R.anim.res_in);
		isResCardShowing = true;
		
		// Repeating the same address adds no second entry. pb_inmain is shared through Util with
		// the other screens.
		if((Util.pref_History) && !tb_IP.getText().toString().equals(Util.pb_inmain)){	//If history is enabled and current ip is different from the previous one
				Util.pb_inmain = tb_IP.getText().toString();
				Util.addHistory((byte) 0, Util.pb_inmain, "");
		}
		
		// The text and ip.getSnm() are kept in Util only when sync is on. onCreateView reads
		// sync_IPv4 back to fill in the box.
		if(Util.pref_Sync){
			Util.sync_IPv4 = tb_IP.getText().toString();
			Util.sync_Snmv4 = ip.getSnm()+"";
		}
	}
	
	private void removeResCard(){
		// The flag is cleared when the animation starts, so further text changes do not restart
		// it. The card is set to GONE only after the animation ends.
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
