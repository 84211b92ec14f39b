package com.dalvanix.divip.lib;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.inputmethodservice.KeyboardView;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.keyes.youtube.OpenYouTubePlayerActivity;
import com.dalvanix.divip.Fragment_BASE;
import com.dalvanix.divip.Fragment_EUI64;
import com.dalvanix.divip.Fragment_IP;
import com.dalvanix.divip.Fragment_IPv6;
import com.dalvanix.divip.Fragment_METRIC;
import com.dalvanix.divip.Fragment_SUBNET;
import com.dalvanix.divip.Fragment_SUBNETv6;
import com.dalvanix.divip.Fragment_VLSM;
import com.dalvanix.divip.LeftMenu;
import com.dalvanix.divip.MainActivity;
import com.dalvanix.divip.R;
import com.dalvanix.divip.Settings;
import com.dalvanix.divip.dialog.CustomDialog_SupernetInput;
import com.dalvanix.divip.dialog.CustomDialog_VlsmInput;
import com.dalvanix.divip.history.History;
import com.dalvanix.divip.history.HistorySqlite;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * ใช้เป็นคลาสที่รวมฟังชั่น (method) และตัวแปร (field) ที่ใช้ซ้ำๆ ประกาศไว้ที่นี่,
 * และใช้ร่วมกันในทุกๆ activity
 */
public class Util {
	/** สถานะการใช้งานของแอพ True คือเวอร์ชั่น plus | False คือเวอร์ชั่นฟรี */
	public static Boolean isPlus = false;
	/** สถานะการเปิดทรานเซคชั่นของ Database (เปิด = true) */
	public static Boolean isTransaction = false;

	/** ตัวแปรแอคทิวิตี้ พื้นฐาน */
	public static Activity activity;
	/** context ที่ใช้ร่วมกัน */
	public static Context context;
	/** ฟังก์ชั่น slidemenu (actionbarsherlock) */
	public static SherlockFragmentActivity sfActivity;
	/** สไลด์เมนู */
	public static SlidingMenu sm;
	/** โหมดการทำงาน (-1 = none) */
	public static byte mode = -1;
	/** menu action chosen before the menu closes (-1 = none) */
	public static byte si_mode = -1;
	/** สถานะว่าได้ allow change language เรียบร้อยแล้ว (false=ยังไม่เรียบร้อย) */
	public static Boolean isRequireRestart = false;
	/** สถานะว่าได้ เปลี่ยนภาษาเสร็จแล้ว (false=ยังไม่เปลี่ยน) */
	public static Boolean isSettingsFinish = false;

	//// Preferencess ///////////////////////////////////////////////////////////////////////////////////
	/** ภาษา (เช่น en) */
	public static String pref_Lang;
	/** การใช้งาน keyboard */
	public static Boolean pref_Keyboard;
	/** รูปแบบของ keyboard */
	public static String pref_KbStyle;
	/** การ sync ip history */
	public static Boolean pref_Sync;
	/** รูปแบบ IPv6 ให้แสดงเป็น (short,medium,full)*/
	public static String pref_IPv6;
	/** การเก็บ history */
	public static Boolean pref_History;
	/** ให้แสดง notification bar หรือไม่ */
	public static Boolean pref_NBar;
	/** ให้แสดง hold button หรือไม่ */
	public static Boolean pref_HButton;
	/** ให้แจ้งเตือนเรื่อง update หรือไม่ */
	public static Boolean pref_Update;
	/** ปริมาณสูงสุดที่ history */
	public static short pref_MaxHost;
	/** ให้แจ้งให้ rating หรือไม่ */
	public static Boolean pref_AskRating;
	/** เริ่มต้นครั้งที่เท่าไหร่แล้ว */
	public static short pref_StartTimes;

	//// validator ////////////////////////////////////////////////////////////////////////////////
	/** ตัวแปร IPv4 ที่ validated และ splitted แล้ว 0-3=ipoctet 4=subnet mask */
	public static short[] ipdec;
	/** ข้อความแจ้งเตือน error ในการป้อน ip กรณี returns false */
	public static String errIpMsg;
	/** ข้อความแจ้งเตือน error ในการป้อน host กรณี returns false */
	public static String errHostMsg;

	/** ตัวแปร IPv6 ที่ validated และ splitted แล้ว 0-7=address 8=subnet */
	public static int[] ipdecv6;

	////custom keyboard class ////////////////////////////////////////////////////////////////////////////////////////////
	/** ตัวแทนคีย์บอร์ด */
	public static CustomKeyboard ck;

	//// ip calculation ////////////////////////////////////////////////////////////////////////////////
	/** ตัวแปรสำหรับเก็บจำนวน host (ipv4) */
	public static int host = 0;
	/** ตัวแปรสำหรับเก็บขนาดของแต่ละ subnet (ipv4) */
	public static int js = 0;
	/** ตัวแปรสำหรับเก็บ subnet bits เพื่อนำไปคำนวน (ipv4) */
	public static byte subnetbits = 0;

	/** สำหรับ filter IPv6 ที่กำลังป้อน*/
	public static InputFilter ipv6Filter = new InputFilter(){
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			// The limit is checked against the insertion point plus the incoming end index. 43 is
			// the length of eight four-digit hextets with seven colons (39) plus "/128". Returning
			// "" drops the whole incoming chunk, and returning null keeps it as typed.
			if (end+dstart<=43) {
				for (byte i=(byte)start; i<end; i++) { 
					// Only hex digits in either case, '/' and ':' pass. A single other character
					// rejects the entire paste, not just that character.
					if (!Character.isDigit(source.charAt(i))
							&& !(source.charAt(i)>='A' && source.charAt(i)<='F')
							&& !(source.charAt(i)>='a' && source.charAt(i)<='f')
							&& (source.charAt(i)!='/') && (source.charAt(i)!=':')) {
						return "";
					}
				}
				return null;
			} else {
				return "";
			}

		}
	};

	/** ตัวแปรสำหรับเก็บจำนวน host (ipv6) */
	public static long hostv6 = 0;
	/** ตัวแปรสำหรับเก็บขนาดของแต่ละ subnet (ipv6) */
	public static long jsv6 = 0;

	//// History ///////////////////////////////////////////////////////////////////////////////////
	/** ตัวแปรสถานนะการเรียก history */
	public static Boolean isLvHistoryScrolling = false;
	/** ตัวแปรสำหรับเก็บ ipv4/v6 host ของ history ทั้งหมด (list view history)*/
	public static String pb_inmain = "";
	/** ตัวแปรสำหรับเก็บซับเน็ต ของ history ทั้งหมด (list view history)*/
	public static String pb_insub = "";

	//// database ///////////////////////////////////////////////////////////////////////////////////
	/** ตัวแปร database */
	public static HistorySqlite db;

	//// sync ip history //////////////////////////////////////////////////////////
	/** ตัวแปรข้อมูล sync ip ตามหน้าจอที่ใช้ */
	public static String sync_IPv4="";
	public static String sync_Snmv4="";
	public static String sync_Hostv4="";
	public static String sync_IPv6="";
	public static String sync_Hostv6="";

	//// youtube ////////////////////////////////////////////////////////////////////////////////////
	/** ตัวแปร รหัสการเรียก youtube */
	private static String[] videoLinks = { "B2xJthzuHSI", "WmBdJ4OR-CE",
		"e8z0nqVnVSo", "cxhX4jnwPAc", "EkZoqPb0U7g", "0a_zXp0KFGo",
		"QAlqz-Wquuw", "TrKJCbj3iI0", "xP2DEhmRbnA", "cxD1kdultwo",
		"ELUtzBw1Gps", "iS_QPi6eDjY" };

	////func validator ////////////////////////////////////////////////////////////////////////////////

	/**
	 * ตรวจสอบหมายเลข ip address พร้อม subnet mask (ipv4) (ชื่อย่อ ipv)
	 * 
	 * @param value หมายเลข ip ทั้งหมดพร้อม subnet mask
	 * @return False=error | True=รูปแบบ ip ถูกต้อง
	 */
	public static Boolean ipValidator(String value) {
		// A fresh message and array are set on every call. On failure ipdec may hold the parts
		// parsed before the error.
		errIpMsg = "";
		ipdec = new short[5];
		//ตรวจสอบว่ากรอก ip ครบหรือไม่
		if (value.equals("")) {
			errIpMsg = context.getString(R.string.ut_ipv_enter);
			return false;
		}
		// ตรวจสอบว่ากรอก ip ถูกต้องหรือไม่ (ตรวจคร่าวๆ ว่ามี . 3 ตัว)
		else if (value.length() - value.replace(".", "").length() != 3) {
			errIpMsg = context.getString(R.string.ut_ipv_invalid);
			return false;
		}
		// ตรวจสอบ subnet ว่ามี / (slash) หรือไม่
		else if (!value.contains("/")) {
			errIpMsg = context.getString(R.string.ut_ipv_snm);
			return false;
		}
		// ตรวจสอบ format ของ ip (octet1.octet2.octet3.octet4/subnet)
		else {
			String[] octet;
			try {
				octet = value.split("\\.");
				// parseShort accepts a sign, so "-1" parses and is left to the range checks.
				// Values beyond short range throw NumberFormatException.
				ipdec[0] = Short.parseShort(octet[0]); // octet1
				ipdec[1] = Short.parseShort(octet[1]); //octet2
				ipdec[2] = Short.parseShort(octet[2]); //octet3
				// The fourth part carries the mask, so "1/8" splits into "1" and "8". Input ending
				// in "/" yields one element, and snm[1] throws the ArrayIndexOutOfBoundsException
				// caught below.
				String[] snm = octet[3].split("\\/");
				ipdec[3] = Short.parseShort(snm[0]); // octet4
				ipdec[4] = Short.parseShort(snm[1]); // subnet mask

			} catch (ArrayIndexOutOfBoundsException exception) {
				errIpMsg = context.getString(R.string.ut_ipv_invalid);
				return false;
			} catch (NumberFormatException exception) {
				errIpMsg = context.getString(R.string.ut_ipv_invalid);
				return false;
			}

			// validate ip and subnet octet
			Boolean isInvalidValue = false;
			if ((ipdec[0] < 0) || (ipdec[0] > 255)) {
				errIpMsg += context.getString(R.string.ut_ipv_1st);
				isInvalidValue = true;
			}
			if ((ipdec[1] < 0) || (ipdec[1] > 255)) {
				errIpMsg += context.getString(R.string.ut_ipv_2nd);
				isInvalidValue = true;
			}
			if ((ipdec[2] < 0) || (ipdec[2] > 255)) {
				errIpMsg += context.getString(R.string.ut_ipv_3rd);
				isInvalidValue = true;
			}
			if ((ipdec[3] < 0) || (ipdec[3] > 255)) {
				errIpMsg += context.getString(R.string.ut_ipv_4th);
				isInvalidValue = true;
			}
			// A bad mask returns at once, and octet messages already added stay ahead of the mask
			// message.
			if ((ipdec[4] < 0) || (ipdec[4] > 32)) {
				errIpMsg += context.getString(R.string.ut_ipv_snm);
				return false;
			}

			errIpMsg = errIpMsg.trim();
			if (isInvalidValue) {
				return false;
			}
			return true;

		}
	}

	/**
	 * ตรวจสอบจำนวน host ที่กรอกเข้าไป (ipv4)
	 * ใช้ค่า subnet mask ที่ได้จาก ipValidator
	 * 
	 * @param value จำนวน host
	 * @return False=error | True=รูปแบบ host ถูกต้อง
	 */
	public static Boolean hostValidator(String value){
		if (value.equals("")) //ตรวจสอบว่ากรอก host ไปรึยัง
		{
			errHostMsg = context.getString(R.string.ut_hv_enter);
			return false;
		} else {
			// A value that is no int (non-digits, or more digits than an int holds) asks for the
			// number again. This depends on ipdec[4] from the latest ipValidator run.
			try {
				host = Integer.parseInt(value); //แปลง host จาก String to int
			} catch (NumberFormatException e) {
				errHostMsg = context.getString(R.string.ut_hv_enter);
				return false;
			}

			if (host == 0) //ตรวจสอบว่ากรอก <>0 หรือยัง
			{
				errHostMsg = context.getString(R.string.ut_hv_notzero);
				return false;
			} else {
				// Example: /24 gives 2^8-2 = 254. /31 gives 0 and /32 gives -1, so no positive
				// count passes for those masks.
				int maxhost = (int) (Math.pow(2, (32 - ipdec[4])) - 2);
				if (host > maxhost) {
					errHostMsg = context.getString(R.string.ut_hv_LoE) + maxhost;
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * event onclick enter ของที่ keyboard (สำหรับกดส่งค่าเมื่อทำงานเสร็จแล้ว)
	 * @param id รหัส id ของ textview ที่ต้อง ENTER ส่ง
	 */
	public static void done(int id) {
		// Each id maps to the static button of its screen, and performClick runs that button's
		// handler as if tapped. Ids with no match do nothing.
		if (id == R.id.fip_tbip) {
			Fragment_IP.btn_IP.performClick();
		} else if (id == R.id.fsub_tbip || id == R.id.fsub_tbhost) {
			Fragment_SUBNET.btn_Subnet.performClick();
		} else if (id == R.id.inputsup_tbip) {
			CustomDialog_SupernetInput.btn_Supernet.performClick();
		} else if (id == R.id.fvlsm_tbip) {
			Fragment_VLSM.btn_InputHost.performClick();
		} else if (id == R.id.inputvlsm_tbhost) {
			CustomDialog_VlsmInput.btn_VLSM.performClick();
		} else if (id == R.id.fmet_tbbandwidth || id == R.id.fmet_tbdelay
				|| id == R.id.fmet_tbload || id == R.id.fmet_tbreliability) {
			Fragment_METRIC.btn_Metric.performClick();
		} else if (id == R.id.fipv6_tbip) {
			Fragment_IPv6.btn_IPv6.performClick();
		} else if (id == R.id.fsubv6_tbip || id == R.id.fsubv6_tbhost) {
			Fragment_SUBNETv6.btn_Subnet.performClick();
		} else if (id == R.id.fbase_tbno) {
			Fragment_BASE.btn_Convert.performClick();
		} else if (id == R.id.feui_tbmac){
			Fragment_EUI64.btn_EUI64.performClick();
		}
	}



	/**
	 * ใช้งานเกี่ยวกับ keyboard
	 * @param kb ตัว keyboard ,เพื่อนำไปเปลี่ยน style ใหม่
	 */
	public static void setKeyboardStyle(KeyboardView kb){
		// Names are compared case-insensitively.
		if (pref_KbStyle.equalsIgnoreCase("C1")) {
			kb.setBackgroundResource(R.drawable.kb_c1);
		} else if (pref_KbStyle.equalsIgnoreCase("C2")) {
			kb.setBackgroundResource(R.drawable.kb_c2);
		} else if (pref_KbStyle.equalsIgnoreCase("C3")) {
			kb.setBackgroundResource(R.drawable.kb_c3);
		} else if (pref_KbStyle.equalsIgnoreCase("C4")) {
			kb.setBackgroundResource(R.drawable.kb_c4);
		} else if (pref_KbStyle.equalsIgnoreCase("C5")) {
			kb.setBackgroundResource(R.drawable.kb_c5);
		} else if (pref_KbStyle.equalsIgnoreCase("C6")) {
			kb.setBackgroundResource(R.drawable.kb_c6);
		} else if (pref_KbStyle.equalsIgnoreCase("C7")) {
			kb.setBackgroundResource(R.drawable.kb_c7);
		} else if (pref_KbStyle.equalsIgnoreCase("C8")) {
			kb.setBackgroundResource(R.drawable.kb_c8);
		} else if (pref_KbStyle.equalsIgnoreCase("C9")) {
			kb.setBackgroundResource(R.drawable.kb_c9);
		} else if (pref_KbStyle.equalsIgnoreCase("C10")) {
			kb.setBackgroundResource(R.drawable.kb_c10);
		} else if (pref_KbStyle.equalsIgnoreCase("C11")) {
			kb.setBackgroundResource(R.drawable.kb_c11);
		} else if (pref_KbStyle.equalsIgnoreCase("C12")) {
			kb.setBackgroundResource(R.drawable.kb_c12);
		} else if (pref_KbStyle.equalsIgnoreCase("C13")) {
			kb.setBackgroundResource(R.drawable.kb_c13);
		} else if (pref_KbStyle.equalsIgnoreCase("C14")) {
			kb.setBackgroundResource(R.drawable.kb_c14);
		} else if (pref_KbStyle.equalsIgnoreCase("C15")) {
			kb.setBackgroundResource(R.drawable.kb_c15);
		} else if (pref_KbStyle.equalsIgnoreCase("C16")) {
			kb.setBackgroundResource(R.drawable.kb_c16);
		} else if (pref_KbStyle.equalsIgnoreCase("C17")) {
			kb.setBackgroundResource(R.drawable.kb_c17);
		} else if (pref_KbStyle.equalsIgnoreCase("C18")) {
			kb.setBackgroundResource(R.drawable.kb_c18);
		} else if (pref_KbStyle.equalsIgnoreCase("C19")) {
			kb.setBackgroundResource(R.drawable.kb_c19);
		} else if (pref_KbStyle.equalsIgnoreCase("C20")) {
			kb.setBackgroundResource(R.drawable.kb_c20);

		} else if (pref_KbStyle.equalsIgnoreCase("I1")) {
			kb.setBackgroundResource(R.drawable.kb_i1);
		} else if (pref_KbStyle.equalsIgnoreCase("I2")) {
			kb.setBackgroundResource(R.drawable.kb_i2);
		} else if (pref_KbStyle.equalsIgnoreCase("I3")) {
			kb.setBackgroundResource(R.drawable.kb_i3);
		} else if (pref_KbStyle.equalsIgnoreCase("I4")) {
			kb.setBackgroundResource(R.drawable.kb_i4);
		} else if (pref_KbStyle.equalsIgnoreCase("I5")) {
			kb.setBackgroundResource(R.drawable.kb_i5);
		} else if (pref_KbStyle.equalsIgnoreCase("I6")) {
			kb.setBackgroundResource(R.drawable.kb_i6);
		} else if (pref_KbStyle.equalsIgnoreCase("I7")) {
			kb.setBackgroundResource(R.drawable.kb_i7);
		} else if (pref_KbStyle.equalsIgnoreCase("I8")) {
			kb.setBackgroundResource(R.drawable.kb_i8);
		} else if (pref_KbStyle.equalsIgnoreCase("I9")) {
			kb.setBackgroundResource(R.drawable.kb_i9);
		} else if (pref_KbStyle.equalsIgnoreCase("I10")) {
			kb.setBackgroundResource(R.drawable.kb_i10);
		} else if (pref_KbStyle.equalsIgnoreCase("I11")) {
			kb.setBackgroundResource(R.drawable.kb_i11);
		} else if (pref_KbStyle.equalsIgnoreCase("I12")) {
			kb.setBackgroundResource(R.drawable.kb_i12);
		} else if (pref_KbStyle.equalsIgnoreCase("I13")) {
			kb.setBackgroundResource(R.drawable.kb_i13);
		} else if (pref_KbStyle.equalsIgnoreCase("I14")) {
			kb.setBackgroundResource(R.drawable.kb_i14);
		} else if (pref_KbStyle.equalsIgnoreCase("I15")) {
			kb.setBackgroundResource(R.drawable.kb_i15);
		} else if (pref_KbStyle.equalsIgnoreCase("I16")) {
			kb.setBackgroundResource(R.drawable.kb_i16);
		} else{
			kb.setBackgroundResource(R.drawable.kb_c14); //default
		}
	}

	////func ipv4 ////////////////////////////////////////////////////////////////////////////////

	/**
	 * คำนวน subnet ที่เป็นไปได้ทั้งหมด (ipv4)
	 *  หลักการคือหาค่า n ที่น้อยที่สุดที่ 2^n-2 >= จำนวน host
	 *  แล้วปรับ subnet mask เป็น 32-n<br>
	 *  ต้อง -2 host เพราะ network address และ broadcast address ไม่สามารถใช้งานได้
	 *
	 * @return จำนวน subnet หรือ -1 หากหาไม่ได้
	 */
	public static int noOfSubnets(){
		int total_subnet=0;
		// The loop starts at 2 because 2^1-2 leaves no usable host.
		for (byte i=2; i<33; i++) //ตัดลด 1, 0 ออกเพราะจะต้องมีอย่างน้อย 2 จะไม่ใช้ 1 host
		{
			int maxhost = (int)(Math.pow(2,i)-2);
			if (maxhost < host)
			{
				continue;
			}
			js = maxhost + 2; //ขนาดของแต่ละ subnet
			short tsnm = ipdec[4]; //สำรอง subnetmask เอาไว้ เพื่อคำนวณต่อไป
			// Worked example: /24 with 50 hosts stops at i=6 (62 >= 50), so js is 64, the mask
			// becomes 26, subnetbits is 2 and there are 4 subnets. ipdec[4] is overwritten with
			// the new mask. Once hostValidator has passed, host fits in 2^(32-mask)-2, so the new
			// mask is not shorter than the old one and subnetbits is not negative.
			ipdec[4] = (short)(32-i);
			subnetbits = (byte)(ipdec[4] - tsnm);
			total_subnet = (int) (Math.pow(2, subnetbits));
			return total_subnet;
		}
		return -1;
	}

	////func ipv6 ////////////////////////////////////////////////////////////////////////////////

	/**
	 * ตรวจสอบหมายเลข ip address พร้อม subnet mask (ipv6)
	 *
	 * @param src หมายเลข ip ทั้งหมดพร้อม subnet mask
	 * @return False=error | True=รูปแบบ ip ถูกต้อง
	 */
	public static Boolean ipv6Validator(String src) {
		ipdecv6 = new int[9];
		errIpMsg = "";
		//ตรวจสอบว่ากรอก ip ครบหรือไม่
		if (src.equals("")) {
			errIpMsg = context.getString(R.string.ut_ipv_enter);
			return false;
		}
		// fill zero hextets
		else { 
			// Worked example: "2001:db8::1/64" has 3 colons, so five "0000:" groups go in, giving
			// "2001:db8:0000:0000:0000:0000:0000:1/64" with 7 colons. For one "::" holding n
			// colons the result always has n - 2 + (8 - n) + 1 = 7.
			byte noOfColons = (byte) (src.length() - src.replace(":", "").length());
			// convert double colons to zero filled hextets
			if (src.contains("::")) {
				String zeroGroup = ":";
				// fill only zero groups without last hextet
				for (byte i = 0; i < (8-noOfColons); i++) { 
					zeroGroup += "0000:";
				}
				src = src.replace("::", zeroGroup);
			}
			noOfColons = (byte) (src.length() - src.replace(":", "").length());         
			// ตรวจสอบว่ากรอก ip ถูกต้องหรือไม่ (ตรวจคร่าวๆ ว่ามี : 7 ตัว)
			if (noOfColons != 7) { 
				errIpMsg = context.getString(R.string.ut_ipv_invalid);
				return false;
			}
			// ตรวจสอบ subnet ว่ามี / (slash) หรือไม่
			else if (!src.contains("/")) { 
				errIpMsg = context.getString(R.string.ut_ipv_snm);
				return false;
			}
			// ตรวจสอบ format ของ ip (octet1:octet2:octet3:octet4:octet5:octet6:octet7:octet8/subnet)
			else { 
				String[] hexgroups = src.split(":");
				IPv6 ipv6 = new IPv6();
				try {
					for (byte i = 0; i < 7; i++) { //octet1,2,3,4,5,6,7
						ipdecv6[i] = ipv6.hexToDec(hexgroups[i]);
					}
					// The last group holds "hextet/prefix". Input ending in "/" leaves snm with
					// one element, and snm[1] throws the IndexOutOfBoundsException caught below,
					// which covers both array and string index errors.
					String[] snm = hexgroups[(hexgroups.length-1)].split("/");
					ipdecv6[7] = ipv6.hexToDec(snm[0]); //octet8
					ipdecv6[8] = Integer.parseInt(snm[1]); //subnet mask

				} catch (NumberFormatException e) {
					e.printStackTrace();
					errIpMsg = context.getString(R.string.ut_ipv_invalid);
					return false;
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
					errIpMsg = context.getString(R.string.ut_ipv_invalid);
					return false;
				}

				// validate ip and subnet octet
				Boolean isInvalidValue = false;
				if ((ipdecv6[0] < 0) || (ipdecv6[0] > 65535)) {
					errIpMsg += context.getString(R.string.ut_ipv6v_1st);
					isInvalidValue = true;
				}
				if ((ipdecv6[1] < 0) || (ipdecv6[1] > 65535)) {
					errIpMsg += context.getString(R.string.ut_ipv6v_2nd);
					isInvalidValue = true;
				}
				if ((ipdecv6[2] < 0) || (ipdecv6[2] > 65535)) {
					errIpMsg += context.getString(R.string.ut_ipv6v_3rd);
					isInvalidValue = true;
				}
				if ((ipdecv6[3] < 0) || (ipdecv6[3] > 65535)) {
					errIpMsg += context.getString(R.string.ut_ipv6v_4th);
					isInvalidValue = true;
				}
				if ((ipdecv6[4] < 0) || (ipdecv6[4] > 65535)) {
					errIpMsg += context.getString(R.string.ut_ipv6v_5th);
					isInvalidValue = true;
				}
				if ((ipdecv6[5] < 0) || (ipdecv6[5] > 65535)) {
					errIpMsg += context.getString(R.string.ut_ipv6v_6th);
					isInvalidValue = true;
				}
				if ((ipdecv6[6] < 0) || (ipdecv6[6] > 65535)) {
					errIpMsg += context.getString(R.string.ut_ipv6v_7th);
					isInvalidValue = true;
				}
				if ((ipdecv6[7] < 0) || (ipdecv6[7] > 65535)) {
					errIpMsg += context.getString(R.string.ut_ipv6v_8th);
					isInvalidValue = true;
				}
				// A prefix outside 0 to 128 returns at once, after any hextet messages already
				// added.
				if ((ipdecv6[8] < 0) || (ipdecv6[8] > 128)) {
					errIpMsg += context.getString(R.string.ut_ipv_snm);
					return false;
				}

				errIpMsg = errIpMsg.trim();
				if (isInvalidValue) {
					return false;
				}
				return true;
			}

		}
	}

	/**
	 * ปรับ format IPv6 ให้ตรงตาม pref ประกอบด้วย short, medium และ full format<br>
	 * medium format จะแสดง 2 hextet สุดท้ายเป็นรูปแบบ ipv4
	 *
	 * @param src ipv6
	 * @return ipv6 ที่ปรับ format แล้ว
	 */
	public static String formatIPv6(String src){
		// Any setting other than "short" pads the groups. Of those, anything other than "full" is
		// treated as medium. The input must have 8 colon groups, with the prefix, if any, on the
		// last one.
		if (!pref_IPv6.equals("short")){
			String[] groups = src.split(":"); //แยก hextet
			//ตรวจสอบ hextet ว่าน้อยกว่า 4 หรือไม่ ถ้าน้อยกว่า ให้เติม 0 ไว้ข้างหน้า
			for (byte i=0; i<7; i++){
				// Each group is padded to four digits, so "db8" becomes "0db8". Empty groups and
				// groups longer than 4 are left as they are.
				if (groups[i].length()==1){
					groups[i]="000"+groups[i];
				} else if (groups[i].length()==2){
					groups[i]="00"+groups[i];
				} else if (groups[i].length()==3){
					groups[i]="0"+groups[i];
				}
			}

			// add zero to 8th hextet
			String[] snm = groups[7].split("/"); 
			if (snm[0].trim().length()==1){
				snm[0]="000"+snm[0];
			} else if (snm[0].trim().length()==2){
				snm[0]="00"+snm[0];
			} else if (snm[0].trim().length()==3){
				snm[0]="0"+snm[0];
			}

			// ถ้าเป็น medium format (2 hextet สุดท้ายแปลงเป็น ipv4)
			if (!pref_IPv6.equals("full")){
				IPv6 ipv6 = new IPv6();
				String ipv4="";
				// Medium writes the last 32 bits as four dotted parts. Each of the last two padded
				// hextets is cut into two-character halves, e.g. "c0a8" into "c0" and "a8", and
				// each half goes through hexToDec. The prefix follows " /" with a space, as in the
				// full branch.
				if (snm.length==2){
					ipv4 = ipv6.hexToDec(groups[6].substring(0, 2))+"."
							+ipv6.hexToDec(groups[6].substring(2, 4))+"."
							+ipv6.hexToDec(snm[0].substring(0, 2))+"."
							+ipv6.hexToDec(snm[0].substring(2, 4))+" /"
							+snm[1];
				} else if (snm.length==1){
					ipv4 = ipv6.hexToDec(groups[6].substring(0, 2))+"."
							+ipv6.hexToDec(groups[6].substring(2, 4))+"."
							+ipv6.hexToDec(snm[0].substring(0, 2))+"."
							+ipv6.hexToDec(snm[0].substring(2, 4));
				}

				return groups[0]+":"+groups[1]+":"+groups[2]+":"+groups[3]+":"+groups[4]+":"+groups[5]+":"+ipv4;
			} else {
				if (snm.length==2){
					return groups[0]+":"+groups[1]+":"+groups[2]+":"+groups[3]+":"+groups[4]+":"+groups[5]+":"+groups[6]+":"+snm[0]+" /"+snm[1];
				} else if (snm.length==1){
					return groups[0]+":"+groups[1]+":"+groups[2]+":"+groups[3]+":"+groups[4]+":"+groups[5]+":"+groups[6]+":"+snm[0];
				}
			}
		} else{
			/**
			 * short format:
			 * การทำงาน: แทนที่ลำดับของกลุ่ม 0 ที่ยาวที่สุดที่พบ
			 * ส่งกลับค่า เมื่อพบ string แรก เพราะหาก replace ต่อ จะทำให้ผลลัพธ์ผิดพลาด
			 */
			// A group's own trailing zeros (as in FE80 or 1000) are masked, so that a run of zero
			// groups is only matched from the start of a group; they are put back at the end.
			src = src.replaceAll("(?<=[0-9A-Fa-f])0", "z");
			if(src.contains("0:0:0:0:0:0:0:0")){
				// Only the all-zero address becomes "::", e.g. "0:0:0:0:0:0:0:0/0" gives "::/0".
				// Shorter runs are replaced by a single ":", the first run of the longest length only.
				src = src.replaceFirst("0:0:0:0:0:0:0:0", "::");
			} else if(src.contains("0:0:0:0:0:0:0")){
				src = src.replaceFirst("0:0:0:0:0:0:0", ":");
			} else if(src.contains("0:0:0:0:0:0")){
				src = src.replaceFirst("0:0:0:0:0:0", ":");
			} else if(src.contains("0:0:0:0:0")){
				src = src.replaceFirst("0:0:0:0:0", ":");
			} else if(src.contains("0:0:0:0")){
				src = src.replaceFirst("0:0:0:0", ":");
			} else if(src.contains("0:0:0")){
				src = src.replaceFirst("0:0:0", ":");
			} else if(src.contains("0:0")){
				src = src.replaceFirst("0:0", ":");
			} 

		}

		// The short format ends here, and so does a last group that splits into more than two
		// parts on '/', which the caller then gets as it is.
		return src.replace("z", "0");

	}

	/**
	 * ตรวจสอบจำนวน host ที่กรอกเข้าไป (ipv6)
	 * ใช้ค่า prefix ที่ได้จาก ipv6Validator
	 * 
	 * @param value จำนวน host
	 * @return False=error | True=รูปแบบ host ถูกต้อง
	 */
	public static Boolean hostv6Validator(String value){
		if (value.equals("")) //ตรวจสอบว่ากรอก host ไปรึยัง
		{
			errHostMsg = context.getString(R.string.ut_hv_enter);
			return false;
		} else {
			// A value that is no long (non-digits, or more digits than a long holds) asks for the
			// number again. This reads ipdecv6[8], so ipv6Validator must have succeeded first.
			try {
				hostv6 = Long.parseLong(value); //แปลง host จาก String to long
			} catch (NumberFormatException e) {
				errHostMsg = context.getString(R.string.ut_hv_enter);
				return false;
			}
			if (hostv6 == 0) //ตรวจสอบว่ากรอก <>0 หรือยัง
			{
				errHostMsg = context.getString(R.string.ut_hv_notzero);
				return false;
			} else {
				
				// จำนวน host ถูกจำกัดด้วยขอบเขตของ long
				long maxhost = 0;
				// Above 62 host bits the cap is computed as 2^63-2 in double, which rounds to 2^63
				// and clamps to Long.MAX_VALUE on the cast. Example: /100 allows 2^28-2 =
				// 268435454 hosts, while /64 hits the cap.
				if((128-ipdecv6[8])>62){
					maxhost = (long)(Math.pow(2, 63)-2);
				} else{ 
					maxhost = (long)(Math.pow(2, (128-ipdecv6[8]))-2);
				}
				if (hostv6 > maxhost) {
					errHostMsg = context.getString(R.string.ut_hv_LoE) + maxhost;
					return false;
				}
			}

		}
		
		return true;
	}

	/**
	 * คำนวน subnet ที่เป็นไปได้ทั้งหมด (ipv6) เพื่อนำไปใหสร้าง subnet ต่อไป
	 * 
	 * @return จำนวน subnet
	 */
	public static long noOfSubnetsv6(){
		long total_subnet=0;
		for (byte i=2; i<64; i++) 
		{
			// At i=63 the double 2^63-2 rounds to 2^63 and the cast clamps it to Long.MAX_VALUE,
			// so the last pass accepts any hostv6.
			long maxhost = (long)(Math.pow(2,i)-2);
			if (maxhost < hostv6)
			{
				continue;
			}
			jsv6 = 2 + maxhost; //ขนาดของแต่ละ subnet
			short tsnm = (short)ipdecv6[8]; //สำรอง subnetmask เอาไว้ เพื่อคำนวณต่อไป
			// This overwrites ipdecv6[8] with the new prefix, so a later call starts from it
			// rather than from the typed prefix.
			ipdecv6[8] = 128-i;
			// Worked example: /112 with 200 hosts stops at i=8 (254 >= 200), so jsv6 is 256, the
			// new prefix is 120, subnetbits is 8 and there are 256 subnets. From /48 subnetbits is
			// 72, and the double-to-long cast clamps 2^72 to Long.MAX_VALUE.
			subnetbits = (byte)(ipdecv6[8] - tsnm);
			total_subnet = (long) (Math.pow(2, subnetbits));
			return total_subnet;
		}
		total_subnet = (long)(Math.pow(2, 63)-2); // จำนวน host เกินขอบเขตที่คำนวนได้
		return total_subnet;
	}

	////func history ////////////////////////////////////////////////////////////////////////////////
	/**
	 * เพิ่มรายการ History
	 * 
	 * @param mode รูปแบบการ โหมดไอพี
	 * @param main_input วิชั่นไอพี และจำนวน host
	 * @param sub_input ผลลัพธ์ในกรณีการหาซับเน็ต และการทำ vlsm
	 */
	@SuppressLint("SimpleDateFormat")
	public static void addHistory(byte mode, String main_input, String sub_input) {
		History history = new History();// history object
		// The date uses Locale.US at MEDIUM, so stored dates stay in English whatever pref_Lang
		// is.
		DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US); // format date.
		history.setDate(df.format(new Date())); // put date to history object
		history.setMode(mode); // put calculation mode to actual object
		history.setInput_main(main_input); // put main input to object
		history.setInput_sub(sub_input); // put sub input to object
		// db must be open before any history call, because every history method here goes through
		// it.
		db.addHistory(history); // call DB function to add history
	}

	/**
	 * ดึง รายการ History ทั้งหมด
	 * 
	 * @return รายการ History (List<History>) ทั้งหมดจาก sqlite
	 */
	public static List<History> getAllHistories() { 
		return db.getAllHistories();
	}

	/**
	 * ลบ รายการ History
	 * 
	 * @param id รหัส (ไอดี) History ที่ต้องการลบ
	 * @return True คือลบรายการได้  | False คือลบรายการไม่ได้
	 */
	public static Boolean deleteHistory(String id) { 
		return db.deleteHistory(id);
	}

	/**
	 * ลบ รายการ ทั้งหมด ใน History
	 * 
	 * @return True คือลบรายการได้  | False คือลบรายการไม่ได้
	 */
	public static Boolean deleteAllHistories() { 
		return db.deleteAllHistories();
	}
	
	/**
	 * ตรวจสอบ limit จำนวณ history สูงสุด
	 * 
	 * @return ผลจาก db.limitHistory | False เมื่อไม่ได้จำกัดจำนวน
	 */
	public static Boolean checkLimitHistory(){
		// A pref_MaxHost of 0 means no limit, and the database is not touched.
		if (pref_MaxHost!=0){
			return db.limitHistory(pref_MaxHost); /*History limit*/
		} else{
			return false;
		}
	}

	////func youtube video ////////////////////////////////////////////////////////////////////////////////
	/**
	 * ฟังค์ชั่นแสดงคลิปวีดีโอจาก Youtube
	 *
	 * @param videoIndex ลำดับของคลิปวีดีโอใน videoLinks
	 */
	public static void openHelpVideo(byte videoIndex){
		// videoIndex indexes videoLinks, 0 to 11. An index outside that range, or a null activity,
		// throws inside the try and is only printed, so nothing opens.
		try {
			// YouTube id
			Intent vIntent = new Intent(null,
					Uri.parse("ytv://" + videoLinks[videoIndex]), activity,
					OpenYouTubePlayerActivity.class);
			activity.startActivity(vIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	////func preferences menu ////////////////////////////////////////////////////////////////////////////////
	/**
	 * อับเดต ค่า setting (pref_*) ที่อ่านได้จากหน้า settings
	 *
	 */
	public static void updatePreferences(){
		try {
			pref_Lang = Settings.readString(context, "pref_language");
			pref_Keyboard = Settings.readBoolean(context, "pref_keyboard",true);
			pref_KbStyle = Settings.readString(context, "pref_kbstyle");
			pref_Sync =  Settings.readBoolean(context, "pref_sync",true);
			pref_IPv6 =  Settings.readString(context, "pref_ipv6");
			pref_History =  Settings.readBoolean(context, "pref_history",true);
			pref_NBar =  Settings.readBoolean(context, "pref_nbar",true);
			pref_HButton =  Settings.readBoolean(context, "pref_hbutton",true);
			pref_Update =  Settings.readBoolean(context, "pref_update",true);
			// parseShort throws NumberFormatException on a null or non-numeric stored value, which
			// sends control to the reset below. Failures in the other reads do not reset.
			pref_MaxHost =  Short.parseShort(Settings.readString(context, "pref_maxhistory"));
			pref_AskRating =  Settings.readBoolean(context, "pref_askrating",true);
			pref_StartTimes =  Short.parseShort(Settings.readString(context, "pref_start"));
		} catch (NumberFormatException e){
			// reset to default if data set is lost
			Settings.writeString(context, "pref_language", "en");
			Settings.writeBoolean(context, "pref_keyboard", true);
			// "C14" is also the style setKeyboardStyle falls back to for an unknown name.
			Settings.writeString(context, "pref_kbstyle", "C14");
			Settings.writeBoolean(context, "pref_sync", true);
			Settings.writeString(context, "pref_ipv6", "short");
			Settings.writeBoolean(context, "pref_history",true);
			Settings.writeBoolean(context, "pref_nbar",true);
			Settings.writeBoolean(context, "pref_hbutton", true);
			Settings.writeBoolean(context, "pref_update", true);
			Settings.writeString(context, "pref_maxhistory", "30");
			Settings.writeBoolean(context, "pref_askrating", true);
			Settings.writeString(context, "pref_start", "1");
			// This re-reads after writing defaults. "30" and "1" parse, so once stored, the retry
			// does not fall back here again.
			updatePreferences();
			e.printStackTrace();
		}
	}

	/**
	 * อับเดต ค่า language ของ locale
	 *
	 */
	public static void changeLanguage(Activity finAc, String lang, Boolean finMainActivity){
		Locale myLocale = new Locale(lang);
		Resources res = context.getResources();
		Configuration conf = res.getConfiguration();
		// The default locale and the resources configuration both switch before the restart, so
		// the new activity loads its strings in lang.
		Locale.setDefault(myLocale);
		conf.locale = myLocale;
		res.updateConfiguration(conf, context.getResources().getDisplayMetrics());
		Intent refresh;
		if (finMainActivity){
			refresh = new Intent(activity.getBaseContext(), MainActivity.class);
			// Returning to MainActivity puts the left menu back on its first entry before the
			// restart.
			LeftMenu.currFragID=0;
			LeftMenu.prevFragID=-1;
			LeftMenu.changeState(); //change state at startup
		} else{
			refresh = new Intent(activity.getBaseContext(), Settings.class);
		}
		refresh.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		finAc.startActivity(refresh);
		// finAc is finished after starting the new activity, so the screen built with the old
		// locale does not stay behind.
		finAc.finish();
	}

	////func utilities ////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * ใช้ animation show view ในจังหวะการเรียก view เท่านั้น
	 * (เพราะถ้าเป็น back_btn_action เวลาหาย animation จะไม่เห็น)
	 */
	public static void showAnimation(View view, int animID) {
		// The view is made visible first, because an animation on a hidden view shows nothing.
		view.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(activity.getBaseContext(),
				animID);
		view.startAnimation(anim);
	}
	
	
	/**
	 * เล่น animation แล้วตั้ง visibility ของ view เป็น visibility เมื่อ animation จบ
	 */
	public static void hideAnimation(final View view, int animID, final int visibility) {
		Animation anim = AnimationUtils.loadAnimation(context, animID);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The visibility change is posted to the view's queue, so it runs after
				// onAnimationEnd returns rather than inside the callback. visibility is a View
				// visibility constant such as View.GONE.
				view.post(new Runnable() {
					public void run() {
						view.setVisibility(visibility);
					}
				});
			}
		});
		view.startAnimation(anim);
	}

	/**
	 * ใช้ แปรง color เมื่อใช้ API 21 ขึ้นไป
	 * @param window Window ของ activity
	 * @param color ระบุ color string เช่น "#ffffff"
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static void setStatusBarColor(Window window, String color){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { 
			// The status bar colour is drawn only when the window draws system bar backgrounds and
			// the status bar is not translucent, hence both flags before the colour.
			// Color.parseColor throws IllegalArgumentException on an unknown string. Below API 21
			// nothing changes.
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(Color.parseColor(color)); 
		}
	}

	/**
	 * ดึง String จาก R.strings ตาม ชื่อ id
	 *
	 * @param name ชื่อ id ของ strings
	 * @param defType "string"
	 * @param defPackage "com.dalvanix.divip"
	 * @return ข้อความของ string นั้น หรือ "" หากไม่พบ
	 */
	public static String getStringByName(String name, String defType, String defPackage){
		int id = context.getResources ().getIdentifier(name, defType, defPackage);
		// getIdentifier returns 0 when no resource matches.
		if (id!=0){
			return context.getString(id);
		} else{
			return "";
		}
	}

	/**
	 * ตรวจสอบ network status
	 *
	 * @return true หากมัน connected with internet -> wifi/mobile network
	 */
	public static Boolean hasNetworkConnection(){
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			// Type names are compared case-insensitively. Any connected WIFI or MOBILE entry
			// counts, and other types are ignored.
			if (ni.getTypeName().equalsIgnoreCase("WIFI")){
				if (ni.isConnected()){
					haveConnectedWifi = true;
				}
			}
			if (ni.getTypeName().equalsIgnoreCase("MOBILE")){
				if (ni.isConnected()){
					haveConnectedMobile = true;
				}
			}
		}
		if(!haveConnectedWifi && !haveConnectedMobile){
			return false;
		} else{
			return true;
		}
	}

	/**
	 * แปลง dp ให้เป็น pixels
	 *
	 * @param dp dp ที่ท่านจะแปลง
	 */
	public static float convertDpToPixels(float dp){
		Resources resources = context. getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// 160 dpi is the baseline where 1 dp equals 1 px, so at 480 dpi 10 dp is 30 px.
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}

	/**
	 * แปลง pixels ให้เป็น dp
	 *
	 * @param px pixels ที่ท่านจะแปลง
	 */
	public static float convertPixelsToDp(float px){
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// This is the inverse of convertDpToPixels: at 480 dpi, 30 px is 10 dp.
		float dp = px / (metrics.densityDpi / 160f);
		return dp;
	}	
}
