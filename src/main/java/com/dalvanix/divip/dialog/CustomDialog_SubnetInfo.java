/*
 * Shows the four results of a subnet-count calculation in labels and closes when the header is
 * tapped. The constructor copies the values into fields, and onCreate writes them out as decimal
 * text, so later changes to the caller's variables do not reach an already built dialog.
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

//Show Result & Information of Calculate Subnet Quantity 	 	
public class CustomDialog_SubnetInfo extends Dialog {
	private long js;
	private long noOfSubnets;
	private long noOfSubnetBits;
	private long uHost;
	
	/**
	 * _noOfSubnetBits arrives as a byte and is widened to long for storage. All four values are
	 * shown unformatted, negatives included.
	 */
	public CustomDialog_SubnetInfo(Activity a, long _js, long _noOfSubnets, byte _noOfSubnetBits, long _uHost) {
		super(a);
		
		js = _js;
		noOfSubnets = _noOfSubnets;
		noOfSubnetBits = _noOfSubnetBits;
		uHost = _uHost;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.customdialog_subnetinfo);
		// Unlike the metric dialogs, this one does not call setCanceledOnTouchOutside, so the
		// platform default for touches outside applies.
		getWindow().setBackgroundDrawableResource(R.color.transparent);
		
		TextView lb_Js = (TextView)findViewById(R.id.cdsubi_lbjs_res);
		// String.valueOf turns each long into its plain decimal text, for example 254 gives "254".
		lb_Js.setText(String.valueOf(js));
		
		TextView lb_NoOfSubnets = (TextView)findViewById(R.id.cdsubi_lbnosu_res);
		lb_NoOfSubnets.setText(String.valueOf(noOfSubnets));
		
		TextView lb_NoOfSubnetBits = (TextView)findViewById(R.id.cdsubi_lbnosubb_res);
		lb_NoOfSubnetBits.setText(String.valueOf(noOfSubnetBits));
		
		TextView lb_UHosts = (TextView)findViewById(R.id.cdsubi_lbuhost_res);
		lb_UHosts.setText(String.valueOf(uHost));
		
		RelativeLayout rl_Header = (RelativeLayout)findViewById(R.id.cdsub_rlheader);
		rl_Header.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CustomDialog_SubnetInfo.this.dismiss();
			}
		});
	}

}
