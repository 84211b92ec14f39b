package com.dalvanix.divip;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.markushi.ui.CircleButton;

import com.actionbarsherlock.app.SherlockFragment;
import com.dalvanix.divip.help.Help_CIDR;
import com.dalvanix.divip.lib.CustomKeyboard;
import com.dalvanix.divip.lib.IPv4;
import com.dalvanix.divip.lib.Util;

/**
 * Screen that turns a subnet mask prefix (0-32) into the dotted mask, the mask in binary, the
 * wildcard mask and the number of usable hosts. btn_CIDR is static and is reassigned on every
 * onCreateView.
 */
public class Fragment_CIDR extends SherlockFragment implements View.OnClickListener{
	public static Button btn_CIDR;
	private TextView lb_Snm, lb_SnmBin, lb_Wildcard, lb_UHost;
	
	private RelativeLayout rl_Input;	//Input card
	private RelativeLayout rl_Result;	//Result box
	
	private EditText tb_Snm;
	private Boolean isResCardShowing = false;
	
	public void onCreate(Bundle savedInstanceState){
		getSherlockActivity().getSupportActionBar().setLogo(R.drawable.lm_cidr);	//Set the icon and title of the ActionBar
        getSherlockActivity().getSupportActionBar().setTitle(getString(R.string.lm_FragCIDRv4));
        getSherlockActivity().getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#673AB7")));
        Util.setStatusBarColor(Util.activity.getWindow(), "#512DA8");
        if(Util.ck!=null)			//A prefix needs only digits: use the IPv4 keyboard
        	if(Util.ck.isIPv6Keyboard())
        		Util.ck = new CustomKeyboard(Util.activity, R.id.keyboardview, R.xml.ipkbd);
    	super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.fragment_cidr, container, false);
    	
    	rl_Result = (RelativeLayout) view.findViewById(R.id.fcidr_rlresult);
    	rl_Input = (RelativeLayout) view.findViewById(R.id.fcidr_rlinput);
    	((RelativeLayout) view.findViewById(R.id.fcidr_rlinputheader)).setOnClickListener(this);
    	tb_Snm = (EditText) view.findViewById(R.id.fcidr_tbsnm);
    	
    	if(Util.pref_Keyboard)		//If the custom keyboard is registered, then
    		Util.ck.registerEditText(view,R.id.fcidr_tbsnm);
    	
    	tb_Snm.addTextChangedListener(new TextWatcher(){		//If text is changed, then remove the card
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			public void afterTextChanged(Editable s) {
				removeResCard();
			}
        });
    	tb_Snm.setOnEditorActionListener(new TextView.OnEditorActionListener() {	//Enter of the system keyboard
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_DONE){
					btn_CIDR.performClick();
					return true;
				}
				return false;
			}
		});
    	
    	btn_CIDR = (Button) view.findViewById(R.id.fcidr_btncidr);
    	btn_CIDR.setTypeface(Typeface.createFromAsset(Util.context.getAssets(), "Roboto-Medium.ttf"));
    	btn_CIDR.setOnClickListener(this);
    	((ImageView)view.findViewById(R.id.fcidr_imgreset)).setOnClickListener(this);
    	lb_Snm = (TextView) view.findViewById(R.id.fcidr_lbsnm_res);
    	lb_SnmBin = (TextView) view.findViewById(R.id.fcidr_lbsnmbin_res);
    	lb_Wildcard = (TextView) view.findViewById(R.id.fcidr_lbwildcard_res);
    	lb_UHost = (TextView) view.findViewById(R.id.fcidr_lbuhost_res);
		
		//If the prefix is passed from the history then display its result
		if(Util.mode == 1){
			tb_Snm.setText(RightMenu.in_main);
	    	btn_CIDR.performClick();
	    	Util.mode=-1;		//After using it reset it
		}else if(Util.pref_Sync && !Util.sync_Snmv4.equals("")){
			tb_Snm.setText(Util.sync_Snmv4);
		}
		
		CircleButton btn_Help = (CircleButton) view.findViewById(R.id.fcidr_cbtn);
    	btn_Help.setOnClickListener(this);
    	if(!Util.pref_HButton)	//If helper button has been turned of in settings, then hide it
    		btn_Help.setVisibility(View.GONE);
		
    	return view;
    }

    public void onClick(View v) {	//Click Listener
		switch (v.getId()) {
		case R.id.fcidr_btncidr:
			cidr();
			break;
		case R.id.fcidr_rlinputheader:
			if(rl_Input.getVisibility() == View.VISIBLE)	//If the card is visible, then hide it
				Util.hideAnimation(rl_Input,R.anim.input_out,View.GONE);
			else											//If the card is hidden, then display it
				Util.showAnimation(rl_Input,R.anim.input_in);
			break;
		case R.id.fcidr_imgreset:
			tb_Snm.setError(null);
			tb_Snm.setText("");
			removeResCard();
			if(rl_Input.getVisibility() == View.GONE)
				Util.showAnimation(rl_Input,R.anim.input_in);
			break;
		case R.id.fcidr_cbtn:
			if(rl_Input.getVisibility() == View.GONE)				//If the input card is gone, then inflate it
				Util.showAnimation(rl_Input,R.anim.input_in);		//so that the help acitivity can be viewed easily
			Intent i = new Intent(Util.activity.getBaseContext(), Help_CIDR.class);
			startActivity(i);
			Util.activity.overridePendingTransition(R.anim.activity_in, R.anim.frag_out);
			break;
		}
	}
    
    /**
     * Reads the prefix (a leading "/" is allowed) and shows what follows from it.
     */
    private void cidr(){
    	String src = tb_Snm.getText().toString().trim();
    	if(src.startsWith("/"))
    		src = src.substring(1);
    	if(src.equals("")){
    		tb_Snm.setError(Util.context.getString(R.string.ut_ipv_enter));
    		return;
    	}
    	short snm;
    	try{
    		snm = Short.parseShort(src);
    	}catch(NumberFormatException e){
    		tb_Snm.setError(Util.context.getString(R.string.ut_ipv_snm));
    		return;
    	}
    	if(snm < 0 || snm > 32){
    		tb_Snm.setError(Util.context.getString(R.string.ut_ipv_snm));
    		return;
    	}
    	
    	// Mask: all-ones address with the host bits cleared
    	IPv4 mask = new IPv4();
    	mask.setIpdec(new short[]{255, 255, 255, 255, snm});
    	mask.decToBin();
    	lb_SnmBin.setText(mask.networkIPBin());
    	mask.networkIPDec();
    	lb_Snm.setText(dotted(mask));
    	
    	// Wildcard: all-zeros address with the host bits set
    	IPv4 wildcard = new IPv4();
    	wildcard.setIpdec(new short[]{0, 0, 0, 0, snm});
    	wildcard.decToBin();
    	wildcard.broadcastIPBin();
    	wildcard.broadcastIPDec();
    	lb_Wildcard.setText(dotted(wildcard));
    	
    	// Usable hosts: 2^(32-n) - 2, none for /31 and /32
    	long uhost = (1L << (32 - snm)) - 2;
    	lb_UHost.setText((uhost < 0 ? 0 : uhost) + "");
    	
    	tb_Snm.setError(null);
    	Util.showAnimation(rl_Result, R.anim.res_in);
		isResCardShowing = true;
		
		// Stored as "/n"; recall puts it back in the box, which accepts the leading "/".
		if(Util.pref_History && !("/" + snm).equals(Util.pb_inmain)){	//If history is enabled and the prefix differs from the previous one
			Util.pb_inmain = "/" + snm;
			Util.addHistory((byte) 1, Util.pb_inmain, "");
		}
    }
    
    private String dotted(IPv4 ip){
    	short[] d = ip.getIpdec();
    	return d[0] + "." + d[1] + "." + d[2] + "." + d[3];
    }
	
	private void removeResCard(){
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
