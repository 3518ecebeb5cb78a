/*
 * Checks the WAIT scheme at the pool limit: with the only connection checked out, a second request
 * gets null after its timeout, and a request waiting in another thread receives the very
 * connection that is freed.
 */
package com.obnovia.sms.db;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;

import org.junit.Test;

import com.obnovia.sms.SMSDAO;
import com.obnovia.sms.StandInDatabase;

public class DBConnectionManagerTest {
	@Test
	public void atTheLimitACallerWaitsForTheFreedConnectionUntilItsTimeout() throws Exception {
		// SMSDAO sets CONN_MAX_LIMIT 1 and CACHE_SCHEME WAIT
		new SMSDAO("127.0.0.1", String.valueOf(StandInDatabase.start()), "smsjar", "cim3", "password", "thin");
		assertTrue(DBConnectionManager.bInitDbOK);
		final DBConnectionManager dm = DBConnectionManager.getInstance();
		Connection first = dm.getConnection("smsjar_oracle", 1000L);
		assertNull(dm.getConnection("smsjar_oracle", 200L));

		final Connection[] second = new Connection[1];
		Thread waiter = new Thread() {
			public void run() {
				try {
					second[0] = dm.getConnection("smsjar_oracle", 10000L);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		waiter.start();
		// Gives the waiter time to block in wait before the connection is freed.
		Thread.sleep(300);
		dm.freeConnection("smsjar_oracle", first);
		waiter.join(10000L);
		// assertSame proves the freed connection was handed on rather than a new one being opened.
		assertSame(first, second[0]);
	}
}
