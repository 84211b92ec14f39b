/*
 * Plain stand-in for the SlidingMenu library's SlidingMenu, written for this app from its callers
 * (BaseActivity, MainActivity, LeftMenu, RightMenu, Util). It is not the original library.
 *
 * A FrameLayout holding a left menu, a right (secondary) menu and the content on top of them.
 * Opening a menu moves the content sideways by the menu's width (the layout's width less the
 * behind offset). Moves take about 250 ms on the main Handler; the opened/closed listeners fire
 * once a move has finished, never from inside toggle().
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nineoldandroids.view.ViewHelper;

public class SlidingMenu extends FrameLayout {

	/** Mode: only the left menu. */
	public static final int LEFT = 0;
	/** Mode: only the right (secondary) menu. */
	public static final int RIGHT = 1;
	/** Mode: left menu and right (secondary) menu. */
	public static final int LEFT_RIGHT = 2;

	/** Touch mode: a swipe starting near an edge of the content moves a menu. */
	public static final int TOUCHMODE_MARGIN = 0;
	/** Touch mode: a swipe starting anywhere on the content moves a menu. */
	public static final int TOUCHMODE_FULLSCREEN = 1;
	/** Touch mode: swipes on the content do nothing. */
	public static final int TOUCHMODE_NONE = 2;

	/** Called once a menu has finished opening. */
	public interface OnOpenedListener {
		void onOpened();
	}

	/** Called once the open menu has finished closing. */
	public interface OnClosedListener {
		void onClosed();
	}

	private static final int MOVE_DURATION = 250; // ms
	private static final int FRAME = 16; // ms
	private static final int EDGE_DP = 40;

	private static final int SIDE_NONE = 0;
	private static final int SIDE_LEFT = 1;
	private static final int SIDE_RIGHT = 2;

	private final FrameLayout mMenuFrame;
	private final FrameLayout mSecondaryFrame;
	private final FrameLayout mContentFrame;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private int mMode = LEFT;
	private int mTouchMode = TOUCHMODE_MARGIN;
	private int mBehindOffset = 0;
	private int mShadowWidth = 0;
	private Drawable mShadow;
	private Drawable mSecondaryShadow;
	private float mFadeDegree = 0f;
	private final Paint mFadePaint = new Paint();

	private OnOpenedListener mOpenedListener;
	private OnClosedListener mClosedListener;

	/** The side that is open, or that the current move ends on. */
	private int mTarget = SIDE_NONE;
	/** The side the content last came to rest on (the listeners were told of it). */
	private int mSettled = SIDE_NONE;
	/** Content offset in pixels: positive while the left menu shows, negative for the right one. */
	private float mOffset = 0f;
	private Runnable mMove;

	// swipe tracking
	private final int mTouchSlop;
	private final int mEdge;
	private int mDragSide = SIDE_NONE;
	private boolean mDragging;
	private boolean mTracking;
	private float mDownX, mDownY, mDownOffset;

	public SlidingMenu(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mEdge = (int) (EDGE_DP * context.getResources().getDisplayMetrics().density + 0.5f);

		mMenuFrame = new FrameLayout(context);
		mSecondaryFrame = new FrameLayout(context);
		mContentFrame = new FrameLayout(context);
		// The content covers the menus, so it gets the window's background.
		TypedArray a = context.obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
		Drawable bg = a.getDrawable(0);
		a.recycle();
		if (bg != null) mContentFrame.setBackgroundDrawable(bg);
		else mContentFrame.setBackgroundColor(Color.WHITE);
		mContentFrame.setClickable(true);

		addView(mMenuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
		addView(mSecondaryFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		addView(mContentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mFadePaint.setColor(Color.BLACK);
		setWillNotDraw(false);
		applyOffset();
	}

	// ---- views ----

	/** The frame that holds the activity's content. */
	public ViewGroup getContentFrame() {
		return mContentFrame;
	}

	/** Sets the left menu from a layout. */
	public void setMenu(int layoutRes) {
		mMenuFrame.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutRes, mMenuFrame, true);
	}

	/** Sets the right menu from a layout (shown in mode RIGHT or LEFT_RIGHT). */
	public void setSecondaryMenu(int layoutRes) {
		mSecondaryFrame.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutRes, mSecondaryFrame, true);
	}

	// ---- settings ----

	/** LEFT, RIGHT or LEFT_RIGHT. */
	public void setMode(int mode) {
		if (mode != LEFT && mode != RIGHT && mode != LEFT_RIGHT)
			throw new IllegalArgumentException("mode must be LEFT, RIGHT or LEFT_RIGHT");
		mMode = mode;
		if (!sideAllowed(mTarget)) showContent(false);
	}

	/** TOUCHMODE_MARGIN, TOUCHMODE_FULLSCREEN or TOUCHMODE_NONE. */
	public void setTouchModeAbove(int touchMode) {
		mTouchMode = touchMode;
	}

	/** Width in pixels of the content left showing while a menu is open. */
	public void setBehindOffset(int px) {
		mBehindOffset = Math.max(0, px);
		((LayoutParams) mMenuFrame.getLayoutParams()).rightMargin = mBehindOffset;
		((LayoutParams) mSecondaryFrame.getLayoutParams()).leftMargin = mBehindOffset;
		mMenuFrame.requestLayout();
		mSecondaryFrame.requestLayout();
		if (mMove == null && mTarget != SIDE_NONE) mOffset = endOffset(mTarget);
		applyOffset();
	}

	public void setShadowWidthRes(int resId) {
		mShadowWidth = getContext().getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	/** Shadow drawn along the content's left edge while the left menu shows. */
	public void setShadowDrawable(int resId) {
		mShadow = getContext().getResources().getDrawable(resId);
		invalidate();
	}

	/** Shadow drawn along the content's right edge while the right menu shows. */
	public void setSecondaryShadowDrawable(int resId) {
		mSecondaryShadow = getContext().getResources().getDrawable(resId);
		invalidate();
	}

	/** 0..1: how dark a menu is while it is only partly out. */
	public void setFadeDegree(float degree) {
		if (degree < 0f || degree > 1f)
			throw new IllegalArgumentException("fade degree must be between 0 and 1");
		mFadeDegree = degree;
		invalidate();
	}

	public void setOnOpenedListener(OnOpenedListener l) {
		mOpenedListener = l;
	}

	public void setOnClosedListener(OnClosedListener l) {
		mClosedListener = l;
	}

	// ---- state ----

	/** Opens the left menu (or, in mode RIGHT, the right one) or closes whichever menu is open. */
	public void toggle() {
		if (mTarget != SIDE_NONE) showContent();
		else if (mMode == RIGHT) showSecondaryMenu();
		else showMenu();
	}

	public void showMenu() {
		if (sideAllowed(SIDE_LEFT)) moveTo(SIDE_LEFT, true);
	}

	public void showSecondaryMenu() {
		if (sideAllowed(SIDE_RIGHT)) moveTo(SIDE_RIGHT, true);
	}

	public void showContent() {
		moveTo(SIDE_NONE, true);
	}

	private void showContent(boolean animate) {
		moveTo(SIDE_NONE, animate);
	}

	/** True while the right menu is the one open (or moving to open). */
	public boolean isSecondaryMenuShowing() {
		return mTarget == SIDE_RIGHT;
	}

	private boolean sideAllowed(int side) {
		if (side == SIDE_LEFT) return mMode == LEFT || mMode == LEFT_RIGHT;
		if (side == SIDE_RIGHT) return mMode == RIGHT || mMode == LEFT_RIGHT;
		return true;
	}

	private int menuWidth() {
		return Math.max(0, getWidth() - mBehindOffset);
	}

	private float endOffset(int side) {
		if (side == SIDE_LEFT) return menuWidth();
		if (side == SIDE_RIGHT) return -menuWidth();
		return 0f;
	}

	/**
	 * Moves the content to show the given side. The listeners fire once the move has finished,
	 * and only when the side it rests on changed.
	 */
	private void moveTo(final int side, boolean animate) {
		cancelMove();
		mTarget = side;
		final float start = mOffset;
		final long t0 = SystemClock.uptimeMillis();
		final int duration = animate ? MOVE_DURATION : 0;
		mMove = new Runnable() {
			@Override
			public void run() {
				if (mMove != this) return;
				long t = SystemClock.uptimeMillis() - t0;
				float end = endOffset(side);
				if (t >= duration) {
					mMove = null;
					mOffset = end;
					applyOffset();
					finished(side);
				} else {
					float f = (float) t / duration;
					f = 1f - (1f - f) * (1f - f); // ease out
					mOffset = start + (end - start) * f;
					applyOffset();
					mHandler.postDelayed(this, FRAME);
				}
			}
		};
		mHandler.postDelayed(mMove, animate ? FRAME : 0);
	}

	private void cancelMove() {
		if (mMove != null) {
			mHandler.removeCallbacks(mMove);
			mMove = null;
		}
	}

	private void finished(int to) {
		if (mSettled == to) return;
		mSettled = to;
		if (to != SIDE_NONE) {
			if (mOpenedListener != null) mOpenedListener.onOpened();
		} else {
			if (mClosedListener != null) mClosedListener.onClosed();
		}
	}

	/** Puts the content at mOffset and shows only the menu that the content uncovers. */
	private void applyOffset() {
		ViewHelper.setTranslationX(mContentFrame, mOffset); // works below API 11 too
		mMenuFrame.setVisibility(mOffset > 0 ? VISIBLE : INVISIBLE);
		mSecondaryFrame.setVisibility(mOffset < 0 ? VISIBLE : INVISIBLE);
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mMove == null && !mDragging) {
			mOffset = endOffset(mTarget);
			applyOffset();
		}
	}

	// ---- drawing: fade over the uncovered menu and the shadow at the content's edge ----

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int w = menuWidth();
		if (mOffset == 0 || w == 0) return;
		int h = getHeight();
		float shown = Math.min(1f, Math.abs(mOffset) / w);
		int edge = (int) mOffset;
		if (mOffset > 0) {
			if (mFadeDegree > 0) {
				mFadePaint.setAlpha((int) (255 * mFadeDegree * (1f - shown)));
				canvas.drawRect(0, 0, edge, h, mFadePaint);
			}
			if (mShadow != null && mShadowWidth > 0) {
				mShadow.setBounds(edge - mShadowWidth, 0, edge, h);
				mShadow.draw(canvas);
			}
		} else {
			int right = getWidth() + edge;
			if (mFadeDegree > 0) {
				mFadePaint.setAlpha((int) (255 * mFadeDegree * (1f - shown)));
				canvas.drawRect(right, 0, getWidth(), h, mFadePaint);
			}
			if (mSecondaryShadow != null && mShadowWidth > 0) {
				mSecondaryShadow.setBounds(right, 0, right + mShadowWidth, h);
				mSecondaryShadow.draw(canvas);
			}
		}
	}

	// ---- swipes ----

	/** Which side a swipe starting at x may move, or SIDE_NONE. */
	private int sideForDown(float x) {
		if (mTarget != SIDE_NONE) {
			// A menu is open: touches on the strip of content still showing move it back.
			float contentLeft = mOffset;
			float contentRight = getWidth() + mOffset;
			return (x >= contentLeft && x < contentRight) ? mTarget : SIDE_NONE;
		}
		if (mTouchMode == TOUCHMODE_NONE) return SIDE_NONE;
		boolean full = mTouchMode == TOUCHMODE_FULLSCREEN;
		boolean nearLeft = full || x <= mEdge;
		boolean nearRight = full || x >= getWidth() - mEdge;
		if (nearLeft && !nearRight && sideAllowed(SIDE_LEFT)) return SIDE_LEFT;
		if (nearRight && !nearLeft && sideAllowed(SIDE_RIGHT)) return SIDE_RIGHT;
		if (nearLeft && nearRight) {
			// full screen: the direction of the swipe decides (see onInterceptTouchEvent)
			return SIDE_LEFT | SIDE_RIGHT;
		}
		return SIDE_NONE;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDragSide = sideForDown(mDownX);
			mTracking = mDragSide != SIDE_NONE;
			mDragging = false;
			if (mTracking) {
				cancelMove();
				mDownOffset = mOffset;
			}
			// Touches on the content while a menu is open belong to the menu.
			return mTracking && mTarget != SIDE_NONE;
		case MotionEvent.ACTION_MOVE:
			if (mTracking && startDrag(ev)) return true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mTracking && mMove == null && mOffset != endOffset(mTarget)) {
				moveTo(mTarget, true); // a cancelled move is finished
			}
			mTracking = false;
			break;
		}
		return false;
	}

	/** Starts dragging once the finger has moved far enough sideways, the right way. */
	private boolean startDrag(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		if (Math.abs(dx) <= mTouchSlop || Math.abs(dx) <= Math.abs(dy)) return false;
		if (mTarget == SIDE_NONE) {
			if ((mDragSide & SIDE_LEFT) != 0 && dx > 0 && sideAllowed(SIDE_LEFT)) mDragSide = SIDE_LEFT;
			else if ((mDragSide & SIDE_RIGHT) != 0 && dx < 0 && sideAllowed(SIDE_RIGHT)) mDragSide = SIDE_RIGHT;
			else {
				mTracking = false;
				return false;
			}
		}
		mDragging = true;
		getParent().requestDisallowInterceptTouchEvent(true);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mTracking) return false;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && !startDrag(ev)) return mTracking;
			float w = menuWidth();
			float off = mDownOffset + (ev.getX() - mDownX);
			if (mDragSide == SIDE_LEFT) off = Math.max(0f, Math.min(w, off));
			else off = Math.max(-w, Math.min(0f, off));
			mOffset = off;
			applyOffset();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean wasDragging = mDragging;
			mTracking = false;
			mDragging = false;
			if (!wasDragging) {
				// a tap on the content strip closes the open menu
				if (mTarget != SIDE_NONE && ev.getActionMasked() == MotionEvent.ACTION_UP) showContent();
				else moveTo(mTarget, true);
				return true;
			}
			// Past a quarter of the menu's width it ends open, otherwise closed.
			boolean open = Math.abs(mOffset) > menuWidth() / 4f;
			if (mTarget != SIDE_NONE) open = Math.abs(mOffset) > menuWidth() * 3f / 4f;
			moveTo(open ? mDragSide : SIDE_NONE, true);
			return true;
		}
		return true;
	}
}
