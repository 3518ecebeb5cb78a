/*
 * Runs SMSDAO against the H2 database, which is started once for the class, and reads back what
 * was written to T_SMS_CACHE and T_LOG_MT through a second, direct connection. Each send clears
 * both tables and sends a 66-character content that splits into two parts. It then polls the join
 * of the two tables until the expected number of rows appears or ten seconds pass. The last test
 * drives the DAO's shared db helper directly and expects insert, sequence and pool failures to
 * surface as exceptions.
 */
package com.obnovia.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.obnovia.sms.db.DBConnectionManager;

public class SendSMSTest {
	/**
	 * The 57 x's plus the 9 characters of "it's sent" make 66, over the 62 of one SMS, so part 2
	 * carries just "it's sent".
	 */
	private static final String PART_1 = "（1/2）" + "x".repeat(57);
	private static final String PART_2 = "（2/2）it's sent";
	private static SMSDAO dao;
	private static Connection h2;

	@BeforeClass
	public static void startDatabase() throws Exception {
		int port = StandInDatabase.start();
		// The stub OracleDriver turns the thin URL built from these values into this H2 server's
		// URL.
		dao = new SMSDAO("127.0.0.1", String.valueOf(port), "smsjar", "cim3", "password", "thin");
		h2 = DriverManager.getConnection(StandInDatabase.url(port), "cim3", "password");
	}

	/** 发送bean, 等待写入rows条, 返回两表按MESS_CACHE_ID=LOG_ID连接后的各行 */
	private List<String> send(SMSEntityBean bean, int rows, String columns) throws Exception {
		h2.createStatement().execute("delete from T_SMS_CACHE");
		h2.createStatement().execute("delete from T_LOG_MT");
		bean.setContent("x".repeat(57) + "it's sent");
		bean.setSourceSMSNumber("1038");
		assertEquals(true, dao.sendSMS(bean));
		List<String> result = new ArrayList<String>();
		long deadline = System.currentTimeMillis() + 10000L;
		// On timeout the loop ends with fewer rows than asked, which the caller's assertEquals
		// then reports.
		while (result.size() < rows && System.currentTimeMillis() < deadline) {
			Thread.sleep(100);
			result.clear();
			ResultSet rs = h2.createStatement().executeQuery("select " + columns
					+ " from T_SMS_CACHE c join T_LOG_MT l on l.LOG_ID = c.MESS_CACHE_ID order by c.MESS_CACHE_ID");
			while (rs.next()) {
				result.add(rs.getString(1));
			}
		}
		return result;
	}

	@Test
	public void sendSMSQueuesOnePartPerRowForEachValidNumber() throws Exception {
		SMSEntityBean bean = new SMSEntityBean();
		// The ten-digit middle number produces no rows; each valid number gets one row per part.
		bean.setMobileNo(new String[][] { { "13812345678", "1", "0" }, { "1381234567", "1", "0" }, { "13212345678", "15", "3" } });
		List<String> rows = send(bean, 4, "c.MOBILE_NO||'|'||c.CHANNEL_TYPE||'|'||c.SOURCE_SMS_NUMBER||'|'||c.CONTENT"
				+ "||'|'||l.DEST_MOBILE_NO||'|'||l.CHANNEL_TYPE||'|'||l.CONTENT");
		// Rows come ordered by MESS_CACHE_ID, so each number's two parts appear together, in
		// sending order, with its channel-specific source number ending in 1038.
		assertEquals(Arrays.asList(
				"13812345678|1|10690056561038|" + PART_1 + "|13812345678|1|" + PART_1,
				"13812345678|1|10690056561038|" + PART_2 + "|13812345678|1|" + PART_2,
				"13212345678|3|10657132401038|" + PART_1 + "|13212345678|3|" + PART_1,
				"13212345678|3|10657132401038|" + PART_2 + "|13212345678|3|" + PART_2), rows);
	}

	@Test
	public void sendSMSStoresTheCreatedTimeGiven() throws Exception {
		SMSEntityBean bean = new SMSEntityBean();
		bean.setMobileNo(new String[][] { { "13812345678", "1", "0" } });
		bean.setStrCreatedTime("2026-01-02 03:04:05");
		List<String> rows = send(bean, 2, "to_char(c.CREATED_TIME,'yyyy-mm-dd hh24:mi:ss')||'|'||to_char(l.CREATED_TIME,'yyyy-mm-dd hh24:mi:ss')");
		assertEquals(Arrays.asList("2026-01-02 03:04:05|2026-01-02 03:04:05", "2026-01-02 03:04:05|2026-01-02 03:04:05"), rows);
	}

	@Test
	public void sendSMSStoresAMissingLinkIdAndNoteAsNull() throws Exception {
		SMSEntityBean bean = new SMSEntityBean();
		bean.setMobileNo(new String[][] { { "13812345678", "1", "0" } });
		bean.setLinkId(null);
		bean.setNote(null);
		// Under Oracle-style concatenation a null adds nothing, so [] shows LINK_ID and both NOTE
		// columns stored as null or empty.
		assertEquals(Arrays.asList("[]", "[]"), send(bean, 2, "'['||c.LINK_ID||c.NOTE||l.NOTE||']'"));
	}

	@Test
	public void dbManagerFailsWhenTheDatabaseOrThePoolCannotServeIt() throws Exception {
		// 插入失败(手机号超长)
		final SMSEntityBean bean = new SMSEntityBean();
		bean.setTempMobileNo("1".repeat(21));
		assertThrows(Exception.class, () -> SMSDAO.db.jdbcAndSMS(bean));

		// 取序列失败
		bean.setTempMobileNo("13812345678");
		h2.createStatement().execute("drop sequence SE_MESS_CACHE_ID");
		try {
			assertThrows(Exception.class, () -> SMSDAO.db.jdbcAndSMS(bean));
		} finally {
			// Recreated in finally so later tests can still draw ids even when the assertion
			// fails.
			h2.createStatement().execute("create sequence SE_MESS_CACHE_ID start with 1000");
		}

		// 池中唯一的连接已被取走时, 等待被中断: 不得再用上一次已归还的连接
		DBConnectionManager dm = DBConnectionManager.getInstance();
		Connection held = dm.getConnection("smsjar_oracle", 0L);
		try {
			// With the interrupt flag set, Object.wait in getConnection throws at once instead of
			// waiting.
			Thread.currentThread().interrupt();
			assertThrows(Exception.class, () -> SMSDAO.db.getNextMtLogId());
			// Null here shows that the failed call put no connection back into the free list.
			assertNull(dm.getConnection("smsjar_oracle", 0L));
		} finally {
			// Clears any interrupt still pending so it cannot leak into later tests on this
			// thread.
			Thread.interrupted();
			dm.freeConnection("smsjar_oracle", held);
		}
	}
}
