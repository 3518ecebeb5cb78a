/*
 * Manual driver that sets SMS options through system properties, configures log4j, builds an
 * SMSDAO and sends one long message to one number. sendSMS only starts a worker thread, so run
 * returns before the database write, and the JVM stays up until that non-daemon thread ends.
 */
package com.obnovia.sms;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

public class MutiThreadTest {
	private static final Logger LOG=Logger.getLogger(MutiThreadTest.class);

	public void run(){
		String xml="E:\\project\\code\\smsjar\\cim3\\WEB-INF\\log_config.xml";
		// Each system property, when present, replaces the built-in value; the database host below
		// works the same way.
		if(System.getProperty("XML_DIR")!=null){
			xml=System.getProperty("XML_DIR");
		}
		String ip="192.168.0.20";
		if(System.getProperty("SMSJAR_ORACLE_IP_ADDRESS")!=null){
			ip=System.getProperty("SMSJAR_ORACLE_IP_ADDRESS");
		}
			// These must be set before SMSDAO is first used below, because its static initializer
			// reads them only once. With 6 here, the receivable length becomes 64 and longer text
			// splits into 59-character parts.
			System.setProperty("SMS_CHAR_SIZE_FORCE_APPEND","6");
			System.setProperty("MobileNoPattern","^13[0-9]{9}$|^15[0,1,2,3,6,8,9][0-9]{8}$");
		 
			System.setProperty("CmccNoPattern","^13[4-9][0-9]{8}$|^15[0,1,2,8,9][0-9]{8}$");
			System.setProperty("UnicomNoPattern","^13[0-2][0-9]{8}$|^15[5,6][0-9]{8}$|^18[5,6][0-9]{8}$");
		 
			System.setProperty("TelecomNoPattern","^133[0-9]{8}$|^153[0-9]{8}$|^18[0,9][0-9]{8}$");
			 
			DOMConfigurator.configure(xml);

			SMSDAO dao=new SMSDAO(ip,"1521","orcyehoo","cim3","password","thin");
			
			for(int i=0;i<1;i++){
				SMSEntityBean bean=new SMSEntityBean();
				String mobile[][]=new String[1][3];
				mobile[0][0]="13212345678";
				// The columns are number, fee type and channel. The nonzero channel 3 makes
				// getMobileChannelId return 3 without testing any pattern.
				mobile[0][1]="15";
				mobile[0][2]="3";
				bean.setMobileNo(mobile);
				String content="通过expdp/impdp方式，把生产系统(203.0.113.226)cim3的dmp文件覆盖了测试系统(203.0.113.237)的cim3 schema简要步骤：" +
						"  1，通过expdp将生产系统的cim3的schema导出成dmp文件，且放到237主机上。" +
						"  2，把237数据库的cim3表空间，用户drop掉。" +
						"  3，在237上创建cim3表空间，用户。" +
						"  4. 执行impdp把dmp文件导入到237的cim3表空间"+
						"  5. 重新整理DB_LINK"+
						"  6. 重新整理SEQUENC";
				
				String tempContent="iloeu'11234&i";
				
				for(int j=0;j<1;j++){
					content=content+tempContent;
				}
				bean.setContent(content);
				bean.setOrgId(1589758);
				bean.setUserId(123456);
				bean.setSourceSMSNumber("1038");
				bean.setIsSent(0);
				bean.setSourceIp("0");
				bean.setNote("addFee");
				dao.sendSMS(bean);
				LOG.info("Send sms:["+i+"]="+bean.getContent());
			}
	}

	 public static void main(String[] args) {
		 
		 MutiThreadTest test=new MutiThreadTest();
		 test.run();
	 }
}
