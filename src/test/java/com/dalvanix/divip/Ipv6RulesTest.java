/*
 * Checks Util's IPv6 helpers and the IPv6 and SUBNETv6 classes without any screen. Util's statics
 * carry the inputs and results both ways: ipv6Validator fills ipdecv6 or errIpMsg, noOfSubnetsv6
 * reads ipdecv6 and hostv6 and then writes jsv6, subnetbits and the new prefix, and
 * hostv6Validator checks counts against the prefix last validated. So each count or host check
 * first validates an address. setUp points Util.context at the app so string resources resolve,
 * saves pref_IPv6 and forces "short"; tearDown puts the saved value back.
 */
package com.dalvanix.divip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalvanix.divip.lib.IPv6;
import com.dalvanix.divip.lib.SUBNETv6;
import com.dalvanix.divip.lib.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules under J9, J10 and J12: IPv6 parsing, formats, subnet count and host bounds. */
@RunWith(RobolectricTestRunner.class)
public class Ipv6RulesTest {
    /**
     * The pref_IPv6 value from before the test, restored in tearDown because the static outlives
     * this test.
     */
    private String format;

    @Before
    public void setUp() {
        // msg reads resource strings through Util.context, so it must be set before any message is
        // compared.
        Util.context = RuntimeEnvironment.getApplication();
        format = Util.pref_IPv6;
        // The short format is the one the getIpHexString expectations assume until
        // formatIPv6ThreeFormats switches it.
        Util.pref_IPv6 = "short";
    }

    @After
    public void tearDown() {
        Util.pref_IPv6 = format;
    }

    /**
     * Resolves a string resource, so expected messages follow the resource text rather than a copy
     * of it.
     */
    private static String msg(int id) {
        return Util.context.getString(id);
    }

    /**
     * expected holds nine ints, the eight 16-bit groups and then the prefix length, in the same
     * layout as Util.ipdecv6; src doubles as the failure message.
     */
    private static void parses(String src, int... expected) {
        assertTrue(src, Util.ipv6Validator(src));
        assertArrayEquals(src, expected, Util.ipdecv6);
    }

    /**
     * A refused input must leave exactly the given text in Util.errIpMsg.
     */
    private static void refused(String src, String message) {
        assertFalse(src, Util.ipv6Validator(src));
        assertEquals(src, message, Util.errIpMsg);
    }

    /**
     * Builds an IPv6 from the nine-int layout used by parses, with the prefix length last.
     */
    private static IPv6 ip(int... dec) {
        IPv6 ip = new IPv6();
        ip.setIPDec(dec);
        return ip;
    }

    // J9/J10: "::" expands wherever it stands; hex groups in either case; bad input gives its message.
    @Test
    public void ipv6ValidatorParsesAndRefuses() {
        // "::" stands for as many zero groups as make eight, so here it stands for five and the
        // last group is 1.
        parses("2001:db8::1/64", 0x2001, 0xdb8, 0, 0, 0, 0, 0, 1, 64);
        parses("::/0", 0, 0, 0, 0, 0, 0, 0, 0, 0);
        parses("::1/128", 0, 0, 0, 0, 0, 0, 0, 1, 128);
        parses("FE80::/10", 0xfe80, 0, 0, 0, 0, 0, 0, 0, 10);
        parses("1:2:3:4:5:6:7:FfFf/127", 1, 2, 3, 4, 5, 6, 7, 0xffff, 127);
        // Six groups are given, so the "::" in the middle becomes two zero groups.
        parses("1:2:3::6:7:8/48", 1, 2, 3, 0, 0, 6, 7, 8, 48);
        // Empty input gets its own "enter" message, not the invalid one.
        refused("", msg(R.string.ut_ipv_enter));
        refused("2001:db8:1/64", msg(R.string.ut_ipv_invalid));
        refused("1:2:3:4:5:6:7:8:9/64", msg(R.string.ut_ipv_invalid));
        // A missing prefix gives the mask message, but a "/" with nothing after it gives the
        // invalid message.
        refused("2001:db8::1", msg(R.string.ut_ipv_snm));
        refused("2001:db8::1/", msg(R.string.ut_ipv_invalid));
        refused("2001:xyz::1/64", msg(R.string.ut_ipv_invalid));
        // A prefix above 128 is reported with the same mask message as a missing one.
        refused("2001:db8::1/129", msg(R.string.ut_ipv_snm));
        // Both 10000 and 12345 exceed 0xFFFF; after "::" expands, 12345 is the eighth group, so
        // the first and eighth messages are joined in group order and trimmed.
        refused("10000:db8::12345/64", (msg(R.string.ut_ipv6v_1st) + msg(R.string.ut_ipv6v_8th)).trim());
        refused("1:2:3:4:5:6:10000:8/64", msg(R.string.ut_ipv6v_7th).trim());
    }

    // J9: hex and bit conversions, network and broadcast at a prefix inside a group.
    @Test
    public void ipv6BitsNetworkAndBroadcast() {
        IPv6 hex = new IPv6();
        // hexToDec accepts mixed case; decToHex gives uppercase without leading zeros, and 0 gives
        // "0".
        assertEquals(0xdb8, hex.hexToDec("dB8"));
        assertEquals("FFFF", hex.decToHex(65535));
        assertEquals("0", hex.decToHex(0));
        // A /62 prefix ends two bits into the fourth group: 0x123D ends in binary 01, so the
        // network clears those bits to 0x123C and the broadcast sets them to 0x123F.
        IPv6 ip = ip(0x2001, 0xdb8, 0xabcd, 0x123d, 0, 0, 0, 0x8001, 62);
        // decToBin writes each group as 16 zero-padded bits, separated by spaces; 0x2001 gives
        // 0010000000000001.
        assertTrue(ip.decToBin().startsWith("0010000000000001 0000110110111000 "));
        // Read after decToBin; the last group 0x8001 gives 1000000000000001.
        assertTrue(ip.getIpBinString().endsWith(" 1000000000000001"));
        // networkIPBin changes ip in place, and binToDec then prints it in hex with " /62".
        ip.networkIPBin();
        assertEquals("2001:DB8:ABCD:123C:: /62", ip.binToDec());
        // The copy lets the broadcast be computed while ip keeps the network, because usableHost
        // needs both.
        IPv6 broad = new IPv6(ip);
        broad.broadcastIPBin();
        assertEquals("2001:DB8:ABCD:123F:FFFF:FFFF:FFFF:FFFF /62", broad.broadcastIPHex());
        // The usable range runs from network + 1 to broadcast − 1.
        assertEquals("2001:DB8:ABCD:123C::1   >>   2001:DB8:ABCD:123F:FFFF:FFFF:FFFF:FFFE", ip.usableHost(broad));
    }

    // J9/J10/J12: Util.formatIPv6 in short, combination and full (pref_IPv6).
    @Test
    public void formatIPv6ThreeFormats() {
        // All zeros shorten to "::", and the prefix follows after a space.
        assertEquals(":: /0", ip(0, 0, 0, 0, 0, 0, 0, 0, 0).getIpHexString());
        assertEquals("::1 /128", ip(0, 0, 0, 0, 0, 0, 0, 1, 128).getIpHexString());
        assertEquals("1:: /16", ip(1, 0, 0, 0, 0, 0, 0, 0, 16).getIpHexString());
        assertEquals("2001:DB8::1 /64", ip(0x2001, 0xdb8, 0, 0, 0, 0, 0, 1, 64).getIpHexString());
        // The run of two zero groups is shortened and the single zero after 5 stays "0".
        assertEquals("1:2::5:0:7:8 /64", ip(1, 2, 0, 0, 5, 0, 7, 8, 64).getIpHexString());
        // Two runs of two zero groups tie, and only the first is shortened.
        assertEquals("2001::5:0:0:FFFF:FFFF /96", ip(0x2001, 0, 0, 5, 0, 0, 0xffff, 0xffff, 96).getIpHexString());
        assertEquals("FE80:: /64", ip(0xfe80, 0, 0, 0, 0, 0, 0, 0, 64).getIpHexString());
        // 0x1000 is not a zero group, so it stays whole and only the four trailing zero groups are
        // shortened.
        assertEquals("2001:DB8:ABCD:1000:: /52", ip(0x2001, 0xdb8, 0xabcd, 0x1000, 0, 0, 0, 0, 52).getIpHexString());
        assertEquals("1:2:3:4:5:6:7:8 /64", ip(1, 2, 3, 4, 5, 6, 7, 8, 64).getIpHexString());
        // formatIPv6 applies the same format to a bare address string.
        assertEquals("1:2:3:4:5:6:7:8", Util.formatIPv6("1:2:3:4:5:6:7:8"));
        // In combination format the first six groups are written as four hex digits and the last
        // two as dotted IPv4: 0xC0A8 gives 192.168 and 0x0A01 gives 10.1. Runs of spaces are
        // collapsed so that only the text is compared.
        Util.pref_IPv6 = "combination";
        assertEquals("2001:0DB8:0000:0000:0000:0000:192.168.10.1 /96",
                ip(0x2001, 0xdb8, 0, 0, 0, 0, 0xc0a8, 0xa01, 96).getIpHexString().replaceAll(" +", " "));
        // Group seven 0 gives 0.0 and 0xFFFE gives 255.254.
        assertEquals("0001:0000:0000:0000:0000:0000:0.0.255.254", Util.formatIPv6("1:0:0:0:0:0:0:FFFE"));
        // Full format writes all eight groups as four hex digits.
        Util.pref_IPv6 = "full";
        assertEquals("2001:0DB8:0000:0000:0000:0000:C0A8:0A01 /96",
                ip(0x2001, 0xdb8, 0, 0, 0, 0, 0xc0a8, 0xa01, 96).getIpHexString().replaceAll(" +", " "));
        assertEquals("0001:0000:0000:0000:0000:0000:0000:FFFE", Util.formatIPv6("1:0:0:0:0:0:0:FFFE"));
    }

    // J10: the host count picks the subnet size and count; stepping carries into the next group.
    @Test
    public void noOfSubnetsv6AndStepping() {
        // /112 leaves 16 host bits. 200 hosts plus network and broadcast fit in 256 addresses (8
        // bits), so the new prefix is 120 and there are 2^(16−8) = 256 subnets.
        assertTrue(Util.ipv6Validator("2001:db8::/112"));
        Util.hostv6 = 200;
        assertEquals(256, Util.noOfSubnetsv6());
        assertEquals(256, Util.jsv6);
        assertEquals(120, Util.ipdecv6[8]);
        assertEquals(8, Util.subnetbits);
        // Validated again because the previous count rewrote ipdecv6[8] to 120.
        assertTrue(Util.ipv6Validator("2001:db8::/112"));
        // 255 + 2 = 257 needs a block of 512 (9 bits), which leaves 2^7 = 128 subnets.
        Util.hostv6 = 255;
        assertEquals(128, Util.noOfSubnetsv6());
        assertEquals(512, Util.jsv6);
        assertTrue(Util.ipv6Validator("2001:db8::/126"));
        // Two hosts need a block of 4, which is the whole /126, so there is one subnet.
        Util.hostv6 = 2;
        assertEquals(1, Util.noOfSubnetsv6());
        assertEquals(4, Util.jsv6);
        assertTrue(Util.ipv6Validator("2001:db8::/64"));
        // 1002 addresses need a block of 1024 (10 bits), so the new prefix is 118 and there are
        // 2^(118−64) = 2^54 subnets.
        Util.hostv6 = 1000;
        assertEquals(1L << 54, Util.noOfSubnetsv6());
        assertEquals(1024, Util.jsv6);

        SUBNETv6 subnet = new SUBNETv6(new int[] { 0x2001, 0xdb8, 0, 0, 0, 0, 0xffff, 0xff00, 120 });
        // Adding 256 to 0xFF00 overflows the eighth group, whose carry overflows 0xFFFF in the
        // seventh and lands in the sixth, giving ::1:0:0.
        subnet.jumpStep(256);
        assertEquals("2001:DB8::1:0:0 /120", subnet.ip.getIpHexString());
        // 65536 is 0x10000, so it adds 1 to the seventh group only.
        subnet.jumpStep(65536);
        assertEquals("2001:DB8::1:1:0 /120", subnet.ip.getIpHexString());
    }

    // J10: host count bounds follow the prefix, capped at the long range.
    @Test
    public void hostv6ValidatorBounds() {
        // /100 leaves 28 host bits, so the limit is 2^28 − 2 = 268435454, and the message appends
        // that limit.
        assertTrue(Util.ipv6Validator("2001:db8::/100"));
        assertTrue(Util.hostv6Validator("268435454"));
        assertFalse(Util.hostv6Validator("268435455"));
        assertEquals(msg(R.string.ut_hv_LoE) + 268435454, Util.errHostMsg);
        assertFalse(Util.hostv6Validator("0"));
        assertEquals(msg(R.string.ut_hv_notzero), Util.errHostMsg);
        assertFalse(Util.hostv6Validator(""));
        assertEquals(msg(R.string.ut_hv_enter), Util.errHostMsg);
        // /126 allows 4 − 2 = 2 hosts.
        assertTrue(Util.ipv6Validator("2001:db8::/126"));
        assertTrue(Util.hostv6Validator("2"));
        assertFalse(Util.hostv6Validator("3"));
        // /127 allows 2 − 2 = 0 hosts, so even 1 is refused and the message carries 0.
        assertTrue(Util.ipv6Validator("2001:db8::/127"));
        assertFalse(Util.hostv6Validator("1"));
        assertEquals(msg(R.string.ut_hv_LoE) + 0, Util.errHostMsg);
        // /64 allows 2^64 − 2, which is beyond long, so the bound is capped and Long.MAX_VALUE
        // itself passes.
        assertTrue(Util.ipv6Validator("2001:db8::/64"));
        assertTrue(Util.hostv6Validator(String.valueOf(Long.MAX_VALUE)));
    }
}
