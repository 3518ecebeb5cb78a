/*
 * Stand-in for the Oracle thin driver's oracle.jdbc.driver.OracleConnection (stubs/, not the real driver):
 * the connections that the stand-in OracleDriver opens on H2. DBManager calls only java.sql.Connection's members.
 */
package oracle.jdbc.driver;

import java.sql.Connection;

public interface OracleConnection extends Connection {
}
