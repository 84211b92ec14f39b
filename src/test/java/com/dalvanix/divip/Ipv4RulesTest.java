/*
 * Tests the IPv4 arithmetic and validators directly, with no screen involved. ip and step build
 * IPv4 and SUBNETv4 values from four octets and a prefix. The noOfSubnets and validator tests work
 * through Util's static fields, setting ipdec and host as input and reading js, subnetbits,
 * errIpMsg and errHostMsg as output. setContext points Util.context at the test application before
 * each test, and restore puts it and the other statics back afterwards, because they survive
 * between tests.
 */
package com.dalvanix.divip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalvanix.divip.lib.IPv4;
import com.dalvanix.divip.lib.SUBNETv4;
import com.dalvanix.divip.lib.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules under J3, J5-J7: IPv4/SUBNETv4 bit arithmetic, jumpStep, Util.noOfSubnets, validators. */
@RunWith(RobolectricTestRunner.class)
public class Ipv4RulesTest {
    private Context saved;
    private Context app;

    @Before
    public void setContext() {
        // Keeps the previous context so restore can return it rather than leave the test
        // application in place.
        saved = Util.context;
        app = RuntimeEnvironment.getApplication();
        Util.context = app;
    }

    @After
    public void restore() {
        Util.context = saved;
        Util.ipdec = null;
        Util.errIpMsg = null;
        Util.errHostMsg = null;
        Util.host = 0;
        Util.js = 0;
        Util.subnetbits = 0;
    }

    /**
     * The array is four octets followed by the prefix. decToBin is called so the binary form
     * exists before any network or broadcast method runs.
     */
    private static IPv4 ip(int a, int b, int c, int d, int snm) {
        IPv4 ip = new IPv4();
        ip.setIpdec(new short[] {(short) a, (short) b, (short) c, (short) d, (short) snm});
        ip.decToBin();
        return ip;
    }

    private static String step(int a, int b, int c, int d, int js) {
        // The prefix is 0, which is why every expected string ends in /0.
        SUBNETv4 s = new SUBNETv4(new short[] {(short) a, (short) b, (short) c, (short) d, 0});
        s.jumpStep(js);
        return s.ip.getIpdecString();
    }

    // J3/J5/J6: binary form, network and broadcast at prefixes inside, across and at the ends of octets.
    @Test
    public void bitArithmetic() {
        assertEquals("00001010 00110110 01101111 11011001", ip(10, 54, 111, 217, 24).decToBin());
        assertEquals("00000000 11111111 00000001 10000000", ip(0, 255, 1, 128, 24).decToBin());
        // 77 is 01001101, and /20 keeps the top four bits of the third octet. That gives 64 for
        // the network and 01001111 = 79 for the broadcast.
        IPv4 net = ip(172, 16, 77, 9, 20);
        assertEquals("10101100 00010000 01000000 00000000", net.networkIPBin());
        assertEquals("172.16.64.0 /20", net.networkIPDec());
        // Separate objects hold the two ends that usableHost joins into one range.
        IPv4 broad = ip(172, 16, 77, 9, 20);
        broad.broadcastIPBin();
        assertEquals("172.16.79.255 /20", broad.broadcastIPDec());
        assertEquals("172.16.64.1   >>   172.16.79.254", net.usableHost(broad));
        // At /0 no bits are kept, so the network is all zeros and the broadcast all ones. At /32
        // every bit is kept, so the network is the address itself.
        IPv4 all = ip(10, 1, 2, 3, 0);
        all.networkIPBin();
        assertEquals("0.0.0.0 /0", all.networkIPDec());
        all.broadcastIPBin();
        assertEquals("255.255.255.255 /0", all.broadcastIPDec());
        IPv4 host = ip(10, 1, 2, 3, 32);
        host.networkIPBin();
        assertEquals("10.1.2.3 /32", host.networkIPDec());

        // /22 leaves 2 host bits in the third octet, so the block spans 4 to 7 and the broadcast
        // is 10.1.7.255.
        SUBNETv4 sub = new SUBNETv4(new short[] {10, 1, 4, 0, 22});
        sub.ip.decToBin();
        assertEquals("10.1.7.255 /22", sub.broadcastSubnetDec());
        assertEquals("10.1.4.1   >>   10.1.7.254", sub.usableHost());
    }

    // J5/J7: jumpStep adds a block in the octet its size names and carries into the octets above.
    @Test
    public void jumpStepCarries() {
        // Blocks under 256 add to the fourth octet: 192 + 64 = 256, which carries one into the
        // third octet.
        assertEquals("10.0.0.64 /0", step(10, 0, 0, 0, 64));
        assertEquals("10.0.1.0 /0", step(10, 0, 0, 192, 64));
        // 252 + 4 carries into the third octet, and 255 + 1 there carries again into the second.
        assertEquals("10.1.0.0 /0", step(10, 0, 255, 252, 4));
        assertEquals("11.0.0.0 /0", step(10, 255, 255, 128, 128));
        // 512 is two steps of 256, so the third octet rises by 2, from 4 to 6.
        assertEquals("10.0.6.0 /0", step(10, 0, 4, 0, 512));
        assertEquals("10.1.0.0 /0", step(10, 0, 255, 0, 256));
        assertEquals("11.0.0.0 /0", step(10, 255, 254, 0, 512));
        // 131072 is 2 × 65536, adding 2 to the second octet; 33554432 is 2 × 16777216, adding 2 to
        // the first.
        assertEquals("10.4.0.0 /0", step(10, 2, 0, 0, 131072));
        assertEquals("11.0.0.0 /0", step(10, 255, 0, 0, 65536));
        assertEquals("12.0.0.0 /0", step(10, 0, 0, 0, 33554432));
    }

    // J5: noOfSubnets picks the smallest block holding the hosts and sets js, the new prefix and subnet bits.
    @Test
    public void noOfSubnetsPicksSmallestBlock() {
        // Each row holds the starting prefix, hosts, expected subnet count, js, new prefix and
        // subnet bits. For /24 and 62 hosts, adding network and broadcast gives 64, so the prefix
        // becomes /26 with 2 borrowed bits and 4 subnets. 63 hosts need 65, so a 128 block is
        // used. For /16 and 255 hosts, 257 needs a 512 block: /23, 7 bits, 2^7 = 128 subnets.
        int[][] cases = {
            {24, 62, 4, 64, 26, 2},
            {24, 63, 2, 128, 25, 1},
            {24, 1, 64, 4, 30, 6},
            {24, 254, 1, 256, 24, 0},
            {16, 255, 128, 512, 23, 7},
        };
        for (int[] c : cases) {
            Util.ipdec = new short[] {10, 0, 0, 0, (short) c[0]};
            Util.host = c[1];
            assertEquals(c[2], Util.noOfSubnets());
            assertEquals(c[3], Util.js);
            assertEquals(c[4], Util.ipdec[4]);
            assertEquals(c[5], Util.subnetbits);
        }
    }

    // J5: hostValidator bounds against the prefix last validated: empty, 0, the maximum and one above.
    @Test
    public void hostValidatorBounds() {
        // The host limit comes from this prefix: /24 allows 254 hosts, and /30 later allows 2.
        assertTrue(Util.ipValidator("10.0.0.0/24"));
        assertFalse(Util.hostValidator(""));
        assertEquals(app.getString(R.string.ut_hv_enter), Util.errHostMsg);
        assertFalse(Util.hostValidator("0"));
        assertEquals(app.getString(R.string.ut_hv_notzero), Util.errHostMsg);
        // This number is too large for an int and gets the same message as an empty box.
        assertFalse(Util.hostValidator("99999999999"));
        assertEquals(app.getString(R.string.ut_hv_enter), Util.errHostMsg);
        assertTrue(Util.hostValidator("254"));
        assertFalse(Util.hostValidator("255"));
        // The limit message has the maximum appended, here 254.
        assertEquals(app.getString(R.string.ut_hv_LoE) + "254", Util.errHostMsg);
        assertTrue(Util.ipValidator("10.0.0.0/30"));
        assertTrue(Util.hostValidator("2"));
        assertFalse(Util.hostValidator("3"));
    }

    // J3: ipValidator's bounds and each error path with its message.
    @Test
    public void ipValidatorErrors() {
        // Both ends of the address and prefix range pass, and the parsed prefix is stored as the
        // fifth element of ipdec.
        assertTrue(Util.ipValidator("0.0.0.0/0"));
        assertTrue(Util.ipValidator("255.255.255.255/32"));
        assertEquals(32, Util.ipdec[4]);
        assertFalse(Util.ipValidator("10.1.1/24"));
        assertEquals(app.getString(R.string.ut_ipv_invalid), Util.errIpMsg);
        // A missing slash means no prefix and is reported as a mask error; a slash with nothing
        // after it counts as an invalid address.
        assertFalse(Util.ipValidator("10.1.1.1"));
        assertEquals(app.getString(R.string.ut_ipv_snm), Util.errIpMsg);
        assertFalse(Util.ipValidator("10.1.1.1/"));
        assertEquals(app.getString(R.string.ut_ipv_invalid), Util.errIpMsg);
        assertFalse(Util.ipValidator("10.a.1.1/24"));
        assertEquals(app.getString(R.string.ut_ipv_invalid), Util.errIpMsg);
        assertFalse(Util.ipValidator("10.1.1.1/33"));
        assertEquals(app.getString(R.string.ut_ipv_snm), Util.errIpMsg);
        // Each out-of-range octet adds its own message in order, here the first, third and fourth,
        // and the joined text is trimmed; the second octet, 1, is valid.
        assertFalse(Util.ipValidator("256.1.-1.300/24"));
        assertEquals((app.getString(R.string.ut_ipv_1st) + app.getString(R.string.ut_ipv_3rd)
                + app.getString(R.string.ut_ipv_4th)).trim(), Util.errIpMsg);
    }
}
