/*
 * Keeps one process-wide pool of JDBC connections to an Oracle database whose settings come from
 * SMSJAR_ORACLE_* system properties. getInstance runs the private constructor once, which builds
 * the URL and opens the minimum number of connections. getConnection then hands out free
 * connections, or opens new ones while fewer than the maximum are checked out. freeConnection puts
 * connections back and wakes waiting callers, and all of this pool state is guarded by the
 * instance's monitor.
 */
package com.obnovia.sms.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * <b><code>DBConnectionManager</code></b>
 * <p/>
 * 数据库连接池(单例): 按池名smsjar_oracle从系统属性SMSJAR_ORACLE_*读取配置
 */
public class DBConnectionManager implements DBConstants {
	private static final Logger LOG = Logger.getLogger(DBConnectionManager.class);
	private static final String POOL_NAME = "smsjar_oracle";
	/**
	 * Set only after every minimum connection has opened; if construction fails, getInstance still
	 * keeps and returns that instance and this stays false.
	 */
	public static boolean bInitDbOK = false;
	private static DBConnectionManager instance = null;

	private Vector freeConnections = new Vector();
	private int checkedOut = 0;
	private int maxConn = 0;
	private String cacheScheme = null;
	private String url = null;
	private String user = null;
	private String password = null;

	public static synchronized DBConnectionManager getInstance() {
		if (instance == null) {
			LOG.info(DBC_GET_CACHE_INSTANCE);
			instance = new DBConnectionManager();
		}
		return instance;
	}

	private DBConnectionManager() {
		try {
			LOG.info(DBC_READ_CONFIGURATION);
			url = "jdbc:oracle:" + getParam("DRIVER") + ":@" + getParam("IP_ADDRESS") + ":"
					+ getParam("SOCKET_PORT_NUMBER") + ":" + getParam("SID");
			user = getParam("USERNAME");
			password = getParam("PASSWORD");
			// An unset property gives null, so trim throws and the catch below leaves bInitDbOK
			// false.
			maxConn = Integer.parseInt(getParam("CONN_MAX_LIMIT").trim());
			int minConn = Integer.parseInt(getParam("CONN_MIN_LIMIT").trim());
			cacheScheme = getParam("CACHE_SCHEME");
			Class.forName("oracle.jdbc.driver.OracleDriver");
			LOG.info(DBC_CREATE_CACHE + ": " + url);
			for (int i = 0; i < minConn; i++) {
				freeConnections.add(DriverManager.getConnection(url, user, password));
			}
			bInitDbOK = true;
			LOG.info(DBC_INIT_CACHE + DBC_SUCCESS);
		} catch (Exception e) {
			LOG.error(DBC_INIT_CACHE + DBC_FAIL + ", " + DBC_ERROR_MESSAGE + e);
		}
	}

	private static String getParam(String name) {
		return System.getProperty(POOL_NAME.toUpperCase() + "_" + name);
	}

	/**
	 * 从池中取一个连接; 达到最大连接数且模式为WAIT时, 最多等待timeout毫秒, 超时返回null
	 */
	public synchronized Connection getConnection(String name, long timeout) throws SQLException, InterruptedException {
		long deadline = System.currentTimeMillis() + timeout;
		// Rechecked after every wake-up, because notifyAll wakes each waiter and another one may
		// take the freed connection first.
		while (freeConnections.size() == 0 && checkedOut >= maxConn) {
			long wait = deadline - System.currentTimeMillis();
			// Any scheme but WAIT, null included, returns null at once, as does a timeout of 0 or
			// a passed deadline.
			if (!"WAIT".equalsIgnoreCase(cacheScheme) || wait <= 0) {
				LOG.warn(DBC_GET_CONN_FROM_CACHE + DBC_FAIL + ": " + name);
				return null;
			}
			wait(wait);
		}
		// Free connections are reused oldest first; a new one is opened only when none is free and
		// checkedOut is under maxConn.
		Connection conn = freeConnections.size() > 0 ? (Connection) freeConnections.remove(0)
				: DriverManager.getConnection(url, user, password);
		checkedOut++;
		return conn;
	}

	public synchronized void freeConnection(String name, Connection conn) {
		// Each connection should come back exactly once, as whatever is passed is queued as free
		// and checkedOut drops by one per call.
		freeConnections.add(conn);
		checkedOut--;
		notifyAll();
	}
}
