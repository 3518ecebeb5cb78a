/*
 * Background job that turns one SMSEntityBean into one database write per number and message part.
 * For each row whose number has exactly 11 characters, it splits the content with SMSDAO.spitSM.
 * For each part, it fills the bean's temp number, temp content, fee type, channel and prefixed
 * source number, then passes that same bean to SMSDAO.db.jdbcAndSMS.
 */
package com.obnovia.sms;

import java.util.Vector;

import org.apache.log4j.Logger;

/**
* <b><code>SendSmMainThread</code></b>
* <p/>
* 将短信按手机号拆分后写入数据库
*/
class SendSmMainThread implements Runnable {
    /**
     * Logs under SMSDAO's logger name.
     */
    private static final Logger LOG = Logger.getLogger(SMSDAO.class);
    private SMSEntityBean bean=null;


    private String SOURCE_NUMBER_CHANNEL_1 = "1069005656";
	
	private String SOURCE_NUMBER_CHANNEL_2 = "1069005656";	
	private String SOURCE_NUMBER_CHANNEL_3 = "1065713240";   //新疆二联短信的"接入码+源号码."1065713240为接入码
	private String SOURCE_NUMBER_CHANNEL_4 = "1069005656";   //电信源号码
	public SendSmMainThread(SMSEntityBean bean) {
        this.bean=bean;
    }

    public void run() {
    	insertSMSToDB();
    }

	
	private int getChannelTypeByMobileNo(String mobileNo,int iParachannelType){
		return SMSDAO.getMobileChannelId(mobileNo,iParachannelType);
	}
	
	/**
	 * Prepends the channel's access number to the original source number. A channel outside 1-4
	 * adds nothing, so the original is kept.
	 */
	private String getSourceNumber(int channelType,String srcSourceNumber){
		String strRetSourceNumber="";
		switch(channelType){
		case 1:
			strRetSourceNumber=SOURCE_NUMBER_CHANNEL_1;
			break;
		case 2:
			strRetSourceNumber=SOURCE_NUMBER_CHANNEL_2;
			break;
		case 3:
			strRetSourceNumber=SOURCE_NUMBER_CHANNEL_3;			
			break;
		case 4:
			strRetSourceNumber=SOURCE_NUMBER_CHANNEL_4;
			break;
		default:
			break;
		}
		
		strRetSourceNumber = strRetSourceNumber + srcSourceNumber;
		return strRetSourceNumber;
	}

    public void insertSMSToDB(){		
    	LOG.info("insertSMSToDB");
    	if (bean != null) {
			String[][] destMobileNo=bean.getMobileNo();  /// {手机号，计费次数，通道号}			    	 		 
	 		try{
	 			//原短信码只取一次，避免多个手机号时重复叠加通道前缀
	 			String strOldSourceSMSNumber=null;
		    	for(int i=0;i<destMobileNo.length;i++){					    		
		        	if(destMobileNo[i][0]!=null&&destMobileNo[i][0].length()!=0&&destMobileNo[i][0].length()==11){							 							        							        	
		        		Vector vSmsContent=SMSDAO.spitSM(bean.getContent());
		        		// For example, with original 1038 and channel 3, every part gets
		        		// SOURCE_NUMBER_CHANNEL_3 followed by 1038.
		        		if(strOldSourceSMSNumber==null){
		        			strOldSourceSMSNumber=new String(bean.getSourceSMSNumber());
		        		}
		            	for(int k=0;k<vSmsContent.size();k++)	{
		    				String tempContent=(String)vSmsContent.elementAt(k);
		    				bean.setTempContent(tempContent);
		    				bean.setTempMobileNo(destMobileNo[i][0]);			    				
		    				bean.setMessFeeTypeId(Integer.parseInt(destMobileNo[i][1]));
		    				//根据手机号判断所属通道
		    				bean.setChanelType(getChannelTypeByMobileNo(destMobileNo[i][0],Integer.parseInt(destMobileNo[i][2])));
		    				//以通道类型+原短信码为条件取源短信码
		    				bean.setSourceSMSNumber(getSourceNumber(bean.getChanelType(),strOldSourceSMSNumber));		    			
		    				SMSDAO.db.jdbcAndSMS(bean);
		    				LOG.info(destMobileNo[i][0]+"|"+destMobileNo[i][1]+"|"+bean.getOrgId()+"|"+bean.getUserId()+"|"+bean.getContent());
		    			}		                		 
		        	}
		        	
		    	}
	 		}catch(Exception e){
	 			// Any exception stops every remaining number and part, for example a non-numeric
	 			// fee or channel, a row with fewer than three columns, or a null number array.
	 			e.printStackTrace();
	 			LOG.error("发生错误:" + e.getMessage());
	 		}
    	}
}

}
