/*
 * Lists one row per supernet entry. Each row is numbered from 1 and shows an input address, its
 * network address with spaces removed, and a binary string. The dialog copies the three arrays it
 * is given and hands them to SupernetAdapter, which copies two of them again; getView then reads
 * all three arrays at the same position. Tapping the header closes the dialog.
 */
package com.dalvanix.divip.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvanix.divip.R;
import com.dalvanix.divip.lib.Util;

public class CustomDialog_SupernetInfo extends Dialog {
	private String[] net_ip;
	private String[] binary;
	private String[] input_ip;
	
	public CustomDialog_SupernetInfo(Activity a, String[] _input_ip, String[] _net_ip, String[] _binary){
		super(a);
		
		// clone makes a shallow copy of each array, so later changes to the caller's arrays do not
		// alter the rows.
		input_ip = _input_ip.clone();
		net_ip = _net_ip.clone();
		binary = _binary.clone();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.customdialog_supernetinfo);
		getWindow().setBackgroundDrawableResource(R.color.transparent);
		
		ListView lv_Supernet = (ListView)findViewById(R.id.cdsup_lvsupernet);
		lv_Supernet.setAdapter(new SupernetAdapter(input_ip, net_ip, binary));
		
		RelativeLayout rl_Header = (RelativeLayout)findViewById(R.id.cdsup_rlheader);
		rl_Header.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CustomDialog_SupernetInfo.this.dismiss();
			}
		});
		
	}
	
	/**
	 * getCount uses the length of netip, so input_ip and binary need at least as many entries, or
	 * getView throws ArrayIndexOutOfBoundsException.
	 */
	class SupernetAdapter extends BaseAdapter{
		String[] netip;
		String[] input_ip;
		String[] binary;
		LayoutInflater inflater;
		
		public SupernetAdapter(String[] _input_ip, String[] _netip, String[] _binary){
			netip = _netip.clone();
			input_ip = _input_ip.clone();
			binary = _binary;
			
			inflater = (LayoutInflater)Util.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
			final View itemView = inflater.inflate(R.layout.lstitem_supernet, parent, false);
			
			TextView lb_No = (TextView)itemView.findViewById(R.id.lstsup_lbno);
			// Positions are zero-based, so the first row is labelled 1.
			lb_No.setText(String.valueOf(position + 1));
			
			TextView lb_InputIp = (TextView)itemView.findViewById(R.id.lstsup_lbinputip_res);
			lb_InputIp.setText(input_ip[position]);
			
			TextView lb_NetIp = (TextView)itemView.findViewById(R.id.lstsup_lbnetip_res);
			// net_ip here is the dialog's own field, not the adapter's netip, and both hold the
			// same values. Every space is stripped, so a value such as "a b" shows as "ab".
			lb_NetIp.setText(net_ip[position].replace(" ", ""));
			
			TextView lb_Binary = (TextView)itemView.findViewById(R.id.lstsup_lbbin_res);
			lb_Binary.setText(binary[position]);
			
			return itemView;
		}
		
	}

}
