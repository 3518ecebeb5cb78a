/*
 * Queues SMS messages. It publishes database connection settings, records whether the shared
 * DBManager came up, and hands each message to a SendSmMainThread worker. Its static helpers
 * decide how text is cut into numbered parts and which channel a number belongs to, and the worker
 * calls both. Length limits and number patterns are read from system properties when the class is
 * initialized, so they must be set before first use.
 */
package com.obnovia.sms;

import com.obnovia.sms.db.DBConnectionManager;
import com.obnovia.sms.db.DBManager;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class SMSDAO {
	private static final Logger LOG=Logger.getLogger(SMSDAO.class);
	
	private static SMSDAO smsDAOInstance=null;
	
	
	// config tag
	public static final String CONFIGURATION_ITEM = "item";
	public static final String CONFIGURATION_ITEM_NAME = "name";
	public static final String CONFIGURATION_ITEM_VALUE = "value";
	/**
	 * Copied from DBConnectionManager.bInitDbOK at construction. sendSMS refuses to queue anything
	 * while it is false.
	 */
	private boolean bInitDbOK = false;
	public static DBManager db = null;

	/**
	 * With the defaults, the receivable length is 70-8=62 and the split length is 62-5=57. The
	 * static block recomputes both when the append size is overridden.
	 */
	private static int SMS_LENGTH = 70;
	private static int SMS_CHAR_SIZE_FORCE_APPEND=8;
	private static int SMS_MUTI_SMS_SPIT_APPEND_CHAR_SIZE_LENGTH_YHJX=5;
	private static int SMS_LENGTH_REAL_CAN_RECIVE=SMS_LENGTH-SMS_CHAR_SIZE_FORCE_APPEND;  //用户实际可以收到的拼接超长短信的长度
	private static int SMS_LENGTH_SPIT_LIMIT=SMS_LENGTH_REAL_CAN_RECIVE-SMS_MUTI_SMS_SPIT_APPEND_CHAR_SIZE_LENGTH_YHJX;   //长短信按比SMS_LENGTH_REAL_CAN_RECIVE更小一些的长度切分
	
	private static String  MobileNoPattern ="^13[0-9]{9}$|^15[0,1,2,3,6,8,9][0-9]{8}$";
	public static String  CmccNoPattern ="^13[4-9][0-9]{8}$|^15[0,1,2,8,9][0-9]{8}$";
	public static String  UnicomNoPattern ="^13[0-3][0-9]{8}$|^15[3,6][0-9]{8}$";   //130-133  153,156
	public static String  TelecomNoPattern ="^133[0-9]{8}$|^153[0-9]{8}$|^18[0,9][0-9]{8}$";
	public static int Cmcc_CHANNEL=1;
	public static int UNICOME_CHANNEL=2;
	public static int XJVIP_CHANNEL=3;    //新疆二联
	public static int DX_CHANNEL=4;    //电信通道
	public static int NONE_CHANNEL=0;
	
	
	static{
		
		if(System.getProperty("MobileNoPattern")!=null&&System.getProperty("MobileNoPattern").length()>0){
			MobileNoPattern=System.getProperty("MobileNoPattern");
		}
		if(System.getProperty("CmccNoPattern")!=null&&System.getProperty("CmccNoPattern").length()>0){
			CmccNoPattern=System.getProperty("CmccNoPattern");
		}
		if(System.getProperty("UnicomNoPattern")!=null&&System.getProperty("UnicomNoPattern").length()>0){
			UnicomNoPattern=System.getProperty("UnicomNoPattern");
		}
		if(System.getProperty("TelecomNoPattern")!=null&&System.getProperty("TelecomNoPattern").length()>0){
			TelecomNoPattern=System.getProperty("TelecomNoPattern");
		}
		
		try{
			// Missing or empty properties keep the defaults. If parsing fails, the exception is
			// printed and the derived lengths stay at 62 and 57. The value must stay below 65 so
			// that the split length remains positive.
			if(System.getProperty("SMS_CHAR_SIZE_FORCE_APPEND")!=null&&System.getProperty("SMS_CHAR_SIZE_FORCE_APPEND").length()>0){
				SMS_CHAR_SIZE_FORCE_APPEND=Integer.parseInt(System.getProperty("SMS_CHAR_SIZE_FORCE_APPEND").trim());
			}
			SMS_LENGTH_REAL_CAN_RECIVE=SMS_LENGTH-SMS_CHAR_SIZE_FORCE_APPEND;
			SMS_LENGTH_SPIT_LIMIT=SMS_LENGTH_REAL_CAN_RECIVE-SMS_MUTI_SMS_SPIT_APPEND_CHAR_SIZE_LENGTH_YHJX;
		}catch(Exception e){
			e.printStackTrace();
		}

	}
	
	public SMSDAO(String ip,String port,String sid,String UserName,String pwd,String driver){
		// The settings are published before DBManager is constructed, so anything it reads from
		// these properties while being built sees the values passed here. The max and min
		// connection limits are both 1.
		if(smsDAOInstance==null){
			System.setProperty("SMSJAR_ORACLE_IP_ADDRESS", ip );
			System.setProperty("SMSJAR_ORACLE_SOCKET_PORT_NUMBER", port );
			System.setProperty("SMSJAR_ORACLE_SID", sid );
			System.setProperty("SMSJAR_ORACLE_USERNAME", UserName );
			System.setProperty("SMSJAR_ORACLE_PASSWORD", pwd );
			System.setProperty("SMSJAR_ORACLE_DRIVER", driver );
			System.setProperty("SMSJAR_ORACLE_CONN_MAX_LIMIT", "1");
			System.setProperty("SMSJAR_ORACLE_CONN_MIN_LIMIT", "1");
			System.setProperty("SMSJAR_ORACLE_CACHE_SCHEME", "WAIT");
			System.setProperty("SMSJAR_ORACLE_STAT_CACHE_SIZE","30");
			System.setProperty("SMSJAR_ORACLE_IMPLICIT_CACHE_ENABLE","true");
			   
			db=new DBManager();
			if( !DBConnectionManager.bInitDbOK)
			{
				this.bInitDbOK = false;
				LOG.info( "create db instance fail");
			}
			else
			{
				this.bInitDbOK = true;
				LOG.info( "create db instance sucess");
			}
		}
	}
	 
	/**
	 * Returns true once the worker thread starts, not when rows are written, and worker errors are
	 * only logged. The worker overwrites fields of the bean it receives, so the caller should not
	 * reuse the bean while that thread runs.
	 */
	public boolean sendSMS(SMSEntityBean bean){
		if( !this.bInitDbOK)
		{
			LOG.error("Error: Init SMSDAO Constructor Pls.");
			return false;
		}
		
		LOG.info("sendSMS Thread start");
		SendSmMainThread smsThread=new SendSmMainThread(bean);
		Thread thread=new Thread(smsThread);
		thread.start();
		LOG.info("sendSMS Thread end ");
		return true;
	}
	 
	/**
	 * Text no longer than the receivable length comes back as one unchanged item. Longer text is
	 * cut into split-length pieces, each prefixed with a full-width (i/n) counter. For example,
	 * with a split length of 59, 130 characters gives 130/59=2 with a remainder of 12, so three
	 * parts cover 0-59, 59-118 and 118-130. A null src throws NullPointerException.
	 */
	public static Vector spitSM(String src){
		Vector dest=new Vector();
		if(src.length()<=SMS_LENGTH_REAL_CAN_RECIVE){
			dest.add(src);
			return dest;
		}
		/*
		 * 拆分长短信
		 */
		int int_total= src.length()/SMS_LENGTH_SPIT_LIMIT;
		if((src.length()%SMS_LENGTH_SPIT_LIMIT)!=0)
			int_total=int_total+1;
		int icPoint=0;
		for(int i=1;i<=int_total;i++){
			int lastPoint=icPoint+SMS_LENGTH_SPIT_LIMIT;
			if (i==int_total) lastPoint = src.length();
			dest.add("（"+i+"/"+int_total+"）"+src.substring(icPoint, lastPoint));
			icPoint=icPoint+SMS_LENGTH_SPIT_LIMIT;
		}
		return dest;
	}
	
	
    /**
     * mobileNo is ignored; the count depends only on the content.
     */
    public static int getSMSSpitedItemsCount(String smsContent,String mobileNo){
    	/*
    	 此处返回模拟短信平台对消息切分后的子消息条数
    	 */
    	return getSMSSpitedItemsCount(smsContent);
    }
	
	 
	public static int getSMSSpitedItemsCount(String smsContent){
		return spitSM(smsContent).size();
	}
	
	/**
	 * A nonzero requested channel is returned unchanged. Otherwise the patterns are tried in order
	 * and the first match wins, so a 133 number under the defaults gets UNICOME_CHANNEL (2) rather
	 * than DX_CHANNEL. No match gives 0.
	 */
	public static int getMobileChannelId(String mobileNo,int iPChannelTypeId){
		int iChannelTypeId=0;
		if(iPChannelTypeId!=0){   //参数手工指定了通道号，直接把参数值返回
			return iPChannelTypeId;
		}
		Pattern p1 = Pattern.compile(CmccNoPattern);
		Matcher m1 = p1.matcher(mobileNo);
		
		Pattern p2 = Pattern.compile(UnicomNoPattern);
		Matcher m2 = p2.matcher(mobileNo);
		
		Pattern p4 = Pattern.compile(TelecomNoPattern);
		Matcher m4 = p4.matcher(mobileNo);
		
		if(m1.matches()){
			iChannelTypeId=Cmcc_CHANNEL;
		}else if(m2.matches()){
			iChannelTypeId=UNICOME_CHANNEL;
		}else if(m4.matches()){
			iChannelTypeId=DX_CHANNEL;
		}else{
			iChannelTypeId=NONE_CHANNEL;
		}
		
		return iChannelTypeId;
		
	}


}
