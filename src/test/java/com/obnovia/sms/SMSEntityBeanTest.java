/*
 * Captures System.out to check that SMSEntityBean.dump writes each mobile number and its fee type
 * on its own line.
 */
package com.obnovia.sms;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class SMSEntityBeanTest {
	@Test
	public void dumpPrintsEachMobileNumberWithItsFeeType() {
		SMSEntityBean bean = new SMSEntityBean();
		bean.setMobileNo(new String[][] { { "13812345678", "1", "0" }, { "13212345678", "15", "3" } });
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(out));
		try {
			bean.dump();
		} finally {
			System.setOut(stdout);
		}
		String n = System.lineSeparator();
		// Each number is followed by its second column and a line break, so the third column is
		// not printed.
		assertTrue(out.toString().contains(n + "13812345678|1" + n + "13212345678|15" + n));
	}
}
