package com.obnovia.sms;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.h2.tools.RunScript;
import org.h2.tools.Server;

/**
 * Starts H2's TCP server, the stand-in Oracle database, on a free port of this machine and loads schema.sql
 * into the database smsjar as user cim3.
 */
public class StandInDatabase {
	public static int start() throws Exception {
		String dir = Files.createTempDirectory("smsjar").toString();
		// Port 0 lets the system pick a free port; -ifNotExists lets the first connection create
		// smsjar in the temp directory.
		int port = Server.createTcpServer("-tcpPort", "0", "-ifNotExists", "-baseDir", dir).start().getPort();
		RunScript.execute(url(port), "cim3", "password", "src/main/resources/schema.sql", StandardCharsets.UTF_8, false);
		return port;
	}

	public static String url(int port) {
		return "jdbc:h2:tcp://127.0.0.1:" + port + "/smsjar;MODE=Oracle";
	}
}
