/*
 * Shows one subnet's network, broadcast and usable-host strings exactly as given, and closes when
 * the header is tapped. For an IPv6 subnet it keeps the same layout but replaces the first two row
 * titles with the fsubv6_cdlbstart and fsubv6_cdlbend strings.
 */
package com.dalvanix.divip.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvanix.divip.R;
import com.dalvanix.divip.lib.Util;

//Show Result Net, Broadcast, Usable Host 

public class CustomDialog_SubnetItem extends Dialog {
	private String net;
	private String broad;
	private String uhost;
	private Boolean isSubnetv6;
	
	/**
	 * _isSubnetv6 is unboxed in onCreate, so it must not be null, or the dialog throws
	 * NullPointerException when it is shown.
	 */
	public CustomDialog_SubnetItem(Activity a, String _net, String _broad, String _uhost, Boolean _isSubnetv6) {
		super(a);
		
		net = _net;
		broad = _broad;
		uhost = _uhost;
		isSubnetv6 = _isSubnetv6;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.customdialog_subnetitem);
		getWindow().setBackgroundDrawableResource(R.color.transparent);
		
		TextView lb_Net = (TextView)findViewById(R.id.cdsub_lbnet_res);
		lb_Net.setText(net);
		
		TextView lb_Broad = (TextView)findViewById(R.id.cdsub_lbbroad_res);
		lb_Broad.setText(broad);
		
		TextView lb_Uhost = (TextView)findViewById(R.id.cdsub_lbuhost_res);
		lb_Uhost.setText(uhost);
		
		//Change some Item label in subnet Dialog when show Subnet in IPv6
		if(isSubnetv6){
			TextView lb_NetSubV6 = (TextView)findViewById(R.id.cdsub_lbnet);
			// The strings come from the shared Util.context. Only the titles change; the values
			// set above stay in place.
			lb_NetSubV6.setText(Util.context.getString(R.string.fsubv6_cdlbstart));
			
			TextView lb_BroadSubV6 = (TextView)findViewById(R.id.cdsub_lbbroad);
			lb_BroadSubV6.setText(Util.context.getString(R.string.fsubv6_cdlbend));
		}
		
		RelativeLayout rl_Header = (RelativeLayout)findViewById(R.id.cdsub_rlheader);
		rl_Header.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CustomDialog_SubnetItem.this.dismiss();
			}
		});
	}

}
