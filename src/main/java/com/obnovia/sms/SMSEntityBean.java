package com.obnovia.sms;

/**
 * Mutable carrier for one send request. SendSmMainThread overwrites tempContent, tempMobileNo,
 * messFeeTypeId, chanelType and sourceSMSNumber before each database write, so one instance should
 * not feed two sends at once.
 */
public class SMSEntityBean{

	private int messFeeTypeId=0;
	private int chanelType=1;
	/**
	 * Each row is {mobile number, fee type id, channel id}. Only rows whose number is exactly 11
	 * characters are sent.
	 */
	private String[][] mobileNo=null;
	private String content="";
	private int orgId=0;
	private int userId=0;
	/**
	 * After a send this holds the last channel-prefixed value rather than the value the caller
	 * set.
	 */
	private String sourceSMSNumber="115656";
	private int isSent=0;
	private String linkId="0x00";
	private String note="note";
	private String sourceIp="127.0.0.1";
	/**
	 * These hold the recipient and split part currently being written, not the full lists.
	 */
	private String tempMobileNo="";
	private String tempContent="";
	/**
	 * Values 1 to 3 are the same channel ids SMSDAO uses.
	 */
	public static final int CHANNEL_MCC=1;
	public static final int CHANNEL_UNICOM=2;
	public static final int CHANNEL_MCC_VIP=3;
	private int logId=0;
	private String strCreatedTime="";
	
	/**
	 * Prints only columns 0 and 1 of each mobile row, so every row needs at least two entries.
	 */
	public void dump(){
		System.out.println("messFeeTypeId="+this.messFeeTypeId);
		System.out.println("chanelType="+this.chanelType);
		System.out.println("content="+this.content);
		System.out.println("orgId="+this.orgId);
		System.out.println("userId="+this.userId);
		System.out.println("sourceSMSNumber="+this.sourceSMSNumber);
		System.out.println("isSent="+this.isSent);
		System.out.println("linkId="+this.linkId);
		System.out.println("note="+this.note);
		System.out.println("sourceIp="+this.sourceIp);
		System.out.println("tempMobileNo="+this.tempMobileNo);
		System.out.println("tempContent="+this.tempContent);
		System.out.println("strCreatedTime="+this.strCreatedTime);
		if (this.mobileNo != null){
			for (int i=0;i<this.mobileNo.length;i++){
				System.out.println(this.mobileNo[i][0]+"|"+this.mobileNo[i][1]);
			}
		}
	}
	public void setStrCreatedTime(String strCreatedTime) {
		this.strCreatedTime = strCreatedTime;
	}
	/**
	 * @param messFeeTypeId the messFeeTypeId to set
	 */
	public void setMessFeeTypeId(int messFeeTypeId) {
		this.messFeeTypeId = messFeeTypeId;
	}
	/**
	 * @param chanelType the chanelType to set
	 */
	public void setChanelType(int chanelType) {
		this.chanelType = chanelType;
	}
	/**
	 * @param mobileNo the mobileNo to set
	 */
	public void setMobileNo(String[][] mobileNo) {
		this.mobileNo = mobileNo;
	}
	/**
	 * @param content the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * @param orgId the orgId to set
	 */
	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}
	/**
	 * @param userId the userId to set
	 */
	public void setUserId(int userId) {
		this.userId = userId;
	}
	/**
	 * @param sourceSMSNumber the sourceSMSNumber to set
	 */
	public void setSourceSMSNumber(String sourceSMSNumber) {
		this.sourceSMSNumber = sourceSMSNumber;
	}
	/**
	 * @param isSent the isSent to set
	 */
	public void setIsSent(int isSent) {
		this.isSent = isSent;
	}
	/**
	 * @param linkId the linkId to set
	 */
	public void setLinkId(String linkId) {
		this.linkId = linkId;
	}
	/**
	 * @param note the note to set
	 */
	public void setNote(String note) {
		this.note = note;
	}
	/**
	 * @param sourceIp the sourceIp to set
	 */
	public void setSourceIp(String sourceIp) {
		this.sourceIp = sourceIp;
	}
	/**
	 * @param tempMobileNo the tempMobileNo to set
	 */
	public void setTempMobileNo(String tempMobileNo) {
		this.tempMobileNo = tempMobileNo;
	}
	/**
	 * @param tempContent the tempContent to set
	 */
	public void setTempContent(String tempContent) {
		this.tempContent = tempContent;
	}

	public void setLogId(int logId) {
		this.logId = logId;
	}
	
	
	public int getMessFeeTypeId() {
		return messFeeTypeId;
	}
	public int getChanelType() {
		return chanelType;
	}
	public String[][] getMobileNo() {
		return mobileNo;
	}
	public String getContent() {
		return content;
	}
	public int getOrgId() {
		return orgId;
	}
	public int getUserId() {
		return userId;
	}
	public String getSourceSMSNumber() {
		return sourceSMSNumber;
	}
	public int getIsSent() {
		return isSent;
	}
	public String getLinkId() {
		return linkId;
	}
	public String getNote() {
		return note;
	}
	public String getSourceIp() {
		return sourceIp;
	}
	public String getTempMobileNo() {
		return tempMobileNo;
	}
	public String getTempContent() {
		return tempContent;
	}
	public int getLogId() {
		return logId;
	}
	public String getStrCreatedTime() {
		return strCreatedTime;
	}	
}
