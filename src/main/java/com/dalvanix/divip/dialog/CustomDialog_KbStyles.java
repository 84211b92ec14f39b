package com.dalvanix.divip.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvanix.divip.R;
import com.dalvanix.divip.Settings;
import com.dalvanix.divip.lib.Util;

/**
 * Keyboard style picker. Lists the 36 styles (names from R.array.kb beside their kb_* swatch).
 * Picking one stores its code in pref_kbstyle, updates Util.pref_KbStyle, restyles the keyboard
 * on the main screen when there is one, and closes the dialog.
 */
public class CustomDialog_KbStyles extends Dialog
{
	/** Style codes in the order of R.array.kb (the order Settings.setSummaryStyle reads). */
	private static final String[] codes = {
		"C1", "C2", "C3", "C4", "C5", "C6", "C7", "C8", "C9", "C10",
		"C11", "C12", "C13", "C14", "C15", "C16", "C17", "C18", "C19", "C20",
		"I1", "I2", "I3", "I4", "I5", "I6", "I7", "I8",
		"I9", "I10", "I11", "I12", "I13", "I14", "I15", "I16" };
	/** Swatches in the same order, the drawables Util.setKeyboardStyle uses. */
	private static final int[] swatches = {
		R.drawable.kb_c1, R.drawable.kb_c2, R.drawable.kb_c3, R.drawable.kb_c4, R.drawable.kb_c5,
		R.drawable.kb_c6, R.drawable.kb_c7, R.drawable.kb_c8, R.drawable.kb_c9, R.drawable.kb_c10,
		R.drawable.kb_c11, R.drawable.kb_c12, R.drawable.kb_c13, R.drawable.kb_c14, R.drawable.kb_c15,
		R.drawable.kb_c16, R.drawable.kb_c17, R.drawable.kb_c18, R.drawable.kb_c19, R.drawable.kb_c20,
		R.drawable.kb_i1, R.drawable.kb_i2, R.drawable.kb_i3, R.drawable.kb_i4,
		R.drawable.kb_i5, R.drawable.kb_i6, R.drawable.kb_i7, R.drawable.kb_i8,
		R.drawable.kb_i9, R.drawable.kb_i10, R.drawable.kb_i11, R.drawable.kb_i12,
		R.drawable.kb_i13, R.drawable.kb_i14, R.drawable.kb_i15, R.drawable.kb_i16 };
	
	private Activity activity;
	private String[] names;
	
	/**
	 * Constructor
	 * @param _activity Current activity (Settings or the main screen)
	 */
	public CustomDialog_KbStyles(Activity _activity)
	{
		super(_activity);
		activity = _activity;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.customdialog_kbstyles);
		this.setCanceledOnTouchOutside(true);
		this.getWindow().setBackgroundDrawableResource(R.color.transparent);
		
		names = activity.getResources().getStringArray(R.array.kb);
		
		ListView lv_Styles = (ListView) this.findViewById(R.id.cdkb_lvstyles);
		lv_Styles.setAdapter(new StyleAdapter());
		lv_Styles.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				chooseStyle(position);
			}
		});
		
		// Scroll to the style in use
		int current = indexOfCode(Util.pref_KbStyle);
		if (current > 0)
			lv_Styles.setSelection(current);
		
		RelativeLayout rl_Header = (RelativeLayout) this.findViewById(R.id.cdkb_rlheader);
		rl_Header.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});
	}
	
	/**
	 * Stores the style at position, restyles the keyboard on screen and closes.
	 */
	private void chooseStyle(int position)
	{
		Settings.writeString(activity, "pref_kbstyle", codes[position]);
		Util.pref_KbStyle = codes[position];
		// The custom keyboard lives in the main screen (Util.activity); it is absent when the
		// custom keyboard is turned off.
		if (Util.ck != null && Util.activity != null)
		{
			KeyboardView kb = (KeyboardView) Util.activity.findViewById(R.id.keyboardview);
			if (kb != null)
				Util.setKeyboardStyle(kb);
		}
		dismiss();
	}
	
	/**
	 * Position of a style code, matching case-insensitively as Util.setKeyboardStyle does; -1 if
	 * unknown.
	 */
	private static int indexOfCode(String code)
	{
		if (code == null)
			return -1;
		for (int i = 0; i < codes.length; i++)
			if (codes[i].equalsIgnoreCase(code))
				return i;
		return -1;
	}
	
	/**
	 * One row per style: swatch and name. The style in use is highlighted.
	 */
	class StyleAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return Math.min(codes.length, names.length);
		}
		
		@Override
		public Object getItem(int position)
		{
			return codes[position];
		}
		
		@Override
		public long getItemId(int position)
		{
			return position;
		}
		
		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
				convertView = LayoutInflater.from(activity).inflate(R.layout.lst_kbstyle, parent, false);
			ImageView img_Swatch = (ImageView) convertView.findViewById(R.id.lstkb_imgswatch);
			img_Swatch.setImageResource(swatches[position]);
			TextView lb_Name = (TextView) convertView.findViewById(R.id.lstkb_lbname);
			lb_Name.setText(names[position]);
			if (position == indexOfCode(Util.pref_KbStyle))
				convertView.setBackgroundColor(Color.parseColor("#F0F0F0"));
			else
				convertView.setBackgroundColor(Color.TRANSPARENT);
			return convertView;
		}
	}
}
