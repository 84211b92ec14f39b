/*
 * Takes an IPv6 address with a prefix length, checks it, and fills a result card with its binary
 * form, the network and broadcast addresses in binary and hex, the usable host range and a total
 * host count. onCreate styles the action bar and switches the shared custom keyboard to the IPv6
 * layout, and onCreateView wires the views. The calculate button reaches divIPv6 only after
 * Util.ipv6Validator accepts the text, and divIPv6 then reads the parsed address from
 * Util.ipdecv6. Any edit or reset slides the card away, and the isResCardShowing flag keeps that
 * from happening twice.
 */
package com.dalvanix.divip;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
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
import com.dalvanix.divip.help.Help_IPv6;
import com.dalvanix.divip.lib.CustomKeyboard;
import com.dalvanix.divip.lib.IPv6;
import com.dalvanix.divip.lib.Util;

public class Fragment_IPv6 extends SherlockFragment implements View.OnClickListener {
	private RelativeLayout rl_Result,rl_Input;
	/**
	 * True from the moment divIPv6 shows the card until removeResCard starts its exit animation.
	 */
	private Boolean isResCardShowing=false;
	private EditText tb_IP;
	public static Button btn_IPv6;
	private TextView lb_SBin,lb_NBin,lb_NHex,lb_BBin,lb_BHex,lb_UHost,lb_THost;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Override Primary Color
		getSherlockActivity().getSupportActionBar().setLogo(R.drawable.lm_ip);
		getSherlockActivity().getSupportActionBar().setTitle(getString(R.string.lm_FragIPv6)); 
		getSherlockActivity().getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#3F51B5")));
		Util.setStatusBarColor(Util.activity.getWindow(), "#303F9F");
		// The keyboard is swapped only when a shared keyboard already exists and is not the IPv6
		// layout.
		if(Util.ck != null)
		{
			if(!Util.ck.isIPv6Keyboard()){
				Util.ck=new CustomKeyboard(Util.activity, R.id.keyboardview, R.xml.ipv6kbd);
			}
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ipv6, container, false);

		tb_IP = (EditText)view.findViewById(R.id.fipv6_tbip);
		tb_IP.setFilters(new InputFilter[] { Util.ipv6Filter });

		// The custom keyboard attaches to the field only when that preference is on.
		if(Util.pref_Keyboard)
			Util.ck.registerEditText(view,R.id.fipv6_tbip);

		tb_IP.setImeActionLabel(getString(R.string.app_name), KeyEvent.KEYCODE_ENTER);
		tb_IP.addTextChangedListener(new TextWatcher(){
			public void onTextChanged(CharSequence s, int start, int before, int count) {}    
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}   
			// Every change to the text hides the result, including the setText calls further down,
			// so a card never shows numbers for old input.
			public void afterTextChanged(Editable s) { 
				removeResCard();
			}
		});

		btn_IPv6=(Button)view.findViewById(R.id.fipv6_btnip);
		btn_IPv6.setOnClickListener(this);
		((RelativeLayout)view.findViewById(R.id.fipv6_rlinputheader)).setOnClickListener(this);
		((ImageView)view.findViewById(R.id.fipv6_imgreset)).setOnClickListener(this);
		// These views, and the labels below, are looked up before the right-menu case calls
		// performClick, so divIPv6 can already write to them.
		rl_Result=(RelativeLayout)view.findViewById(R.id.fipv6_rlresult);
		rl_Input=(RelativeLayout)view.findViewById(R.id.fipv6_rlinput);
		
		//Result
		lb_SBin=(TextView)view.findViewById(R.id.fipv6_lbsbin_res);
		lb_NHex=(TextView)view.findViewById(R.id.fipv6_lbnhex_res);
		lb_NBin=(TextView)view.findViewById(R.id.fipv6_lbnbin_res);

		lb_BHex=(TextView)view.findViewById(R.id.fipv6_lbbhex_res);
		lb_BBin=(TextView)view.findViewById(R.id.fipv6_lbbbin_res);

		lb_UHost=(TextView)view.findViewById(R.id.fipv6_lbu_res);

		lb_THost=(TextView)view.findViewById(R.id.fipv6_lbthost_res);

		//Special case: IP sent from the right menu
		if(Util.mode==6){
			tb_IP.setText(RightMenu.in_main);
			btn_IPv6.performClick();
			Util.mode=-1;
		}//IPv6 sync
		else if(Util.pref_Sync)
		{
			// Synced text is restored only when it is non-empty. No card is showing yet, so the
			// watcher does nothing.
			if(!Util.sync_IPv6.equals(""))
				tb_IP.setText(Util.sync_IPv6);
		}
		CircleButton btn_Help=(CircleButton)view.findViewById(R.id.fipv6_cbtn);
		btn_Help.setOnClickListener(this);
		//disable help button
		if(!Util.pref_HButton)
			btn_Help.setVisibility(View.GONE);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.fipv6_rlinputheader:
			// Tapping the header toggles the input panel open or shut.
			if(rl_Input.getVisibility()==View.VISIBLE)
				Util.hideAnimation(rl_Input,R.anim.input_out,View.GONE);
			else
				Util.showAnimation(rl_Input,R.anim.input_in);
			break;
		// Reset clears the error, the text and the card, and reopens the panel if it is collapsed.
		case R.id.fipv6_imgreset:
			tb_IP.setError(null);
			tb_IP.setText("");
			removeResCard();
			if(rl_Input.getVisibility()==View.GONE)
				Util.showAnimation(rl_Input,R.anim.input_in);
			break;
		case R.id.fipv6_btnip:
			if(Util.ipv6Validator(tb_IP.getText().toString()))
				divIPv6();		
			else
				tb_IP.setError(Util.errIpMsg);
			break;
		case R.id.fipv6_cbtn:
			if(rl_Input.getVisibility()==View.GONE)
				Util.showAnimation(rl_Input,R.anim.input_in);
			// The panel is reopened before the help screen starts, so it is visible again on
			// return.
			Intent intent = new Intent(Util.activity.getBaseContext(), Help_IPv6.class);
			startActivity(intent);
			Util.activity.overridePendingTransition(R.anim.activity_in,R.anim.frag_out);
			break;
		}
	}

	/*----------------------------------------------*/
	/** 
	 * 1.calculate 
	 * 2.show result
	 * 3.add to history
	 * 4.sync
	 */
	/*----------------------------------------------*/
	@SuppressLint("DefaultLocale")
	private void divIPv6(){
		IPv6 ipv6=new IPv6();
		ipv6.setIPDec(Util.ipdecv6);
		// Total hosts is 2^(128 − prefix) − 2, with the prefix taken from index 8. This is done in
		// double arithmetic, so prefix 120 shows "254.0".
		lb_THost.setText((Math.pow(2,128-Util.ipdecv6[8])-2)+"");
		lb_SBin.setText(ipv6.decToBin());
		lb_NBin.setText(ipv6.networkIPBin());
		lb_NHex.setText(ipv6.binToDec());

		// The broadcast forms come from a second IPv6 built from the first, and usableHost needs
		// both objects.
		IPv6 broadIP=new IPv6(ipv6);
		lb_BBin.setText(broadIP.broadcastIPBin());
		lb_BHex.setText(broadIP.broadcastIPHex());
		lb_UHost.setText(ipv6.usableHost(broadIP));
		
		Util.showAnimation(rl_Result,R.anim.res_in);
		isResCardShowing=true;//enable card out

		//add to history
		if(Util.pref_History&&!tb_IP.getText().toString().equalsIgnoreCase(Util.pb_inmain)){
			Util.pb_inmain=tb_IP.getText().toString().toUpperCase();
			Util.addHistory((byte)6,Util.pb_inmain,"");
		}
		//sync
		if(Util.pref_Sync){
			// The raw text is kept so onCreateView can restore it next time.
			Util.sync_IPv6=tb_IP.getText().toString();
		}
	}

	private void removeResCard(){
		if(isResCardShowing){
			Animation anim = AnimationUtils.loadAnimation(Util.context, R.anim.res_out);
			anim.setAnimationListener(new Animation.AnimationListener() {
				// The flag is cleared when the animation starts, so further edits during the exit
				// animation do not start it again.
				public void onAnimationStart(Animation animation) {
					isResCardShowing=false;
				}
				public void onAnimationRepeat(Animation animation) {}
				public void onAnimationEnd(Animation animation) {
					// Hiding the card is posted to the view's queue rather than done inside the
					// end callback.
					rl_Result.post(new Runnable(){
						public void run(){
							rl_Result.setVisibility(View.GONE);						
						}
					});
					isResCardShowing=false;
				}
			});
			rl_Result.startAnimation(anim);
		}
	}
}
