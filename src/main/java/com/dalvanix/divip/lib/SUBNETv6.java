/*
 * Derives IPv6 subnet ranges over eight 16-bit groups. jumpStep advances ip by a block size.
 * broadcastSubnetDec fills the host bits of ip.ipbin with 1 and packs them into broaddec.
 * getBroadcastHex and usableHost then format those values as compressed hex text.
 */
package com.dalvanix.divip.lib;

public class SUBNETv6 extends IPv6 {
	
	public IPv6 ip;
	/**
	 * Broadcast groups go in slots 0 to 7 and the prefix length in slot 8.
	 */
	private int[] broaddec;
	
	public SUBNETv6(){
		ip = new IPv6();
		broaddec = new int[9];
	}
	
	public SUBNETv6(int[] _ip){
		ip = new IPv6();
		ip.setIPDec(_ip);
		broaddec = new int[9];
	}
	
	@Override
	public void setSnm(int snm){
		broaddec[8] = snm;
		ip.setSnm(snm);
	}
	
	/**
	 * Divides js by the power of 65536 that its size selects and adds the quotient to one group;
	 * js of 131072 adds 2 to group 6. A group that passes 65535 resets to 0 and carries one into
	 * the group above.
	 */
	public void jumpStep(long js){
		if(js < 65536){
			ip.ipdec[7] = (int) (ip.ipdec[7] + js);
			if(ip.ipdec[7] > 65535){
				ip.ipdec[7] = 0;
				ip.ipdec[6]++;
				if(ip.ipdec[6] > 65535){
					ip.ipdec[6] = 0;
					ip.ipdec[5]++;
					if(ip.ipdec[5] > 65535){
						ip.ipdec[5] = 0;
						ip.ipdec[4]++;
					}
				}
			}
		} else if(js < 4294967296L){
			ip.ipdec[6] = (int) (ip.ipdec[6] + js / 65536);
			if(ip.ipdec[6] > 65535){
				ip.ipdec[6] = 0;
				ip.ipdec[5]++;
				if(ip.ipdec[5] > 65535){
					ip.ipdec[5] = 0;
					ip.ipdec[4]++;
				}
			}
		} else if(js < 281474976710656L){
			ip.ipdec[5] = (int) (ip.ipdec[5] + js / 4294967296L);
			if(ip.ipdec[5] > 65535){
				ip.ipdec[5] = 0;
				ip.ipdec[4]++;
			}
		} else {
			ip.ipdec[4] = (int) (ip.ipdec[4] + js / 281474976710656L);
		}
	}
	
	public void broadcastSubnetBin(){
		for(short i = (short) ip.ipdec[8]; i < 128; i++){
			ip.ipbin[i] = 1;
		}
	}
	
	public String getBroadcastHex(){
		String res = "";
		IPv6 ipv6 = new IPv6();
		for(byte i = 0; i < 7; i++){
			res += ipv6.decToHex(broaddec[i]) + ":";
		}
		res += ipv6.decToHex(broaddec[7]) + " /" + broaddec[8];
		
		// If formatting leaves three colons in a row, they are cut to two.
		return Util.formatIPv6(res).replace(":::", "::");
	}
	
	public String broadcastSubnetDec(){
		broadcastSubnetBin();
		short j = 0;
		short k = 0;
		int result = 0;

		// convert each 16-bit group of the binary address back to a decimal value
		for(short i = 0; i < 8; i++, j += 16){
			result = 0;
			k = 0;
			// Bit j+15 gets weight 1 and bit j gets weight 32768, so each group reads most
			// significant bit first.
			for(short l = (short) (j+15); l >= j; l--, k++){
				result += ip.ipbin[l] * (int)Math.pow(2, k);
			}
			broaddec[i] = result;
		}
		broaddec[8] = ip.ipdec[8];
		return getBroadcastHex();
	}
	
	public String usableHost(){
		IPv6 ipv6 = new IPv6();
		String firstHost = "", lastHost = "";
		for(byte i = 0; i < 7; i++){
			firstHost += ipv6.decToHex(ip.ipdec[i]) + ":";
		}
		// The first host is the network address with 1 added to the last group, and the last host
		// is the broadcast address with 1 taken from it.
		firstHost += ipv6.decToHex(ip.ipdec[7] + 1);
		firstHost = Util.formatIPv6(firstHost).replace(":::", "::");
		for(byte i = 0; i < 7; i++){
			lastHost += ipv6.decToHex(broaddec[i]) + ":";
		}
		lastHost += ipv6.decToHex(broaddec[7] - 1);
		lastHost = Util.formatIPv6(lastHost).replace(":::", "::");
		
		return firstHost + "   >>   " + lastHost;
	}
}
