/*
 * Runs a dialog-styled screen where the user lists IPv4 addresses for a supernet calculation, one
 * per inflated row, with an empty entry row kept last. Rows are prefilled from Fragment_SUPERNET's
 * label or the synced address. Each row's round button either appends a new entry row or animates
 * its own row away. Pressing the supernet button reads the filled rows and validates them into
 * network addresses, bit arrays and minSnm. It then writes those into Fragment_SUPERNET's static
 * fields and clicks its pass button, while static keyboard and layout fields let the pull-up and
 * reset methods shift the wrapper above the custom keyboard.
 */
package com.dalvanix.divip.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Arrays;

import at.markushi.ui.CircleButton;

import com.dalvanix.divip.Fragment_SUPERNET;
import com.dalvanix.divip.R;
import com.dalvanix.divip.lib.CustomKeyboard;
import com.dalvanix.divip.lib.IPv4;
import com.dalvanix.divip.lib.Util;

public class CustomDialog_SupernetInput extends Activity {
	/**
	 * Smallest Util.ipdec[4] seen across the valid entries; starts at 32 and only ever decreases
	 * inside checkIPInput.
	 */
	private byte minSnm = 32;
	/**
	 * One bit array per valid entry, taken from the IPv4 helper after networkIPBin, in the same
	 * order as input_ip.
	 */
	private byte[][] arrBin;
	private String[] input_ip, input_netip;
	/**
	 * The row whose field is currently empty, kept in step by each row's TextWatcher.
	 */
	private View newItem;
	private LinearLayout ll_InputContainer;
	/**
	 * Static so the static pull-up methods can read its height; it is only created when
	 * Util.pref_Keyboard is on, and those methods are only reached from here under that same
	 * preference.
	 */
	private static CustomKeyboard ck;
	private int orientation;
	/**
	 * Display height in pixels, refreshed on orientation change; the layout shifts and the touch
	 * test compare against it.
	 */
	private static int screenHeight;
	public static RelativeLayout rl_WrapAll;
	public static Button btn_Supernet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customdialog_supernetinput);

		// A null navigation-bar preference counts as off, so the window goes fullscreen.
		if (Util.pref_NBar != null && Util.pref_NBar) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		ll_InputContainer = (LinearLayout) findViewById(R.id.cdsup_llinput);
		// The custom keyboard must exist before any row is inflated, since inflateInputItem
		// registers each row's field with it.
		if (Util.pref_Keyboard) {
			ck = new CustomKeyboard(this, R.id.cdsup_keyboardview, R.xml.ipkbd);
			Util.setKeyboardStyle((KeyboardView) findViewById(R.id.cdsup_keyboardview));
			ck.showCustomKeyboard(ll_InputContainer);

		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;

		orientation = getResources().getConfiguration().orientation;
		// Must be bound before the rows below are inflated, because inflateInputItem calls
		// pullUpLayoutPos, which reads this wrapper's height.
		rl_WrapAll = (RelativeLayout) findViewById(R.id.cdsup_rlwrapall);

		((RelativeLayout) findViewById(R.id.cdsup_rlheader)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.input_in, R.anim.input_out);
			}
		});

		btn_Supernet = (Button) findViewById(R.id.cdsup_btnsupernet);
		btn_Supernet.setTypeface(Typeface.createFromAsset(Util.context.getAssets(), "Roboto-Medium.ttf"));
		btn_Supernet.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// A single child means only the empty entry row exists, so there is nothing to
				// compute and that row gets the error.
				if (ll_InputContainer.getChildCount() == 1) {
					EditText tb_InputIP = (EditText) ((RelativeLayout) ll_InputContainer.getChildAt(0)).getChildAt(1);
					tb_InputIP.setError(Util.context.getString(R.string.ut_ipv_enter));
				} else {

					// Has to run before checkIPInput, which reads the input_ip array built here.
					getInputIP();

					if (Util.ck != null && Util.ck.isCustomKeyboardVisible()) {
						ck.hideCustomKeyboard();
					}
					// Only a fully valid set is passed on and closes the screen; on failure the
					// screen stays open with the bad row marked.
					if (checkIPInput()) {
						passVariables();

						finish();
						overridePendingTransition(R.anim.input_in, R.anim.input_out);
					}
				}
			}
		});

		// Earlier entries shown as lines in the fragment's label are rebuilt as stored rows,
		// accepting LF or CRLF breaks, then a fresh entry row is added.
		if (!Fragment_SUPERNET.lb_InputIP.getText().toString().equals("")) {
			String[] splitStr = Fragment_SUPERNET.lb_InputIP.getText().toString().split("\\r?\\n");
			for (byte i = 0; i < splitStr.length; i++) {
				inflateInputItem(splitStr[i], true);
			}
			inflateInputItem("", false);
		} else {
			// With no earlier list, the synced address, if there is one, becomes the first stored
			// row.
			if (Util.pref_Sync) {
				if (!Util.sync_IPv4.equals("")) {
					inflateInputItem(Util.sync_IPv4, true);
				}
			}
			inflateInputItem("", false);
		}

	}

	/**
	 * Builds one row and appends it at the end of the container. A stored IP gets the red delete
	 * look at once, while an empty one becomes newItem with its button hidden until text is typed.
	 * The button's colour doubles as its state: green adds a row below and turns itself into a red
	 * delete button, red animates its own row out.
	 */
	@SuppressLint("InflateParams")
	private void inflateInputItem(String ipText, Boolean isStoredIP) {
		LayoutInflater inflater = (LayoutInflater) Util.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View rowView = inflater.inflate(R.layout.input_supernetitem, null);
		final CircleButton btn_AD = (CircleButton) rowView.findViewById(R.id.inputsup_imgbtnc);

		if (isStoredIP) {
			btn_AD.setColor(Color.parseColor("#FF4343"));
			btn_AD.setImageResource(R.drawable.btnc_del);
		}
		btn_AD.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (btn_AD.getColor() == Color.parseColor("#17B287")) {
					if (Util.isPlus) {
						// With Plus the cap is 31 rows, otherwise 5; at the cap a message or
						// purchase prompt is shown instead of a new row.
						if (ll_InputContainer.getChildCount() == 31) {
							Toast.makeText(Util.context, Util.context.getString(R.string.sup_PlusMax), Toast.LENGTH_LONG)
									.show();
						} else {
							inflateInputItem("", false);
							btn_AD.setColor(Color.parseColor("#FF4343"));
							btn_AD.setImageResource(R.drawable.btnc_del);
						}
					} else {
						if (ll_InputContainer.getChildCount() == 5) {
							CustomDialog cd = new CustomDialog(CustomDialog_SupernetInput.this,
									Util.context.getString(R.string.sup_FreeMax) + Util.context.getString(R.string.gotopurchase));
							cd.getWindow().getAttributes().windowAnimations = R.style.CustomDialogAnimation;
							cd.show();
						} else {
							inflateInputItem("", false);
							btn_AD.setColor(Color.parseColor("#FF4343"));
							btn_AD.setImageResource(R.drawable.btnc_del);
						}
					}
				} else {
					// The last remaining row is never removed.
					if (ll_InputContainer.getChildCount() > 1) {
						removeItemAnimation((View) v.getParent());
					}
				}
			}

		});

		EditText tb_IPNew = (EditText) rowView.findViewById(R.id.inputsup_tbip);
		if (Util.pref_Keyboard) {
			ck.registerEditText(rowView, R.id.inputsup_tbip);
			// Each new row can make the wrapper taller, so the layout is shifted up again to stay
			// above the keyboard.
			pullUpLayoutPos();
		}
		if (ipText == null || ipText.equals("")) {
			newItem = rowView;
			btn_AD.setVisibility(View.INVISIBLE);
		} else {
			tb_IPNew.setText(ipText);
		}
		tb_IPNew.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// Emptying a field hides its button and marks the row as newItem; typing clears
				// that mark only if this row held it.
				if (s.toString().equals("")) {
					btn_AD.setVisibility(View.INVISIBLE);
					newItem = rowView;
				} else {
					if (newItem == rowView)
						newItem = null;
					btn_AD.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		// Rows are only appended while 30 or fewer are present, matching the Plus cap of 31.
		if (ll_InputContainer.getChildCount() <= 30) {
			addItemAnimation(rowView, ll_InputContainer.getChildCount());
			updateItemIndex();
		}
	}

	/**
	 * Numbers every row except the last entry row, starting at 1, using child 0 of each row as the
	 * label. Example: four rows give labels 1, 2 and 3, and the fourth is left as it was.
	 */
	private void updateItemIndex() {
		for (byte i = 0; i < ll_InputContainer.getChildCount() - 1; i++) {
			TextView lb_Index = (TextView) ((RelativeLayout) ll_InputContainer.getChildAt(i)).getChildAt(0);
			lb_Index.setText(i + 1 + "");
			lb_Index.setVisibility(View.VISIBLE);
		}
	}

	private void addItemAnimation(final View item, int position) {
		ll_InputContainer.addView(item, position);
		Animation anim = AnimationUtils.loadAnimation(Util.activity.getBaseContext(), R.anim.key_in);
		item.startAnimation(anim);
	}

	private void removeItemAnimation(final View item) {
		Animation anim = AnimationUtils.loadAnimation(Util.context, R.anim.key_out);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Posting defers the removal until after the animation callback returns; the
				// remaining rows are then renumbered.
				item.post(new Runnable() {

					public void run() {
						ll_InputContainer.removeView(item);
						updateItemIndex();
					}
				});
			}
		});
		item.startAnimation(anim);
	}

	private void getInputIP() {
		// the last row is always the empty entry row and is not read
		input_ip = new String[ll_InputContainer.getChildCount() - 1];
		byte filled = 0;
		for (byte i = 0; i < ll_InputContainer.getChildCount() - 1; i++) {
			EditText tb_InputIP = (EditText) ((RelativeLayout) ll_InputContainer.getChildAt(i)).getChildAt(1);
			String tmpStr = tb_InputIP.getText().toString();

			// Blank rows are animated out and skipped; input_ip is cut to the filled rows below.
			if (tmpStr.equals("")) {
				// The row stays in the container until its animation ends, so later loop indices
				// still point at the rows they read.
				removeItemAnimation(ll_InputContainer.getChildAt(i));
				continue;
			}
			input_ip[filled++] = tmpStr;
		}
		// Example: rows "a", "" and "b" plus the entry row give an array of length 3, cut here to
		// 2 holding a and b.
		input_ip = Arrays.copyOf(input_ip, filled);
		((EditText) ((RelativeLayout) ll_InputContainer.getChildAt(ll_InputContainer.getChildCount() - 1)).getChildAt(1))
				.setText("");
		updateItemIndex();
	}

	/**
	 * Validates each entry in input_ip and fills input_netip, arrBin and minSnm along the way.
	 * Returns false at the first failure, leaving those arrays partly filled.
	 */
	private Boolean checkIPInput() {
		final byte noOfInput = (byte) input_ip.length;
		// Only blank rows were left: they are on their way out, so the entry row asks for an address.
		if (noOfInput == 0) {
			((EditText) ((RelativeLayout) ll_InputContainer.getChildAt(ll_InputContainer.getChildCount() - 1)).getChildAt(1))
					.setError(Util.context.getString(R.string.ut_ipv_enter));
			return false;
		}
		input_netip = new String[noOfInput];
		arrBin = new byte[noOfInput][];
		// Reset so a repeated press does not keep a minimum from an earlier attempt.
		minSnm = 32;

		IPv4 ip = new IPv4();
		for (byte i = 0; i < noOfInput; i++) {

			// Stops at the first invalid entry and marks only that row's field, found by its text
			// since blank rows above it may still be in the container.
			if (!Util.ipValidator(input_ip[i])) {
				for (byte r = 0; r < ll_InputContainer.getChildCount() - 1; r++) {
					EditText tb_InputIP = (EditText) ((RelativeLayout) ll_InputContainer.getChildAt(r)).getChildAt(1);
					if (tb_InputIP.getText().toString().equals(input_ip[i])) {
						tb_InputIP.setError(Util.errIpMsg);
						break;
					}
				}
				return false;
			}

			// Example: entries whose Util.ipdec[4] is 24, 22 and 26 leave minSnm at 22.
			minSnm = minSnm > Util.ipdec[4] ? (byte) Util.ipdec[4] : minSnm;
			ip.setIpdec(Util.ipdec);
			ip.decToBin();
			ip.networkIPBin();

			// clone gives each entry its own array, since the same IPv4 object is reused for every
			// entry.
			arrBin[i] = ip.getIpbin().clone();
			input_netip[i] = ip.networkIPDec();
		}
		return true;
	}

	/**
	 * Copies the validated results into Fragment_SUPERNET's static fields, rebuilds its label and
	 * clicks its pass button to hand control back. Must only run after checkIPInput returned true.
	 */
	private void passVariables() {
		byte i;
		final byte noOfInput = (byte) input_ip.length;
		Fragment_SUPERNET.arrBin = new byte[arrBin.length][32];
		Fragment_SUPERNET.input_ip = new String[noOfInput];
		Fragment_SUPERNET.input_netip = new String[noOfInput];
		for (i = 0; i < arrBin.length; i++) {
			Fragment_SUPERNET.arrBin[i] = arrBin[i].clone();
		}
		Fragment_SUPERNET.input_ip = input_ip.clone();
		Fragment_SUPERNET.input_netip = input_netip.clone();
		Fragment_SUPERNET.minSnm = minSnm;
		Fragment_SUPERNET.noOfInput = noOfInput;

		// Entries are joined with CRLF and the final break trimmed; onCreate splits them apart
		// again the next time this screen opens.
		String inputIPStr = "";
		for (i = 0; i < input_ip.length; i++) {
			inputIPStr += input_ip[i] + "\r\n";
		}

		Fragment_SUPERNET.lb_InputIP.setText(inputIPStr.trim());
		Fragment_SUPERNET.lb_InputIP.setVisibility(View.VISIBLE);
		Fragment_SUPERNET.indicator.setVisibility(View.VISIBLE);
		Fragment_SUPERNET.btn_PassVars.performClick();

	}

	/**
	 * Moves the wrapper up by however far keyboard plus wrapper overrun the screen, using a
	 * negative top margin. Example: screen 1920, keyboard 700 and wrapper 1400 give dist -180, so
	 * the top margin becomes -180 px; when everything fits, the margins are left as they are.
	 */
	public static void pullUpLayoutPos() {
		int dist = screenHeight - (ck.getHeight() + rl_WrapAll.getHeight());
		if (dist < 0) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_WrapAll.getLayoutParams();
			params.setMargins((int) Util.convertDpToPixels(15), dist, (int) Util.convertDpToPixels(15),
					(int) Util.convertDpToPixels(10));
			rl_WrapAll.setLayoutParams(params);
		}
	}

	/**
	 * Same shift, but measured from the given y position plus 35 dp instead of the wrapper's full
	 * height.
	 */
	public static void pullUpMeasured(int yPos) {
		int dist = screenHeight - (ck.getHeight() + yPos + (int) Util.convertDpToPixels(35));
		if (dist < 0) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_WrapAll.getLayoutParams();
			params.setMargins((int) Util.convertDpToPixels(15), dist, (int) Util.convertDpToPixels(15),
					(int) Util.convertDpToPixels(10));
			rl_WrapAll.setLayoutParams(params);
		}
	}

	/**
	 * Restores the default margins: 15 dp on the sides, 10 dp top and bottom.
	 */
	public static void resetLayoutPos() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_WrapAll.getLayoutParams();
		params.setMargins((int) Util.convertDpToPixels(15), (int) Util.convertDpToPixels(10),
				(int) Util.convertDpToPixels(15), (int) Util.convertDpToPixels(10));
		rl_WrapAll.setLayoutParams(params);
	}

	/**
	 * Back first closes a visible custom keyboard, and only a second press closes the screen;
	 * false is returned in every case.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			switch (event.getAction()) {
			case KeyEvent.ACTION_DOWN:
				if (ck != null && ck.isCustomKeyboardVisible()) {
					ck.hideCustomKeyboard();
				} else {
					finish();
					overridePendingTransition(R.anim.input_in, R.anim.input_out);
				}
				break;
			}
		}
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Focus is read before dispatch, so the test below only runs when an EditText was focused
		// at touch time.
		View v = getCurrentFocus();
		boolean ret = super.dispatchTouchEvent(event);

		if (v instanceof EditText) {
			View w = getCurrentFocus();
			int scrcoords[] = new int[2];
			w.getLocationOnScreen(scrcoords);
			// Raw screen coordinates are moved into the field's parent coordinate space so they
			// can be compared with its left, right, top and bottom.
			final float x = event.getRawX() + w.getLeft() - scrcoords[0];
			final float y = event.getRawY() + w.getTop() - scrcoords[1];

			if (ck != null && ck.isCustomKeyboardVisible()) {
				if (event.getAction() == MotionEvent.ACTION_UP
						&& (x < w.getLeft() || x >= w.getRight() + 120 || y < w.getTop() || y > w.getBottom())) {
					// Taps inside the keyboard area are ignored, so keys can be pressed without
					// closing it.
					if (event.getRawY() < (screenHeight - ck.getHeight())) {
						ck.hideCustomKeyboard();
						if (((TextView) w).getError() != null)
							((TextView) w).setError(null);
					}
				}
			} else {
				// Without the custom keyboard, the system soft keyboard is hidden instead.
				if (event.getAction() == MotionEvent.ACTION_UP
						&& (x < w.getLeft() || x >= w.getRight() + 120 || y < w.getTop() || y > w.getBottom())) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);

					if (((TextView) w).getError() != null)
						((TextView) w).setError(null);
				}
			}
		}
		return ret;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// On an actual orientation change the screen height is re-read and the custom keyboard
		// rebuilt with the same IPv4 or IPv6 layout it had.
		if (newConfig.orientation != orientation) {

			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenHeight = dm.heightPixels;

			if (ck != null) {
				if (!ck.isIPv6Keyboard()) {
					ck = new CustomKeyboard(this, R.id.cdsup_keyboardview, R.xml.ipkbd);
				} else {
					ck = new CustomKeyboard(this, R.id.cdsup_keyboardview, R.xml.ipv6kbd);
				}
			}
			orientation = newConfig.orientation;
		}
		super.onConfigurationChanged(newConfig);
	}

}
