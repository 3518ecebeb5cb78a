/*
 * Stand-in for the Oracle thin driver's oracle.jdbc.driver.OracleDriver (stubs/, not the real driver):
 * no Oracle database can be had here, so jdbc:oracle:thin:@host:port:sid is opened as the H2 database
 * jdbc:h2:tcp://host:port/sid in H2's Oracle mode, with the same user and password.
 */
package oracle.jdbc.driver;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class OracleDriver implements Driver {
	private static final String URL_PREFIX = "jdbc:oracle:thin:@";

	static {
		try {
			DriverManager.registerDriver(new OracleDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(URL_PREFIX);
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		// Only host:port:sid after the thin prefix is parsed here; the Oracle driver also accepts
		// forms like //host:port/service, which throw in this stub.
		String[] hostPortSid = url.substring(URL_PREFIX.length()).split(":");
		if (hostPortSid.length != 3) {
			throw new SQLException("Invalid Oracle URL: " + url);
		}
		final Connection h2 = DriverManager.getConnection("jdbc:h2:tcp://" + hostPortSid[0] + ":" + hostPortSid[1] + "/"
				+ hostPortSid[2] + ";MODE=Oracle", info);
		return (Connection) Proxy.newProxyInstance(OracleConnection.class.getClassLoader(),
				new Class[] { OracleConnection.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						try {
							return method.invoke(h2, args);
						} catch (InvocationTargetException e) {
							throw e.getCause();
						}
					}
				});
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
