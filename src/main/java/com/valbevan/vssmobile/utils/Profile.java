/*
 * Holds app settings for the whole process through one shared instance. Persistent values live in
 * the private SharedPreferences file "profile". Getters read that file directly, while setters
 * only stage changes on one shared editor, so nothing is saved, or visible to the getters, until
 * flush() commits. Several values are static fields kept only in memory, which reset when the
 * process restarts, and the selected device list is held on the instance. Callers get the object
 * through getInstance, which uses its Context only the first time.
 */
package com.valbevan.vssmobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valbevan.vssmobile.entity.DevCart;

import java.util.List;

public class Profile {
    private static final String TAG = "tag";
    private static final String PASSWORD = "password";
    private static final String IS_PASSWORD_ON = "is_password_on";
    private static final String REGISTRATION_ID = "registrationId";
    private static final String USERGUIDISSHOW = "USERGUIDISSHOW";
    private static final String USER_ID = "userid";
    private static final String ISCLICK = "isclick";
    private static final String BDPUSHTOKEN= "bdpushtoken";
    private static final String IS_fIRST_LAUNCH= "isFirstLaunch";
    private static final String IS_PUSH_OPEN= "isPushOpen";
    private static final String BEGIN_TIME = "begintime";
    private static final String END_TIME = "endtime";

    private static final String DEFAULT_VIEW = "default_view";
    
    private static final String DEVICESN = "devicesn";

    private static final String HAS_UNREAD = "has_unread";
    
    private static final String ERROR_TIME = "error_time";
    private static final String ERROR_NUM = "error_num";
    
    /**
     * Opened once in the constructor, and every persistent getter reads from it.
     */
    private SharedPreferences sharedpreferences;
    /**
     * A single editor shared by all setters. Staged puts build up until flush, and a later put to
     * the same key replaces an earlier one.
     */
    private SharedPreferences.Editor editor;

    /**
     * Process-wide instance, created on first use by getInstance.
     */
    private static Profile profile;
    
    //是否使用百度推送
    private static int ISBDPUSH = 0;
    //视频格式 
    private static int H265 = 1; 
	//后台
    private static boolean INBACKGROUND = false;
    
    /**
     * Reads the static in-memory flag rather than the preferences file, so every caller shares it
     * and it is lost when the process ends.
     */
    public boolean getInbackground() {
		return INBACKGROUND;
	}

	public void setInbackground(boolean inbackground) {
		INBACKGROUND = inbackground;
	}

	/**
	 * Kept only in memory and starts at 0.
	 */
	private static int devsetting_pager_index ;
	 
	 //数据库的路径
	private static String DBPath = "";
	
	//点赞列表传递的值
	private List<DevCart> 	chaFavselectDevList;  
	
    /**
     * Private, so instances come only from getInstance. The commit here runs with no staged
     * changes.
     */
    private Profile(Context context) {
        if(sharedpreferences == null){
            sharedpreferences = context.getSharedPreferences("profile",
                    Context.MODE_PRIVATE);
            editor = sharedpreferences.edit();
            editor.commit();
        }
    }

    /**
     * Uses double-checked creation: the outer null test skips the lock once the instance exists.
     * The context passed on later calls is ignored.
     */
    public static Profile getInstance(Context context) {
        if (profile == null) {
            synchronized (Profile.class) {
                if (profile == null) {
                    profile = new Profile(context);
                }
            }
        }
        return profile;
    }

    /**
     * Synchronously writes every value the setters staged since the last flush. The success flag
     * that commit returns is discarded.
     */
    public void flush() {
        editor.commit();
    }

    /**
     * Static and kept in memory only, starting at 0, and never written to preferences.
     */
    public int getIsBdPush() {
        return ISBDPUSH;
    }

    public void setIsBdPush(int isbdpush) {
    	ISBDPUSH = isbdpush;
    }
   
    /**
     * Returns an empty string when nothing has been saved.
     */
    public String getPassword(){
        return sharedpreferences.getString(PASSWORD, "");
    }

    public void setPassword(String password){
        this.editor.putString(PASSWORD, password);
    }

    public String getTAG(){
        return sharedpreferences.getString(TAG, "");
    }

    public void setTAG(String tag){
        this.editor.putString(TAG, tag);
    }

    public boolean getIsPasswordOn(){
        return sharedpreferences.getBoolean(IS_PASSWORD_ON, false);
    }

    public void setIsPasswordOn(boolean isOn){
        this.editor.putBoolean(IS_PASSWORD_ON, isOn);
    }
    
    public String getRegistrationId(){
        return sharedpreferences.getString(REGISTRATION_ID,"");
    }
    
    public void setRegistrationId(String registrationId){
        this.editor.putString(REGISTRATION_ID, registrationId);
    }

    public String getUSER_Id(){
        return sharedpreferences.getString(USER_ID,"");
    }
    
    public void setUSER_Id(String USER_Id){
        this.editor.putString(USER_ID, USER_Id);
    } 

    public boolean getISCLICK(){
        return sharedpreferences.getBoolean(ISCLICK,false);
    }
    
    public void setISCLICK(boolean isclick){
        this.editor.putBoolean(ISCLICK, isclick);
    }
    
    public String getBdPushToken(){
        return sharedpreferences.getString(BDPUSHTOKEN,"");
    }
    
    public void setBdPushToken(String bdpushtoken){
        this.editor.putString(BDPUSHTOKEN, bdpushtoken);
    }
    
    /**
     * Defaults to true, so a fresh install reads as a first launch until false is staged and
     * flushed.
     */
    public boolean getIsFirstLaunch(){
        return sharedpreferences.getBoolean(IS_fIRST_LAUNCH,true);
    }
    
    public void setIsFirstLaunch(boolean isFirst){
        this.editor.putBoolean(IS_fIRST_LAUNCH, isFirst);
    }
    
    public boolean getIsPushOpen(){
        return sharedpreferences.getBoolean(IS_PUSH_OPEN,false);
    }
    
    public void setIsPushOpen(boolean isPushOpen){
        this.editor.putBoolean(IS_PUSH_OPEN, isPushOpen);
    }
    
    /**
     * Defaults to "00:00" when unset, and the value is stored as plain text with no format check.
     */
    public String getBegintime(){
        return sharedpreferences.getString(BEGIN_TIME,"00:00");
    }
    
    public void setBegintime(String begintime){
        this.editor.putString(BEGIN_TIME, begintime);
    }
    
    public String getEndtime(){
        return sharedpreferences.getString(END_TIME,"23:59");
    }
    
    public void setEndtime(String endtime){
        this.editor.putString(END_TIME, endtime);
    }
    
    public void setDefaultView(int defaultView){
        this.editor.putInt(DEFAULT_VIEW, defaultView);
    }
    
    /**
     * Returns -1 when no default view has been saved.
     */
    public int getDefaultView(){
        return sharedpreferences.getInt(DEFAULT_VIEW, -1);
    } 

    public long getErrorTime(){
        return sharedpreferences.getLong(ERROR_TIME,0);
    }
    
    public void setErrorTime(long time){
        this.editor.putLong(ERROR_TIME, time);
    } 

    public int getErrorNum(){
        return sharedpreferences.getInt(ERROR_NUM, 0);
    }
    
    public void setErrorNum(int num){
        this.editor.putInt(ERROR_NUM, num);
    } 

    public boolean getHasUnread(){
        return sharedpreferences.getBoolean(HAS_UNREAD,false);
    }
    
    public void setHasUnread(boolean hasUnread){
        this.editor.putBoolean(HAS_UNREAD, hasUnread);
    } 
    
    public String getDevicesn(){
        return sharedpreferences.getString(DEVICESN,"");
    }
    
    public void setDevicesn(String devicesn){
        this.editor.putString(DEVICESN, devicesn);
    }
    
    /**
     * Kept in memory only and starts at 1.
     */
    public int getH265() {
       return H265;
   }

   public void setH265(int h265) {
   	   H265 = h265;
   }
   
   public int getDevsettingPager_Index() {
       return devsetting_pager_index;
   }
   
   public void setDevsettingPager_Index(int index) {
   	   devsetting_pager_index = index;
   }
   
   /**
    * Returns the same list reference that was set, or null if none was. It is held only in memory
    * on the singleton.
    */
   public List<DevCart> getChaFavselectDevList(){
    	return chaFavselectDevList;
    }
    public void setChaFavselectDevList(List<DevCart> m_chaFavselectDevList){
    	chaFavselectDevList = m_chaFavselectDevList;
    }	
   
    /**
     * Static and kept in memory only, and empty until setDBPath is called.
     */
    public static String getDBPath() {
		return DBPath;
	}

	public static void setDBPath(String dBPath) {
		DBPath = dBPath;
	}
	
	 /**
	  * An instance field, unlike the other keys, but used the same way as a preferences key.
	  */
	 private String WARNCOUNT = "warnCount";
	 
	 public int getWarnCount(){
		 return sharedpreferences.getInt(WARNCOUNT, 0);
	 }
	 
	 public void setWarnCount(int warnCount){
		 this.editor.putInt(WARNCOUNT, warnCount);
	 }
	 
	 private static String SYNCDEVICESTOCLOUDS = "SYNCDEVICESTOCLOUDS";
	 
	 public boolean getSyncDevicesToClouds(){
		 return sharedpreferences.getBoolean(SYNCDEVICESTOCLOUDS, false);
	 }
	 
	 public void setSyncDevicesToClouds(boolean m_syncDevicesToClouds){
		 this.editor.putBoolean(SYNCDEVICESTOCLOUDS, m_syncDevicesToClouds);
	 }
	 
    /**
     * Returns a Boolean autoboxed from the stored primitive, so it is never null, and it defaults
     * to false.
     */
    public Boolean getUserGuidStart(){
        return sharedpreferences.getBoolean(USERGUIDISSHOW,false);
    }
    
    public void setUserGuidStart(boolean USERPUIDISSHOW){
        this.editor.putBoolean(USERGUIDISSHOW, USERPUIDISSHOW);
    }
}
