package com.dalvanix.divip;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.dalvanix.divip.dialog.CustomDialog_Cisco;
import com.dalvanix.divip.lib.Util;

/**
 * Reference of Cisco IOS commands. sem and index (1-based) name the topic on show;
 * CustomDialog_Cisco sets them and clicks btn, which shows that topic. The texts are string
 * resources named "ccna" + sem + "_" + index, their titles "ccna" + sem + "_" + index + "_title".
 */
public class Fragment_CCNA extends SherlockFragment implements View.OnClickListener{
	/** Group (CCNA 1-4) and topic, both 1-based */
	public static int sem = 1, index = 1;
	public static Button btn;
	
	private TextView lb_Group, lb_Topic, lb_Content;
	private ScrollView sv_Content;
	
	public void onCreate(Bundle savedInstanceState){
		getSherlockActivity().getSupportActionBar().setLogo(R.drawable.lm_ccna);	//Set the icon and title of the ActionBar
        getSherlockActivity().getSupportActionBar().setTitle(getString(R.string.lm_FragCCNA));
        getSherlockActivity().getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#607D8B")));
        Util.setStatusBarColor(Util.activity.getWindow(), "#455A64");
    	super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.fragment_ccna, container, false);
    	
    	((RelativeLayout) view.findViewById(R.id.fccna_rlheader)).setOnClickListener(this);
    	lb_Group = (TextView) view.findViewById(R.id.fccna_lbgroup);
    	lb_Topic = (TextView) view.findViewById(R.id.fccna_lbtopic);
    	lb_Content = (TextView) view.findViewById(R.id.fccna_lbcontent);
    	sv_Content = (ScrollView) view.findViewById(R.id.fccna_svcontent);
    	
    	btn = (Button) view.findViewById(R.id.fccna_btn);
    	btn.setOnClickListener(this);
    	
    	showTopic();
    	
    	return view;
    }

    public void onClick(View v) {	//Click Listener
		switch (v.getId()) {
		case R.id.fccna_rlheader:		//Pick a topic
			CustomDialog_Cisco cd_Cisco = new CustomDialog_Cisco(Util.activity);
			cd_Cisco.getWindow().getAttributes().windowAnimations = R.style.CustomDialogAnimation;
			cd_Cisco.show();
			break;
		case R.id.fccna_btn:			//Show the topic (sem, index)
			showTopic();
			break;
		}
	}
    
    private void showTopic(){
    	String name = "ccna" + sem + "_" + index;
    	lb_Group.setText("CCNA " + sem);
    	lb_Topic.setText(Util.getStringByName(name + "_title", "string", "com.dalvanix.divip"));
    	lb_Content.setText(Util.getStringByName(name, "string", "com.dalvanix.divip"));
    	sv_Content.scrollTo(0, 0);
    }
}
