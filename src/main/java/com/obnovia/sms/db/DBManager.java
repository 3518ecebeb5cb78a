/*
 * Records one outgoing SMS in an Oracle database by inserting a row into a send-cache table and a
 * row into a log table within a single transaction. A log id is first drawn from a database
 * sequence on its own pooled connection, stored on the bean, and reused as the primary key of both
 * rows. Each insert's SQL text is built from the bean, and the matching bind method then fills its
 * placeholders. The SQL builder and the bind method must take the same branch on whether the bean
 * carries a created-time string. Connection, statement and result set are held in instance fields
 * that closejdbcConn releases, so each instance handles one call at a time.
 */
package com.obnovia.sms.db;

import com.obnovia.sms.SMSEntityBean;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import oracle.jdbc.driver.OracleConnection;

import org.apache.log4j.Logger;

public class DBManager implements DBConstants {
	private static final Logger LOG = Logger.getLogger(DBManager.class);
	/**
	 * A single pool reference shared by every instance; connections are borrowed and returned by
	 * the pool name "smsjar_oracle".
	 */
	private static DBConnectionManager dm = DBConnectionManager.getInstance();

	/**
	 * Set by getConnection and cleared by closejdbcConn; jdbcstmt and jdbcrs hold whatever
	 * closejdbcConn should close next.
	 */
	private OracleConnection conn = null;
	private Statement jdbcstmt = null;
	private ResultSet jdbcrs = null;

	/**
	 * Borrows a connection from the pool, stores it in conn and turns auto-commit off, so every
	 * method must end with an explicit commit or rollback before the connection is freed.
	 */
	private OracleConnection getConnection() throws Exception {
		try {
			LOG.info("从池中获取一个链接");
			conn = (OracleConnection) dm.getConnection("smsjar_oracle", 20000L);
			conn.setAutoCommit(false);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return conn;
	}

	/**
	 * Closes the result set and the statement, then returns the connection to the pool and nulls
	 * conn; any exception is printed and swallowed, so cleanup never masks the caller's own
	 * exception.
	 */
	private void closejdbcConn() {
		try {
			if (jdbcrs != null) {
				jdbcrs.close();
			}
			if (jdbcstmt != null) {
				jdbcstmt.close();
			}
			if (conn != null) {
				dm.freeConnection("smsjar_oracle", conn);
				conn = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws the next value of sequence SE_MESS_CACHE_ID on its own connection and commits, then
	 * frees the connection; returns 0 only if the query produced no row.
	 */
	public int getNextMtLogId() throws Exception {
		int iRetId = 0;
		try {
			getConnection();
			jdbcstmt = conn.createStatement();
			jdbcrs = jdbcstmt
					.executeQuery("select SE_MESS_CACHE_ID.Nextval log_Id from dual");
			if (jdbcrs.next()) {
				iRetId = jdbcrs.getInt("log_Id");
			}
			conn.commit();
		} catch (Exception e) {
			conn.rollback();
			e.printStackTrace();
			throw e;
		} finally {
			closejdbcConn();
		}
		return iRetId;
	}

	/**
	 * Synchronized because conn, jdbcstmt and jdbcrs are instance fields shared by every step.
	 * Both inserts run on one connection and are committed together, so a failure in either insert
	 * rolls back both rows.
	 */
	public synchronized void jdbcAndSMS(SMSEntityBean bean) throws Exception {
		PreparedStatement cacheStmt = null;
		try {
			// getNextMtLogId frees its connection in its finally block, so the connection opened
			// on the next line is a new one.
			int iLogId = getNextMtLogId();
			bean.setLogId(iLogId);
			// 存入缓存表
			getConnection();
			cacheStmt = conn.prepareStatement(getInsertCacheSql(bean));
			bindInsertCacheParams(cacheStmt, bean);
			// 存入日志表
			PreparedStatement logStmt = conn.prepareStatement(getInsertLogMtSql(bean));
			// Storing the log statement in jdbcstmt lets closejdbcConn close it; cacheStmt has no
			// field of its own, so the finally block closes it separately.
			jdbcstmt = logStmt;
			bindInsertLogMtParams(logStmt, bean);
			// 执行
			cacheStmt.executeUpdate();
			logStmt.executeUpdate();
			conn.commit();
		} catch (Exception e) {
			conn.rollback();
			e.printStackTrace();
			throw e;
		} finally {
			// cacheStmt is closed before closejdbcConn returns the connection to the pool.
			if (cacheStmt != null) {
				try {
					cacheStmt.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			closejdbcConn();
		}
	}

	/**
	 * Treats null and the empty string alike; the SQL builders use the same test to choose between
	 * sysdate and to_date placeholders.
	 */
	private static boolean hasCreatedTime(SMSEntityBean bean) {
		return !(bean.getStrCreatedTime() == null || bean.getStrCreatedTime().equals(""));
	}

	/**
	 * A null value is bound as SQL NULL of type NUMERIC; any other object is passed to setObject
	 * and the driver picks the SQL type from its Java class.
	 */
	private static void setNumber(PreparedStatement ps, int index, Object value) throws SQLException {
		if (value == null) {
			ps.setNull(index, Types.NUMERIC);
		} else {
			ps.setObject(index, value);
		}
	}

	/**
	 * Non-null values of any type are bound as their String.valueOf text.
	 */
	private static void setText(PreparedStatement ps, int index, Object value) throws SQLException {
		ps.setString(index, value == null ? null : String.valueOf(value));
	}

	/**
	 * Binds in the order of getInsertLogMtSql's placeholders: 9 without a created time, 11 with
	 * one. MESSAGE_ID and RESULT are literals in the SQL and take no parameter.
	 */
	private void bindInsertLogMtParams(PreparedStatement ps, SMSEntityBean bean) throws SQLException {
		int i = 1;
		setNumber(ps, i++, bean.getLogId());
		setNumber(ps, i++, bean.getMessFeeTypeId());
		setNumber(ps, i++, bean.getChanelType());
		setNumber(ps, i++, bean.getUserId());
		setNumber(ps, i++, bean.getOrgId());
		setText(ps, i++, bean.getTempMobileNo());
		setText(ps, i++, bean.getSourceIp());
		setText(ps, i++, bean.getTempContent());
		// Created time fills both CREATED_TIME and LAST_MODIFIED_TIME, hence two identical binds.
		if (hasCreatedTime(bean)) {
			setText(ps, i++, bean.getStrCreatedTime());
			setText(ps, i++, bean.getStrCreatedTime());
		}
		setText(ps, i++, bean.getNote());
	}

	/**
	 * Binds in the order of getInsertCacheSql's placeholders: 10 without a created time, 13 with
	 * one. The order is fee type, channel, mobile, content, organisation, user, which differs from
	 * the log insert, so the two methods cannot share a sequence.
	 */
	private void bindInsertCacheParams(PreparedStatement ps, SMSEntityBean bean) throws SQLException {
		int i = 1;
		setNumber(ps, i++, bean.getLogId());
		setNumber(ps, i++, bean.getMessFeeTypeId());
		setNumber(ps, i++, bean.getChanelType());
		setText(ps, i++, bean.getTempMobileNo());
		setText(ps, i++, bean.getTempContent());
		setNumber(ps, i++, bean.getOrgId());
		setNumber(ps, i++, bean.getUserId());
		setText(ps, i++, bean.getSourceSMSNumber());
		setText(ps, i++, bean.getLinkId());
		// Created time fills SEND_TIME, CREATED_TIME and LAST_MODIFIED_TIME, so it is bound three
		// times.
		if (hasCreatedTime(bean)) {
			setText(ps, i++, bean.getStrCreatedTime());
			setText(ps, i++, bean.getStrCreatedTime());
			setText(ps, i++, bean.getStrCreatedTime());
		}
		setText(ps, i++, bean.getNote());
	}

	/**
	 * Builds the T_LOG_MT insert with MESSAGE_ID fixed at '0' and RESULT fixed at 'NOTBACK'; the
	 * two time columns use sysdate when the bean has no created time, otherwise each is parsed
	 * with to_date.
	 */
	private String getInsertLogMtSql(SMSEntityBean bean) {
		StringBuffer bufferSqlLogTab = new StringBuffer();
		bufferSqlLogTab.append(" insert into T_LOG_MT ( ");
		bufferSqlLogTab.append(" LOG_ID, ");
		bufferSqlLogTab.append(" MESSAGE_ID, ");
		bufferSqlLogTab.append(" MESS_FEE_TYPE_ID, ");
		bufferSqlLogTab.append(" CHANNEL_TYPE, ");
		bufferSqlLogTab.append(" USER_ID, ");
		bufferSqlLogTab.append(" ORG_ID, ");
		bufferSqlLogTab.append(" DEST_MOBILE_NO, ");
		bufferSqlLogTab.append(" SOURCE_IP, ");
		bufferSqlLogTab.append(" CONTENT, ");
		bufferSqlLogTab.append(" RESULT, ");
		bufferSqlLogTab.append(" CREATED_TIME, ");
		bufferSqlLogTab.append(" LAST_MODIFIED_TIME, ");
		bufferSqlLogTab.append(" NOTE ");
		bufferSqlLogTab.append(" ) values (");
		// 第一步
		bufferSqlLogTab.append("?,");
		// 第二步
		bufferSqlLogTab.append("  '0', ");
		// 第三步
		bufferSqlLogTab.append("?,");
		// 第四步
		bufferSqlLogTab.append("?,");
		// 第五步
		bufferSqlLogTab.append("?,");
		// 第六步
		bufferSqlLogTab.append("?,");
		// 第七步
		bufferSqlLogTab.append("?,");
		// 第八步
		bufferSqlLogTab.append("?,");
		// 第九步
		bufferSqlLogTab.append("?,");
		// 第十步
		bufferSqlLogTab.append("  'NOTBACK', ");
		// 第十一步
		if (bean.getStrCreatedTime() == null
				|| bean.getStrCreatedTime().equals(""))// 将时间格式为yyyy-mm-dd hh:mi:ss
														// 转化为oracle的日期类型
		{
			bufferSqlLogTab.append("  sysdate, ");
			bufferSqlLogTab.append("  sysdate, ");
		} else {
			// Each to_date here adds a placeholder, so with a created time the statement has 11
			// parameters instead of 9.
			bufferSqlLogTab.append("  to_date(?,'yyyy-mm-dd hh24:mi:ss'), ");
			bufferSqlLogTab.append("  to_date(?,'yyyy-mm-dd hh24:mi:ss'), ");
		}
		// 第十二步
		bufferSqlLogTab.append("?");
		bufferSqlLogTab.append(" ) ");
		return bufferSqlLogTab.toString();
	}

	/**
	 * Builds the T_SMS_CACHE insert with IS_SENT and SENT_TIMES fixed at 0; the row starts unsent
	 * with a send count of zero.
	 */
	private String getInsertCacheSql(SMSEntityBean bean) {
		StringBuffer bufferSqlCacheTab = new StringBuffer();
		bufferSqlCacheTab.append("insert into T_SMS_CACHE ");
		bufferSqlCacheTab.append("( ");
		bufferSqlCacheTab
				.append("MESS_CACHE_ID, MESS_FEE_TYPE_ID,CHANNEL_TYPE, ");
		bufferSqlCacheTab.append("MOBILE_NO, CONTENT,ORG_ID,USER_ID,SOURCE_SMS_NUMBER, ");
		bufferSqlCacheTab
				.append("IS_SENT,LINK_ID,SEND_TIME, SENT_TIMES, CREATED_TIME, ");
		bufferSqlCacheTab.append("LAST_MODIFIED_TIME, NOTE ");
		bufferSqlCacheTab.append(") values ( ");

		// 第一步
		bufferSqlCacheTab.append("?,");
		// 第二步
		bufferSqlCacheTab.append("?,");
		// 第三步
		bufferSqlCacheTab.append("?");
		// 第四步
		bufferSqlCacheTab.append(",?,");
		// 第五步
		bufferSqlCacheTab.append("?,");
		// 第六步
		bufferSqlCacheTab.append("?,");
		// 第七步
		bufferSqlCacheTab.append("?,");
		// 第八步
		bufferSqlCacheTab.append("?,");
		
		// With no created time, SEND_TIME, CREATED_TIME and LAST_MODIFIED_TIME all use sysdate,
		// leaving 10 placeholders ending with LINK_ID then NOTE.
		if (bean.getStrCreatedTime() == null
				|| bean.getStrCreatedTime().equals(""))// 将时间格式为yyyy-mm-dd hh:mi:ss
														// 转化为oracle的日期类型
		{
			// 第九步
			bufferSqlCacheTab.append("0," + "?,"
					+ "sysdate" + ",0,");
			// 第十步，第十一步
			bufferSqlCacheTab.append("sysdate, " + "sysdate" + ",");
			// 第十二步
			bufferSqlCacheTab.append("?");
		} 
		else 
		{
			// 第九步
			bufferSqlCacheTab.append("0," + "?,");
			// Here SEND_TIME takes the created time through to_date, followed by the literal 0 for
			// SENT_TIMES.
			bufferSqlCacheTab.append("  to_date(?,'yyyy-mm-dd hh24:mi:ss'),0,");
			// 第十步
			bufferSqlCacheTab.append("  to_date(?,'yyyy-mm-dd hh24:mi:ss'), ");
			// 第十一步
			bufferSqlCacheTab.append("  to_date(?,'yyyy-mm-dd hh24:mi:ss'), ");
			// 第十二步
			bufferSqlCacheTab.append("?");
		}
		bufferSqlCacheTab.append("  ) ");

		return bufferSqlCacheTab.toString();		
	}

}
