/*
 * Runs the side menu that lists the calculator screens, marks the active one, and prepares a
 * fragment swap when an entry is tapped. onCreate resets the previous selection and starts an
 * empty transaction. onCreateView inflates the menu, stores its label, indicator and icon views in
 * static fields, and registers this fragment as the click listener for every row and button.
 * onClick toggles Util.sm and maps the tapped row to a numeric screen ID. preFragmentTrans then
 * builds a replace transaction into the static ft and sets Util.isTransaction, without committing
 * it, and changeState moves the highlight from prevFragID to currFragID.
 */
package com.dalvanix.divip;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.dalvanix.divip.help.Help;
import com.dalvanix.divip.lib.Util;

@SuppressWarnings("unused")
public class LeftMenu extends SherlockFragment implements View.OnClickListener {
	/**
	 * Shared transaction that preFragmentTrans overwrites on every call. Nothing in this class
	 * commits it; it is only built and added to the back stack here.
	 */
	public static FragmentTransaction ft;
	/**
	 * Static so the static changeState can use them; they stay null until onCreateView has run
	 * once.
	 */
	private static Typeface robotoLight, robotoBold, robotoLightItalic;
	private ImageView logo, img_purchase;
	/**
	 * Static references to the row views of the most recently inflated menu, so that the static
	 * changeState and preFragmentTrans can restyle rows without holding a fragment instance.
	 */
	public static TextView lb_IPv4, lb_CIDRv4, lb_SUBv4, lb_SUPv4, lb_VLSMv4, lb_METv4, lb_IPv6, lb_SUv6, lb_BASE,
			lb_EUI64, lb_CCNA, lb_CCNAS, lb_Help;
	/**
	 * Selection bars: changeState makes the active row's bar VISIBLE and sets the previous row's
	 * bar back to INVISIBLE.
	 */
	public static ImageView indi_IPv4, indi_CIDRv4, indi_SUBv4, indi_SUPv4, indi_VLSMv4, indi_METv4, indi_IPv6,
			indi_SUv6, indi_BASE, indi_EUI64, indi_CCNA, indi_CCNAS, indi_Help;
	public static ImageView icon_IPv4, icon_CIDRv4, icon_SUBv4, icon_SUPv4, icon_VLSMv4, icon_METv4, icon_IPv6,
			icon_SUv6, icon_BASE, icon_EUI64, icon_CCNA, icon_CCNAS, icon_Help;
	/**
	 * Screen IDs used across onClick, preFragmentTrans and changeState are 0 to 7, 20, 21, 30, 31
	 * and 99. -1 matches no case, so it means nothing needs un-highlighting. currFragID starts at
	 * 0, so the IPv4 row is highlighted first.
	 */
	public static byte prevFragID = -1, currFragID = 0;

	public LeftMenu() {
		// Do nothing
	}

	@SuppressLint("Recycle")
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// With -1 here, the changeState call in onCreateView only highlights currFragID on the
		// freshly inflated rows and does not try to reset any row.
		prevFragID = -1;
		// Must be set before preFragmentTrans runs, because that method reaches the fragment
		// manager through Util.sfActivity.
		Util.sfActivity = getSherlockActivity();
		// Gives ft a non-null, empty transaction before any menu click has built a real one.
		ft = Util.sfActivity.getSupportFragmentManager().beginTransaction();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.leftmenu_main, container, false);

		// In the plus edition, the lock images on the IPv6 and IPv6-subnet rows are removed from
		// layout.
		if (Util.isPlus) {
			((ImageView) view.findViewById(R.id.lm_imgipv6_lock)).setVisibility(View.GONE);
			((ImageView) view.findViewById(R.id.lm_imgsuv6_lock)).setVisibility(View.GONE);
		}

		// Fonts are read from assets through Util.context every time the view is created,
		// replacing the static Typefaces held from any earlier view.
		robotoLight = Typeface.createFromAsset(Util.context.getAssets(), "Roboto-Light.ttf");
		robotoLightItalic = Typeface.createFromAsset(Util.context.getAssets(), "Roboto-LightItalic.ttf");
		robotoBold = Typeface.createFromAsset(Util.context.getAssets(), "Roboto-Bold.ttf");
		final TextView lb_Slogan = (TextView) view.findViewById(R.id.lm_lbslogan);
		lb_Slogan.setTypeface(robotoLightItalic);
		lb_IPv4 = (TextView) view.findViewById(R.id.lm_lbipv4);
		lb_CIDRv4 = (TextView) view.findViewById(R.id.lm_lbcidrv4);
		lb_SUBv4 = (TextView) view.findViewById(R.id.lm_lbsubv4);
		lb_SUPv4 = (TextView) view.findViewById(R.id.lm_lbsupv4);
		lb_VLSMv4 = (TextView) view.findViewById(R.id.lm_lbvlsmv4);
		lb_METv4 = (TextView) view.findViewById(R.id.lm_lbmetv4);
		lb_IPv6 = (TextView) view.findViewById(R.id.lm_lbipv6);
		lb_SUv6 = (TextView) view.findViewById(R.id.lm_lbsuv6);
		lb_BASE = (TextView) view.findViewById(R.id.lm_lbbase);
		lb_EUI64 = (TextView) view.findViewById(R.id.lm_lbeui64);
		lb_CCNA = (TextView) view.findViewById(R.id.lm_lbccna);
		lb_CCNAS = (TextView) view.findViewById(R.id.lm_lbccnas);
		lb_Help = (TextView) view.findViewById(R.id.lm_lbhelp);

		// Every row starts in the light font; changeState later switches only the active row to
		// bold.
		lb_IPv4.setTypeface(robotoLight);
		lb_CIDRv4.setTypeface(robotoLight);
		lb_SUBv4.setTypeface(robotoLight);
		lb_SUPv4.setTypeface(robotoLight);
		lb_VLSMv4.setTypeface(robotoLight);
		lb_METv4.setTypeface(robotoLight);
		lb_IPv6.setTypeface(robotoLight);
		lb_SUv6.setTypeface(robotoLight);
		lb_BASE.setTypeface(robotoLight);
		lb_EUI64.setTypeface(robotoLight);
		lb_CCNA.setTypeface(robotoLight);
		lb_CCNAS.setTypeface(robotoLight);
		lb_Help.setTypeface(robotoLight);

		final TextView lb_Upgrade = (TextView) view.findViewById(R.id.lm_lbupdate);
		final TextView lb_Feedback = (TextView) view.findViewById(R.id.lm_lbfeedback);
		final TextView lb_Settings = (TextView) view.findViewById(R.id.lm_lbsett);

		lb_Upgrade.setTypeface(robotoLight);
		lb_Feedback.setTypeface(robotoLight);
		lb_Settings.setTypeface(robotoLight);
		logo = (ImageView) view.findViewById(R.id.lm_imglogo);
		img_purchase = (ImageView) view.findViewById(R.id.lm_imgpurchase);

		indi_IPv4 = (ImageView) view.findViewById(R.id.lm_indiipv4);
		indi_CIDRv4 = (ImageView) view.findViewById(R.id.lm_indicidrv4);
		indi_SUBv4 = (ImageView) view.findViewById(R.id.lm_indisubv4);
		indi_SUPv4 = (ImageView) view.findViewById(R.id.lm_indisupv4);
		indi_VLSMv4 = (ImageView) view.findViewById(R.id.lm_indivlsmv4);
		indi_METv4 = (ImageView) view.findViewById(R.id.lm_indimetv4);
		indi_IPv6 = (ImageView) view.findViewById(R.id.lm_indiipv6);
		indi_SUv6 = (ImageView) view.findViewById(R.id.lm_indisuv6);
		indi_BASE = (ImageView) view.findViewById(R.id.lm_indibase);
		indi_EUI64 = (ImageView) view.findViewById(R.id.lm_indieui64);
		indi_CCNA = (ImageView) view.findViewById(R.id.lm_indiccna);
		indi_CCNAS = (ImageView) view.findViewById(R.id.lm_indiccnas);
		indi_Help = (ImageView) view.findViewById(R.id.lm_indihelp);

		icon_IPv4 = (ImageView) view.findViewById(R.id.lm_imgipv4);
		icon_CIDRv4 = (ImageView) view.findViewById(R.id.lm_imgcidrv4);
		icon_SUBv4 = (ImageView) view.findViewById(R.id.lm_imgsubv4);
		icon_SUPv4 = (ImageView) view.findViewById(R.id.lm_imgsupv4);
		icon_VLSMv4 = (ImageView) view.findViewById(R.id.lm_imgvlsmv4);
		icon_METv4 = (ImageView) view.findViewById(R.id.lm_imgmetv4);
		icon_IPv6 = (ImageView) view.findViewById(R.id.lm_imgipv6);
		icon_SUv6 = (ImageView) view.findViewById(R.id.lm_imgsuv6);
		icon_BASE = (ImageView) view.findViewById(R.id.lm_imgbase);
		icon_EUI64 = (ImageView) view.findViewById(R.id.lm_imgeui64);
		icon_CCNA = (ImageView) view.findViewById(R.id.lm_imgccna);
		icon_CCNAS = (ImageView) view.findViewById(R.id.lm_imgccnas);
		icon_Help = (ImageView) view.findViewById(R.id.lm_imghelp);

		((RelativeLayout) view.findViewById(R.id.lm_rlipv4)).setOnClickListener(this);
		((RelativeLayout) view.findViewById(R.id.lm_rlcidrv4)).setOnClickListener(this);
		((RelativeLayout) view.findViewById(R.id.lm_rlsubv4)).setOnClickListener(this);
		((RelativeLayout) view.findViewById(R.id.lm_rlsupv4)).setOnClickListener(this);
		((RelativeLayout) view.findViewById(R.id.lm_rlvlsmv4)).setOnClickListener(this);
		((RelativeLayout) view.findViewById(R.id.lm_rlmetv4)).setOnClickListener(this);
		((RelativeLayout) view.findViewById(R.id.lm_rlipv6)).setOnClickListener(this);
		((RelativeLayout) view.findViewById(R.id.lm_rlsuv6)).setOnClickListener(this);
		((RelativeLayout) view.findViewById(R.id.lm_rlbase)).setOnClickListener(this);
		((RelativeLayout) view.findViewById(R.id.lm_rleui64)).setOnClickListener(this);
		((RelativeLayout) view.findViewById(R.id.lm_rlccna)).setOnClickListener(this);
		((RelativeLayout) view.findViewById(R.id.lm_rlccnas)).setOnClickListener(this);
		((RelativeLayout) view.findViewById(R.id.lm_rlupdate)).setOnClickListener(this);
		((RelativeLayout) view.findViewById(R.id.lm_rlfeedback)).setOnClickListener(this);
		((RelativeLayout) view.findViewById(R.id.lm_rlhelp)).setOnClickListener(this);
		((RelativeLayout) view.findViewById(R.id.lm_rlsett)).setOnClickListener(this);

		((ImageButton) view.findViewById(R.id.lm_btnsearch)).setOnClickListener(this);
		((ImageButton) view.findViewById(R.id.lm_btnrateme)).setOnClickListener(this);
		((ImageButton) view.findViewById(R.id.lm_btnshare)).setOnClickListener(this);

		// Picks the logo for the edition and hides the purchase image when Util.isPlus is set.
		if (Util.isPlus) {
			logo.setImageResource(R.drawable.logo_divipplus);
			img_purchase.setVisibility(View.GONE);
		} else {
			logo.setImageResource(R.drawable.logo_divip);
			img_purchase.setVisibility(View.VISIBLE);
		}
		// Re-applies the highlight for the remembered screen. For example, if currFragID is still
		// 4 when the view is recreated, the VLSM row of the new view is highlighted and no row is
		// reset, because onCreate set prevFragID to -1.
		changeState();

		return view;
	}

	@Override
	public void onClick(View v) {
		// Runs before the switch, so every click toggles Util.sm, including the search, rate and
		// share buttons.
		Util.sm.toggle();
		switch (v.getId()) {
		case R.id.lm_rlipv4:
			// The guard skips rebuilding the transaction when the tapped screen is already shown,
			// so no duplicate back-stack entry is added.
			if (currFragID != 0) preFragmentTrans(0);
			break;
		case R.id.lm_rlcidrv4:
			if (currFragID != 1) preFragmentTrans(1);
			break;
		case R.id.lm_rlsubv4:
			if (currFragID != 2) preFragmentTrans(2);
			break;
		case R.id.lm_rlsupv4:
			if (currFragID != 3) preFragmentTrans(3);
			break;
		case R.id.lm_rlvlsmv4:
			if (currFragID != 4) preFragmentTrans(4);
			break;
		case R.id.lm_rlmetv4:
			if (currFragID != 5) preFragmentTrans(5);
			break;
		case R.id.lm_rlipv6:
			if (currFragID != 6) preFragmentTrans(6);
			break;
		case R.id.lm_rlsuv6:
			if (currFragID != 7) preFragmentTrans(7);
			break;
		case R.id.lm_rlbase:
			// IDs jump from 7 to 20, 30 and 99. Any new screen needs matching cases here, in
			// preFragmentTrans and in both switches of changeState.
			if (currFragID != 20) preFragmentTrans(20);
			break;
		case R.id.lm_rleui64:
			if (currFragID != 21) preFragmentTrans(21);
			break;
		case R.id.lm_rlccna:
			if (currFragID != 30) preFragmentTrans(30);
			break;
		case R.id.lm_rlccnas:
			if (currFragID != 31) preFragmentTrans(31);
			break;
		case R.id.lm_rlupdate:
			// Rows that do not switch screens only store a code in Util.si_mode (0, 1, 3, 4, 5 or
			// 6) and leave currFragID unchanged.
			Util.si_mode = 0;
			break;
		case R.id.lm_rlfeedback:
			Util.si_mode = 1;
			break;
		case R.id.lm_rlhelp:
			if (currFragID != 99) preFragmentTrans(99);
			break;
		case R.id.lm_rlsett:
			Util.si_mode = 3;
			break;
		case R.id.lm_btnsearch:
			Util.si_mode = 4;
			break;
		case R.id.lm_btnrateme:
			Util.si_mode = 5;
			break;
		case R.id.lm_btnshare:
			Util.si_mode = 6;
			break;
		}
		// Only restyles when the selection changed. Example: moving from IPv4 to CIDR sets
		// currFragID to 1 while prevFragID is 0, so changeState bolds CIDR, resets IPv4 and stores
		// 1. Rows that only set si_mode leave both IDs equal, so nothing is restyled.
		if (currFragID != prevFragID) changeState();
	}

	@SuppressLint("Recycle")
	public static void preFragmentTrans(final int fragID) {
		// Updated before the transaction is built, so the changeState call that follows in onClick
		// sees the new screen.
		currFragID = (byte) fragID;
		Util.isTransaction = true;
		ft = Util.sfActivity.getSupportFragmentManager().beginTransaction();
		// The same enter and exit animations are used for both the forward swap and the pop when
		// going back.
		ft.setCustomAnimations(R.anim.frag_in, R.anim.frag_out, R.anim.frag_in, R.anim.frag_out);
		// An ID with no case still produces a transaction that holds no replace but is still added
		// to the back stack.
		switch (fragID) {
		case 0:
			ft.replace(R.id.content_frame, new Fragment_IP());
			break;
		case 1:
			ft.replace(R.id.content_frame, new Fragment_CIDR());
			break;
		case 2:
			ft.replace(R.id.content_frame, new Fragment_SUBNET());
			break;
		case 3:
			ft.replace(R.id.content_frame, new Fragment_SUPERNET());
			break;
		case 4:
			ft.replace(R.id.content_frame, new Fragment_VLSM());
			break;
		case 5:
			ft.replace(R.id.content_frame, new Fragment_METRIC());
			break;
		case 6:
			ft.replace(R.id.content_frame, new Fragment_IPv6());
			break;
		case 7:
			ft.replace(R.id.content_frame, new Fragment_SUBNETv6());
			break;
		case 20:
			ft.replace(R.id.content_frame, new Fragment_BASE());
			break;
		case 21:
			ft.replace(R.id.content_frame, new Fragment_EUI64());
			break;
		case 30:
			ft.replace(R.id.content_frame, new Fragment_CCNA());
			break;
		case 31:
			ft.replace(R.id.content_frame, new Fragment_CCNAS());
			break;
		case 99:
			ft.replace(R.id.content_frame, new Help());
			break;
		}
		// A null name means the entry can only be popped in order, not by name.
		ft.addToBackStack(null);
	}

	/**
	 * Restyles the menu in two steps, highlighting currFragID and then reverting prevFragID, and
	 * finally records currFragID as the new previous ID. Every row field it touches must already
	 * be set by onCreateView.
	 */
	public static void changeState() {
		// The active row gets a visible indicator, its active icon, colour #03A9F4 and the bold
		// font. An ID with no case highlights nothing.
		switch (currFragID) {
		case 0:
			indi_IPv4.setVisibility(View.VISIBLE);
			icon_IPv4.setImageResource(R.drawable.lm_ip_active);
			lb_IPv4.setTextColor(Color.parseColor("#03A9F4"));
			lb_IPv4.setTypeface(robotoBold);
			break;
		case 1:
			indi_CIDRv4.setVisibility(View.VISIBLE);
			icon_CIDRv4.setImageResource(R.drawable.lm_cidr_active);
			lb_CIDRv4.setTextColor(Color.parseColor("#03A9F4"));
			lb_CIDRv4.setTypeface(robotoBold);
			break;
		case 2:
			indi_SUBv4.setVisibility(View.VISIBLE);
			icon_SUBv4.setImageResource(R.drawable.lm_subnet_active);
			lb_SUBv4.setTextColor(Color.parseColor("#03A9F4"));
			lb_SUBv4.setTypeface(robotoBold);
			break;
		case 3:
			indi_SUPv4.setVisibility(View.VISIBLE);
			icon_SUPv4.setImageResource(R.drawable.lm_supernet_active);
			lb_SUPv4.setTextColor(Color.parseColor("#03A9F4"));
			lb_SUPv4.setTypeface(robotoBold);
			break;
		case 4:
			indi_VLSMv4.setVisibility(View.VISIBLE);
			icon_VLSMv4.setImageResource(R.drawable.lm_vlsm_active);
			lb_VLSMv4.setTextColor(Color.parseColor("#03A9F4"));
			lb_VLSMv4.setTypeface(robotoBold);
			break;
		case 5:
			indi_METv4.setVisibility(View.VISIBLE);
			icon_METv4.setImageResource(R.drawable.lm_metric_active);
			lb_METv4.setTextColor(Color.parseColor("#03A9F4"));
			lb_METv4.setTypeface(robotoBold);
			break;
		case 6:
			indi_IPv6.setVisibility(View.VISIBLE);
			// The IPv6 row reuses the IPv4 icon pair, and the IPv6-subnet row reuses the subnet
			// pair.
			icon_IPv6.setImageResource(R.drawable.lm_ip_active);
			lb_IPv6.setTextColor(Color.parseColor("#03A9F4"));
			lb_IPv6.setTypeface(robotoBold);
			break;
		case 7:
			indi_SUv6.setVisibility(View.VISIBLE);
			icon_SUv6.setImageResource(R.drawable.lm_subnet_active);
			lb_SUv6.setTextColor(Color.parseColor("#03A9F4"));
			lb_SUv6.setTypeface(robotoBold);
			break;
		case 20:
			indi_BASE.setVisibility(View.VISIBLE);
			icon_BASE.setImageResource(R.drawable.lm_base_active);
			lb_BASE.setTextColor(Color.parseColor("#03A9F4"));
			lb_BASE.setTypeface(robotoBold);
			break;
		case 21:
			indi_EUI64.setVisibility(View.VISIBLE);
			icon_EUI64.setImageResource(R.drawable.lm_eui64_active);
			lb_EUI64.setTextColor(Color.parseColor("#03A9F4"));
			lb_EUI64.setTypeface(robotoBold);
			break;
		case 30:
			indi_CCNA.setVisibility(View.VISIBLE);
			icon_CCNA.setImageResource(R.drawable.lm_ccna_active);
			lb_CCNA.setTextColor(Color.parseColor("#03A9F4"));
			lb_CCNA.setTypeface(robotoBold);
			break;
		case 31:
			indi_CCNAS.setVisibility(View.VISIBLE);
			icon_CCNAS.setImageResource(R.drawable.lm_ccnas_active);
			lb_CCNAS.setTextColor(Color.parseColor("#03A9F4"));
			lb_CCNAS.setTypeface(robotoBold);
			break;
		case 99:
			indi_Help.setVisibility(View.VISIBLE);
			icon_Help.setImageResource(R.drawable.lm_help_active);
			lb_Help.setTextColor(Color.parseColor("#03A9F4"));
			lb_Help.setTypeface(robotoBold);
			break;
		}
		// Runs after the highlight step, so if both IDs are equal the same row is highlighted and
		// then reset at once. This is why onClick only calls changeState when they differ.
		// Indicators become INVISIBLE rather than GONE, so they keep their space in the layout.
		switch (prevFragID) {
		case 0:
			indi_IPv4.setVisibility(View.INVISIBLE);
			icon_IPv4.setImageResource(R.drawable.lm_ip);
			lb_IPv4.setTextColor(Color.parseColor("#FFFFFF"));
			lb_IPv4.setTypeface(robotoLight);
			break;
		case 1:
			indi_CIDRv4.setVisibility(View.INVISIBLE);
			icon_CIDRv4.setImageResource(R.drawable.lm_cidr);
			lb_CIDRv4.setTextColor(Color.parseColor("#FFFFFF"));
			lb_CIDRv4.setTypeface(robotoLight);
			break;
		case 2:
			indi_SUBv4.setVisibility(View.INVISIBLE);
			icon_SUBv4.setImageResource(R.drawable.lm_subnet);
			lb_SUBv4.setTextColor(Color.parseColor("#FFFFFF"));
			lb_SUBv4.setTypeface(robotoLight);
			break;
		case 3:
			indi_SUPv4.setVisibility(View.INVISIBLE);
			icon_SUPv4.setImageResource(R.drawable.lm_supernet);
			lb_SUPv4.setTextColor(Color.parseColor("#FFFFFF"));
			lb_SUPv4.setTypeface(robotoLight);
			break;
		case 4:
			indi_VLSMv4.setVisibility(View.INVISIBLE);
			icon_VLSMv4.setImageResource(R.drawable.lm_vlsm);
			lb_VLSMv4.setTextColor(Color.parseColor("#FFFFFF"));
			lb_VLSMv4.setTypeface(robotoLight);
			break;
		case 5:
			indi_METv4.setVisibility(View.INVISIBLE);
			icon_METv4.setImageResource(R.drawable.lm_metric);
			lb_METv4.setTextColor(Color.parseColor("#FFFFFF"));
			lb_METv4.setTypeface(robotoLight);
			break;
		case 6:
			indi_IPv6.setVisibility(View.INVISIBLE);
			icon_IPv6.setImageResource(R.drawable.lm_ip);
			lb_IPv6.setTextColor(Color.parseColor("#FFFFFF"));
			lb_IPv6.setTypeface(robotoLight);
			break;
		case 7:
			indi_SUv6.setVisibility(View.INVISIBLE);
			icon_SUv6.setImageResource(R.drawable.lm_subnet);
			lb_SUv6.setTextColor(Color.parseColor("#FFFFFF"));
			lb_SUv6.setTypeface(robotoLight);
			break;
		case 20:
			indi_BASE.setVisibility(View.INVISIBLE);
			icon_BASE.setImageResource(R.drawable.lm_base);
			lb_BASE.setTextColor(Color.parseColor("#FFFFFF"));
			lb_BASE.setTypeface(robotoLight);
			break;
		case 21:
			indi_EUI64.setVisibility(View.INVISIBLE);
			icon_EUI64.setImageResource(R.drawable.lm_eui64);
			lb_EUI64.setTextColor(Color.parseColor("#FFFFFF"));
			lb_EUI64.setTypeface(robotoLight);
			break;
		case 30:
			indi_CCNA.setVisibility(View.INVISIBLE);
			icon_CCNA.setImageResource(R.drawable.lm_ccna);
			lb_CCNA.setTextColor(Color.parseColor("#FFFFFF"));
			lb_CCNA.setTypeface(robotoLight);
			break;
		case 31:
			indi_CCNAS.setVisibility(View.INVISIBLE);
			icon_CCNAS.setImageResource(R.drawable.lm_ccnas);
			lb_CCNAS.setTextColor(Color.parseColor("#FFFFFF"));
			lb_CCNAS.setTypeface(robotoLight);
			break;
		case 99:
			indi_Help.setVisibility(View.INVISIBLE);
			icon_Help.setImageResource(R.drawable.lm_help);
			lb_Help.setTextColor(Color.parseColor("#FFFFFF"));
			lb_Help.setTypeface(robotoLight);
			break;
		}
		// Remembers which row to revert on the next call. Without this, the next call would leave
		// the old row highlighted.
		prevFragID = currFragID;
	}
}
