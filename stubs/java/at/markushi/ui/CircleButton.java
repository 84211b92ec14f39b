/*
 * Plain stand-in for the CircleButton library's CircleButton, written for this app from its
 * callers (layouts with app:cb_color, setColor/getColor in the input dialogs). It is not the
 * original library.
 *
 * An ImageView that draws a filled circle in its colour behind its image, in a darker shade while
 * pressed.
 */
package at.markushi.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleButton extends ImageView {

	/** Colour when no cb_color is given. */
	public static final int DEFAULT_COLOR = Color.GRAY;
	private static final float PRESSED_FACTOR = 0.75f;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mColor = DEFAULT_COLOR;
	private int mPressedColor;

	public CircleButton(Context context) {
		this(context, null);
	}

	public CircleButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFocusable(true);
		setClickable(true);
		setScaleType(ScaleType.CENTER_INSIDE);
		mPaint.setStyle(Paint.Style.FILL);
		int color = DEFAULT_COLOR;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleButton);
			color = a.getColor(R.styleable.CircleButton_cb_color, DEFAULT_COLOR);
			a.recycle();
		}
		setColor(color);
	}

	/** Sets the circle's colour. */
	public void setColor(int color) {
		mColor = color;
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		hsv[2] *= PRESSED_FACTOR;
		mPressedColor = Color.HSVToColor(Color.alpha(color), hsv);
		invalidate();
	}

	/** The colour last set (by cb_color or setColor). */
	public int getColor() {
		return mColor;
	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		float r = Math.min(w, h) / 2f;
		if (r > 0) {
			mPaint.setColor(isPressed() ? mPressedColor : mColor);
			canvas.drawCircle(getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f, r, mPaint);
		}
		super.onDraw(canvas);
	}
}
