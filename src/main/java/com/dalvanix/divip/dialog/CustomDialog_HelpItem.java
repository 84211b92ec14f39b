/*
 * Shows the help page for one app section, chosen by the pos given to the constructor. onCreate
 * wires the header to close the dialog and sets the Roboto Light face on the two body texts.
 * displayHelpItem then fills the header, features and guide texts for pos 0 to 12 and sets the
 * round button's icon and action. pos 0 describes the app itself: its section captions are renamed
 * and the button opens the About screen. pos 1 to 12 show a video icon and open help video pos
 * minus one, while any other pos, including the default -1, leaves the layout's texts and gives
 * the button no handler.
 */
package com.dalvanix.divip.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.markushi.ui.CircleButton;

import com.dalvanix.divip.About;
import com.dalvanix.divip.R;
import com.dalvanix.divip.lib.Util;

public class CustomDialog_HelpItem extends Dialog
{
	RelativeLayout rl_Header;
	private TextView lb_Header, lb_Features, lb_Guide;
	private CircleButton btn_About;
	/**
	 * Stays -1 when the one-argument constructor is used, and displayHelpItem has no case for -1.
	 */
	private byte pos = -1;
	
	public CustomDialog_HelpItem(Activity activity)
	{
		super(activity);
	}
	public CustomDialog_HelpItem(Activity activity, byte pos)
	{
		super(activity);
		this.pos = pos;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.customdialog_helpitem);
		this.setCanceledOnTouchOutside(true);
		//===========================================================
		//------------ khai bao bien thanh phan layout ----------
		//thong tin ve app
		rl_Header = (RelativeLayout) this.findViewById(R.id.cdhelp_rlheader);
		rl_Header.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View e)
			{
				dismiss();
			}
		});
		lb_Header = (TextView) this.findViewById(R.id.cdhelp_lbheader);
		lb_Features = (TextView) this.findViewById(R.id.cdhelp_lbfeature_res);
		lb_Guide = (TextView) this.findViewById(R.id.cdhelp_lbguide_res);
		// Typeface.createFromAsset loads the font from the app's assets on each call, here once
		// per label. It throws if the asset cannot be found.
		lb_Features.setTypeface(Typeface.createFromAsset(Util.context.getAssets(), "Roboto-Light.ttf"));
		lb_Guide.setTypeface(Typeface.createFromAsset(Util.context.getAssets(), "Roboto-Light.ttf"));
		btn_About = (CircleButton) this.findViewById(R.id.cdhelp_btnabout);
		//tao thay doi rieng cho ngon ngu xem phien ban
		if (pos == 0)
		{
			// For pos 0 the section captions become introduction and info. The local lb_Guide here
			// is the caption view and shadows the field lb_Guide, which holds the guide body text.
			TextView lb_Feature = (TextView) this.findViewById(R.id.cdhelp_lbfeature);
			lb_Feature.setText(Util.context.getString(R.string.fea_lbintroduce));
			TextView lb_Guide = (TextView) this.findViewById(R.id.cdhelp_lbguide);
			lb_Guide.setText(Util.context.getString(R.string.gui_lbinfo));
		}
		// Runs last because it writes into the views looked up above.
		displayHelpItem();
	}
	
	/**
	 * Display informartion of specific requested item
	 */
	@SuppressLint("DefaultLocale")
	private void displayHelpItem()
	{
		// Each case sets the three texts and replaces the button's image and click handler. A case
		// without its break would fall into the next one and overwrite them.
		switch (pos)
		{
			case 0: //divip
				lb_Header.setText("DivIP");
				lb_Features.setText(Util.context.getString(R.string.fea_divip));
				// Only the DivIP guide appends the delay_note string to its guide text.
				lb_Guide.setText(Util.context.getString(R.string.gui_divip) + Util.context.getString(R.string.delay_note));
				//huong dan
				btn_About.setImageResource(R.drawable.btnc_about);
				btn_About.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View e)
					{
						// Starts About through Util.context, then closes this dialog.
						Intent about = new Intent(Util.context, About.class);
						Util.context.startActivity(about);
						dismiss();
					}
				});
			break;
			case 1: //ipv4
				lb_Header.setText("IPv4");
				lb_Features.setText(Util.context.getString(R.string.fea_ipv4));
				lb_Guide.setText(Util.context.getString(R.string.gui_ipv4));
				//huong dan
				btn_About.setImageResource(R.drawable.btnc_video);
				btn_About.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View e)
					{
						// Video numbers are pos minus one because pos 0 has no video: IPv4 at pos
						// 1 opens video 0, and settings at pos 12 opens video 11. Unlike the About
						// handler, these handlers leave the dialog open.
						Util.openHelpVideo((byte) 0);
					}
				});
			break;
			case 2: //cidrv4
				lb_Header.setText("CIDRv4");
				lb_Features.setText(Util.context.getString(R.string.fea_cidrv4));
				lb_Guide.setText(Util.context.getString(R.string.gui_cidrv4));
				//huong dan
				btn_About.setImageResource(R.drawable.btnc_video);
				btn_About.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View e)
					{
						Util.openHelpVideo((byte) 1);
					}
				});
			break;
			case 3: //subnetv4
				lb_Header.setText("SUBNETv4");
				lb_Features.setText(Util.context.getString(R.string.fea_subnetv4));
				lb_Guide.setText(Util.context.getString(R.string.gui_subnetv4));
				//huong dan
				btn_About.setImageResource(R.drawable.btnc_video);
				btn_About.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View e)
					{
						Util.openHelpVideo((byte) 2);
					}
				});
			break;
			case 4: //supernetv4
				lb_Header.setText("SUPERNETv4");
				lb_Features.setText(Util.context.getString(R.string.fea_supernetv4));
				lb_Guide.setText(Util.context.getString(R.string.gui_supernetv4));
				//huong dan
				btn_About.setImageResource(R.drawable.btnc_video);
				btn_About.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View e)
					{
						Util.openHelpVideo((byte) 3);
					}
				});
			break;
			case 5: //vlsmv4
				lb_Header.setText("VLSMv4");
				lb_Features.setText(Util.context.getString(R.string.fea_vlsmv4));
				lb_Guide.setText(Util.context.getString(R.string.gui_vlsmv4));
				//huong dan
				btn_About.setImageResource(R.drawable.btnc_video);
				btn_About.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View e)
					{
						Util.openHelpVideo((byte) 4);
					}
				});
			break;
			case 6: //metricv4
				lb_Header.setText("METRICv4");
				lb_Features.setText(Util.context.getString(R.string.fea_metricv4));
				lb_Guide.setText(Util.context.getString(R.string.gui_metricv4));
				//huong dan
				btn_About.setImageResource(R.drawable.btnc_video);
				btn_About.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View e)
					{
						Util.openHelpVideo((byte) 5);
					}
				});
			break;
			case 7: //ipv6
				lb_Header.setText("IPv6");
				lb_Features.setText(Util.context.getString(R.string.fea_ipv6));
				lb_Guide.setText(Util.context.getString(R.string.gui_ipv6));
				//huong dan
				btn_About.setImageResource(R.drawable.btnc_video);
				btn_About.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View e)
					{
						Util.openHelpVideo((byte) 6);
					}
				});
			break;
			case 8: //subnetv6
				lb_Header.setText("SUBNETv6");
				lb_Features.setText(Util.context.getString(R.string.fea_subnetv6));
				lb_Guide.setText(Util.context.getString(R.string.gui_subnetv6));
				//huong dan
				btn_About.setImageResource(R.drawable.btnc_video);
				btn_About.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View e)
					{
						Util.openHelpVideo((byte) 7);
					}
				});
			break;
			case 9: //basenumber
				// Unlike the fixed English headers of the other cases, this header comes from a
				// string resource.
				lb_Header.setText(Util.context.getString(R.string.lm_FragBASE));
				lb_Features.setText(Util.context.getString(R.string.fea_basenumber));
				lb_Guide.setText(Util.context.getString(R.string.gui_basenumber));
				//huong dan
				btn_About.setImageResource(R.drawable.btnc_video);
				btn_About.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View e)
					{
						Util.openHelpVideo((byte) 8);
					}
				});
			break;
			case 10: //eui64
				lb_Header.setText("EUI-64");
				lb_Features.setText(Util.context.getString(R.string.fea_eui64));
				lb_Guide.setText(Util.context.getString(R.string.gui_eui64));
				//huong dan
				btn_About.setImageResource(R.drawable.btnc_video);
				btn_About.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View e)
					{
						Util.openHelpVideo((byte) 9);
					}
				});
			break;
			case 11: //history
				// toUpperCase() without an argument uses the default locale, which the
				// DefaultLocale suppression on this method accepts.
				lb_Header.setText(Util.context.getString(R.string.pref_Histitle).toUpperCase());
				lb_Features.setText(Util.context.getString(R.string.fea_history));
				lb_Guide.setText(Util.context.getString(R.string.gui_history));
				//huong dan
				btn_About.setImageResource(R.drawable.btnc_video);
				btn_About.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View e)
					{
						Util.openHelpVideo((byte) 10);
					}
				});
			break;
			case 12: //settings
				lb_Header.setText(Util.context.getString(R.string.lm_Settings).toUpperCase());
				lb_Features.setText(Util.context.getString(R.string.fea_settings));
				lb_Guide.setText(Util.context.getString(R.string.gui_settings));
				//huong dan
				btn_About.setImageResource(R.drawable.btnc_video);
				btn_About.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View e)
					{
						Util.openHelpVideo((byte) 11);
					}
				});
			break;
			// Unmatched pos values, including -1, change nothing here.
			default:
			break;
		}
	}
}
