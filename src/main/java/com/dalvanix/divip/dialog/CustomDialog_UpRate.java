/*
 * Shows a small dialog that either announces an available update or asks the user to rate the app.
 * When hasNewUpdate is false, it only shows the message under the update title with a single OK
 * button. The constructor's flags and mode pick the title, button labels and whether the stars
 * image and the don't-ask checkbox appear, and onCreate applies them. Any button click dismisses
 * the dialog, and the confirm button first opens the app's store page.
 */
package com.dalvanix.divip.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvanix.divip.R;
import com.dalvanix.divip.Settings;
import com.dalvanix.divip.lib.Util;

public class CustomDialog_UpRate extends Dialog implements View.OnClickListener {
	private Button btn_Yes, btn_No;
	private CheckBox cb_Ask;
	private TextView lb_Message;
	private View indicator;
	private String message = "";
	/**
	 * These defaults apply to the one-argument constructor: an empty message and no update, which
	 * onCreate turns into the OK-only layout.
	 */
	private Boolean hasNewUpdate = false;
	private int mode = 0;

	public CustomDialog_UpRate(Activity a) {
		super(a);
	}

	// mode 0: update, mode 1: rate, mode 2: rate with the "ask" checkbox shown
	public CustomDialog_UpRate(Activity a, String message, Boolean hasNewUpdate, int mode) {
		super(a);
		this.hasNewUpdate = hasNewUpdate;
		this.message = message;
		this.mode = mode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.customdialog_uprate);
		setCanceledOnTouchOutside(true);
		indicator = (View) findViewById(R.id.cdur_vindi);
		lb_Message = (TextView) findViewById(R.id.cdur_lbmessage);
		btn_Yes = (Button) findViewById(R.id.cdur_btnyes);
		btn_No = (Button) findViewById(R.id.cdur_btnno);
		btn_Yes.setOnClickListener(this);
		btn_No.setOnClickListener(this);

		cb_Ask = (CheckBox) findViewById(R.id.cdur_cbask);
		cb_Ask.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked means stop asking, so pref_askrating is written false, and it is written
				// true again when unchecked.
				if (isChecked)
					Settings.writeBoolean(Util.context, "pref_askrating", false);
				else
					Settings.writeBoolean(Util.context, "pref_askrating", true);
			}
		});

		Typeface robotoRegular = Typeface.createFromAsset(Util.context.getAssets(), "Roboto-Regular.ttf");
		lb_Message.setTypeface(robotoRegular);
		btn_No.setTypeface(robotoRegular);
		btn_Yes.setTypeface(robotoRegular);

		lb_Message.setText(message);

		// mode is only read when hasNewUpdate is true; any mode other than 0 shows the rating
		// texts, and only mode 2 adds the checkbox.
		if (hasNewUpdate) {
			if (mode == 0) {
				((TextView) findViewById(R.id.cdur_lbtitle)).setText(Util.context.getString(R.string.lm_Update));

				SpannableString no_Str = new SpannableString(Util.context.getString(R.string.cancel));
				no_Str.setSpan(new StyleSpan(Typeface.BOLD), 0, no_Str.length(), 0);
				SpannableString yes_Str = new SpannableString(Util.context.getString(R.string.update));
				yes_Str.setSpan(new StyleSpan(Typeface.BOLD), 0, yes_Str.length(), 0);
				btn_Yes.setText(yes_Str);
				btn_No.setText(no_Str);
				((ImageView) findViewById(R.id.cdur_img5stars)).setVisibility(View.GONE);
			} else {
				((TextView) findViewById(R.id.cdur_lbtitle)).setText(Util.context.getString(R.string.lm_rateme));

				SpannableString no_Str = new SpannableString(Util.context.getString(R.string.cancel));
				no_Str.setSpan(new StyleSpan(Typeface.BOLD), 0, no_Str.length(), 0);
				SpannableString yes_Str = new SpannableString(Util.context.getString(R.string.rateme));
				yes_Str.setSpan(new StyleSpan(Typeface.BOLD), 0, yes_Str.length(), 0);
				btn_Yes.setText(yes_Str);
				btn_No.setText(no_Str);

				if (mode == 2)
					cb_Ask.setVisibility(View.VISIBLE);
			}
		} else {
			((TextView) findViewById(R.id.cdur_lbtitle)).setText(Util.context.getString(R.string.lm_Update));

			// Without an update only the No button remains, relabelled OK, and the indicator and
			// stars image are hidden.
			indicator.setVisibility(View.GONE);

			SpannableString no_Str = new SpannableString(Util.context.getString(R.string.ok));
			no_Str.setSpan(new StyleSpan(Typeface.BOLD), 0, no_Str.length(), 0);
			btn_Yes.setVisibility(View.GONE);

			indicator.setVisibility(View.GONE);
			btn_No.setVisibility(View.VISIBLE);
			btn_No.setText(no_Str);
			((ImageView) findViewById(R.id.cdur_img5stars)).setVisibility(View.GONE);
		}

	}

	/**
	 * The confirm button opens the store details page for the package name in R.string.app_package
	 * through an ACTION_VIEW intent. Every click then reaches the dismiss after the switch.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cdur_btnyes:
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + Util.context.getString(R.string.app_package)));
			Util.context.startActivity(i);
			break;
		case R.id.cdur_btnno:
			this.dismiss();
			break;
		default:
			break;
		}
		this.dismiss();
	}
}
