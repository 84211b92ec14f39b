/*
 * Shows a fixed grid of thirteen help topics and opens a help dialog for whichever tile is tapped.
 * onCreate restyles the host activity's action bar, and onCreateView inflates the layout, attaches
 * HelpAdapter and installs the click listener. HelpAdapter draws each tile purely from its
 * position. The listener passes that same position, cast to byte, to CustomDialog_HelpItem, so
 * tile order and dialog topic indices have to stay aligned. Both the adapter and the dialog rely
 * on the static Util.context and Util.activity being set beforehand.
 */
package com.dalvanix.divip.help;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.dalvanix.divip.R;
import com.dalvanix.divip.dialog.CustomDialog_HelpItem;
import com.dalvanix.divip.lib.Util;

public class Help extends SherlockFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The action bar belongs to the host activity, reached through getSherlockActivity, so the
		// fragment must already be attached when onCreate runs.
		getSherlockActivity().getSupportActionBar().setLogo(R.drawable.lm_help);
		getSherlockActivity().getSupportActionBar().setTitle(getString(R.string.lm_Help));
		getSherlockActivity().getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#17B287")));
		
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.help, container, false);

		GridView grv_Help = (GridView) view.findViewById(R.id.grv_help);
		grv_Help.setAdapter(new HelpAdapter());
		
		grv_Help.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Position is always within 0..12 because of getCount, so the byte cast cannot
					// overflow; tapping the CIDRv4 tile, for example, passes 2. The dialog is
					// built on the static Util.activity, not on this fragment's own activity.
					CustomDialog_HelpItem cd_Help = new CustomDialog_HelpItem(Util.activity, (byte)position);
			        // The window animation style is set on the dialog's attributes before show(),
			        // so that the opening uses it.
			        cd_Help.getWindow().getAttributes().windowAnimations = R.style.CustomDialogAnimation;
					cd_Help.show();	
			}
		});
		
		return view;
	}

	/**
	 * Holds no data of its own: the tile count is fixed and each tile's label, icon and background
	 * come only from its position.
	 */
	class HelpAdapter extends BaseAdapter {
		
		/**
		 * Read from the static Util.context when the adapter is constructed, which happens in
		 * onCreateView, so Util.context must be set by then.
		 */
		LayoutInflater inflater = (LayoutInflater) Util.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		public HelpAdapter() {
		}

		@Override
		public int getCount() {
			// Must match the switch cases 0..12 in getView; a position with no case keeps whatever
			// text and image the tile layout defines.
			return 13;
		}

		@Override
		public Object getItem(int position) {
			// Neither getItem nor getItemId carries data; the click listener works from the
			// position alone.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint({"ViewHolder","DefaultLocale"})
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new tile is inflated on every call and convertView is not reused, which is why the
			// ViewHolder lint check is suppressed above.
			View itemView = inflater.inflate(R.layout.grv_helpitem, parent, false);
			
			TextView lb_Name = (TextView)itemView.findViewById(R.id.hitem_lbname);
			lb_Name.setTypeface(Typeface.createFromAsset(Util.context.getAssets(),"Roboto-Light.ttf"));
			
			ImageView img_Icon = (ImageView)itemView.findViewById(R.id.hitem_imgicon);
			
			// Labels for positions 0–8 and 10 are literal strings, while 9, 11 and 12 come from
			// string resources. Positions 1 and 7 share an icon and colour, as do 3 and 8, and 12
			// reuses the colour set on the action bar.
			switch (position) {
			case 0: 
				lb_Name.setText("DivIP");
				img_Icon.setImageResource(R.drawable.hi_divip); 
				img_Icon.setBackgroundColor(Color.parseColor("#17B287")); 
			break;
			case 1: 
				lb_Name.setText("IPv4");
				img_Icon.setImageResource(R.drawable.hi_ip);  
				img_Icon.setBackgroundColor(Color.parseColor("#3F51B5")); 
			break;
			case 2: 
				lb_Name.setText("CIDRv4");
				img_Icon.setImageResource(R.drawable.hi_cidr);
				img_Icon.setBackgroundColor(Color.parseColor("#673AB7")); 
			break;
			case 3: 
				lb_Name.setText("SUBNETv4");
				img_Icon.setImageResource(R.drawable.hi_subnet);
				img_Icon.setBackgroundColor(Color.parseColor("#03A9F4")); 
			break;
			case 4: 
				lb_Name.setText("SUPERNETv4");
				img_Icon.setImageResource(R.drawable.hi_supernet); 
				img_Icon.setBackgroundColor(Color.parseColor("#E91E63")); 
			break;
			case 5: 
				lb_Name.setText("VLSMv4");
				img_Icon.setImageResource(R.drawable.hi_vlsm); 
				img_Icon.setBackgroundColor(Color.parseColor("#FF5722")); 
			break;
			case 6: 
				lb_Name.setText("METRICv4");
				img_Icon.setImageResource(R.drawable.hi_metric); 
				img_Icon.setBackgroundColor(Color.parseColor("#009688")); 
			break;
			case 7: 
				lb_Name.setText("IPv6");
				img_Icon.setImageResource(R.drawable.hi_ip);
				img_Icon.setBackgroundColor(Color.parseColor("#3F51B5")); 
			break;
			case 8: 
				lb_Name.setText("SUBNETv6");
				img_Icon.setImageResource(R.drawable.hi_subnet); 
				img_Icon.setBackgroundColor(Color.parseColor("#03A9F4")); 
			break;
			case 9: 
				lb_Name.setText(Util.context.getString(R.string.lm_FragBASE));
				img_Icon.setImageResource(R.drawable.hi_base); 
				img_Icon.setBackgroundColor(Color.parseColor("#795548"));
			break;
			case 10: 
				lb_Name.setText("EUI-64");
				img_Icon.setImageResource(R.drawable.hi_eui);
				img_Icon.setBackgroundColor(Color.parseColor("#8BC34A")); 
			break;
			case 11: 
				// toUpperCase() with no Locale uses the device's default locale, hence the
				// DefaultLocale suppression on this method.
				lb_Name.setText(Util.context.getString(R.string.pref_Histitle).toUpperCase());
				img_Icon.setImageResource(R.drawable.hi_history); 
				img_Icon.setBackgroundColor(Color.parseColor("#ffeb3b")); 
			break;
			case 12: 
				lb_Name.setText(Util.context.getString(R.string.lm_Settings).toUpperCase());
				img_Icon.setImageResource(R.drawable.hi_settings); 
				img_Icon.setBackgroundColor(Color.parseColor("#17B287")); 
			break;
			}

			return itemView;
		}
	}
}
