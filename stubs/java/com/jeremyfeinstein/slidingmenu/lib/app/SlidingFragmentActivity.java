/*
 * Plain stand-in for the SlidingMenu library's SlidingFragmentActivity, written for this app from
 * its callers (BaseActivity, MainActivity). It is not the original library.
 *
 * The activity's real content is a SlidingMenu: setContentView fills the SlidingMenu's content,
 * setBehindContentView its left menu, getSlidingMenu().setSecondaryMenu its right menu. All are in
 * the view tree at once, so findViewById finds views in the content and in both menus, and
 * fragment transactions into the menus' frames work from onCreate on.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends SherlockFragmentActivity {

	private SlidingMenu mSlidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
		super.setContentView(mSlidingMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	@Override
	public void setContentView(int layoutResID) {
		ViewGroup frame = mSlidingMenu.getContentFrame();
		frame.removeAllViews();
		getLayoutInflater().inflate(layoutResID, frame, true);
	}

	/** Sets the left menu from a layout. */
	public void setBehindContentView(int layoutResID) {
		mSlidingMenu.setMenu(layoutResID);
	}
}
