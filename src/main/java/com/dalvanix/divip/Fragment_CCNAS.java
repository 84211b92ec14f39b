package com.dalvanix.divip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

/**
 * Menu screen 31 (CCNA Security). LeftMenu.preFragmentTrans(31) builds it, but MainActivity never
 * commits it: it shows note_ccnas and returns to the IPv4 screen instead.
 */
public class Fragment_CCNAS extends SherlockFragment{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	TextView lb_Note = new TextView(getActivity());
    	lb_Note.setText(getString(R.string.note_ccnas));
    	return lb_Note;
    }
}
