/*
 * Derives IPv4 subnet ranges from the address held in ip. jumpStep moves the address forward by a
 * block size. broadcastSubnetDec sets every host bit of ip.ipbin to 1 and packs the bits into
 * broaddec. usableHost reads broaddec, so it must run after broadcastSubnetDec.
 */
package com.dalvanix.divip.lib;

public class SUBNETv4 extends IPv4 {

	public IPv4 ip;
	/**
	 * Broadcast octets go in slots 0 to 3 and the prefix length in slot 4.
	 */
	private short[] broaddec;
	
	public SUBNETv4(){
		ip = new IPv4();
		broaddec = new short[5];
	}
	
	public SUBNETv4(short[] _ip){
		ip = new IPv4();
		ip.setIpdec(_ip);
		broaddec = new short[5];
	}
	
	@Override
	public void setSnm(short snm){
		broaddec[4] = snm;
		ip.setSnm(snm);
	}
	
	public void jumpStep(int js){
		if(js < 256){
			ip.ipdec[3] = (short) (ip.ipdec[3] + js);
			if(ip.ipdec[3] > 255){
				ip.ipdec[3] = 0;
				ip.ipdec[2]++;
				if(ip.ipdec[2] > 255){
					ip.ipdec[2] = 0;
					ip.ipdec[1]++;
					if(ip.ipdec[1] > 255){
						ip.ipdec[1] = 0;
						ip.ipdec[0]++;
					}
				}
			}
		} else if(js < 65536){
			ip.ipdec[2] = (short) (ip.ipdec[2] + js / 256);
			if(ip.ipdec[2] > 255){
				ip.ipdec[2] = 0;
				ip.ipdec[1]++;
				if(ip.ipdec[1] > 255){
					ip.ipdec[1] = 0;
					ip.ipdec[0]++;
				}
			}
		} else if(js < 16777216){
			ip.ipdec[1] = (short) (ip.ipdec[1] + js / 65536);
			if(ip.ipdec[1] > 255){
				ip.ipdec[1] = 0;
				ip.ipdec[0]++;
			}
		} else {
			ip.ipdec[0] = (short) (ip.ipdec[0] + js / 16777216);
		}
	}
	
	public void broadcastSubnetBin(){
		for(byte i = (byte)ip.ipdec[4]; i < 32; i++){
			ip.ipbin[i] = 1;
		}
	}
	
	public String getBroadcastDec(){
		String result = "";
		for(byte i = 0; i < 3; i++){
			result += broaddec[i] + ".";
		}
		result += broaddec[3] + " /" + broaddec[4];
		return result;
	}
	
	public String broadcastSubnetDec(){
		broadcastSubnetBin();
		byte j = 0;
		byte k = 0;
		short result = 0;

		// convert each 8-bit group of the binary address back to a decimal octet
		for(byte i = 0; i < 4; i++, j += 8){
			result = 0;
			k = 0;
			// The highest index in each 8-bit group gets weight 1, so bits 11000000 give 192.
			for(byte l = (byte) (j+7); l >= j; l--, k++){
				result += ip.ipbin[l] * (int)Math.pow(2, k);
			}
			broaddec[i] = result;
		}
		broaddec[4] = ip.ipdec[4];
		return getBroadcastDec();
	}
	
	public String usableHost(){
		String result = "";
		for(byte i = 0; i < 3; i++){
			result += ip.ipdec[i] + ".";
		}
		result += (ip.ipdec[3] + 1) + "   >>   ";
		for(byte i = 0; i < 3; i++){
			result += broaddec[i] + ".";
		}
		result += broaddec[3] - 1;
		
		return result;
	}
}
