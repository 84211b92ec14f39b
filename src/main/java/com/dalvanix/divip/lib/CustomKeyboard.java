package com.dalvanix.divip.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.Layout;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dalvanix.divip.R;
import com.dalvanix.divip.dialog.CustomDialog_KbStyles;
import com.dalvanix.divip.dialog.CustomDialog_SupernetInput;
import com.dalvanix.divip.dialog.CustomDialog_VlsmInput;

/**
 * Drives a KeyboardView inside a host Activity for that host's EditTexts. It is built with the
 * constructor and an existing host, and is not started as its own screen.
 */
@SuppressLint("ClickableViewAccessibility")
public class CustomKeyboard extends Activity {
	private Activity mHostActivity;
	private KeyboardView mKeyboardView;
	/**
	 * Fires once, 1 s after Enter is pressed, to open the style dialog. Releasing any key earlier
	 * cancels it.
	 */
	private CountDownTimer styleTimer = new CountDownTimer(1000, 1000) {
		public void onTick(long millisUntilFinished) {
			// Do not need action
		}

		@Override
		public void onFinish() {
			CustomDialog_KbStyles cd_KbStyles = new CustomDialog_KbStyles(Util.activity);
			cd_KbStyles.getWindow().getAttributes().windowAnimations = R.style.CustomDialogAnimation;
			cd_KbStyles.show();
		}
	};
	private boolean hapticFeedback;
	private Boolean isIPv6Keyboard = false;
	private int id;

	/**
	 * Negative codes are the special keys below. Any other code is inserted as the character with
	 * that value.
	 */
	private KeyboardView.OnKeyboardActionListener mOnKeyboardActionListener = new KeyboardView.OnKeyboardActionListener() {
		public static final int CODE_SLASH = -1;
		public static final int CODE_DOT = -2;
		public static final int CODE_DELETE = -3;
		public static final int CODE_ENTER = -4;
		public static final int CODE_COLON = -11;
		public static final int CODE_A = -5;
		public static final int CODE_B = -6;
		public static final int CODE_C = -7;
		public static final int CODE_D = -8;
		public static final int CODE_E = -9;
		public static final int CODE_F = -10;

		@Override
		public void onKey(int primaryCode, int[] keyCodes) {
			View focusCurrent = mHostActivity.getWindow().getCurrentFocus();

			// Compares the exact class, so fields whose class is a subclass of EditText get no
			// input from this keyboard.
			if (focusCurrent == null || focusCurrent.getClass() != EditText.class) {
				return;
			}
			EditText edittext = (EditText) focusCurrent;

			if (edittext.getError() != null) {
				edittext.setError(null);
			}
			Editable editable = edittext.getText();
			int start = edittext.getSelectionStart();
			int end = edittext.getSelectionEnd();

			// A typed key replaces the selected range: the selection is removed first, then the
			// insert happens at start.
			if (end > start) {
				editable.delete(start, end);
			}

			if (primaryCode == CODE_SLASH) {
				editable.insert(start, "/");
			} else if (primaryCode == CODE_DOT) {
				editable.insert(start, ".");
			} else if (primaryCode == CODE_DELETE) {
				// A selection already removed above is the whole deletion.
				if (editable != null && start > 0 && end <= start) {
					editable.delete(start - 1, start);
				}
			} else if (primaryCode == CODE_ENTER) {
				// The keyboard is hidden before Util.done is given the field id.
				hideCustomKeyboard();
				Util.done(edittext.getId());
			} else if (primaryCode == CODE_COLON) {
				editable.insert(start, ":");
			} else if (primaryCode == CODE_A) {
				editable.insert(start, "A");
			} else if (primaryCode == CODE_B) {
				editable.insert(start, "B");
			} else if (primaryCode == CODE_C) {
				editable.insert(start, "C");
			} else if (primaryCode == CODE_D) {
				editable.insert(start, "D");
			} else if (primaryCode == CODE_E) {
				editable.insert(start, "E");
			} else if (primaryCode == CODE_F) {
				editable.insert(start, "F");
			} else {
				editable.insert(start, Character.toString((char) primaryCode));
			}
		}

		@Override
		public void onPress(int primaryCode) {
			// Holding Enter opens the style dialog everywhere except on the supernet and VLSM
			// dialog keyboards.
			if (primaryCode == CODE_ENTER && mKeyboardView.getId() != R.id.cdsup_keyboardview && mKeyboardView.getId() != R.id.cdvlsm_keyboardview) {
				styleTimer.start();
			} else {
				styleTimer.cancel();
			}

			// Code 0 never gives haptic feedback.
			if (hapticFeedback && primaryCode != 0) {
				mKeyboardView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
			}
		}

		@Override
		public void onRelease(int primaryCode) {
			styleTimer.cancel();
		}

		@Override
		public void onText(CharSequence text) {
			// Do not need action
		}

		@Override
		public void swipeDown() {
			// Do not need action
		}

		@Override
		public void swipeLeft() {
			// Do not need action
		}

		@Override
		public void swipeRight() {
			// Do not need action
		}

		@Override
		public void swipeUp() {
			// Do not need action
		}
	};

	public CustomKeyboard(Activity host, int viewid, int layoutid) {
		// Only the ipv6kbd layout marks this keyboard as IPv6.
		if (layoutid == R.xml.ipv6kbd) {
			isIPv6Keyboard = true;
		} else {
			isIPv6Keyboard = false;
		}

		// Get reference to the containing Activity and the View passed in
		mHostActivity = host;
		// viewid must name a KeyboardView in the host's current layout.
		mKeyboardView = (KeyboardView) mHostActivity.findViewById(viewid);

		// Create Keyboard with custom layout specified by the given id
		mKeyboardView.setKeyboard(new Keyboard(mHostActivity, layoutid));

		// Don't show popup on key press
		mKeyboardView.setPreviewEnabled(false);

		// Set listener
		mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);

		// Don't pop up the Android keyboard
		mHostActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// Returns whether the CustomKeyboard is visible
	public boolean isCustomKeyboardVisible() {
		return mKeyboardView.getVisibility() == View.VISIBLE;
	}

	// Make the CustomKeyboard visible & adjust the display
	public void showCustomKeyboard(View v) {
		mKeyboardView.setEnabled(true);

		// Need to check if Keyboard is Visible
		if (!isCustomKeyboardVisible()) {
			Util.showAnimation(mKeyboardView, R.anim.key_in);

			// If the Keyboard belongs to CdSupernet or CdVlsmInput,
			// we need to pull-up it according to EditText position on the screen
			if (id == R.id.inputsup_tbip) {
				// CdSupernetInput
				int location[] = new int[2];

				// Getting the UI location on screen
				v.getLocationOnScreen(location);
				CustomDialog_SupernetInput.pullUpMeasured(location[1]);
			} else if (id == R.id.inputvlsm_tbhost) {
				// CdVlsmInput
				int location[] = new int[2];

				// Getting the UI location on screen
				v.getLocationOnScreen(location);
				CustomDialog_VlsmInput.pullUpMeasured(location[1]);
			}
		}

		// DO NOT show Android keyboard
		if (v != null) {
			((InputMethodManager) mHostActivity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	// Make the Keyboard invisible
	public void hideCustomKeyboard() {
		// Hide the Keyboard with the exit animation
		mKeyboardView.setEnabled(false);
		if (isCustomKeyboardVisible()) {
			Util.hideAnimation(mKeyboardView, R.anim.key_out, View.GONE);

			// If the Keyboard belongs to CdSupernet or CdVlsmInput,
			// we need to reset the initial position of inner layouts after
			// the Keyboard is hidden
			if (id == R.id.inputsup_tbip) {
				// CdSupernetInput
				CustomDialog_SupernetInput.resetLayoutPos();
			} else if (id == R.id.inputvlsm_tbhost) {
				// CdVlsmInput
				CustomDialog_VlsmInput.resetLayoutPos();
			}
		}
	}

	// Get height of the Keyboard
	public int getHeight() {
		return mKeyboardView.getHeight();
	}

	// Return whether the Keyboard uses the IPv6 layout
	public Boolean isIPv6Keyboard() {
		return isIPv6Keyboard;
	}

	// This call-back allows to add the Keyboard functionality for all the EditText
	public void registerEditText(View parentView, int resid) {
		// Each call overwrites id; the last registered field decides the dialog pull-up and reset.
		id = resid;
		final EditText edittext = (EditText) parentView.findViewById(resid);

		// Make the custom keyboard appear
		edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			// This call-back will invoke when a EditText is focused
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					edittext.setHintTextColor(Color.parseColor("#128D6B"));
					showCustomKeyboard(edittext);
				} else {
					edittext.setHintTextColor(Color.parseColor("#A6A6A6"));
				}
			}
		});

		// Disable suggestions
		edittext.setInputType(edittext.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

		View.OnTouchListener otl = new View.OnTouchListener() {
			// This call-back will invoke when a EditText is touched with
			// the custom Keyboard showing, then move focus at the new
			// EditText that has been touched
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (!isCustomKeyboardVisible()) {
					showCustomKeyboard(v);
				}
				// showCustomKeyboard runs again after focus moves, so the system keyboard is
				// hidden on every touch.
				edittext.requestFocus();
				showCustomKeyboard(v);

				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: {
						Layout layout = ((EditText) v).getLayout();
						float x = event.getX() + edittext.getScrollX();
						int offset = layout.getOffsetForHorizontal(0, x);

						// Offset 0 leaves the selection as it was.
						if (offset > 0) {
							if (x > layout.getLineMax(0)) {
								// Touch the empty space to the right of the String,
								// also, scroll the longer string to the Lefthand side case,
								// Will set the cursor at the end
								edittext.setSelection(offset);
							} else {
								// Put cursor right before the character you tapped
								edittext.setSelection(offset - 1);
							}
						}
					}
					break;

					// Repeats the ACTION_DOWN placement so dragging moves the cursor.
					case MotionEvent.ACTION_MOVE: {
						Layout layout = ((EditText) v).getLayout();
						float x = event.getX() + edittext.getScrollX();
						int offset = layout.getOffsetForHorizontal(0, x);

						if (offset > 0) {
							if (x > layout.getLineMax(0)) {
								// Touch the empty space to the right of the String,
								// also, scroll the longer string to the Lefthand side case,
								// Will set the cursor at the end
								edittext.setSelection(offset);
							} else {
								// Put cursor right before the character you tapped
								edittext.setSelection(offset - 1);
							}
						}
					}
					break;
					default:
						break;
				}

				// In the onTouch(), you can say if you "consumed" the event or not,
				// when return is true, nobody else will process the event further.

				// You'll "consumed" it by returning true so that the standard keyboard
				// won't pop-up, and your custom keyboard will.
				return true;
			}
		};
		edittext.setOnTouchListener(otl);
	}

	// Enable or disable haptic feedback
	public void enableHapticFeedback(boolean goEnabled) {
		mKeyboardView.setHapticFeedbackEnabled(goEnabled);
		hapticFeedback = goEnabled;
	}
}
