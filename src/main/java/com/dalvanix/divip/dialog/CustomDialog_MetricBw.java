/*
 * Shows a fixed list of link types with their bandwidths. Tapping a row writes that row's
 * bandwidth as a plain number into the shared static field Fragment_METRIC.tb_Bandwidth, clears
 * any error shown on that field and closes the dialog. The inner adapter builds the rows from two
 * parallel arrays, while the click listener maps the same row position to a number through a
 * switch, so the arrays and the switch cases must stay in the same order. Tapping the header
 * closes the dialog without changing anything.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvanix.divip.Fragment_METRIC;
import com.dalvanix.divip.R;
import com.dalvanix.divip.lib.Util;

public class CustomDialog_MetricBw extends Dialog {
	private ListView lv_Val;
	
	public CustomDialog_MetricBw(Activity a) {
		super(a);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The title feature has to be requested before setContentView, or the window throws. The
		// transparent background lets the layout's own shape show through.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.customdialog_metricbw);
        // A touch outside does not close the dialog; the header tap and a row tap close it from
        // inside.
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        
        RelativeLayout rl_Header = (RelativeLayout)findViewById(R.id.cdmetb_rlheader);
    	rl_Header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomDialog_MetricBw.this.dismiss();
			}
		});
    	
        lv_Val = (ListView)findViewById(R.id.cdmetb_lvval);
        lv_Val.setAdapter(new MetBwAdapter());
        lv_Val.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The number is the row's label expressed in Kbps: position 0 "1 Gbps" gives
				// 1000000, and position 9 "2.048 Mbps" gives 2048. A position outside 0 to 16
				// leaves the text unchanged.
				switch(position){
					case 0: Fragment_METRIC.tb_Bandwidth.setText("1000000"); break;
					case 1: Fragment_METRIC.tb_Bandwidth.setText("500000"); break;
					case 2: Fragment_METRIC.tb_Bandwidth.setText("155000"); break;
					case 3: Fragment_METRIC.tb_Bandwidth.setText("100000"); break;
					case 4: Fragment_METRIC.tb_Bandwidth.setText("100000"); break;
					case 5: Fragment_METRIC.tb_Bandwidth.setText("45000"); break;
					case 6: Fragment_METRIC.tb_Bandwidth.setText("16000"); break;
					case 7: Fragment_METRIC.tb_Bandwidth.setText("10000"); break;
					case 8: Fragment_METRIC.tb_Bandwidth.setText("4000"); break;
					case 9: Fragment_METRIC.tb_Bandwidth.setText("2048"); break;
					case 10: Fragment_METRIC.tb_Bandwidth.setText("1544"); break;
					case 11: Fragment_METRIC.tb_Bandwidth.setText("128"); break;
					case 12: Fragment_METRIC.tb_Bandwidth.setText("64"); break;
					case 13: Fragment_METRIC.tb_Bandwidth.setText("56"); break;
					case 14: Fragment_METRIC.tb_Bandwidth.setText("10"); break;
					case 15: Fragment_METRIC.tb_Bandwidth.setText("9"); break;
					case 16: Fragment_METRIC.tb_Bandwidth.setText("1");
					default: break;
				}
				
				// Setting new text does not by itself remove an error shown on the field, so the
				// error is cleared here once a value from the list has been entered.
				if(Fragment_METRIC.tb_Bandwidth.getError() != null)
					Fragment_METRIC.tb_Bandwidth.setError(null);
				
				CustomDialog_MetricBw.this.dismiss();
			}
		});
	}
	
	/**
	 * Rows come from name and bw_Val, which must have the same length and order. getCount uses
	 * name, so a shorter bw_Val would fail in getView. The click listener works from the position
	 * alone, so getItem and getItemId return fixed values.
	 */
	class MetBwAdapter extends BaseAdapter{
		String[] name = {"Giga Ethernet", "Satellite", "ATM", "Fast Ethernet", "FDDI", "HSSI",
							 "16Mbps Token Ring", "Standard Ethernet", "4Mbps Token Ring",
							 "E1 Link", "T1 Link", "128Kbps Link", "DS0", "56Kbps Link", "10Kbps Link",
							 "Tunnel", "1Kbps Link"};
		String[] bw_Val = {"1 Gbps", "500 Mbps", "155 Mbps", "100 Mbps", "100Mbps", "45 Mbps", "16 Mbps",
						     "10 Mbps", "4 Mbps", "2.048 Mbps", "1.544 Mbps", "128 Kbps", "64 Kbps",
						     "56 Kbps", "10 Kbps", "9 Kbps", "1 Kbps"};
		
		LayoutInflater inflater;
		
		public MetBwAdapter(){
			// The inflater is obtained from the shared Util.context rather than from the dialog's
			// own context.
			inflater = (LayoutInflater)Util.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}	
		
		@Override
		public int getCount() {
			return name.length;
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
			// A fresh row is inflated on every call and convertView is not reused. Passing parent
			// with false takes layout params from the list without attaching the row to it.
			final View itemView = inflater.inflate(R.layout.lstitem_metric, parent, false);
			
			TextView lb_Name = (TextView)itemView.findViewById(R.id.lstmet_lbname);
			lb_Name.setText(name[position]);
			
			TextView lb_BW = (TextView)itemView.findViewById(R.id.lstmet_lbbandwidth);
			lb_BW.setText(bw_Val[position]);
			
			return itemView;
		}
	}
}
