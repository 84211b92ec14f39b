/*
 * Takes an IPv4 address field and a host field, computes the resulting subnets and lists them in a
 * paged result card. divSubnet validates both fields and starts a worker thread running calSubnet,
 * which fills the shared res array and counts and then posts loadPageSubnet to the UI thread.
 * loadPageSubnet shows 100 entries per page, and the list's scroll listener asks for the next
 * page, with isLoadingMoreItems gating that request. Editing either field or pressing reset hides
 * the result card through removeResCard, and tapping a row parses its entry to show broadcast and
 * host details.
 */
package com.dalvanix.divip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.markushi.ui.CircleButton;

import com.actionbarsherlock.app.SherlockFragment;
import com.dalvanix.divip.dialog.CustomDialog_SubnetInfo;
import com.dalvanix.divip.dialog.CustomDialog_SubnetItem;
import com.dalvanix.divip.help.Help_SUBNET;
import com.dalvanix.divip.lib.CustomKeyboard;
import com.dalvanix.divip.lib.SUBNETv4;
import com.dalvanix.divip.lib.Util;

/**
 * Acts as the one click listener for the subnet button, input header, reset, info and help views,
 * dispatched by view id in onClick.
 */
public class Fragment_SUBNET extends SherlockFragment implements View.OnClickListener {
	private RelativeLayout rl_Result, rl_Input;
	private EditText tb_IP, tb_Host;
	public static Button btn_Subnet;
	private ListView lst_Subnet;
	private SubnetAdapter adapter;
	private View footer;
	private TextView lb_Footer;

	/**
	 * Tracks whether the result card is shown; removeResCard clears it as its animation starts, so
	 * edits during the fade-out do not start a second one.
	 */
	private Boolean isResCardShowing = false;

	/**
	 * True means the scroll trigger is closed; it is set while a worker or page load runs and
	 * reopened only when more pages of 100 remain.
	 */
	private Boolean isLoadingMoreItems = true;
	/**
	 * Number of 100-entry pages currently shown; the worker resets it to 1 and each scroll to the
	 * end adds one.
	 */
	public byte listPageCount = 0;
	/**
	 * reserveNOS holds the full count from Util.noOfSubnets, and noOfSubnets the part of it
	 * computed into res, capped at 1024 in plus mode and 50 otherwise.
	 */
	private int noOfSubnets = 0, reserveNOS = 0;
	/**
	 * Network addresses of the computed subnets in order, filled by the worker, sliced into pages
	 * by loadPageSubnet and parsed by list position in showSubnetInfo.
	 */
	private String[] res = new String[0];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getSherlockActivity().getSupportActionBar().setLogo(R.drawable.lm_subnet);
		getSherlockActivity().getSupportActionBar().setTitle(
				getString(R.string.lm_FragSUBNETv4));

		getSherlockActivity().getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#03A9F4")));
		Util.setStatusBarColor(Util.activity.getWindow(), "#0288D1");

		// Switch back to the IPv4 keyboard if the IPv6 one is active
		if (Util.ck != null && Util.ck.isIPv6Keyboard()) {
			Util.ck = new CustomKeyboard(Util.activity, R.id.keyboardview,
					R.xml.ipkbd);
		}

		super.onCreate(savedInstanceState);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater
				.inflate(R.layout.fragment_subnet, container, false);
		tb_IP = (EditText) view.findViewById(R.id.fsub_tbip);
		tb_Host = (EditText) view.findViewById(R.id.fsub_tbhost);

		// Both fields are attached to the custom keyboard only when that preference is on.
		if (Util.pref_Keyboard) {
			Util.ck.registerEditText(view, R.id.fsub_tbip);
			Util.ck.registerEditText(view, R.id.fsub_tbhost);
		}

		tb_Host.addTextChangedListener(new TextWatcher() {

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
				// The watcher detaches itself around removeResCard so that any text change made
				// meanwhile does not re-enter it; any edit hides a shown result, which no longer
				// matches the input.
				tb_Host.removeTextChangedListener(this);
				removeResCard();
				tb_Host.addTextChangedListener(this);
			}
		});
		tb_IP.addTextChangedListener(new TextWatcher() {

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
				tb_IP.removeTextChangedListener(this);
				removeResCard();
				tb_IP.addTextChangedListener(this);
			}
		});

		btn_Subnet = (Button) view.findViewById(R.id.fsub_btnsubnet);
		btn_Subnet.setTypeface(Typeface.createFromAsset(Util.context.getAssets(),
				"Roboto-Medium.ttf"));
		btn_Subnet.setOnClickListener(this);

		rl_Result = (RelativeLayout) view.findViewById(R.id.fsub_rlresult);
		rl_Input = (RelativeLayout) view.findViewById(R.id.fsub_rlinput);

		((RelativeLayout) view.findViewById(R.id.fsub_rlinputheader))
				.setOnClickListener(this);

		lst_Subnet = (ListView) view.findViewById(R.id.fsub_lvsubnet);

		// The footer row is inflated once, and loadPageSubnet adds or removes it depending on
		// whether more entries or a cap message remain.
		footer = ((LayoutInflater) Util.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.lstitem_footer, null, false);
		lb_Footer = (TextView) footer.findViewById(R.id.lstitem_lbfooter);
		lst_Subnet.addFooterView(footer);

		lst_Subnet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					final int position, final long id) {
				showSubnetInfo(position);
			}
		});

		lst_Subnet.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Fires when the last row, footer included, becomes visible and no load is
				// running; closing the flag first keeps later scroll callbacks from queuing the
				// same page twice.
				if (!isLoadingMoreItems
						&& (firstVisibleItem + visibleItemCount == totalItemCount)) {
					isLoadingMoreItems = true;

					listPageCount++;
					Util.activity.runOnUiThread(loadPageSubnet);
				}
			}
		});

		((ImageView) view.findViewById(R.id.fsub_imgreset))
				.setOnClickListener(this);
		((ImageView) view.findViewById(R.id.fsub_imginfo))
				.setOnClickListener(this);

		// Mode 2 fills both fields from RightMenu and runs the calculation at once; resetting mode
		// to -1 makes later view creation take the sync branch instead.
		if (Util.mode == 2) {
			tb_IP.setText(RightMenu.in_main);
			tb_Host.setText(RightMenu.in_sub);
			btn_Subnet.performClick();

			Util.mode = -1;
		} else {
			if (Util.pref_Sync) {
				// With sync on, the values the worker last stored are restored, and empty ones
				// leave the field untouched.
				if (!Util.sync_IPv4.equals(""))
					tb_IP.setText(Util.sync_IPv4);
				if (!Util.sync_Hostv4.equals(""))
					tb_Host.setText(Util.sync_Hostv4);
			}

		}

		CircleButton btn_Help = (CircleButton) view.findViewById(R.id.fsub_cbtn);
		btn_Help.setOnClickListener(this);
		if (!Util.pref_HButton)
			btn_Help.setVisibility(View.GONE);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fsub_rlinputheader:
			// Tapping the header collapses or expands the input panel.
			if (rl_Input.getVisibility() == View.VISIBLE)
				Util.hideAnimation(rl_Input, R.anim.input_out, View.GONE);
			else
				Util.showAnimation(rl_Input, R.anim.input_in);

			break;
		case R.id.fsub_imgreset:
			tb_Host.setText("");
			if (tb_Host.getError() != null)
				tb_Host.setError(null);

			tb_IP.setText("");
			if (tb_IP.getError() != null)
				tb_IP.setError(null);

			// Reset also reopens a collapsed input panel so the cleared fields are visible.
			if (rl_Input.getVisibility() == View.GONE) {
				Util.showAnimation(rl_Input, R.anim.input_in);
			}

			removeResCard();
			break;
		case R.id.fsub_btnsubnet:
			divSubnet();
			break;
		case R.id.fsub_imginfo:
			// reserveNOS passed here is 0 before the first calculation, since divSubnet zeroes it
			// and only the worker sets it.
			CustomDialog_SubnetInfo cd_SInfo = new CustomDialog_SubnetInfo(
					Util.activity, Util.js, reserveNOS, Util.subnetbits,
					Util.js - 2);
			cd_SInfo.setCanceledOnTouchOutside(true);
			cd_SInfo.getWindow().getAttributes().windowAnimations = R.style.CustomDialogAnimation;
			cd_SInfo.show();
			break;
		case R.id.fsub_cbtn:
			if (rl_Input.getVisibility() == View.GONE) {
				Util.showAnimation(rl_Input, R.anim.input_in);
			}
			Intent i = new Intent(Util.activity.getBaseContext(),
					Help_SUBNET.class);
			startActivity(i);
			Util.activity.overridePendingTransition(R.anim.activity_in, R.anim.frag_out);
			break;
		}
	}

	private void divSubnet() {
		// The IP is checked before the host field, so only the first failing field gets an error;
		// a valid pair starts the worker with both counts zeroed.
		if (Util.ipValidator(tb_IP.getText().toString())) {
			if (Util.hostValidator(tb_Host.getText().toString())) {
				noOfSubnets = 0;
				reserveNOS = 0;
				// Paging stays closed while the worker replaces res and the counts.
				isLoadingMoreItems = true;

				Thread thread = new Thread(null, calSubnet);
				thread.start();

			} else {
				tb_Host.setError(Util.errHostMsg);
			}
		} else {
			tb_IP.setError(Util.errIpMsg);
		}
	}

	/**
	 * Runs on a worker thread started by divSubnet and hands the result to the UI thread through
	 * loadPageSubnet. Workers from quick repeated taps run one after another.
	 */
	private Runnable calSubnet = new Runnable() {
		@Override
		public synchronized void run() {
			short snm = Util.ipdec[4]; // the entered prefix: noOfSubnets replaces it with the subnets' one
			// With a full count of 300, plus mode keeps 300 and otherwise 50 is used; a count of
			// 2000 becomes 1024 in plus mode.
			reserveNOS = Util.noOfSubnets();
			if (Util.isPlus)
				noOfSubnets = reserveNOS <= 1024 ? reserveNOS : 1024;
			else
				noOfSubnets = reserveNOS > 50 ? 50 : reserveNOS;

			res = new String[noOfSubnets];

			// The entered address is first reduced to its network address at the entered prefix,
			// then relabelled with the new prefix so res[0] is the first subnet; each jumpStep by
			// Util.js moves on to the next one.
			SUBNETv4 subnet = new SUBNETv4(Util.ipdec);
			subnet.setSnm(snm);
			subnet.ip.decToBin();
			subnet.ip.networkIPBin();
			subnet.ip.networkIPDec();
			subnet.setSnm(Util.ipdec[4]);
			res[0] = subnet.ip.getIpdecString();
			for (short i = 1; i < noOfSubnets; i++) {
				subnet.jumpStep(Util.js);
				res[i] = subnet.ip.getIpdecString();
			}

			// Page 1 is loaded next with the trigger still closed; loadPageSubnet reopens it if
			// more remains.
			isLoadingMoreItems = true;
			listPageCount = 1;
			// History gets a new entry only when the input differs from the last recorded pair.
			if (Util.pref_History && (!tb_IP.getText().toString()
					.equals(Util.pb_inmain)
					|| !tb_Host.getText().toString().equals(Util.pb_insub))) {
				Util.pb_inmain = tb_IP.getText().toString();
				Util.pb_insub = tb_Host.getText().toString();
				Util.addHistory((byte) 2, Util.pb_inmain, Util.pb_insub);
			}
			if (Util.pref_Sync) {
				Util.sync_IPv4 = tb_IP.getText().toString();
				Util.sync_Hostv4 = tb_Host.getText().toString();
			}
			Util.activity.runOnUiThread(loadPageSubnet);
		}
	};

	private Runnable loadPageSubnet = new Runnable() {
		@Override
		public void run() {
			isLoadingMoreItems = true;
			// Shows the first listPageCount * 100 entries, capped at noOfSubnets: with 300 subnets
			// pages 1, 2 and 3 show 100, 200 and 300, each through a new adapter over a fresh
			// copy.
			final int no = listPageCount * 100;
			int noOfItems = no > noOfSubnets ? noOfSubnets : no;

			String[] _res = new String[noOfItems];
			System.arraycopy(res, 0, _res, 0, noOfItems);

			adapter = new SubnetAdapter(_res);

			if (listPageCount == 1) {
				lst_Subnet.setEnabled(true);
				lst_Subnet.setAdapter(adapter);
				Util.showAnimation(rl_Result, R.anim.res_in);
				isResCardShowing = true;
			} else {
				// Later pages swap in the grown adapter after 1300 ms. They then select the last
				// entry of the previous page, e.g. position 99 when page 2 loads, and only then
				// reopen the scroll trigger if more pages remain.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						lst_Subnet.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						lst_Subnet.setSelection((listPageCount - 1) * 100 - 1);
						isLoadingMoreItems = no >= noOfSubnets;
					}
				}, 1300);
			}

			// When everything computed is shown, the footer goes away unless the full count
			// exceeds 1024, in which case it stays with the cap message and reserveNOS appended;
			// 2000 subnets, for instance, keep the footer.
			if (noOfItems >= noOfSubnets) {
				if (reserveNOS <= 1024) {
					if (lst_Subnet.getFooterViewsCount() != 0)
						lst_Subnet.removeFooterView(footer);
				} else {
					if (lst_Subnet.getFooterViewsCount() == 0) {
						lst_Subnet.addFooterView(footer);

					}
					lb_Footer
							.setText(getString(R.string.sub_lbFPlusMax) + reserveNOS);
				}

			} else {
				if (lst_Subnet.getFooterViewsCount() == 0) {
					lst_Subnet.addFooterView(footer);

				}

				// More pages remain, so page 1 reopens the scroll trigger here; later pages reopen
				// it once their adapter is in. The footer keeps the list one row longer than the
				// shown entries.
				if (listPageCount == 1)
					isLoadingMoreItems = false;
			}

		}
	};

	/**
	 * Each row shows its 1-based number and the address; getItem and getItemId return fixed values
	 * because clicks reach res by position, not through the adapter.
	 */
	class SubnetAdapter extends BaseAdapter {
		String[] netip;
		LayoutInflater inflater;

		public SubnetAdapter(String[] _netip) {
			netip = _netip;
			inflater = (LayoutInflater) Util.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return netip.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call instead of reusing convertView.
			View itemView = inflater.inflate(R.layout.lstitem_subnet, parent,
					false);
			TextView lb_NetworkIP = (TextView) itemView
					.findViewById(R.id.lstsu_lbsubnet);
			TextView lb_Number = (TextView) itemView
					.findViewById(R.id.lstsu_lbno);

			lb_NetworkIP.setText(netip[position]);
			lb_Number.setText(String.valueOf(position + 1));

			return itemView;
		}

	}

	private void showSubnetInfo(int position) {
		// A position outside res or an entry not in the expected form throws, and the empty catch
		// drops it so no dialog appears.
		try {
			// Entries have the form a.b.c.d/prefix: the dot split gives four parts, and the last
			// is split again at the slash with its address part trimmed.
			String[] strarr = res[position].split("\\.");
			short[] iptemp = new short[5];

			iptemp[0] = Short.parseShort(strarr[0]);
			iptemp[1] = Short.parseShort(strarr[1]);
			iptemp[2] = Short.parseShort(strarr[2]);

			String[] snm = strarr[3].split("\\/");

			iptemp[3] = Short.parseShort(snm[0].trim());
			iptemp[4] = Short.parseShort(snm[1]);

			// A fresh SUBNETv4 on the parsed address yields the broadcast address and usable host
			// range for the dialog.
			SUBNETv4 sntemp = new SUBNETv4(iptemp);
			sntemp.ip.decToBin();
			sntemp.broadcastSubnetDec();
			String uhost = sntemp.usableHost();
			CustomDialog_SubnetItem cd_Subnet = new CustomDialog_SubnetItem(
					Util.activity, res[position], sntemp.getBroadcastDec(), uhost,
					false);
			cd_Subnet.setCanceledOnTouchOutside(true);
			cd_Subnet.getWindow().getAttributes().windowAnimations = R.style.CustomDialogAnimation;
			cd_Subnet.show();
		} catch (ArrayIndexOutOfBoundsException | NumberFormatException Ex) {

		}

	}

	private void removeResCard() {
		// Does nothing when no result is shown, so edits with an empty result card cost nothing.
		if (isResCardShowing) {
			Animation anim = AnimationUtils.loadAnimation(Util.context,
					R.anim.res_out);
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					isResCardShowing = false;
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Visibility is set to GONE through post, so it changes after the end callback
					// returns rather than inside it.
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
