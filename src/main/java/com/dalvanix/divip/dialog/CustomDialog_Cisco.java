/*
 * Presents the command-reference topics as an expandable list of four groups, CCNA 1 to CCNA 4,
 * each holding its topic titles, and lets the user jump to one. prepareExpList builds a header
 * list and a child map keyed by title. The inner adapter renders both, and onCreate opens the
 * group for the current Fragment_CCNA.sem and keeps only one group open at a time. Picking a topic
 * stores a 1-based semester and index in Fragment_CCNA and clicks Fragment_CCNA.btn. Without
 * Util.isPlus, only CCNA 1 and the first seven CCNA 2 topics can be opened; the rest show a lock
 * icon and a notice when tapped.
 */
package com.dalvanix.divip.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvanix.divip.Fragment_CCNA;
import com.dalvanix.divip.R;
import com.dalvanix.divip.lib.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomDialog_Cisco extends Dialog
{
	private ExpandableListView expList;
	/**
	 * Maps each header title to its list of topic titles. It is filled by prepareExpList and
	 * shared with the adapter, so header titles must stay unique.
	 */
	private HashMap<String, List<String>> listDataChild;
	private List<String> listDataHeader;
	
	/**
	 * Constructor
	 * @param activity Current activity
	 */
	public CustomDialog_Cisco(Activity activity)
	{
		super(activity);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		//khoi tao thong so
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.customdialog_cisco);
		this.setCanceledOnTouchOutside(true);
		this.getWindow().setBackgroundDrawableResource(R.color.transparent);
		
		//khoi tao du lieu hien len expList, dong thoi khai bao cac bien se su dung cho dialog nay
		expList = (ExpandableListView) this.findViewById(R.id.cdcis_explv);
		// prepareExpList must run before the adapter is built, because the adapter is handed the
		// two collections it fills.
		prepareExpList();
		// Khoi tao adapter tuong ung voi tung group/child duoc dinh nghia trong class ben duoi
		ExpandableListAdapter adapter = new ExpandableListAdapter(Util.context, listDataHeader, listDataChild);
		// setting list adapter
		expList.setAdapter(adapter);
		// Khoi tao trang thai mac dinh cua list
		expList.expandGroup(Fragment_CCNA.sem - 1);
		
		//xu ly cu the
		// Listview Group expanded listener
        expList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener()
        {
            // This listener is set after the initial expandGroup, so that first expansion does not
            // pass through here. The loop collapses every other group, keeping one group open at a
            // time. Its bound of 4 matches the four headers and must change if groups are added.
            @Override public void onGroupExpand(int groupPosition)
            {
                // collapse the old expanded group, if not the same as new group
                for (byte i = 0; i < 4; i++)
                {
                    if (i != groupPosition)
                    	expList.collapseGroup(i);
                }
            }
        });
        // Listview on child click listener
        expList.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
        {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
            {
            	// Free access covers every CCNA 1 topic and CCNA 2 positions 0 to 6, up to and
            	// including OSPF. For example, group 1 child 7 (ACL) falls to the notice.
            	// getChildView applies the same test for its lock icon, so the two must be changed
            	// together.
            	if (!Util.isPlus)
            	{
            		if (groupPosition == 0
            				|| (groupPosition == 1 && childPosition <= 6))
            		{
            			// List positions are 0-based but sem and index are 1-based, so group 1
            			// child 6 becomes sem 2, index 7. The button is clicked only when the
            			// selection differs; picking the current topic again just closes the
            			// dialog.
            			if (Fragment_CCNA.sem != groupPosition + 1
            					|| Fragment_CCNA.index != childPosition + 1)
	            		{
	            			Fragment_CCNA.sem = groupPosition + 1;
							Fragment_CCNA.index = childPosition + 1;
							Fragment_CCNA.btn.performClick();
	            		}
	            		dismiss();
            		}
            		else
            		{
            			//thong bao
    					CustomDialog cd = new CustomDialog(Util.activity, Util.context.getString(R.string.cd_fnotava));
    					// The animation style is set on the window attributes before show() so
    					// that it applies when the notice appears. This dialog stays open behind
    					// it.
    					cd.getWindow().getAttributes().windowAnimations = R.style.CustomDialogAnimation;
    					cd.show();
            		}
            	}else
            	{
            		// Same selection update as the free path, with no lock check.
            		if (Fragment_CCNA.sem != groupPosition + 1
        					|| Fragment_CCNA.index != childPosition + 1)
            		{
            			Fragment_CCNA.sem = groupPosition + 1;
						Fragment_CCNA.index = childPosition + 1;
						Fragment_CCNA.btn.performClick();
            		}
            		dismiss();
            	}
                // Returning false reports the child click as not consumed.
                return false;
            }
        });
	}
	
	/**
	 * Prepare default data for expandable list
	 */
	private void prepareExpList()
    {
        // Creates fresh collections on every call, so the list holds only the titles added here.
        // Each child list is stored under its header string read back from listDataHeader, which
        // ties the map keys to the displayed titles.
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();
 
        // Adding child data
        // Topic CCNA 1
        listDataHeader.add("CCNA 1");
        listDataHeader.add("CCNA 2");
        listDataHeader.add("CCNA 3");
        listDataHeader.add("CCNA 4");
        List<String> ccna1 = new ArrayList<String>();
        ccna1.add("Keyboard shortcuts");
        ccna1.add("Cisco modes");
        ccna1.add("Basic configuration");
        ccna1.add("Interface configuration");
        ccna1.add("Show commands");
        listDataChild.put(listDataHeader.get(0), ccna1); // Header, Child data
        // Topic CCNA 2
        List<String> ccna2 = new ArrayList<String>();
        ccna2.add("Secure Shell (SSH)");
        ccna2.add("Port security");
        ccna2.add("Virtual LAN (VLAN)");
        ccna2.add("Inter-VLAN routing");
        ccna2.add("Static routing");
        ccna2.add("Routing Information Protocol (RIP)");
        ccna2.add("Open Shortest Path First (OSPF)");
        ccna2.add("Access Control List (ACL)");
        ccna2.add("Dynamic Host Configuration Protocol (DHCP)");
        ccna2.add("Network Address Translation (NAT)");
        listDataChild.put(listDataHeader.get(1), ccna2); // Header, Child data
        // Topic CCNA 3
        List<String> ccna3 = new ArrayList<String>();
        ccna3.add("HTTP service and port");
        ccna3.add("LAN Redundancy");
        ccna3.add("Link Aggregation");
        ccna3.add("Multiarea OSPF");
        ccna3.add("Enhanced Interior Gateway Routing Protocol (EIGRP)");
        ccna3.add("Advanced EIGRP Configuration");
        ccna3.add("Cisco IOS Management");
        listDataChild.put(listDataHeader.get(2), ccna3); // Header, Child data
        // Topic CCNA 4
        List<String> ccna4 = new ArrayList<String>();
        ccna4.add("Point-to-Point Protocols (PPP)");
        ccna4.add("Frame Relay");
        ccna4.add("Virtual Private Network (VPN)");
        ccna4.add("Monitoring the Network");
        listDataChild.put(listDataHeader.get(3), ccna4); // Header, Child data
    }
	
	/**
	 * ----------------------------------------------------------------------------------------------
	 * ExpandableListAdapter, extends BaseExpandableListAdapter. Defines how the list is going to
	 * display each group and child item.
	 */
	class ExpandableListAdapter extends BaseExpandableListAdapter
	{
		private Context _context;
		private List<String> _listDataHeader; // header titles
		// child data in format of header title, child title
		private HashMap<String, List<String>> _listDataChild;
		
		/**
		 * Keeps the caller's header list and child map by reference. Each child lookup goes from
		 * group position to header title, then to that title's list.
		 */
		public ExpandableListAdapter(Context context, List<String> listDataHeader, HashMap<String, List<String>> listChildData)
		{
			this._context = context;
			this._listDataHeader = listDataHeader;
			this._listDataChild = listChildData;
		}
		@Override
		public Object getChild(int groupPosition, int childPosition)
		{
			// map.get returns null for a header with no entry, and calling get on that null
			// throws, so every header must have a child list in the map.
			return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosition);
		}
		
		@Override
		public long getChildId(int groupPosition, int childPosition)
		{
			// Child ids equal the child position and so repeat across groups. This is why
			// hasStableIds reports false.
			return childPosition;
		}
		
		@SuppressLint("InflateParams")
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
		{
			final String childText = (String) getChild(groupPosition, childPosition);
			// Rows are recycled, and a new view is inflated only when none is offered. It is
			// inflated with a null parent because the list view attaches it.
			if (convertView == null)
			{
				LayoutInflater inflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.lst_ciscoitem, null);
			}
			//hien/an icon lock dua tren dieu kien !isPlus
			ImageView img_Lock = (ImageView) convertView.findViewById(R.id.lstcis_imglock);
			// Lock visibility is set on every bind, not only at inflation, because a recycled row
			// may still show the lock state of the topic it last displayed.
			if (!Util.isPlus)
			{
				if (groupPosition == 0 || (groupPosition == 1 && childPosition <= 6))
					img_Lock.setVisibility(View.INVISIBLE);
				else
					img_Lock.setVisibility(View.VISIBLE);
			}else
				img_Lock.setVisibility(View.INVISIBLE);
			
			TextView txtListChild = (TextView) convertView.findViewById(R.id.lstcis_item);
			txtListChild.setText(childText);
			return convertView;
		}
		
		@Override
		public int getChildrenCount(int groupPosition)
		{
			return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
		}
		
		@Override
		public Object getGroup(int groupPosition)
		{
			return this._listDataHeader.get(groupPosition);
		}
		
		@Override
		public int getGroupCount()
		{
			return this._listDataHeader.size();
		}
		
		@Override
		public long getGroupId(int groupPosition)
		{
			return groupPosition;
		}
		
		@SuppressLint("InflateParams") @Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
		{
			String headerTitle = (String) getGroup(groupPosition);
			if (convertView == null)
			{
				LayoutInflater inflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.lst_ciscogroup, null);
			}
			TextView lblListHeader = (TextView) convertView.findViewById(R.id.lstcis_group);
			// Bold is reapplied on each bind. Passing a null typeface keeps the default family
			// with the bold style.
			lblListHeader.setTypeface(null, Typeface.BOLD);
			lblListHeader.setText(headerTitle);
			return convertView;
		}
		
		@Override
		public boolean hasStableIds()
		{
			return false;
		}
		
		/**
		 * Must stay true. ExpandableListView only delivers clicks on selectable children to the
		 * child-click listener, and that includes the locked ones that show the notice.
		 */
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition)
		{
			return true;
		}
		
	};
}
