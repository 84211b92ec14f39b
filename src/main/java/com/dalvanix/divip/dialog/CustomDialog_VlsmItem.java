/*
 * Shows one VLSM subnet's host count, network address, broadcast address and usable-host text in a
 * dialog with no title and a transparent background; tapping the header dismisses it.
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

public class CustomDialog_VlsmItem extends Dialog
{
	private int noOfHost;
	private String netIP;
	private String broadIP;
	private String uHost;

	/**
	 * The values are only stored here and are written into the labels in onCreate, when the dialog
	 * is first shown.
	 */
	public CustomDialog_VlsmItem(Activity activity, int noOfHost, String netIP, String broadIP, String uHost)
	{
		super(activity);

		this.noOfHost = noOfHost;
		this.netIP = netIP;
		this.broadIP = broadIP;
		this.uHost = uHost;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Android requires this to be called before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.customdialog_vlsmitem);
		getWindow().setBackgroundDrawableResource(R.color.transparent);

		TextView lb_Hosts = (TextView) findViewById(R.id.cdvlsm_lbhost_res);
		lb_Hosts.setText(noOfHost + "");

		TextView lb_NetIP = (TextView) findViewById(R.id.cdvlsm_lbnet_res);
		lb_NetIP.setText(netIP);

		TextView lb_BroadIP = (TextView) findViewById(R.id.cdvlsm_lbbroad_res);
		lb_BroadIP.setText(broadIP);

		TextView lb_UsableHost = (TextView) findViewById(R.id.cdvlsm_lbuhost_res);
		lb_UsableHost.setText(uHost);

		/* close button */
		RelativeLayout rl_Header = (RelativeLayout) findViewById(R.id.cdvlsm_rlheader);
		rl_Header.setOnClickListener(new View.OnClickListener()
		{
	        public void onClick(View v)
	        {
	        	dismiss();
	        }
		});
	}
}
