/*
 * Shows a four-row picker for the number base (binary, octal, decimal, hexadecimal). The current
 * choice lives in the static Fragment_BASE.mode. onCreate highlights the row that matches mode.
 * Each row's click handler writes its base into mode, calls Fragment_BASE.changeBaseNumber() and
 * closes the dialog. Tapping the base that is already selected does nothing, so the dialog stays
 * open until it is touched outside.
 */
package com.dalvanix.divip.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalvanix.divip.Fragment_BASE;
import com.dalvanix.divip.R;

public class CustomDialog_BaseNumber extends Dialog
{
	public CustomDialog_BaseNumber(Activity activity)
	{
		super(activity);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must come before setContentView, because Android rejects window
		// features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.customdialog_base);
		this.setCanceledOnTouchOutside(true);
		this.getWindow().setBackgroundDrawableResource(R.color.transparent);
		//=======================================================
		//------------ khai bao bien thanh phan layout ----------
		RelativeLayout rl_Bin, rl_Oct, rl_Dec, rl_Hex;
		// The row containers get the highlight colour and the click handlers. The image views are
		// check marks, and only the one for the current base is made visible.
		ImageView img_Bin, img_Oct, img_Dec, img_Hex;
		rl_Bin = (RelativeLayout) this.findViewById(R.id.cdbase_rlbin);
		rl_Oct = (RelativeLayout) this.findViewById(R.id.cdbase_rloct);
		rl_Dec = (RelativeLayout) this.findViewById(R.id.cdbase_rldec);
		rl_Hex = (RelativeLayout) this.findViewById(R.id.cdbase_rlhex);
		img_Bin = (ImageView) this.findViewById(R.id.cdbase_imgbin);
		img_Oct = (ImageView) this.findViewById(R.id.cdbase_imgoct);
		img_Dec = (ImageView) this.findViewById(R.id.cdbase_imgdec);
		img_Hex = (ImageView) this.findViewById(R.id.cdbase_imghex);
		
		//hien/an dau check de chon base mode
		switch (Fragment_BASE.mode)
		{
			// mode holds the radix itself (2, 8, 10 or 16). Any other value falls to the default
			// branch, which marks decimal as selected.
			case 2:
				rl_Bin.setBackgroundColor(Color.parseColor("#F0F0F0"));
				img_Bin.setVisibility(View.VISIBLE);
				break;
			case 8:
				rl_Oct.setBackgroundColor(Color.parseColor("#F0F0F0"));
				img_Oct.setVisibility(View.VISIBLE);
				break;
			case 10:
				rl_Dec.setBackgroundColor(Color.parseColor("#F0F0F0"));
				img_Dec.setVisibility(View.VISIBLE);
				break;
			case 16:
				rl_Hex.setBackgroundColor(Color.parseColor("#F0F0F0"));
				img_Hex.setVisibility(View.VISIBLE);
				break;
			default:
				rl_Dec.setBackgroundColor(Color.parseColor("#F0F0F0"));
				img_Dec.setVisibility(View.VISIBLE);
				break;
		}
		//================================================================
		//===================== xu ly cu the =============================
		rl_Bin.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The guard skips the change when the tapped base is already active. mode is
				// written before changeBaseNumber() is called, and dismiss() comes last.
				if (Fragment_BASE.mode != 2)
				{
					Fragment_BASE.mode = 2;
					Fragment_BASE.changeBaseNumber();
					dismiss();
				}
			}
		});
		rl_Oct.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Same pattern as the binary row, with radix 8. The octal, decimal and hexadecimal
				// rows differ only in the value compared and stored.
				if (Fragment_BASE.mode != 8)
				{
					Fragment_BASE.mode = 8;
					Fragment_BASE.changeBaseNumber();
					dismiss();
				}
			}
		});
		rl_Dec.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (Fragment_BASE.mode != 10)
				{
					Fragment_BASE.mode = 10;
					Fragment_BASE.changeBaseNumber();
					dismiss();
				}
			}
		});
		rl_Hex.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (Fragment_BASE.mode != 16)
				{
					Fragment_BASE.mode = 16;
					Fragment_BASE.changeBaseNumber();
					dismiss();
				}
			}
		});
	}
}
