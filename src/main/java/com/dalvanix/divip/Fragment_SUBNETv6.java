/*
 * Collects an IPv6 address and a host or prefix value, validates them, and lists the resulting
 * subnet network addresses in a result card. A tap on the subnet button validates both fields and
 * starts the calSubnet worker on a new thread. The worker fills res and the counts, records
 * history and sync values, then posts loadPageSubnet to the UI thread. That runnable shows 100
 * rows per page, and scrolling to the list's end advances listPageCount and runs it again. Editing
 * either field, or the reset button, animates the result card away.
 */
package com.dalvanix.divip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.markushi.ui.CircleButton;

import com.actionbarsherlock.app.SherlockFragment;
import com.dalvanix.divip.dialog.CustomDialog_SubnetInfo;
import com.dalvanix.divip.dialog.CustomDialog_SubnetItem;
import com.dalvanix.divip.help.Help_SUBNETv6;
import com.dalvanix.divip.lib.CustomKeyboard;
import com.dalvanix.divip.lib.SUBNETv6;
import com.dalvanix.divip.lib.Util;

public class Fragment_SUBNETv6 extends SherlockFragment implements OnClickListener{
	
	//Widget
	private EditText tb_IP,tb_Host;
	/**
	 * Static, so it refers to the button of the most recently created view of this fragment.
	 */
	public static Button btn_Subnet;
	private TextView lb_Footer;
	private RelativeLayout rl_Result,rl_Input;
	private ListView lst_Subnet;
	private View footer;
	private SubnetAdapter adapter;
	
	//Boolean value
	private Boolean isResCardShowing = false,isLoadingMoreItems = true;
	
	//calculated value
	public byte listPageCount=0;
	/**
	 * Number of rows actually computed into res, which is reserveNOS capped at 1024.
	 */
	private int noOfSubnets=0;
	/**
	 * Full subnet count from Util.noOfSubnetsv6(); it can exceed the cap and is then shown in the
	 * footer and passed to the info dialog.
	 */
	private long reserveNOS=0;
	/**
	 * Network addresses as hex strings, written by the worker and read by the pager and by row
	 * clicks; it starts empty.
	 */
	private String[] res=new String[0];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getSherlockActivity().getSupportActionBar().setLogo(R.drawable.lm_subnet);
		getSherlockActivity().getSupportActionBar().setTitle(getString(R.string.lm_FragSUBNETv6));
		getSherlockActivity().getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#03A9F4")));
		Util.setStatusBarColor(Util.activity.getWindow(), "#0288D1");
		// The keyboard is swapped to the IPv6 layout only when one already exists and is not that
		// layout; a null keyboard is left alone.
		if(Util.ck!=null){
			if(!Util.ck.isIPv6Keyboard())
				Util.ck = new CustomKeyboard(Util.activity, R.id.keyboardview, R.xml.ipv6kbd);
		}
		super.onCreate(savedInstanceState);
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_subnetv6,container,false);
		
		tb_IP = (EditText)view.findViewById(R.id.fsubv6_tbip);
		tb_IP.setFilters(new InputFilter[] { Util.ipv6Filter });
		tb_Host = (EditText)view.findViewById(R.id.fsubv6_tbhost);
		// The custom keyboard is attached to both fields only when the keyboard preference is on.
		if(Util.pref_Keyboard){
			Util.ck.registerEditText(view,R.id.fsubv6_tbip);
			Util.ck.registerEditText(view,R.id.fsubv6_tbhost);
		}
		
		//add text change listener
		tb_Host.addTextChangedListener(new TextWatcher() {		
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				// The watcher is detached while the card is hidden and then reattached, so any
				// edit removes results that no longer match the inputs.
				tb_Host.removeTextChangedListener(this);
				removeResCard();
				tb_Host.addTextChangedListener(this);
			}
		});
		tb_IP.addTextChangedListener(new TextWatcher() {		
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				tb_IP.removeTextChangedListener(this);
				removeResCard();
				tb_IP.addTextChangedListener(this);
			}
		});
		
		//init widget
		btn_Subnet = (Button)view.findViewById(R.id.fsubv6_btnsubnet);
		btn_Subnet.setTypeface(Typeface.createFromAsset(Util.context.getAssets(),"Roboto-Medium.ttf"));
		btn_Subnet.setOnClickListener(this);
		rl_Result = (RelativeLayout)view.findViewById(R.id.fsubv6_rlresult);
		rl_Input = (RelativeLayout)view.findViewById(R.id.fsubv6_rlinput);
		((RelativeLayout)view.findViewById(R.id.fsubv6_rlinputheader)).setOnClickListener(this);
		lst_Subnet = (ListView)view.findViewById(R.id.fsubv6_lvsubnet);
		footer = ((LayoutInflater)Util.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.lstitem_footer, null,false);
		lb_Footer = (TextView)footer.findViewById(R.id.lstitem_lbfooter);
		// The footer is added here, before any adapter is set, and later pages add or remove it as
		// needed.
		lst_Subnet.addFooterView(footer);
		lst_Subnet.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				showSubnetInfo(position);
			}
		});
		lst_Subnet.setOnScrollListener(new OnScrollListener() {		
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				// Paging starts only when it is open and the last visible row is the last item,
				// footer included. Example: 100 rows plus footer make 101 items, so first 92 with
				// 9 visible reaches 101 and loads page 2.
				if(!isLoadingMoreItems && (firstVisibleItem + visibleItemCount) == totalItemCount){
					isLoadingMoreItems = true;
				    listPageCount++;
				    Util.activity.runOnUiThread(loadPageSubnet);	
				}
			}
		});
		((ImageView)view.findViewById(R.id.fsubv6_imgreset)).setOnClickListener(this);
		((ImageView)view.findViewById(R.id.fsubv6_imginfo)).setOnClickListener(this);
		
		// Mode 7 is the history entry point: the saved inputs are restored and computed at once,
		// and the mode is cleared so a recreated view does not replay it.
		if(Util.mode==7){
			//from history
			tb_IP.setText(RightMenu.in_main);
			tb_Host.setText(RightMenu.in_sub);
			btn_Subnet.performClick();
			Util.mode = -1;
		}
		else{
			// With sync on, any non-empty IPv6 values kept from an earlier run prefill the fields.
			if(Util.pref_Sync){
				if(!Util.sync_IPv6.equals(""))
					tb_IP.setText(Util.sync_IPv6);
				if(!Util.sync_Hostv6.equals(""))
					tb_Host.setText(Util.sync_Hostv6);
			}
		}
		
		CircleButton btn_Help = (CircleButton)view.findViewById(R.id.fsubv6_cbtn);
		btn_Help.setOnClickListener(this);
		if(!Util.pref_HButton){
			btn_Help.setVisibility(View.GONE);
		}
		
		return view;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.fsubv6_rlinputheader:
				// Tapping the input header toggles the input panel with an animation.
				if(rl_Input.getVisibility()==View.VISIBLE){
					Util.hideAnimation(rl_Input, R.anim.input_out,View.GONE);
				}
				else{
					Util.showAnimation(rl_Input, R.anim.input_in);
				}
			break;
			case R.id.fsubv6_imgreset:
				// Clearing the fields also fires their watchers, which hide the result card before
				// the explicit call below.
				tb_Host.setText("");
				if(tb_Host.getError()!=null){
					tb_Host.setError(null);
				}
				tb_IP.setText("");
				if(tb_IP.getError()!=null){
					tb_IP.setError(null);
				}
				if(rl_Input.getVisibility()==View.GONE){
					Util.showAnimation(rl_Input, R.anim.input_in);
				}
				removeResCard();
			break;		
			case R.id.fsubv6_btnsubnet:
				divSubnetv6();
			break;
			case R.id.fsubv6_imginfo:
				// Util.jsv6 is passed both as is and minus 2, along with the full subnet count
				// reserveNOS.
				CustomDialog_SubnetInfo cd_SInfo = new CustomDialog_SubnetInfo(Util.activity,Util.jsv6,reserveNOS,Util.subnetbits,(Util.jsv6-2));
				cd_SInfo.setCanceledOnTouchOutside(true);
				cd_SInfo.getWindow().getAttributes().windowAnimations = R.style.CustomDialogAnimation;
				cd_SInfo.show();
			break;
			case R.id.fsubv6_cbtn:
				// The input panel is reopened before the help screen starts, so it is visible on
				// return.
				if(rl_Input.getVisibility()==View.GONE){
					Util.showAnimation(rl_Input, R.anim.input_in);
				}
				Intent i = new Intent(Util.activity.getBaseContext(), Help_SUBNETv6.class);
		        startActivity(i);
		        Util.activity.overridePendingTransition(R.anim.activity_in,R.anim.frag_out);
			break;
			default:break;
		}
	}

	private void divSubnetv6(){
		// The IP is checked first; a failing field gets its error text and no worker starts.
		if(Util.ipv6Validator(tb_IP.getText().toString())){
			if(Util.hostv6Validator(tb_Host.getText().toString())){
				noOfSubnets=0;
				reserveNOS=0;
				// Paging stays closed while the worker replaces res and the counts.
				isLoadingMoreItems = true;
				// Each valid tap starts a new thread; because calSubnet.run is synchronized on the
				// one Runnable, overlapping workers run one at a time.
				Thread thread = new Thread(null, calSubnet);
				thread.start();
			}
			else{
				tb_Host.setError(Util.errHostMsg);
		    }
	    }
	    else{
	    	tb_IP.setError(Util.errIpMsg);
	    }
	}
	
	private void showSubnetInfo(int position){
		try{
			// The row's address, with spaces stripped, is parsed again so Util.ipdecv6 holds that
			// subnet before SUBNETv6 is built from it.
			Util.ipv6Validator(res[position].replace(" ", ""));
			SUBNETv6 sntemp = new SUBNETv6(Util.ipdecv6);
			sntemp.ip.decToBin(); 
			sntemp.broadcastSubnetDec();
			String uhost = sntemp.usableHost();
			CustomDialog_SubnetItem cd_Subnet = new CustomDialog_SubnetItem(Util.activity,res[position],sntemp.getBroadcastHex(),uhost,true);
			cd_Subnet.setCanceledOnTouchOutside(true);
			cd_Subnet.getWindow().getAttributes().windowAnimations = R.style.CustomDialogAnimation;
			cd_Subnet.show();
		}catch(ArrayIndexOutOfBoundsException e){
			e.printStackTrace();
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
	}
	
	private void removeResCard(){
		// The flag is cleared as the animation starts, so a second edit during the animation does
		// not start it again; the card is set to GONE after it ends.
		if(isResCardShowing){
			Animation anim = AnimationUtils.loadAnimation(Util.context, R.anim.res_out);
			anim.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					isResCardShowing = false;
				}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationEnd(Animation animation) {
					rl_Result.post(new Runnable(){
						@Override
						public void run() {
							rl_Result.setVisibility(View.GONE);
						}
					});
					isResCardShowing = false;
				}
			});
			rl_Result.startAnimation(anim);
		}
	}
	

	//Runnable Method; workers from quick repeated taps run one after another
	private Runnable calSubnet = new Runnable() {	
		@SuppressLint("DefaultLocale")
		@Override
		public synchronized void run() {
			int snm = Util.ipdecv6[8]; // the entered prefix: noOfSubnetsv6 replaces it with the subnets' one
			reserveNOS = Util.noOfSubnetsv6();
			
			// Only the first 1024 subnets are computed. Example: reserveNOS 4096 gives 1024 rows,
			// and the footer later shows 4096.
			if(reserveNOS > 1024){
				noOfSubnets=1024;
			}
			else{
				noOfSubnets=(int)reserveNOS;
			}	
			
			res = new String[noOfSubnets];
			
			SUBNETv6 subnet = new SUBNETv6(Util.ipdecv6);
			// The network address is taken under the entered prefix first, and only then is the
			// subnets' prefix set, so stepping starts from the correct base.
			subnet.setSnm(snm);
			subnet.ip.decToBin();
	    	subnet.ip.networkIPBin();
	    	subnet.ip.networkIPDec();
			subnet.setSnm(Util.ipdecv6[8]);
	    		
	    	res[0]= subnet.ip.getIpHexString();
	    	// Each next row is the previous address advanced by Util.jsv6 through jumpStep; at
	    	// most 1023 steps, so a short counter is enough.
	    	for(short i=1;i<noOfSubnets;i++){
	    		subnet.jumpStep(Util.jsv6);
	    		res[i]=subnet.ip.getIpHexString();
	    	}
	    	isLoadingMoreItems = true;
	    	// Setting the page to 1 makes loadPageSubnet treat this as a fresh result: set the
	    	// adapter directly and animate the card in.
	    	listPageCount = 1;
	    	
	    	if(Util.pref_History){	    				
				// History is written only when the inputs differ from the last recorded pair; the
				// IP is compared ignoring case and stored uppercased.
				if(!tb_IP.getText().toString().equalsIgnoreCase(Util.pb_inmain)||!tb_Host.getText().toString().equals(Util.pb_insub)){
					Util.pb_inmain = tb_IP.getText().toString().toUpperCase();
					Util.pb_insub = tb_Host.getText().toString();
					Util.addHistory((byte)7,Util.pb_inmain,Util.pb_insub);
				}
			}
				
			
			if(Util.pref_Sync){
				Util.sync_IPv6 = tb_IP.getText().toString();
				Util.sync_Hostv6 = tb_Host.getText().toString();
	    	}
			
			// List and footer changes must happen on the UI thread, so the worker hands off here.
			Util.activity.runOnUiThread(loadPageSubnet);
		}
	};

	private Runnable loadPageSubnet = new Runnable() {		
		@Override
		public void run() {
			isLoadingMoreItems = true;
			// Rows shown grow by 100 per page up to noOfSubnets. Example: page 3 with 250 subnets
			// gives 300, capped to 250.
			int noOfItems = listPageCount * 100;
			if(noOfItems>noOfSubnets)
				noOfItems = noOfSubnets;
			String[] _res = new String[noOfItems];
			// A fresh array of the first noOfItems addresses backs each new adapter, so one page's
			// adapter never sees later rows.
			System.arraycopy(res, 0, _res, 0, noOfItems);
			adapter = new SubnetAdapter(_res);
			if(listPageCount==1){
				lst_Subnet.setEnabled(true);
				lst_Subnet.setAdapter(adapter);
				Util.showAnimation(rl_Result, R.anim.res_in);
				isResCardShowing = true;
			}
			else{
				// Later pages swap in the larger adapter after a 1300 ms delay. The list then
				// scrolls to the last row of the previous page, which is row 99 when page 2 loads,
				// and only then is paging reopened if more pages remain.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable(){
					@Override
					public void run() {
						lst_Subnet.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						lst_Subnet.setSelection((listPageCount-1) * 100 -1);
						isLoadingMoreItems = listPageCount * 100 >= noOfSubnets;
					}
				}, 1300);
			}
			
			// When every row is loaded and nothing was capped, the footer is removed. When the
			// 1024 cap applied, the footer stays and shows the full subnet count. While more pages
			// remain, the footer is kept and paging is re-enabled, for later pages once their
			// adapter is in.
			if(noOfItems >= noOfSubnets){
				if(reserveNOS <= 1024){
					if(lst_Subnet.getFooterViewsCount()!=0){
						lst_Subnet.removeFooterView(footer);
					}
				}
				else{
					if(lst_Subnet.getFooterViewsCount()==0){
						lst_Subnet.addFooterView(footer);
					}
					lb_Footer.setText(getString(R.string.sub_lbFPlusMax)+reserveNOS);
				}
			}
			else{
				if(lst_Subnet.getFooterViewsCount() == 0){
					lst_Subnet.addFooterView(footer);
				}
				// Only the first page reopens paging here; later pages reopen it inside the
				// delayed runnable.
				if(listPageCount==1)
					isLoadingMoreItems = false;
			}
		}
	};

	/**
	 * Shows each address with its 1-based row number; getItem and getItemId return placeholders,
	 * since row clicks use only the position.
	 */
	class SubnetAdapter extends BaseAdapter{     
        String netip[];
        LayoutInflater inflater;
         
        public SubnetAdapter(String[] _netip) {
        	netip = _netip;
        	inflater = (LayoutInflater) Util.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        
        @Override
        public int getCount() {
            return netip.length;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on each call and convertView is not reused.
            View itemView = inflater.inflate(R.layout.lstitem_subnet, parent,false);
            TextView lb_NetworkIP = (TextView)itemView.findViewById(R.id.lstsu_lbsubnet);
            TextView lb_Number = (TextView)itemView.findViewById(R.id.lstsu_lbno);
            lb_NetworkIP.setText(netip[position]);
            lb_Number.setText(String.valueOf(position+1));
            return itemView;
        }
    }
}
