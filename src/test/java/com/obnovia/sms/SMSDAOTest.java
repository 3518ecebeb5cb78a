/*
 * Tests SMSDAO's static splitting of content into SMS parts, its choice of channel from a mobile
 * number, and that sendSMS returns false when the pool could not connect.
 */
package com.obnovia.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.Test;

import com.obnovia.sms.db.DBConnectionManager;

public class SMSDAOTest {
	// 默认: SMS_LENGTH_REAL_CAN_RECIVE=62, SMS_LENGTH_SPIT_LIMIT=57
	@Test
	public void spitSMKeepsOneSMSWholeAndCutsLongerContentIntoNumberedParts() {
		String whole = "x".repeat(62);
		assertEquals(Arrays.asList(whole), SMSDAO.spitSM(whole));
		assertEquals(1, SMSDAO.getSMSSpitedItemsCount(whole));

		String longer = whole + "y";
		// The 63 characters split into 57 x's after the first prefix and the remaining five x's
		// plus y after the second.
		assertEquals(Arrays.asList("（1/2）" + "x".repeat(57), "（2/2）xxxxxy"), SMSDAO.spitSM(longer));
		assertEquals(2, SMSDAO.getSMSSpitedItemsCount(longer, "13812345678"));
	}

	@Test
	public void getMobileChannelIdByPatternUnlessGivenByHand() {
		assertEquals(SMSDAO.Cmcc_CHANNEL, SMSDAO.getMobileChannelId("13812345678", 0));
		assertEquals(SMSDAO.UNICOME_CHANNEL, SMSDAO.getMobileChannelId("13012345678", 0));
		assertEquals(SMSDAO.DX_CHANNEL, SMSDAO.getMobileChannelId("18012345678", 0));
		assertEquals(SMSDAO.NONE_CHANNEL, SMSDAO.getMobileChannelId("12345678901", 0));
		// A nonzero channel passed in is returned instead of the one the number's prefix would
		// give.
		assertEquals(SMSDAO.XJVIP_CHANNEL, SMSDAO.getMobileChannelId("13812345678", SMSDAO.XJVIP_CHANNEL));
	}

	@Test
	public void sendSMSRefusesWhenTheDatabaseCannotBeReached() throws Exception {
		// Binding port 0 yields a free port; closing it leaves nothing listening there, so the
		// connection is refused.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		SMSDAO dao = new SMSDAO("127.0.0.1", String.valueOf(port), "smsjar", "cim3", "password", "thin");
		// The singleton is built once per JVM, so this flag reflects whichever construction ran
		// first.
		assertFalse(DBConnectionManager.bInitDbOK);
		assertFalse(dao.sendSMS(new SMSEntityBean()));
	}
}
