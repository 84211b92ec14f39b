/*
 * Splits one IPv4 network into variable-length subnets, one per host count in lst_Host, in list
 * order. The base address from tb_IP is validated into ipdec, host counts come from lb_InputHost,
 * and divVLSM keeps a list of free blocks in tmp_IP: for each host count it takes the first free
 * block, lets noOfSubnet choose the smallest fitting prefix and how many pieces that block yields,
 * assigns the first piece and puts the rest at the front of the free list. Results reach a
 * ListView through VlsmAdapter; tapping a row parses its address back and opens a detail dialog.
 */
package com.dalvanix.divip;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.markushi.ui.CircleButton;

import com.actionbarsherlock.app.SherlockFragment;
import com.dalvanix.divip.dialog.CustomDialog_VlsmInput;
import com.dalvanix.divip.dialog.CustomDialog_VlsmItem;
import com.dalvanix.divip.help.Help_VLSM;
import com.dalvanix.divip.lib.CustomKeyboard;
import com.dalvanix.divip.lib.SUBNETv4;
import com.dalvanix.divip.lib.Util;

import java.util.ArrayList;
import java.util.List;

public class Fragment_VLSM extends SherlockFragment implements View.OnClickListener {

	public static EditText tb_IP;
	private RelativeLayout rl_Input, rl_Result;
	private ListView lv_VLSM;
	public static TextView lb_InputHost;
	public static Button btn_InputHost, btn_VLSM;
	/**
	 * The order of entries is the allocation order. preCalcPostback refills this list.
	 */
	public static List<Integer> lst_Host = new ArrayList<Integer>();
	/**
	 * Assigned networks, index-aligned with lst_Host; each entry is the address/prefix string that
	 * showSubnetInfo parses.
	 */
	private List<String> res_NetIPList = new ArrayList<String>();
	/**
	 * Free blocks still available as address/prefix strings; index 0 is the next block handed out
	 * by getIPFromResList.
	 */
	private List<String> tmp_IP = new ArrayList<String>();
	/**
	 * Four octets plus the prefix at index 4; overwritten by getIPFromResList and noOfSubnet while
	 * divVLSM runs.
	 */
	private short[] ipdec = new short[5];

	public static View indicator;
	
	// Jump Step
	private int js = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Start set abs bar color
		getSherlockActivity().getSupportActionBar().setLogo(R.drawable.lm_vlsm);
		getSherlockActivity().getSupportActionBar().setTitle(getString(R.string.lm_FragVLSMv4));
		getSherlockActivity().getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF5722")));
		Util.setStatusBarColor(Util.activity.getWindow(), "#E64A19");
		// End set abs bar color
		
		if (Util.ck != null)  {
			if (Util.ck.isIPv6Keyboard())
				Util.ck = new CustomKeyboard(Util.activity, R.id.keyboardview, R.xml.ipkbd);
		}
		
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_vlsm, container, false);	
		
		// Input Card
		tb_IP = (EditText) view.findViewById(R.id.fvlsm_tbip);
		// The custom keyboard is attached only when this preference is on, and Util.ck must exist
		// in that case.
		if (Util.pref_Keyboard)
			Util.ck.registerEditText(view, R.id.fvlsm_tbip);
		
		lb_InputHost = (TextView) view.findViewById(R.id.fvlsm_lbinputhost);	
		indicator = view.findViewById(R.id.fvlsm_indicatortop);
		
		ImageView imgReset = (ImageView) view.findViewById(R.id.fvlsm_imgreset);
		imgReset.setOnClickListener(this);
		
		RelativeLayout rlInputH = (RelativeLayout) view.findViewById(R.id.fvlsm_rlinputheader);
		rlInputH.setOnClickListener(this);
		
		rl_Input = (RelativeLayout) view.findViewById(R.id.fvlsm_rlinput);
		rl_Result = (RelativeLayout) view.findViewById(R.id.fvlsm_rlresult);
		
		btn_InputHost = (Button) view.findViewById(R.id.fvlsm_btninputhost);
		btn_InputHost.setOnClickListener(this);
		btn_InputHost.setTypeface(Typeface.createFromAsset(Util.context.getAssets(), "Roboto-Medium.ttf"));
		
		// Button Pass Variables
		btn_VLSM = (Button) view.findViewById(R.id.fvlsm_btnvarspass);
		btn_VLSM.setOnClickListener(this);
		
		// List host and network result
		lv_VLSM = (ListView) view.findViewById(R.id.fvlsm_lvvlsm);
		lv_VLSM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int pos, long id) {
				showSubnetInfo(pos);
			}	
		});
		
		// Come from sync
		if (Util.mode == 4) {
			// The base address and host list are put back into the inputs and preCalcPostback
			// recomputes; Util.mode is then reset so this runs once.
			tb_IP.setText(RightMenu.in_main);
			lb_InputHost.setText(RightMenu.in_sub);
			preCalcPostback();
			Util.mode = -1;
		}
		// Set previous synced IP
		else if (Util.pref_Sync) {
			// Otherwise the base address that divVLSM remembers when sync is on is prefilled.
			if (!Util.sync_IPv4.equals(""))
				tb_IP.setText(Util.sync_IPv4);
		}
		
		// Help Button
		CircleButton btn_Help = (CircleButton) view.findViewById(R.id.fvlsm_cbtn);
		btn_Help.setOnClickListener(this);
				
		if (!Util.pref_HButton)
		btn_Help.setVisibility(View.GONE);
		
		return view;
	}
	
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fvlsm_rlinputheader:
			if (rl_Input.getVisibility() == View.VISIBLE) {
				Util.hideAnimation(rl_Input, R.anim.input_out, View.GONE);
			}
			else {
				Util.showAnimation(rl_Input, R.anim.input_in);
			}
			break;
		case R.id.fvlsm_imgreset:
			tb_IP.setText("");
			if (tb_IP.getError() != null) tb_IP.setError(null);
			lb_InputHost.setVisibility(View.GONE);
			indicator.setVisibility(View.GONE);
			
			if (rl_Input.getVisibility() == View.GONE)	
				Util.showAnimation(rl_Input, R.anim.input_in);
			
			if (Util.ck != null && Util.ck.isCustomKeyboardVisible())
				Util.ck.hideCustomKeyboard();
			
			removeResCard();
			break;
		case R.id.fvlsm_btninputhost:
			if (tb_IP.getText().toString().equals("")) {
				tb_IP.setError(getString(R.string.ut_ipv_enter));
			}
			else {
				// On success Util.ipdec holds the parsed address; a copy is kept because divVLSM
				// and noOfSubnet overwrite ipdec while cutting blocks.
				if (Util.ipValidator(tb_IP.getText().toString())) {
					ipdec = Util.ipdec.clone();
					
					lb_InputHost.setVisibility(View.GONE);
					indicator.setVisibility(View.GONE);
					if (Util.ck != null)
						if (Util.ck.isCustomKeyboardVisible())
							Util.ck.hideCustomKeyboard();
					
					// Host counts are entered in a separate dialog activity; the old result card
					// is removed while it is open.
					Intent cd = new Intent(Util.activity.getBaseContext(), CustomDialog_VlsmInput.class);
					startActivity(cd);
					Util.activity.overridePendingTransition(R.anim.input_in, R.anim.input_out);
					
					removeResCard();
				}
				else
					tb_IP.setError(Util.errIpMsg);
			}					
			break;
			
		case R.id.fvlsm_btnvarspass:
			divVLSM();
			break;
			
		// Help Button
		case R.id.fvlsm_cbtn:
			if (rl_Input.getVisibility() == View.GONE)	
				Util.showAnimation(rl_Input, R.anim.input_in);
			
			Intent i = new Intent(Util.activity.getBaseContext(), Help_VLSM.class);
			startActivity(i);
			
			Util.activity.overridePendingTransition(R.anim.activity_in, R.anim.frag_out);
			break;
		}
	}
	
	private void divVLSM() {
		// Clear previous result
		res_NetIPList.clear();
		tmp_IP.clear();
		
		// The base address is reduced to its network address first, so the free list starts from
		// an aligned block.
		SUBNETv4 subnet = new SUBNETv4(ipdec);		
		subnet.ip.decToBin();
		subnet.ip.networkIPBin();
		subnet.ip.networkIPDec();
		
		tmp_IP.add(subnet.ip.getIpdecString());
		
		for (byte i = 0; i < lst_Host.size(); i++) {
			// Must run before noOfSubnet, which reads ipdec[4] as the prefix of the block being
			// split.
			getIPFromResList();			
			
			int noOfSubnet = noOfSubnet(lst_Host.get(i));
			
			// Error
			if (noOfSubnet > 30)
				noOfSubnet = 30;
			
			subnet.ip.setIpdec(ipdec);
			// The first piece keeps the block's start address with the new prefix; the later
			// pieces come from jumpStep(js) and are inserted behind it in order, so unused pieces
			// stay ahead of older free blocks.
			tmp_IP.add(0, subnet.ip.getIpdecString());
			
			for (byte j = 1; j < noOfSubnet; j++) {
				subnet.jumpStep(js);
				tmp_IP.add(j, subnet.ip.getIpdecString());
			}
			
			// The first piece is assigned and dropped from the free list, leaving its siblings at
			// the front.
			res_NetIPList.add(tmp_IP.get(0));
			tmp_IP.remove(0);	
		}
	
		// The adapter takes copies of both lists, so the rows shown stay fixed when they are
		// cleared or refilled later.
		VlsmAdapter adapter = new VlsmAdapter(lst_Host, res_NetIPList);
		lv_VLSM.setAdapter(adapter);
		
		// Animate Result
		Util.showAnimation(rl_Result, R.anim.res_in);
		
		// Save to history
		if (Util.pref_History && (!tb_IP.getText().toString().equals(Util.pb_inmain)
				|| !lb_InputHost.getText().toString().equals(Util.pb_insub))) {
			Util.pb_inmain = tb_IP.getText().toString();
			Util.pb_insub = lb_InputHost.getText().toString();
			
			Util.addHistory((byte) 4, Util.pb_inmain, Util.pb_insub);
		}
		
		if (Util.pref_Sync)
		Util.sync_IPv4 = tb_IP.getText().toString();
	}
	
	/**
	 * Picks the smallest host-bit count i from 2 up with 2^i - 2 >= host, since network and
	 * broadcast addresses are not usable, sets js to the block size 2^i and ipdec[4] to 32 - i,
	 * and returns 2^(new prefix - old prefix) blocks. Example: host 50 in a /24 gives i = 6, js =
	 * 64, /26 and 2^(26-24) = 4. If the new prefix is shorter than the old one the power is a
	 * fraction that the int cast turns into 0. When no i up to 32 fits, -1 is returned and ipdec
	 * and js stay unchanged.
	 */
	public int noOfSubnet(int host) {
		int subnetCount = -1;
		
		// Loop to find suitable subnet mask
		for (byte i = 2; i < 33; i++) {
			// Calculate maxhost
			int maxhost = (int) Math.pow(2, i) - 2;		
		
			if (maxhost >= host) {
				js = maxhost + 2;
				byte tsnm = (byte) ipdec[4];
				
				// Found suitable subnet mask
				ipdec[4] = (short) (32 - i);
				
				subnetCount = (int) Math.pow(2, ipdec[4] - tsnm);
				break;
			}
		}
						
		return subnetCount;
	}
	
	/**
	 * Removes the first free block and parses its "a.b.c.d/p" form into ipdec, trimming the part
	 * before the slash; a string not in that form throws while parsing or indexing.
	 */
	private void getIPFromResList() {
		String[] octet = tmp_IP.get(0).split("\\.");
		tmp_IP.remove(0);
		ipdec[0] = Short.parseShort(octet[0]);
		ipdec[1] = Short.parseShort(octet[1]);
		ipdec[2] = Short.parseShort(octet[2]);
		
		String[] snm = octet[3].split("\\/");
		ipdec[3] = Short.parseShort(snm[0].trim());
		ipdec[4] = Short.parseShort(snm[1]);
	}
	
	//SimpleAdapterStyle
   class VlsmAdapter extends BaseAdapter 
   {
	   List<Integer> lst_Host = new ArrayList<Integer>();
	   List<String> lst_NetIP = new ArrayList<String>();
	   LayoutInflater inflater;
	   
	   public VlsmAdapter(List<Integer> lst_Host, List<String> lst_NetIP)
	   {
		   this.lst_Host = new ArrayList<Integer>(lst_Host);
		   this.lst_NetIP = new ArrayList<String>(lst_NetIP);
		   
		   inflater = (LayoutInflater) Util.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	   }
	   
	   @Override
	   public int getCount() {
		   // Row count follows the network list; divVLSM adds one network per host count, so both
		   // lists have the same length.
		   return lst_NetIP.size();
	   }
 
	   @Override
	   public Object getItem(int position) {
	       return null;
	   }
 
	   @Override
	   public long getItemId(int position) {
	       return 0;
	   }
	   
	   @SuppressLint("ViewHolder")
	   @Override
	   public View getView(final int position, View convertView, ViewGroup parent) { 
	       // A new row is inflated on every call instead of reusing convertView, hence the
	       // suppressed lint warning.
	       View itemView = inflater.inflate(R.layout.lstitem_vlsm, parent, false);
	       
		   TextView lbNo = (TextView) itemView.findViewById(R.id.lstvlsm_lbno);
			// Row numbers are shown 1-based.
			lbNo.setText(String.valueOf(position + 1));
			
			TextView lbHost = (TextView) itemView.findViewById(R.id.lstvlsm_lbhost_res);
			lbHost.setText(String.valueOf(lst_Host.get(position)));
			
			TextView lbNetIP = (TextView) itemView.findViewById(R.id.lstvlsm_lbnetip_res);
			lbNetIP.setText(lst_NetIP.get(position));
		
		   return itemView;
	   }
      }
	
	/**
	 * Rebuilds address and prefix from the tapped row's string, has SUBNETv4 compute the broadcast
	 * and usable host range, and shows them with the host count in a dialog; a string that fails
	 * to parse is swallowed by the empty catch and no dialog appears.
	 */
	private void showSubnetInfo(final int position) {		
		try {
			String[] octet = res_NetIPList.get(position).split("\\.");
			short[] iptemp = new short[5];
			iptemp[0] = Short.parseShort(octet[0]);
			iptemp[1] = Short.parseShort(octet[1]);
			iptemp[2] = Short.parseShort(octet[2]);
			
			String[] snm = octet[3].split("\\/");
			iptemp[3] = Short.parseShort(snm[0].trim());
			iptemp[4] = Short.parseShort(snm[1]);
			
			SUBNETv4 sntemp = new SUBNETv4(iptemp);		
			sntemp.ip.decToBin();
			
			sntemp.broadcastSubnetDec();
			String uhost = sntemp.usableHost();
								
			CustomDialog_VlsmItem cd_Vlsm = new CustomDialog_VlsmItem(Util.activity, lst_Host.get(position), res_NetIPList.get(position), sntemp.getBroadcastDec(), uhost);
			cd_Vlsm.setCanceledOnTouchOutside(true);
			cd_Vlsm.getWindow().getAttributes().windowAnimations = R.style.CustomDialogAnimation;
			cd_Vlsm.show();
		}
		catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {}
	}
	
	/**
	 * Recomputes from restored text: validates the base address and copies it into ipdec, then
	 * parses lb_InputHost as integers separated by ">", trimming each part; a non-numeric part
	 * throws NumberFormatException. It ends by clicking btn_VLSM so divVLSM runs.
	 */
	private void preCalcPostback() {
		
		Util.ipValidator(tb_IP.getText().toString());
		ipdec = Util.ipdec.clone();
		
		if (Util.ck != null)
			if (Util.ck.isCustomKeyboardVisible())
				Util.ck.hideCustomKeyboard();
		
		String[] in_host = lb_InputHost.getText().toString().split(">");
		lst_Host.clear();
		for (byte i = 0; i < (byte) in_host.length; i++)
			lst_Host.add(Integer.parseInt(in_host[i].trim()));
	
		lb_InputHost.setVisibility(View.VISIBLE);
		indicator.setVisibility(View.VISIBLE);
		
		btn_VLSM.performClick();
	}
}
