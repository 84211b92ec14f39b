/*
 * Lets the user pick any number of link types. On OK it writes the sum of their delays as a plain
 * number into the shared static field Fragment_METRIC.tb_Delay, clears any error on that field and
 * closes the dialog. The selection lives in lst_Selected, a list of row positions that each row's
 * click listener adds to and removes from, and that getView reads when it redraws a row. The OK
 * handler maps each stored position through getDelayTime, so the adapter's arrays and that switch
 * must share one order. Tapping the header closes the dialog without writing anything.
 */
package com.dalvanix.divip.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvanix.divip.Fragment_METRIC;
import com.dalvanix.divip.R;
import com.dalvanix.divip.lib.Util;

import java.util.ArrayList;
import java.util.List;

public class CustomDialog_MetricDl extends Dialog {
	private ListView lv_Val;
	private Button btn_Ok;
	/**
	 * Holds the positions of the selected rows as Byte values, in the order they were tapped. It
	 * is emptied whenever a new MetDlAdapter is built.
	 */
	private List<Byte> lst_Selected = new ArrayList<Byte>();
	
	public CustomDialog_MetricDl(Activity a) {
		super(a);		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.customdialog_metricdl);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        
        RelativeLayout rl_Header = (RelativeLayout)findViewById(R.id.cdmetd_rlheader);
    	rl_Header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomDialog_MetricDl.this.dismiss();
			}
		});
        
        lv_Val = (ListView)findViewById(R.id.cdmetd_lvval);
        // Multiple choice mode is set, but the OK handler reads the selection only from
        // lst_Selected, which the row click listener keeps, and never from the list's checked
        // state.
        lv_Val.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        lv_Val.setItemsCanFocus(false);
        lv_Val.setAdapter(new MetDlAdapter());
        
        btn_Ok = (Button)findViewById(R.id.cdmetd_btnok);
        btn_Ok.setTypeface(Typeface.createFromAsset(Util.context.getAssets(), "Roboto-Medium.ttf"));
        btn_Ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Sums the delays of all selected rows. For example, Satellite (position 1) and
				// Tunnel (position 15) give 2000000 + 500000 = 2500000, and with nothing selected
				// the field becomes "0". Even all 17 rows together add up to 2664440, well inside
				// int range.
				int sumD = 0;
				for(byte i = 0; i < lst_Selected.size(); i++){
					sumD += getDelayTime(lst_Selected.get(i));
				}
				
				Fragment_METRIC.tb_Delay.setText(String.valueOf(sumD));
				
				if(Fragment_METRIC.tb_Delay.getError() != null)
					Fragment_METRIC.tb_Delay.setError(null);  
				 
				CustomDialog_MetricDl.this.dismiss();
			} 
		});
        
	}
	
	/**
	 * Returns the delay of one row in microseconds, matching the dl_Val label at the same
	 * position: "2.5 msec" at position 8 gives 2500, and "2 sec" at position 1 gives 2000000. Any
	 * index outside 0 to 16 yields 0 and so adds nothing to the sum.
	 */
	private int getDelayTime(byte index){
		int rtnVal = 0;
		switch(index){
			case 0: rtnVal = 10; break;
			case 1: rtnVal = 2000000; break;
			case 2: rtnVal = 100; break;
			case 3: rtnVal = 100; break;
			case 4: rtnVal = 100; break;
			case 5: rtnVal = 20000; break;
			case 6: rtnVal = 630; break;
			case 7: rtnVal = 1000; break;
			case 8: rtnVal = 2500; break;
			case 9: rtnVal = 20000; break;
			case 10: rtnVal = 20000; break;
			case 11: rtnVal = 20000; break;
			case 12: rtnVal = 20000; break;
			case 13: rtnVal = 20000; break;
			case 14: rtnVal = 20000; break;
			case 15: rtnVal = 500000; break;
			case 16: rtnVal = 20000; break;
			default: break;
		}

		return rtnVal;
	}
	
	class MetDlAdapter extends BaseAdapter{
		String[] name = {"Giga Ethernet", "Satellite", "ATM", "Fast Ethernet", "FDDI", "HSSI",
							 "16Mbps Token Ring", "Standard Ethernet", "4Mbps Token Ring",
							 "E1 Link", "T1 Link", "128Kbps Link", "DS0", "56Kbps Link", "10Kbps Link",
							 "Tunnel", "1Kbps Link"};
		String[] dl_Val = {"10 μsec", "2 sec", "100 μsec", "100 μsec", "100 μsec",
						     "20 msec", "630 μsec", "1 msec", "2.5 msec", "20 msec", "20 msec", "20 msec", 
						     "20 msec", "20 msec", "20 msec", "500 msec", "20 msec"};
		
		LayoutInflater inflater;
		
		public MetDlAdapter(){
			// Clearing the list here means each newly built adapter starts with no rows selected.
			lst_Selected.clear();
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
		
		@SuppressLint({ "ViewHolder", "UseValueOf" })
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final View itemView = inflater.inflate(R.layout.lstitem_metric, parent, false);
			
			TextView lb_Name = (TextView)itemView.findViewById(R.id.lstmet_lbname);
			lb_Name.setText(name[position]);
			
			// The row layout is shared with the bandwidth dialog, so the delay text goes into the
			// view that has the bandwidth id.
			TextView lb_Delay = (TextView)itemView.findViewById(R.id.lstmet_lbbandwidth);
			lb_Delay.setText(dl_Val[position]);
			
			final ImageView img_Selected = (ImageView)itemView.findViewById(R.id.lstmet_imgselect);
			final RelativeLayout rl_WrapItem = (RelativeLayout)itemView.findViewById(R.id.lstmet_rlwrapall);
			
			// Tapping a row toggles it. The check image's visibility is the flag read here, and
			// the row background and lst_Selected are kept in step with it.
			rl_WrapItem.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(img_Selected.getVisibility() == View.GONE){
						img_Selected.setVisibility(View.VISIBLE);
						rl_WrapItem.setBackgroundColor(Color.parseColor("#F0F0F0"));
						lst_Selected.add((byte) position);
					}
					else{
						img_Selected.setVisibility(View.GONE);
						rl_WrapItem.setBackgroundColor(Color.TRANSPARENT);
						// The position is boxed as a Byte so that List.remove(Object) deletes that
						// value. An unboxed int would select remove(int) and delete by index
						// instead.
						lst_Selected.remove(new Byte((byte) position));
					}
				} 
			});          
			
			// Rows are inflated anew on each call, so a row scrolled back into view gets its
			// selected look restored from lst_Selected.
			if(lst_Selected.contains(new Byte((byte) position))){
				img_Selected.setVisibility(View.VISIBLE);
				rl_WrapItem.setBackgroundColor(Color.parseColor("#F0F0F0"));
			}

			return itemView;
		}
	}
}
