/*
 * Computes a composite routing metric from bandwidth and delay (Simple mode), or also from load,
 * reliability and the weights K1 to K5 (Full mode), and shows both a base and a ×256 value.
 * onCreateView binds the views and, when Util.mode is 5, replays a history entry from
 * RightMenu.in_sub by filling the fields and clicking the metric button. That click runs
 * divMetric, which validates through checkMetricInput, computes, shows the result card and records
 * new inputs in history. Any edit to an input hides a showing result card through removeResCard,
 * and isFullMode selects both the validation rules and the formula.
 */
package com.dalvanix.divip;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.markushi.ui.CircleButton;

import com.actionbarsherlock.app.SherlockFragment;
import com.dalvanix.divip.dialog.CustomDialog_MetricBw;
import com.dalvanix.divip.dialog.CustomDialog_MetricDl;
import com.dalvanix.divip.dialog.CustomDialog_MetricKVals;
import com.dalvanix.divip.help.Help_METRIC;
import com.dalvanix.divip.lib.Util;

public class Fragment_METRIC extends SherlockFragment implements
		View.OnClickListener {

	public static Button  btn_Metric;
	public static TextView lb_KVals;
	public static EditText tb_Bandwidth, tb_Delay;
	private CircleButton btn_CdBw, btn_CdDl, btn_KVals;
	private TextView lb_IMetric, lb_EMetric, lb_Mode;
	private RelativeLayout rl_Input, rl_Result, rl_FMode;
	private EditText tb_Load, tb_Reliability;
	/**
	 * Hold the last validated inputs; in Full mode divMetric overwrites bandwidth and delay with
	 * their scaled terms, which is harmless because each check parses them again.
	 */
	private int bandwidth, delay;
	private short load, reliability;
	/**
	 * Static, so the weights outlive this fragment instance and are shared with any other class
	 * that writes them.
	 */
	public static short k1, k2, k3, k4, k5;
	/**
	 * isResCardShowing tracks whether the result card is up, so removeResCard only animates it out
	 * once.
	 */
	private Boolean isResCardShowing = false, isFullMode = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set actionbar logo, title and background color
		this.getSherlockActivity().getSupportActionBar()
				.setLogo(R.drawable.lm_metric);
		this.getSherlockActivity().getSupportActionBar()
				.setTitle(getString(R.string.lm_FragMETRICv4));
		this.getSherlockActivity()
				.getSupportActionBar()
				.setBackgroundDrawable(
						new ColorDrawable(Color.parseColor("#009688")));
		// Set status bar background color
		Util.setStatusBarColor(Util.activity.getWindow(), "#00796B");

		// The action bar logo, title and colours are set before the superclass call, while the
		// activity is already attached.
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_metric, container,
				false);

		rl_Input = (RelativeLayout) view.findViewById(R.id.fmet_rlinput);
		rl_Result = (RelativeLayout) view.findViewById(R.id.fmet_rlresult);
		rl_FMode = (RelativeLayout) view.findViewById(R.id.fmet_rlfmode);

		btn_KVals = (CircleButton) view.findViewById(R.id.fmet_cbtneditk);
		btn_KVals.setOnClickListener(this);
		btn_CdBw = (CircleButton) view.findViewById(R.id.fmet_cbtncdbw);
		btn_CdBw.setOnClickListener(this);
		btn_CdDl = (CircleButton) view.findViewById(R.id.fmet_cbtncddl);
		btn_CdDl.setOnClickListener(this);

		lb_Mode = (TextView) view.findViewById(R.id.fmet_lbmode);
		lb_KVals = (TextView) view.findViewById(R.id.fmet_lbkvals);
		lb_IMetric = (TextView) view.findViewById(R.id.fmet_lbimetric_res);
		lb_EMetric = (TextView) view.findViewById(R.id.fmet_lbemetric_res);

		tb_Bandwidth = (EditText) view.findViewById(R.id.fmet_tbbandwidth);
		tb_Delay = (EditText) view.findViewById(R.id.fmet_tbdelay);
		tb_Load = (EditText) view.findViewById(R.id.fmet_tbload);
		tb_Reliability = (EditText) view.findViewById(R.id.fmet_tbreliability);

		btn_Metric = (Button) view.findViewById(R.id.fmet_btnmetric);
		btn_Metric.setTypeface(Typeface.createFromAsset(Util.context
				.getAssets(), "Roboto-Medium.ttf"));
		btn_Metric.setOnClickListener(this);

		view.findViewById(R.id.fmet_rlinputheader).setOnClickListener(this);
		view.findViewById(R.id.fmet_imgreset).setOnClickListener(this);
		view.findViewById(R.id.fmet_imgmode).setOnClickListener(this);

		// Only when the preference is on are the four inputs handed to Util.ck.
		if (Util.pref_Keyboard) {
			Util.ck.registerEditText(view, R.id.fmet_tbbandwidth);
			Util.ck.registerEditText(view, R.id.fmet_tbdelay);
			Util.ck.registerEditText(view, R.id.fmet_tbload);
			Util.ck.registerEditText(view, R.id.fmet_tbreliability);
		}

		tb_Bandwidth.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any change to an input makes the shown result stale, so the card is hidden.
				removeResCard();
			}
		});
		tb_Delay.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				removeResCard();
			}
		});
		tb_Load.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				removeResCard();
			}
		});
		tb_Reliability.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				removeResCard();
			}
		});

		/*
		 * Handle history metric data
		 */
		if (Util.mode == 5) {
			// Simple entries are stored as "bandwidth > delay", for example "1544 > 2000", which
			// is the format divMetric writes.
			if (RightMenu.in_main.equals("Simple")) {
				// Set mode to 'Simple'
				isFullMode = false;
				lb_Mode.setText(getString(R.string.met_smode));
				lb_KVals.setText("K1=1 \u2022 K2=0 \u2022 K3=1 \u2022 K4=0 \u2022 K5=0");
				// Hide non-used rlfmode & fmet_cbtneditk
				if (rl_FMode.getVisibility() == View.VISIBLE) {
					Util.hideAnimation(rl_FMode, R.anim.input_out, View.GONE);
				}
				if (btn_KVals.getVisibility() == View.VISIBLE) {
					Util.hideAnimation(btn_KVals, R.anim.frag_out, View.GONE);
				}

				String[] splitStr = RightMenu.in_sub.split(">");
				tb_Bandwidth.setText(splitStr[0].trim());
				tb_Delay.setText(splitStr[1].trim());
				// The fields are filled first, so the simulated click validates and computes the
				// replayed inputs just as a user tap would.
				btn_Metric.performClick();
			} else {
				// Set mode to 'Full'
				isFullMode = true;
				lb_Mode.setText(getString(R.string.met_fmode));
				// Show rlfmode & fmet_cbtneditk
				if (rl_FMode.getVisibility() == View.GONE) {
					Util.showAnimation(rl_FMode, R.anim.input_in);
				}
				if (btn_KVals.getVisibility() == View.GONE) {
					Util.showAnimation(btn_KVals, R.anim.frag_in);
				}

				// Full entries read "k1 > k2 > k3 > k4 > k5 @ bw > dl > ld > re", the format
				// divMetric saves, so the part before "@" restores the weights and the part after
				// restores the fields.
				String[] splitStr = RightMenu.in_sub.split("@");

				// Reset k values
				String[] strK = splitStr[0].split(">");
				k1 = Short.parseShort(strK[0].trim());
				k2 = Short.parseShort(strK[1].trim());
				k3 = Short.parseShort(strK[2].trim());
				k4 = Short.parseShort(strK[3].trim());
				k5 = Short.parseShort(strK[4].trim());
				lb_KVals.setText("K1=" + k1 + " \u2022 K2=" + k2 + " \u2022 K3="
						+ k3 + " \u2022 K4=" + k4 + " \u2022 K5=" + k5);
				// Fill inputs
				String[] strIn = splitStr[1].split(">");
				tb_Bandwidth.setText(strIn[0].trim());
				tb_Delay.setText(strIn[1].trim());
				tb_Load.setText(strIn[2].trim());
				tb_Reliability.setText(strIn[3].trim());

				btn_Metric.performClick();
			}
		}

		CircleButton btn_Help = (CircleButton) view
				.findViewById(R.id.fmet_cbtn);
		btn_Help.setOnClickListener(this);
		if (!Util.pref_HButton) {
			btn_Help.setVisibility(View.GONE);
		}

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fmet_rlinputheader:
			if (rl_Input.getVisibility() == View.VISIBLE)
				Util.hideAnimation(rl_Input, R.anim.input_out, View.GONE);
			else
				Util.showAnimation(rl_Input, R.anim.input_in);
			break;

		case R.id.fmet_imgmode:
			// Switch between the two modes
			if (!isFullMode) {
				isFullMode = true;
				lb_Mode.setText(getString(R.string.met_fmode));
				// Entering Full mode resets all five weights to 1 and clears load and reliability,
				// so values from an earlier Full session are not reused.
				lb_KVals.setText("K1=1 \u2022 K2=1 \u2022 K3=1 \u2022 K4=1 \u2022 K5=1");
				// Set default k values
				k1 = k2 = k3 = k4 = k5 = 1;
				Util.showAnimation(rl_FMode, R.anim.input_in);
				Util.showAnimation(btn_KVals, R.anim.frag_in);

				tb_Load.setText("");
				tb_Reliability.setText("");
				removeResCard();
			} else {
				isFullMode = false;
				lb_Mode.setText(getString(R.string.met_smode));
				// The Simple label shows fixed weights 1,0,1,0,0 because the Simple formula
				// ignores k1 to k5; their stored values are left as they were.
				lb_KVals.setText("K1=1 \u2022 K2=0 \u2022 K3=1 \u2022 K4=0 \u2022 K5=0");
				Util.hideAnimation(rl_FMode, R.anim.input_out, View.GONE);
				Util.hideAnimation(btn_KVals, R.anim.frag_out, View.GONE);
				
				removeResCard();
			}
			break;

		case R.id.fmet_imgreset:
			// Reset always returns to Simple mode, reopens the input panel, clears every field
			// error and empties every field.
			if (isFullMode) {
				// Switch to simple mode
				isFullMode = false;
				lb_Mode.setText(getString(R.string.met_smode));
				lb_KVals.setText("K1=1 \u2022 K2=0 \u2022 K3=1 \u2022 K4=0 \u2022 K5=0");
				Util.hideAnimation(rl_FMode, R.anim.input_out, View.GONE);
				Util.hideAnimation(btn_KVals, R.anim.frag_out, View.GONE);
			}
			// Show input section
			if (rl_Input.getVisibility() == View.GONE)
				Util.showAnimation(rl_Input, R.anim.input_in);
			// Remove all errors
			if (tb_Bandwidth.getError() != null)
				tb_Bandwidth.setError(null);
			if (tb_Delay.getError() != null)
				tb_Delay.setError(null);
			if (tb_Load.getError() != null)
				tb_Load.setError(null);
			if (tb_Reliability.getError() != null)
				tb_Reliability.setError(null);

			tb_Bandwidth.setText("");
			tb_Delay.setText("");
			tb_Load.setText("");
			tb_Reliability.setText("");
			// The setText calls above already fire the watchers; this call also covers the case
			// where every field was empty.
			removeResCard();
			break;

		case R.id.fmet_cbtneditk:
			CustomDialog_MetricKVals cd_KVals = new CustomDialog_MetricKVals(
					Util.activity);
			cd_KVals.getWindow().getAttributes().windowAnimations = R.style.CustomDialogAnimation;
			cd_KVals.show();
			// Each dialog is only shown here; the result card is hidden right after show()
			// returns, not when the dialog closes.
			removeResCard();
			break;

		case R.id.fmet_cbtncdbw:
			CustomDialog_MetricBw cd_Bw = new CustomDialog_MetricBw(
					Util.activity);
			cd_Bw.getWindow().getAttributes().windowAnimations = R.style.CustomDialogAnimation;
			cd_Bw.show();
			removeResCard();
			break;

		case R.id.fmet_cbtncddl:
			CustomDialog_MetricDl cd_Dl = new CustomDialog_MetricDl(
					Util.activity);
			cd_Dl.getWindow().getAttributes().windowAnimations = R.style.CustomDialogAnimation;
			cd_Dl.show();
			removeResCard();
			break;

		case R.id.fmet_btnmetric:
			divMetric();
			break;

		case R.id.fmet_cbtn:
			// The input panel is reopened before the help activity starts.
			if (rl_Input.getVisibility() == View.GONE)
				Util.showAnimation(rl_Input, R.anim.input_in);

			Intent i = new Intent(Util.activity.getBaseContext(),
					Help_METRIC.class);
			startActivity(i);
			Util.activity.overridePendingTransition(R.anim.activity_in,
					R.anim.frag_out);
			break;

		default:
			break;
		}
	}

	private void divMetric() {
		if (checkMetricInput()) {
			if (!isFullMode) {
				// Metric = (10^7 / Bandwidth) + (Delay / 10)
				int res = (10000000 / bandwidth)
						+ (delay / 10);
				lb_IMetric.setText(res + "");
				lb_EMetric.setText((res * 256) + "");
				// History is written only when the mode or inputs differ from the last saved
				// entry, so repeated clicks on the same values add nothing.
				if (!Util.pb_inmain.equals("Simple")
						|| !Util.pb_insub.equals(bandwidth + " > " + delay)) {
					Util.pb_inmain = "Simple";
					Util.pb_insub = bandwidth + " > " + delay;
					Util.addHistory((byte) 5, "Simple", bandwidth
							+ " > " + delay);
				}
			} else {
				/*
				 * Full = [(K1 * Bandwidth) + ((K2 * Bandwidth) / (256 - Load))
				 * + (K3 * Delay)] * [ (K5 / (Reliability + K4)) ], the last factor taken as 1 when K5 = 0
				 */
				bandwidth = 10000000 / bandwidth;
				// The fields now hold the scaled terms, 10^7/bandwidth and delay/10, used in the
				// formula below.
				delay = delay / 10;

				// The K2 term is integer division by 256 - load, which the check keeps between 1
				// and 255. With all K = 1, bandwidth 1544, delay 2000, load 1 and reliability 255,
				// it gives (6476 + 25 + 200) × 1/256 ≈ 26.2, shown as extended 6701.0. With K5 = 0
				// the factor is 1.
				float res = ((k1 * bandwidth) + ((k2 * bandwidth) / (256 - load)) + (k3 * delay))
						* (k5 == 0 ? 1 : (float) k5 / (reliability + k4));

				lb_IMetric.setText(String.format("%.1f", res));
				lb_EMetric
						.setText(String.format("%.1f", 256.0F * res));
				// Save metric data
				String in_sub = k1 + " > " + k2 + " > " + k3 + " > " + k4
						+ " > " + k5 + " @ " + tb_Bandwidth.getText().toString()
						+ " > " + tb_Delay.getText().toString() + " > "
						+ tb_Load.getText().toString() + " > "
						+ tb_Reliability.getText().toString();
				// Unlike Simple mode, the saved string uses the raw field text, so the replay path
				// gets back exactly what was typed.
				if (!Util.pb_inmain.equals("Full")
						|| !Util.pb_insub.equals(in_sub)) {
					Util.pb_inmain = "Full";
					Util.pb_insub = in_sub;
					Util.addHistory((byte) 5, "Full", in_sub);
				}
			}
			Util.showAnimation(rl_Result, R.anim.res_in);
			isResCardShowing = true;
		}
	}

	/**
	 * Validation returns at the first failure, with an error shown on that field. On success it
	 * leaves the parsed values in bandwidth, delay, load and reliability. A field must hold
	 * digits alone (the custom keyboard also types "." and "/"), few enough to fit its type, and
	 * the bandwidth must not be 0, since 10^7 is divided by it.
	 */
	private Boolean checkMetricInput() {
		// Nine digits at most keep the value below 2^31 - 1, so parseInt cannot overflow.
		if (!tb_Bandwidth.getText().toString().matches("[0-9]{1,9}")
				|| Integer.parseInt(tb_Bandwidth.getText().toString()) == 0) {
			tb_Bandwidth.setError(getString(R.string.met_vbw));
			return false;
		}
		else {
			bandwidth = Integer.parseInt(tb_Bandwidth.getText().toString());
		}
		if (!tb_Delay.getText().toString().matches("[0-9]{1,9}")) {
			tb_Delay.setError(getString(R.string.met_vdl));
			return false;
		}
		else 
			delay = Integer.parseInt(tb_Delay.getText().toString());
		// Full Mode
		if (!isFullMode)
			return true;
		else if (!tb_Load.getText().toString().matches("[0-9]{1,4}")) {
			tb_Load.setError(getString(R.string.met_vld));
			return false;
		} else {
			load = Short.parseShort(tb_Load.getText().toString());
			// The range 1 to 255 keeps 256 - load, the Full-mode divisor, from ever reaching zero.
			if (!(load >= 1 && load <= 255)) {
				tb_Load.setError(getString(R.string.met_vld_limit));
				return false;
			}
		}
		if (!tb_Reliability.getText().toString().matches("[0-9]{1,4}")) {
			tb_Reliability.setError(getString(R.string.met_vre));
			return false;
		} else {
			reliability = Short.parseShort(tb_Reliability.getText()
					.toString());
			if (!(reliability >= 1 && reliability <= 255)) {
				tb_Reliability.setError(getString(R.string.met_vre_limit));
				return false;
			}
		}
		return true;
	}

	private void removeResCard() {
		if (isResCardShowing) {
			final Animation anim = AnimationUtils.loadAnimation(Util.context,
					R.anim.res_out);
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					// The flag is cleared when the animation starts, so a second call during the
					// exit animation does not start it again.
					isResCardShowing = false;
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Hiding is posted to the view's queue so it runs after the end callback
					// returns; without it the card would reappear once the animation stops.
					rl_Result.post(new Runnable() {
						@Override
						public void run() {
							rl_Result.setVisibility(View.GONE);
						}
					});
					isResCardShowing = false;

				}
			});
			rl_Result.startAnimation(anim);
		}
	}
}
