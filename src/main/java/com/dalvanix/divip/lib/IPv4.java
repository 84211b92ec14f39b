package com.dalvanix.divip.lib;

/**
 * ipdec[0..3] are the octets and ipdec[4] is the prefix length (0-32). ipbin holds one bit per
 * byte, most significant bit first.
 */
public class IPv4 {
	// 4 octets + 1 for SNM
	protected short[] ipdec = new short[5];

	// 32 bits
	protected byte[] ipbin = new byte[32];

	public IPv4() {
	}

	public IPv4(IPv4 _ip) {
		ipdec = _ip.ipdec.clone();
		ipbin = _ip.ipbin.clone();
	}

	public short[] getIpdec() {
		return ipdec;
	}

	public String getIpdecString() {
		return ipdec[0] + "." + ipdec[1] + "." + ipdec[2] + "." + ipdec[3] + " /" + ipdec[4];
	}

	public void setIpdec(short[] ipdec) {
		this.ipdec = ipdec.clone();
	}

	public byte[] getIpbin() {
		return ipbin;
	}

	public String getIpbinString() {
		String res = "";

		for (int i = 0; i < 32; i++) {
			// Separate the octets with a space
			if (i % 8 == 0 && i != 0) {
				res += " " + ipbin[i];
			} else {
				res += ipbin[i];
			}
		}
		return res;
	}

	public void setIpbin(byte[] ipbin) {
		this.ipbin = ipbin.clone();
	}

	public void setSnm(short snm) {
		ipdec[4] = snm;
	}

	public short getSnm() {
		return ipdec[4];
	}

	/**
	 * Each octet must be 0-255. A larger value needs more than 8 bits and steps below bit[0].
	 * Example: 10 gives 00001010.
	 */
	public String decToBin() {
		// Dec to Binary Conversion of Host IP
		byte l, m, j = 0;
		byte[] bit = new byte[8];

		// Preserve source data before conversion, work with the tmp array
		short[] dec_tmp = ipdec.clone();

		// 00001010 00110110 01101111 11011001
		for (int i = 0; i < 4; i++) {
			// Initialize each byte
			for (l = 0; l < 8; l++) {
				bit[l] = 0;
			}
			// Decimal to Binary Conversion Algorism
			int x = 7;
			do {
				bit[x--] = (byte) (dec_tmp[i] % 2);
				dec_tmp[i] /= 2;
			} while (dec_tmp[i] != 0);

			// Copy a byte to the array IpBin
			for (m = 0; m < 8; m++) {
				// Copy data from bit to IpBin
				ipbin[j++] = bit[m];
			}
		}

		return getIpbinString();
	}

	public String binToDec() {
		short i, n = 0;
		short j = 0;
		short s;
		short sum = 0;

		do {
			// Binary to Decimal Conversion : 01101111 --> 111
			sum = 0;
			s = j;
			for (i = (byte) (s + 7); i >= s; i--) {
				sum += ipbin[i] * (int) Math.pow(2, s + 7 - i);
			}
			// Only ipdec[0..3] are overwritten; the prefix in ipdec[4] is kept.
			ipdec[n++] = sum;
			j += 8;
		} while (j <= 24);

		return getIpdecString();
	}

	public String networkIPBin() {
		// Network IP :
		// Change bits in Host Portion to 0
		// 00001010 01101111 00000000 00000000
		for (byte i = (byte) ipdec[4]; i < 32; i++) {
			ipbin[i] = 0;
		}
		return getIpbinString();
	}

	/**
	 * Reads ipbin as it stands, so networkIPBin must run first to zero the host bits.
	 */
	public String networkIPDec() {
		// copy data binary to dec -> decimal form network IP
		// 00001010 01101111 00000000 00000000
		binToDec();
		return getIpdecString();
	}

	// Like network IP above, with bits in Host Portion set to 1
	public String broadcastIPBin() {
		for (byte i = (byte) ipdec[4]; i < 32; i++) {
			ipbin[i] = 1;
		}
		return getIpbinString();
	}

	public String broadcastIPDec() {
		binToDec();

		return getIpdecString();
	}

	public String usableHost(IPv4 last) {
		// Print first & last host
		String firstHost = "", lastHost = "";

		for (byte i = 0; i < 3; i++) {
			firstHost += ipdec[i] + ".";
		}
		firstHost += (ipdec[3] + 1) + "   >>   ";

		for (byte i = 0; i < 3; i++) {
			lastHost += last.ipdec[i] + ".";
		}
		lastHost += (last.ipdec[3] - 1);

		return firstHost + lastHost;
	}
}
