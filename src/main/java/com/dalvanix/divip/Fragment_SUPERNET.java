/*
 * Summarises several IPv4 networks into one supernet. preCalcPostback reads one address per line
 * from lb_InputIP, validates each through Util.ipValidator, records the smallest prefix and stores
 * each network address as a 32-entry bit row in arrBin, then clicks btn_PassVars so onClick runs
 * divSupernet. divSupernet finds the first bit where the rows disagree, caps it at the smallest
 * prefix and clears every bit after it. The results stay in public static fields, which
 * showSupernetInfo later reads to build the per-input bit strings for its dialog.
 */
package com.dalvanix.divip;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.markushi.ui.CircleButton;

import com.actionbarsherlock.app.SherlockFragment;
import com.dalvanix.divip.dialog.CustomDialog_SupernetInfo;
import com.dalvanix.divip.dialog.CustomDialog_SupernetInput;
import com.dalvanix.divip.help.Help_SUPERNET;
import com.dalvanix.divip.lib.CustomKeyboard;
import com.dalvanix.divip.lib.IPv4;
import com.dalvanix.divip.lib.Util;

public class Fragment_SUPERNET extends SherlockFragment implements View.OnClickListener {

	private RelativeLayout rl_Input, rl_Result;
	private TextView lb_SupDec, lb_SupBin;
	public static TextView lb_InputIP;
	public static Button btn_PassVars;
	
	/**
	 * input_ip holds the lines as typed and input_netip the network address derived from each;
	 * both are index-aligned with the rows of arrBin.
	 */
	public static String[] input_ip, input_netip;

	// IP Address 2D array binary
	public static byte[][] arrBin;
	
	// Smallest subnet mask value
	public static byte minSnm = 32;
	
	// Supernet value. nhPos = 0 ~ 31 (subnet bit position). 32 = nhPos add to smallest subnet mask
	public static byte nhPos = 0;
	
	// Hold no. of input. Ex. 10.1.2.3/24 > 10.1.3.4/24
	public static byte noOfInput = 0;
	
	// Indicator
	public static View indicator;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		
		// Start set abs bar color
		getSherlockActivity().getSupportActionBar().setLogo(R.drawable.lm_supernet);
		getSherlockActivity().getSupportActionBar().setTitle(getString(R.string.lm_FragSUPERNETv4));
		getSherlockActivity().getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#E91E63")));
		Util.setStatusBarColor(Util.activity.getWindow(), "#C2185B");
		// End set abs bar color
		
		if (Util.ck != null) {
			// A keyboard that reports isIPv6Keyboard is replaced by one built from R.xml.ipkbd
			// before this screen uses it.
			if (Util.ck.isIPv6Keyboard())
				Util.ck = new CustomKeyboard(Util.activity, R.id.keyboardview, R.xml.ipkbd);
		}
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_supernet, container, false);	
		
		// Editor
		ImageView imgReset = (ImageView) view.findViewById(R.id.fsup_imgreset);
		imgReset.setOnClickListener(this);
		
		// Input Card
		RelativeLayout rlInputH = (RelativeLayout) view.findViewById(R.id.fsup_rlinputheader);
		rlInputH.setOnClickListener(this);
		
		ImageView imgInfo = (ImageView) view.findViewById(R.id.fsup_imginfo);
		imgInfo.setOnClickListener(this);
		
		rl_Input = (RelativeLayout) view.findViewById(R.id.fsup_rlinput);
		rl_Result = (RelativeLayout) view.findViewById(R.id.fsup_rlresult);
		
		lb_InputIP = (TextView) view.findViewById(R.id.fsup_lbinputip);
		
		lb_SupDec = (TextView) view.findViewById(R.id.fsup_lbsupdec_res);
		lb_SupBin = (TextView) view.findViewById(R.id.fsup_lbsupbin_res);
				
		Button btn_InputIp = (Button) view.findViewById(R.id.fsup_btninputip);
		btn_InputIp.setOnClickListener(this);
		btn_InputIp.setTypeface(Typeface.createFromAsset(Util.context.getAssets(), "Roboto-Medium.ttf"));
		
		// Submit Button
		btn_PassVars = (Button) view.findViewById(R.id.fsup_btnvarspass);
		btn_PassVars.setOnClickListener(this);
		
		indicator = view.findViewById(R.id.fsup_indicator);
		
		// Come from sync
		if (Util.mode == 3) {
			// History stores the inputs joined by " > " (see divSupernet), so each separator is
			// turned back into a line break to get the one-address-per-line text that
			// preCalcPostback splits; Util.mode is then reset so this restore runs once.
			lb_InputIP.setText(RightMenu.in_main.replace(" > ", "\r\n").trim());
			preCalcPostback();
			Util.mode = -1;
		}
		
		// Help Button
		CircleButton btn_Help = (CircleButton) view.findViewById(R.id.fsup_cbtn);
		btn_Help.setOnClickListener(this);
				
		if (!Util.pref_HButton)
		btn_Help.setVisibility(View.GONE);

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fsup_rlinputheader:
			if (rl_Input.getVisibility() == View.VISIBLE) {
				Util.hideAnimation(rl_Input, R.anim.input_out, View.GONE);
			}
			else {
				Util.showAnimation(rl_Input, R.anim.input_in);
			}
			break;
			
		case R.id.fsup_imgreset:
			lb_InputIP.setText("");
			lb_InputIP.setVisibility(View.GONE);
			indicator.setVisibility(View.GONE);
			// Clearing the inputs also animates the old result card away, so no stale supernet
			// stays on screen.
			removeResCard();
			break;
			
		case R.id.fsup_btninputip:
			lb_InputIP.setVisibility(View.GONE);
			indicator.setVisibility(View.GONE);
			
			if (Util.ck != null)
				if (Util.ck.isCustomKeyboardVisible())
					Util.ck.hideCustomKeyboard();
			
			// Addresses are entered in a separate dialog activity; the label and indicator are
			// hidden and the result card removed while it is open.
			Intent cd = new Intent(Util.activity.getBaseContext(), CustomDialog_SupernetInput.class);
			startActivity(cd);
			Util.activity.overridePendingTransition(R.anim.input_in, R.anim.input_out);
			
			removeResCard();
			break;
			
		case R.id.fsup_btnvarspass:
			divSupernet();
			break;
			
		case R.id.fsup_imginfo:
			showSupernetInfo();
			break;
			
		// Help Button
		case R.id.fsup_cbtn:
			if (rl_Input.getVisibility() == View.GONE)	
				Util.showAnimation(rl_Input, R.anim.input_in);
			
			Intent i = new Intent(Util.activity.getBaseContext(), Help_SUPERNET.class);
			startActivity(i);
			
			Util.activity.overridePendingTransition(R.anim.activity_in, R.anim.frag_out);
			break;
		}
	}
	
	private void divSupernet() {
		// Find Supernet Mask position
		nhPos = findNHPosition();
		
		IPv4 ipres = new IPv4();
		
		// The summary is never longer than the smallest subnet mask, so it covers every input
		nhPos = (nhPos > minSnm) ? minSnm : nhPos;
		
		// Cloned so clearing the host bits leaves the stored row of the first input intact; the
		// first row serves because all rows agree on every bit before nhPos.
		byte[] bin = arrBin[0].clone();
		for (byte i = nhPos; i < 32; i++)
			bin[i] = 0;
		
		ipres.setIpbin(bin);		
		ipres.binToDec();
		ipres.setSnm(nhPos);
		
		lb_SupDec.setText(ipres.getIpdecString());
		lb_SupBin.setText(ipres.getIpbinString());
		
		// Animate Result
		Util.showAnimation(rl_Result, R.anim.res_in);
		
		// Prepare string for history
		String main_input = "";
		// The history string joins the raw inputs with " > ", the separator that onCreateView
		// turns back into line breaks.
		for (byte i = 0; i < input_ip.length - 1; i++)
			main_input += input_ip[i] + " > ";
		main_input += input_ip[input_ip.length - 1];
		
		// Save to history
		if (Util.pref_History && !main_input.equals(Util.pb_inmain)) {
			Util.pb_inmain = main_input;
			Util.addHistory((byte) 3, main_input, "");
		}		
	}
	
	// Find where supernet subnet maks position
	// Return 32 when all network address are the same
	private byte findNHPosition() {
		// Scans bit positions from the most significant. Comparing only neighbouring rows is
		// enough, because if every adjacent pair agrees at a bit then all rows agree there. With
		// one input the inner loop never runs and 32 is returned, which divSupernet lowers to that
		// input's prefix.
		for (byte i = 0; i < 32; i++)
			for (byte j = 0; j < (byte) (noOfInput-1); j++)
				if (arrBin[j][i] != arrBin[j+1][i])
					return i;
					
		return 32;
	}
	
	/**
	 * Does nothing unless the card is visible; hiding it is posted to the view's queue from
	 * onAnimationEnd, so it is applied after the animation callback returns.
	 */
	private void removeResCard() {
		if (rl_Result.getVisibility() == View.VISIBLE) {
			Animation anim = AnimationUtils.loadAnimation(Util.context, R.anim.res_out);
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}
				
				@Override
				public void onAnimationRepeat(Animation animation) {}
				
				@Override
				public void onAnimationEnd(Animation animation) {	
					rl_Result.post(new Runnable() {
						@Override
						public void run() {
							rl_Result.setVisibility(View.GONE);
						}	
					});
				}
			});
			
			rl_Result.startAnimation(anim);
		}
	}
	
	private void showSupernetInfo() {
		// Uses nhPos from the last divSupernet run to mark where the shared prefix ends: each row
		// becomes 32 digits with a bullet before bit nhPos and gaps between octets; when nhPos is
		// 32 no bullet is added.
		String[] binary = new String[noOfInput];		
		
		for (byte i = 0; i < noOfInput; i++) {
			String binStr = "";
			// For loop String bin
			for (int j = 0; j < 32; j++) {
				// Add separator
				if (j == nhPos)
					binStr += " \u2022 ";
				
				if (j != 0 && j % 8 == 0)
					binStr += "  " + arrBin[i][j];
				else
					binStr += arrBin[i][j];
			}
			
			// Octet gaps are written as two spaces and every pair of spaces is then replaced by
			// one, which also compacts the gap where the bullet falls on an octet boundary.
			binary[i] = binStr.replace("  ", " ");
		}
		
		CustomDialog_SupernetInfo cd_Supernet = new CustomDialog_SupernetInfo(Util.activity, input_ip, input_netip, binary);
		cd_Supernet.setCanceledOnTouchOutside(true);
		cd_Supernet.getWindow().getAttributes().windowAnimations = R.style.CustomDialogAnimation;
		cd_Supernet.show();
		
	}	
	
	// Precalculation process
	private void preCalcPostback() {
		// Loop input ip
		input_ip = lb_InputIP.getText().toString().split("\\r?\\n");
		// The split accepts both \n and \r\n line ends, so text restored by onCreateView with \r\n
		// separators splits the same way.
		noOfInput = (byte) input_ip.length;
		input_netip = new String[noOfInput];
		arrBin = new byte[noOfInput][];
		
		// Init
		minSnm = 32;
		
		IPv4 ip = new IPv4();
		
		for (byte i = 0; i < noOfInput; i++) {
			// Check validation
			Util.ipValidator(input_ip[i]);
			
			// Find smallest subnet mask
			minSnm = (minSnm > Util.ipdec[4]) ? (byte) Util.ipdec[4] : minSnm;
			
			ip.setIpdec(Util.ipdec);	
			
			// Dec to bin
			ip.decToBin();
			
			// Get network IP binary
			ip.networkIPBin();

			// Put to 2D array binary
			arrBin[i] = ip.getIpbin().clone();
			
			// Put to input IP which full network address
			input_netip[i] = ip.networkIPDec();
		}
		
		lb_InputIP.setVisibility(View.VISIBLE);
		indicator.setVisibility(View.VISIBLE);
		// Fires onClick for the submit button, so divSupernet runs at once on the arrays just
		// built.
		btn_PassVars.performClick();
	}	
}
