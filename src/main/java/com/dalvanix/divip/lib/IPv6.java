package com.dalvanix.divip.lib;

import java.util.ArrayList;
import java.util.List;

/**
 * ipdec[0..7] are the 16-bit groups and ipdec[8] is the prefix length (0-128). ipbin holds one bit
 * per byte, most significant bit first.
 */
public class IPv6 {
	// 8 Decimals + 1 SNM
	protected int[] ipdec = new int[9];

	// 128 bits
	protected byte[] ipbin = new byte[128];

	public IPv6() {
	}

	public IPv6(IPv6 _ip) {
		ipdec = _ip.ipdec.clone();
		ipbin = _ip.ipbin.clone();
	}

	public int[] getIpDec() {
		return ipdec;
	}

	public String getIpHexString() {
		String res = "";

		for (byte i = 0; i < 7; i++) {
			res += decToHex(ipdec[i]) + ":";
		}
		res += decToHex(ipdec[7]) + " /" + ipdec[8];

		// Format the IPv6 String
		return Util.formatIPv6(res).replace(":::", "::");
	}

	public void setIPDec(int[] ipdec) {
		this.ipdec = ipdec.clone();
	}

	public byte[] getIpBin() {
		return ipbin;
	}

	public String getIpBinString() {
		String res = "";

		for (short i = 0; i < 128; i++) {
			if(i % 16 == 0 && i != 0) {
				res += " " + ipbin[i];
			}
			else {
				res += ipbin[i];
			}
		}
		return res;
	}

	public void setIpBin(byte[] ipbin) {
		// Keeps the caller's array without copying, so later changes by the caller show up here.
		// IPv4.setIpbin clones instead.
		this.ipbin = ipbin;
	}

	public void setSnm(int snm) {
		ipdec[8] = snm;
	}

	/**
	 * No leading zeros: 255 gives "FF", and 0 gives "0".
	 */
	public String decToHex(int dec) {
		List<Byte> lst_Res = new ArrayList<>();
		do {
			lst_Res.add((byte) (dec % 16));
			dec /= 16;
		} while (dec != 0);

		String res = "";
		for (byte i = (byte) (lst_Res.size() - 1); i >= 0; i--) {
			res += getChar(lst_Res.get(i));
		}
		return res;
	}

	// Convert 10,11,12,13,14,15 to A,B,C,D,E,F in Hexadecimal build
	public String getChar(byte src) {
		switch (src) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
				return src + "";
			case 10:
				return "A";
			case 11:
				return "B";
			case 12:
				return "C";
			case 13:
				return "D";
			case 14:
				return "E";
			case 15:
				return "F";

			default:
				return src + "";
		}
	}

	// Hex to Decimal Conversion
	public int hexToDec(String hex) {
		int res = 0;
		byte index = 0;
		char[] hexArr = hex.toCharArray();

		// Accumulate the value from right to left
		for (byte i = (byte) (hexArr.length - 1); i >= 0; i--) {
			res += getByte(hexArr[i]) * Math.pow(16, index++);
		}
		return res;
	}

	public byte getByte(char c) {
		switch (c) {
			case '0':
			case '1':
			case '2':
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
			case '8':
			case '9':
				return Byte.parseByte(c + "");
			case 'A':							// Upper case
			case 'a':							// Lower case
				return 10;
			case 'B':							// Upper case
			case 'b':							// Lower case
				return 11;
			case 'C':							// Upper case
			case 'c':							// Lower case
				return 12;
			case 'D':							// Upper case
			case 'd':							// Lower case
				return 13;
			case 'E':							// Upper case
			case 'e':							// Lower case
				return 14;
			case 'F':							// Upper case
			case 'f':							// Lower case
				return 15;

			default:
				return Byte.parseByte(c + "");
		}
	}

	// Calculate Binary 128 bits from Decimal values of IpDec
	public String decToBin() {
		// From decimal to binary
		// The length of each block is 16 bits, missing digits are filled with zeros

		// Preserve source data before conversion, work with the tmp array
		short j = 0;
		int[] dec_tmp = ipdec.clone();

		List<Byte> lst_Bin = new ArrayList<>();
		for (byte i = 0; i < 8; i++) {
			lst_Bin.clear();

			do {
				lst_Bin.add((byte) (dec_tmp[i] % 2));
				dec_tmp[i] /= 2;
			} while (dec_tmp[i] != 0);

			// Check the remaining digits -> fill with zeros (0)
			if(lst_Bin.size() < 16) {
				// Fill
				byte add = (byte) (16 - lst_Bin.size());
				for(byte k = 1; k <= add; k++){
					lst_Bin.add((byte) 0);
				}
			}

			// Decimal value -> binary value
			for(byte k = 15; k >= 0; k--) {
				ipbin[j++] = lst_Bin.get(k);
			}
		}
		return getIpBinString();
	}

	public String binToDec() {
		// From Binary to Decimal
		// The length of each block is 2 bytes
		short i, n = 0;
		int sum; // Sum of the products, the last bit of each block has weight 2^0
		short j = 0;

		do {
			sum = 0;
			// Block j covers bits j..j+15, and bit i has weight 2^(j+15-i). j runs 0, 16, ...,
			// 112, giving eight groups.
			for (i = (byte) (j + 15); i >= j; i--) {
				sum += ipbin[i] * (int) Math.pow(2, j + 15 - i);
			}
			ipdec[n++] = sum;
			j += 16;
		} while (j <= 112);
		return getIpHexString();
	}

	public String networkIPBin() {
		// Network IP :
		// Change bits in Host Portion to 0
		short i;

		for (i = (short) ipdec[8]; i < 128; i++) {
			ipbin[i] = 0;
		}

		return getIpBinString();
	}

	public String networkIPDec() {
		// Reads ipbin as it stands, so networkIPBin must run first.
		binToDec();
		return getIpHexString();
	}

	public String broadcastIPBin() {
		// Change bits in Host Portion to 1
		short i;

		for (i = (short) ipdec[8]; i < 128; i++) {
			ipbin[i] = 1;
		}
		return getIpBinString();
	}

	public String broadcastIPHex()
	{
		binToDec();
		return getIpHexString();
	}

	public String usableHost(IPv6 last) {
		// First host
		String firstHost = "";
		String lastHost = "";

		for (byte i = 0; i < 7; i++) {
			firstHost += decToHex(ipdec[i]) + ":";
		}
		// Like the IPv4 version, only the last group changes: a network ending ":0" and a
		// broadcast ending ":FFFF" give a first host ending ":1" and a last host ending ":FFFE".
		firstHost += decToHex(ipdec[7] + 1);
		firstHost = Util.formatIPv6(firstHost).replace(":::", "::");

		// Last host
		for (byte i = 0; i < 7; i++) {
			lastHost += decToHex(last.ipdec[i]) + ":";
		}
		lastHost += decToHex(last.ipdec[7] - 1);
		lastHost = Util.formatIPv6(lastHost).replace(":::", "::");

		//Print first & last host
		return firstHost + "   >>   " + lastHost;
	}
}
