/*
 * Shared constants that any class implementing this interface, such as DBManager, inherits
 * directly without qualification. The String values are fixed Chinese labels for database-layer
 * log lines and user-facing messages, grouped by the operation they describe. The int values are
 * outcome codes numbered from 100 to 113 with no gaps, one value per named outcome, so a caller
 * can compare a returned status against these names.
 */
package com.obnovia.sms.db;

/** 
 * @function:(返回SQL执行的状态码)
 * 
 */
public interface DBConstants {
	// ----------------------------------------
	// 数据库(Database)相关常量:
	public static final String DBC_SUCCESS = "成功";
	/**
	 * DBC_SUCCESS and this value form the generic pass and fail pair; the labels that follow
	 * describe individual steps of connection-cache and statement handling.
	 */
	public static final String DBC_FAIL = "失败";
	// 初始化缓存
	public static final String DBC_INIT_CACHE = "初始化数据库连接缓存";
	/**
	 * Creating and shutting down the connection cache each have their own label, separate from
	 * initialising it.
	 */
	public static final String DBC_CREATE_CACHE = "创建数据库连接缓存";
	public static final String DBC_SHUTDOWN_CACHE = "关闭数据库连接缓存";

	// 初始化数据源
	public static final String DBC_INIT_DATA_SOURCE = "初始化数据源";
	/**
	 * Setting data-source parameters has its own label, separate from initialising the data
	 * source.
	 */
	public static final String DBC_SET_DATA_SOURCE_PARAM = "设置数据源参数";

	// 从缓存中获取连接
	public static final String DBC_GET_CONN_FROM_CACHE = "从数据库缓存中获取数据库连接";

	// 功能码说明
	public static final String DBC_GET_PARAM_FROM_CACHE = "获取数据库缓存的各项性能参数";
	/**
	 * This and the labels below it name tuning steps, covering limits, scheme, implicit statement
	 * caching, statement cache size and configuration reading, so that log text can name the step
	 * being performed.
	 */
	public static final String DBC_GET_PARAM_FROM_CONN = "获取数据库连接的各项性能参数";
	public static final String DBC_SET_CACHE_MAX_LIMIT = "设置数据库连接缓存的最大连接数";
	public static final String DBC_SET_CACHE_MIN_LIMIT = "设置数据库连接缓存的最小连接数";
	public static final String DBC_SET_CACHE_SCHEME = "设置数据库连接缓存的连接模式";
	public static final String DBC_SET_IMPLICIT_ENABLED = "设置数据库语句缓存隐式缓存";
	public static final String DBC_SET_STATEMENT_CACHE_SIZE = "设置数据库语句缓存的大小";
	public static final String DBC_READ_CONFIGURATION = "读取数据库的配置信息";

	// 获取数据库连接缓存的实例对象
	public static final String DBC_GET_CACHE_INSTANCE = "获取数据库连接缓存的实例";

	// 日志记录
	public static final String DBC_ERROR_MESSAGE = "错误信息: ";
	/**
	 * Like the error prefix above, this and the info prefix end with a colon and a space so the
	 * message text can be appended directly; the debug label below has no such separator.
	 */
	public static final String DBC_WARN_MESSAGE = "警告信息: ";
	public static final String DBC_INFO_MESSAGE = "运行信息: ";
	public static final String DBC_DEBUG_MESSAGE = "调试信息";

	// 相关操作的日志输出
	public static final String DBC_OPEN_CONN = "获取数据库连接";
	/**
	 * These labels cover the steps of a single database call, from opening the connection through
	 * running a stored procedure to assembling result objects.
	 */
	public static final String DBC_CLOSE_CONN = "关闭数据库连接";
	public static final String DBC_EXCUTE_PLSQL = "执行存储过程";
	public static final String DBC_FETCH_RSET = "拆分数据集";
	public static final String DBC_ORGANIZE_OBJECT = "拼装数据对象";

	// 数据库操作层提示的常用信息
	public static final String DBC_NO_RESULT_RETURNED = "返回的结果集为空";
	public static final String DBC_DUPLICATE_RESULT_RETURNED = "返回重复的结果集";
	/**
	 * Ends with an equals sign and a space so the numeric count can be concatenated straight after
	 * it.
	 */
	public static final String DBC_TotalResultCount = "返回的结果集的数量 = ";
	public static final String DBC_UNVALID_PAGE_PARAM = "不合法的分页参数";
	public static final String DBC_UNVALID_STATUS_PARAM = "未知的状态参数";
	public static final String DBC_UNVALID_QUERY_KEY_PARAM = "不合法的查询关键字";

	// 数据库操作的成功标志,用于函数调用的返回字段
	public static final int DBC_SQL_EXCUTE_SUCCESS = 100;
	/**
	 * Failure codes follow the success code 100 in sequence: 101 is a general failure, 102 to 104
	 * mean no row matched for a select, delete or update.
	 */
	public static final int DBC_SQL_EXCUTE_FAIL = 101;
	public static final int DBC_SQL_SELECT_NO_RESULT = 102;
	public static final int DBC_SQL_DELETE_NO_DATA = 103;
	public static final int DBC_SQL_UPDATE_NO_DATA = 104;

	/**
	 * Codes 105 to 110 report multiple or conflicting rows: a duplicate select, unique, not-null
	 * and foreign-key constraint outcomes, and deletes or updates that touched several rows.
	 */
	public static final int DBC_SQL_SELECT_DUPLICATE = 105;
	public static final int DBC_SQL_UNIQUE_CONFLICT = 106;
	public static final int DBC_SQL_NOT_NULL_CONFLICT = 107;
	public static final int DBC_SQL_DELETE_MUTI_ROWS = 108;
	public static final int DBC_SQL_UPDATE_MUTI_ROWS = 109;
	public static final int DBC_SQL_FOREIGN_KEY = 110;
	// 一次订购的状态为已经预订
	public static final int DBC_SQL_ALREADY_ORDERED = 111;
	// 一次取消订购的状态是取消订购
	public static final int DBC_SQL_NOT_ORDERED = 112;
	// 取消订购的状态是已经取消订购
	public static final int DBC_SQL_ALREADY_CANCLED = 113;

}
