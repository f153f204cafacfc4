/*
 * Keeps two settings lists as static state. One is a 14-entry Integer list holding the
 * interception time window, intercept mode, version code, floating-view position, intercept count
 * and home tab. The other is a 10-entry Boolean list of feature switches and first-run flags. Each
 * list is built lazily with defaults, then replaced by what FileUtils.getList returns for its
 * Constant key when that is not null. Every public getter and setter goes through the lazy loader
 * and reads or writes one slot by a private index constant. The setters return the slot's previous
 * value, not the new one.
 */
package com.braterix.www.sharefly.utils;

import com.braterix.www.common.Constant;

import java.util.ArrayList;

public class GetSettingUtils {
	
	/**
	 * Read through the index constants HourStart (4) to HomeTabItem (13); slots 0-3 get defaults,
	 * but none of those constants points at them. Null until getHomeItemAndTimeSetting first runs.
	 */
	public static ArrayList<Integer> homeItemAndTimeSetting = null;
	/**
	 * Read through the constants IdentifyingCodeHelper (0) to getUninstallFirstOpen (9); null
	 * until first loaded.
	 */
	public static ArrayList<Boolean> softwareSettingAndIsHaveNewVersion = null;

	//从文件中读取homeItemAndTimeSetting,如果文件没有内容,则初始化homeItemAndTimeSetting
	public static ArrayList<Integer> getHomeItemAndTimeSetting(){
		// Rebuilds on first use and whenever the cached list does not have exactly 14 entries. A
		// list returned by FileUtils.getList is kept even if its size differs, so the next call
		// runs this load again.
		if (homeItemAndTimeSetting == null || homeItemAndTimeSetting.size() != 14) {
			//这些item使用默认设置
			homeItemAndTimeSetting = new ArrayList<Integer>();
			// The first four defaults are the values of the Boolean-list index constants, so slots
			// 0-3 hold 0, 1, 2 and 3.
			homeItemAndTimeSetting.add(IdentifyingCodeHelper);
			homeItemAndTimeSetting.add(NotificationbarInform);
			homeItemAndTimeSetting.add(LaunchSystemClear);
			homeItemAndTimeSetting.add(FloatingWindow);
			// 0 时：0 分
			homeItemAndTimeSetting.add(0);
			homeItemAndTimeSetting.add(0);
			// 0 时：0 分
			homeItemAndTimeSetting.add(0);
			homeItemAndTimeSetting.add(0);
			// 黑名单模式
			homeItemAndTimeSetting.add(0);
			// 版本号
			homeItemAndTimeSetting.add(111);
			// 悬浮窗坐标
			homeItemAndTimeSetting.add(0);//X
			homeItemAndTimeSetting.add(180);//Y
			// 拦截次数
			homeItemAndTimeSetting.add(0);
			// home界面页签
			homeItemAndTimeSetting.add(0);

			// The defaults are passed along with the key; a null result keeps the freshly built
			// defaults.
			ArrayList<Integer> arrayList = (ArrayList<Integer>) FileUtils.getList(Constant.HOMEITEMANDTIMESETTING, homeItemAndTimeSetting);
			homeItemAndTimeSetting = arrayList != null ? arrayList : homeItemAndTimeSetting;
		}
		return homeItemAndTimeSetting;
	}
	/**
	 * Adds value to one slot and returns the slot's value before the add. For example, slot 12
	 * holding 5 plus 2 stores 7 and returns 5; the read and the write happen under the list's
	 * lock.
	 */
	private static int incHomeItemAndTimeSetting(int ItemNumber, int value){
		synchronized (getHomeItemAndTimeSetting()) {
			//增加以后的自己的值
			int curValue = homeItemAndTimeSetting.get(ItemNumber) + value;
			//返回增加之前ItemNumber的值
			return homeItemAndTimeSetting.set(ItemNumber, curValue);
		}
	}
	private static int getHomeItemAndTimeSetting(int ItemNumber){
		synchronized (getHomeItemAndTimeSetting()) {
			return homeItemAndTimeSetting.get(ItemNumber);
		}
	}
	/**
	 * Returns the slot's previous value, as ArrayList.set does; auto-unboxing throws
	 * NullPointerException if that slot held null.
	 */
	private static int setHomeItemAndTimeSetting(int ItemNumber, int value){
		synchronized (getHomeItemAndTimeSetting()) {//返回设置之前ItemNumber的值
			return homeItemAndTimeSetting.set(ItemNumber, value);
		}
	}
	/**
	 * Refreshes the field through the loader before locking so the lock and the write use the same
	 * list; returns the flag's value before the write.
	 */
	public static boolean commonSet(int ItemNumber, boolean value){
		softwareSettingAndIsHaveNewVersion = getSoftwareSettingAndIsHaveNewVersion();
		synchronized (softwareSettingAndIsHaveNewVersion) {//返回设置之前ItemNumber的值
			return softwareSettingAndIsHaveNewVersion.set(ItemNumber, value);
		}
	}
	public static boolean commonGet(int ItemNumber){
		softwareSettingAndIsHaveNewVersion = getSoftwareSettingAndIsHaveNewVersion();
		synchronized (softwareSettingAndIsHaveNewVersion) {
			return softwareSettingAndIsHaveNewVersion.get(ItemNumber);
		}
	}
	
	//从文件中读取softwareSettingAndIsHaveNewVersion,如果文件没有内容,则初始化softwareSettingAndIsHaveNewVersion
	public static ArrayList<Boolean> getSoftwareSettingAndIsHaveNewVersion(){
		// Same rebuild-then-load pattern as the Integer list, with a required size of 10; all ten
		// defaults are true.
		if (softwareSettingAndIsHaveNewVersion == null || softwareSettingAndIsHaveNewVersion.size() != 10) {
			//这些item使用默认设置
			softwareSettingAndIsHaveNewVersion = new ArrayList<Boolean>();
			// 识别验证码
			softwareSettingAndIsHaveNewVersion.add(true);
			// 通知栏通知
			softwareSettingAndIsHaveNewVersion.add(true);
			// 启动系统清理
			softwareSettingAndIsHaveNewVersion.add(true);
			// 启动悬浮窗
			softwareSettingAndIsHaveNewVersion.add(true);
			// 启动inspector拦截程序
			softwareSettingAndIsHaveNewVersion.add(true);
			// 第一次打开版本信息
			softwareSettingAndIsHaveNewVersion.add(true);
			//第一次打开新手教程
			softwareSettingAndIsHaveNewVersion.add(true);
			//第一次打开程序并且没有退出
			softwareSettingAndIsHaveNewVersion.add(true);
			//快速弹窗锁屏功能可用（刚开始默认可用）
			softwareSettingAndIsHaveNewVersion.add(true);
			//卸载后第一次打开
			softwareSettingAndIsHaveNewVersion.add(true);

			ArrayList<Boolean> arrayList = (ArrayList<Boolean>) FileUtils.getList(Constant.SOFTWARESETTINGANDISHAVENEWVERSION, softwareSettingAndIsHaveNewVersion);
			softwareSettingAndIsHaveNewVersion = arrayList != null ? arrayList : softwareSettingAndIsHaveNewVersion;

		}
		return softwareSettingAndIsHaveNewVersion;
	}


	// 1.通知栏通知的开关。
	public static boolean setNotificationbarInformOpen(boolean value){
		return commonSet(NotificationbarInform, value);
	}
	public static boolean isNotificationbarInformOpen(){
		return commonGet(NotificationbarInform);
	}
	// 识别验证码自动填充的开关。
	public static boolean setIdentifyingCodeHelperOpen(boolean value){
		return commonSet(IdentifyingCodeHelper, value);
	}
	public static boolean isIdentifyingCodeHelperOpen(){
		return commonGet(IdentifyingCodeHelper);
	}
	// 自启动系统清理的开关。
	public static boolean setLaunchSystemClearOpen(boolean value){
		return commonSet(LaunchSystemClear, value);
	}
	public static boolean isLaunchSystemClearOpen(){
		return commonGet(LaunchSystemClear);
	}
	// 3.悬浮窗开关.
	public static boolean setFloatingWindowOpen(boolean value){
		return commonSet(FloatingWindow, value);
	}
	public static boolean isFloatingWindowOpen(){
		return commonGet(FloatingWindow);
	}
	//通知拦截的开关
	public static boolean setInterceptOpen(boolean value){
		return commonSet(Intercept, value);
	}
	public static boolean isInterceptOpen(){
		return commonGet(Intercept);
	}
	//通知拦截模式，0代表黑名单模式；1代表联系人和白名单模式；2代表联系人模式；3代表白名单模式；
	public enum InterceptMode{
		ExceptBlackList(0),
		ContactAndWhiteList(1),
		Contact(2),
		WhiteList(3);
		private int m_Order = 0;
		private InterceptMode(int value){m_Order = value;}
		public int getM_Order() {return m_Order; }
		public void setM_Order(int m_Order) {this.m_Order = m_Order; }
	}
	/**
	 * Stores newValue unchecked and returns the mode stored before, not the new one; an old value
	 * outside 0-3 maps to ExceptBlackList.
	 */
	public static InterceptMode setInterceptMode(int newValue){
		int oldValue = setHomeItemAndTimeSetting(InterceptModeIndex, newValue);
		InterceptMode enum_interceptMode = InterceptMode.ExceptBlackList;
		switch (oldValue) {
		case 0:
			enum_interceptMode = InterceptMode.ExceptBlackList;
			break;
		case 1:
			enum_interceptMode = InterceptMode.ContactAndWhiteList;
			break;
		case 2:
			enum_interceptMode = InterceptMode.Contact;
			break;
		case 3:
			enum_interceptMode = InterceptMode.WhiteList;
			break;
		}
		return enum_interceptMode;
	}
	/**
	 * Any stored number outside 0-3 reads back as ExceptBlackList.
	 */
	public static InterceptMode getInterceptMode(){
		int getValue = getHomeItemAndTimeSetting(InterceptModeIndex);
		InterceptMode enum_interceptMode = InterceptMode.ExceptBlackList;
		switch (getValue) {
		case 0:
			enum_interceptMode = InterceptMode.ExceptBlackList;
			break;
		case 1:
			enum_interceptMode = InterceptMode.ContactAndWhiteList;
			break;
		case 2:
			enum_interceptMode = InterceptMode.Contact;
			break;
		case 3:
			enum_interceptMode = InterceptMode.WhiteList;
			break;
		}
		return enum_interceptMode;
	}
	//第一次打开版本信息的开关
	public static boolean isFirstTimeOpenVersionInfo(){
		return commonGet(isFirstTimeOpenVersionInfo);
	}
	public static boolean setFirstTimeOpenVersionInfo(boolean value){
		return commonSet(isFirstTimeOpenVersionInfo, value);
	}
	//悬浮窗坐标
	public static int setFloatViewX(int newValue){
		return setHomeItemAndTimeSetting(FloatViewX, newValue);
	}
	public static int getFloatViewX(){
		return getHomeItemAndTimeSetting(FloatViewX);
	}
	public static int setFloatViewY(int newValue){
		return setHomeItemAndTimeSetting(FloatViewY, newValue);
	}
	public static int getFloatViewY(){
		return getHomeItemAndTimeSetting(FloatViewY);
	}
	/**
	 * Fills the given object with the four stored window fields and returns that same object.
	 */
	public static InterceptTime getTime(InterceptTime interceptTime){
		interceptTime.setHourStart(getHomeItemAndTimeSetting(HourStart));
		interceptTime.setMinuteStart(getHomeItemAndTimeSetting(MinuteStart));
		interceptTime.setHourEnd(getHomeItemAndTimeSetting(HourEnd));
		interceptTime.setMinuteEnd(getHomeItemAndTimeSetting(MinuteEnd));
		return interceptTime;
	}
	/**
	 * Writes the four fields one at a time, each under its own lock, and returns the argument
	 * unchanged.
	 */
	public static InterceptTime setTime(InterceptTime interceptTime){
		setHomeItemAndTimeSetting(HourStart, interceptTime.getHourStart());
		setHomeItemAndTimeSetting(MinuteStart, interceptTime.getMinuteStart());
		setHomeItemAndTimeSetting(HourEnd, interceptTime.getHourEnd());
		setHomeItemAndTimeSetting(MinuteEnd, interceptTime.getMinuteEnd());
		return interceptTime;
	}
	//版本号
	public static int getVersionCode(){
		return getHomeItemAndTimeSetting(versionCodeIndex);
	}
	/**
	 * Holds a daily window from hourStart:minuteStart to hourEnd:minuteEnd, with no range checks
	 * on hours or minutes.
	 */
	public static class InterceptTime{
		private int hourStart;
		private int minuteStart;
		private int hourEnd;
		private int minuteEnd;
		public InterceptTime(){	}
		public InterceptTime(int hourstart, int minutestart, int hourend, int minuteend){
			hourStart = hourstart;
			minuteStart = minutestart;
			hourEnd = hourend;
			minuteEnd = minuteend;
		}
		public int getHourStart() {	return hourStart; }
		public void setHourStart(int hourStart) { this.hourStart = hourStart; }
		public int getMinuteStart() { return minuteStart; }
		public void setMinuteStart(int minuteStart) { this.minuteStart = minuteStart; }
		public int getHourEnd() { return hourEnd; }
		public void setHourEnd(int hourEnd) { this.hourEnd = hourEnd; }
		public int getMinuteEnd() { return minuteEnd; }
		public void setMinuteEnd(int minuteEnd) { this.minuteEnd = minuteEnd; }
		
		//用以比较自己的那么久一天当中持续的时间长，如果参数是0标识最长，1标识经过了当天的24:00，-1标识都在当天
		public int compare(){
			int index = 0;

			if (hourStart > hourEnd) {
				//如果到了24:00以后
				index = 1;
			}else if (hourStart == hourEnd) {
				if (minuteStart > minuteEnd) {
					//过了24:00
					index = 1;
				}else if (minuteStart == minuteEnd) {
					//时过了一整天
					index = 0;
				}else {
					//只过了当天一段时间
					index = -1;
				}
			}else {//小于，只过了当天一段时间
				index = -1;
			}

			return index;
		}
		//true：我现在的【小时和分钟】在所提供的时间当中则返回true；false：相反
		public boolean isBetween(int hours, int minuites){
			switch (compare()) {
			case 1://如果到了24:00以后
				if (hours < hourStart || (hours == hourStart && minuites <= minuteStart)) {
					//当前小时和分钟小于等于开始的小时和分钟
					if (hours > hourEnd || (hours == hourEnd && minuites >= minuteEnd)) {
						//当前小时和分钟大于等于结束的小时和分钟
						return false;
					}
				}
				break;
			case -1:
				if (hours > hourEnd || (hours == hourEnd && minuites > minuteEnd)) {
					//当前小时和分钟大于结束的小时和分钟
					return false;
				}else if (hours < hourStart || (hours == hourStart && minuites < minuteStart)) {
					//当前小时和分钟小于开始的小时和分钟
					return false;
				}
				break;
			}
			return true;
		}
	}
	
	/**
	 * Returns the count before adding value.
	 */
	public static int incIntercepterCallCount(int value){
		return incHomeItemAndTimeSetting(Intercepter_Sched_Count, value);
	}
	public static int setIntercepterCallCount(int value){
		return setHomeItemAndTimeSetting(Intercepter_Sched_Count, value);
	}
	public static int getIntercepterCallCount(){
		return getHomeItemAndTimeSetting(Intercepter_Sched_Count);
	}
	//卸载后第一次打开
	public static boolean getUninstallFirstOpen(){
		return commonGet(getUninstallFirstOpen);
	}
	public static boolean setUninstallFirstOpen(boolean value){
		return commonSet(getUninstallFirstOpen, value);
	}
	//主界面当前显示的tab
	public static int getHomeTabItem(){
		return getHomeItemAndTimeSetting(HomeTabItem);
	}
	public static int setHomeTabItem(int value){
		return setHomeItemAndTimeSetting(HomeTabItem, value);
	}
	public static boolean isLockScreenUse(){
		return commonGet(isLockScreenUse);
	}
	public static boolean setLockScreenUse(boolean value){
		return commonSet(isLockScreenUse, value);
	}
	//第一次打开程序并且没有退出
	public static boolean isFirstTimeOpenAndNotExit(){
		return commonGet(isFirstTimeOpenAndNotExit);
	}
	public static boolean setFirstTimeOpenAndNotExit(boolean value){
		return commonSet(isFirstTimeOpenAndNotExit, value);
	}
	public static boolean isFirstTimeOpen(){
		return commonGet(isFirstTimeOpen);
	}
	public static boolean setFirstTimeOpen(boolean value){
		return commonSet(isFirstTimeOpen, value);
	}


	
	//softwareSettingAndIsHaveNewVersion中对应的下标
	private static final int IdentifyingCodeHelper = 0;
	private static final int NotificationbarInform = 1;
	private static final int LaunchSystemClear = 2;
	private static final int FloatingWindow = 3;
	private static final int Intercept = 4;
	private static final int isFirstTimeOpenVersionInfo = 5;
	private static final int isFirstTimeOpen = 6;
	private static final int isFirstTimeOpenAndNotExit = 7;
	private static final int isLockScreenUse = 8;
	/**
	 * The largest Boolean index, 9, matches the size check of 10 in
	 * getSoftwareSettingAndIsHaveNewVersion.
	 */
	private static final int getUninstallFirstOpen = 9;
	//下面是不能当做开关使用的指标，homeItemAndTimeSetting中对应的下标
	private static final int HourStart = 4;
	private static final int MinuteStart = 5;
	private static final int HourEnd = 6;
	private static final int MinuteEnd = 7;
	private static final int InterceptModeIndex = 8;
	private static final int versionCodeIndex = 9;
	private static final int FloatViewX = 10;
	private static final int FloatViewY = 11;
	private static final int Intercepter_Sched_Count = 12;
	private static final int HomeTabItem = 13;

}
