/*
 * Keeps a private text file of apps installed for push messages, one line per message id, and
 * reports those apps once they have been used. addAppEntry adds entries stamped with the current
 * minute; buildFeedbackMsgId fills in a last-use time from the system usage stats, sends the
 * used-but-unreported ids through clickMessages, then stamps their end time. The two public
 * methods share no memory: each call reloads the list from lsf_app_new.txt and writes it back
 * through saveAppUsageFile. That write keeps the current file to 80 lines once it reaches 100,
 * appending the oldest lines to lsf_app_old.txt.
 */
package com.lenovo.lsf.push.stat.vo;

import android.content.Context;
import android.os.IBinder;

import com.lenovo.lsf.push.log.Logger;
import com.lenovo.lsf.push.log.LogLevel;
import com.lenovo.lsf.push.stat.FeedBackDataImpl;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Used to track the APP usage
 */
public class AppUsage {
	private static final String COL_END = ", ";					// Column separator
	
	private static final String APP_NEW = "lsf_app_new.txt";	// Current app entries
	private static final String APP_OLD = "lsf_app_old.txt";	// Aged-out app entries
	
	//Record the installed apps of the feedback data that are not in the list yet
	public static void addAppEntry(Context context, FeedBackData feedBackData) {
		// Ids shorter than 10 characters or null are skipped, and an id already in the list is
		// never added twice, including a repeat within the same feedback data, because new entries
		// go straight into the list being searched. The file is rewritten only if at least one
		// entry was added.
		Logger.log(context, LogLevel.DEBUG, "AppUsage.addAppEntry", "addAppEntry");
		List<AppInstall> msgAppInstalls = feedBackData.appInstalls;
		
		ArrayList<AppEntry> appEntryList = getAppEntryList(context);
		
		// Times are kept as fixed-width "yyyy-MM-dd HH:mm" strings so later code can order them
		// with String.compareTo.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
		String addTime = sdf.format(new Date());
		
		boolean bChanged = false;
		for (AppInstall app : msgAppInstalls) {
			String str = app.getMessageFBID();
			String pkg = app.getPackageName();
			if ((str != null) && (pkg != null)) {
				
				if (str.length() < 10) {
					//Filter the error MSG
					Logger.log(context, LogLevel.DEBUG, "AppUsage.addAppEntry", "Ignore the error msgId=" + str + ", pkgName=" + pkg);				
					continue;
				}
				
				//Check whether this one is in the list
				AppEntry appEntry = getAppEntry(appEntryList, str);
				if (appEntry == null) {
					appEntry = new AppEntry(str, pkg, addTime, "", "");
					appEntryList.add(appEntry);
	
					Logger.log(context, LogLevel.DEBUG, "AppUsage.addAppEntry", "Add pkgName=" + pkg + ", msgId=" + str);
					bChanged = true;
				} else {
					Logger.log(context, LogLevel.DEBUG, "AppUsage.addAppEntry", "Ignore the existing msgId=" + str + ", pkgName=" + pkg);
				}
			} else {
				Logger.log(context, LogLevel.DEBUG, "AppUsage.addAppEntry", "Ignore the null msgId, pkgName=" + pkg);				
			}
		}
		
		if (bChanged) {
			saveAppUsageFile(context, appEntryList);
		}
	}
	
	private static AppEntry getAppEntry(ArrayList<AppEntry> appEntryList, String str) {
		for (AppEntry appEntry : appEntryList) {
			if (str.equals(appEntry.msgId)) {
				return appEntry;
			}
		}
		
		return null;
	}
	
	//Report the used apps that have no end time yet and mark their end time
	public static void buildFeedbackMsgId(Context context) {
		// Entries reach the report only after updateAppEntryList has given them a useTime, and
		// they leave it once setEndTime stamps an endTime, so each entry is reported at most once.
		ArrayList<AppEntry> appEntryList = getAppEntryList(context);
		
		//Update the latest app usage time into the list
		if (updateAppEntryList(context, appEntryList)) {
			saveAppUsageFile(context, appEntryList);
		}
		
		//Collect the used entries without end time
		
		StringBuffer buffer = new StringBuffer(256);		
		for (AppEntry appEntry : appEntryList) {
			if ((appEntry.useTime.length() > 0) && (appEntry.endTime.isEmpty())) {
				// Each id gets the suffix "_ATI" and a trailing comma; for entries "A" and "B" the
				// string is "A_ATI,B_ATI,".
				buffer.append(appEntry.msgId).append("_ATI").append(",");
			}
		}

		if (buffer.length() <= 0) {
			Logger.log(context, LogLevel.DEBUG, "AppUsage.buildFeedbackMsgId", "MSG_IDS is null");
		} else {
			String msgIds = buffer.toString();
			Logger.log(context, LogLevel.DEBUG, "AppUsage.buildFeedbackMsgId", "msgIds=" + msgIds);				

			FeedBackDataImpl.getInstance(context).clickMessages(msgIds);
			// Splitting "A_ATI,B_ATI," on "_ATI," gives ["A", "B"], because Java drops the
			// trailing empty string. End times are set whatever clickMessages returns.
			setEndTime(context, msgIds.split("_ATI,"));
		}
	}
	
	
	private static void setEndTime(Context context, String[] msgIdArray) {
		// Reloads the file that buildFeedbackMsgId just saved rather than reusing its list, so the
		// end times are written onto the stored state.
		ArrayList<AppEntry> appEntryList = getAppEntryList(context);
		int count = appEntryList.size();
		if (count <= 0) {
			Logger.log(context, LogLevel.ERROR, "AppUsage.setEndTime", "Invalid appEntryList.size=" + count);							
			return;
		}
		
		AppEntry appEntry = null;
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
		String endTime = sdf.format(new Date());
		
		boolean bChanged = false;
		for (String msgId : msgIdArray) {
			// The search runs from the newest entry and stops at the first match. An entry that
			// already has an end time or has no use time is left unchanged.
			for (int i=count-1; i>=0; i--) {
				appEntry = appEntryList.get(i);
				if (msgId.equals(appEntry.msgId)) {
					Logger.log(context, LogLevel.DEBUG, "AppUsage.setEndTime", "AppEntry : msgId=" + msgId);
					if (appEntry.endTime.length() > 0) {
						Logger.log(context, LogLevel.ERROR, "AppUsage.setEndTime", "Invalid endTime=" + appEntry.endTime);
					} else if (appEntry.useTime.length() == 0) {
						Logger.log(context, LogLevel.ERROR, "AppUsage.setEndTime", "Invalid useTime : empty");
					} else {
						Logger.log(context, LogLevel.ERROR, "AppUsage.setEndTime", "SetEndTime=" + endTime);
						appEntry.endTime = endTime;
						bChanged = true;
					}

					break;
				}
			}
		}

		if (bChanged) {
			saveAppUsageFile(context, appEntryList);
		}
	}
	
	
	/**
	 * Changes the caller's list in place when trimming. Example: 100 entries give ageCount 20, so
	 * the 20 oldest (front) entries are appended to the old file and 80 are rewritten to the new
	 * file. At 99 entries nothing is moved.
	 */
	private static void saveAppUsageFile(Context context, ArrayList<AppEntry> appEntryList) {
		Logger.log(context, LogLevel.DEBUG, "AppUsage.saveAppUsageFile", "saveAppUsageFile");		
		try {
			int count = appEntryList.size();
			if (count >= 100) {
				//Move the oldest entries to the old file
				int ageCount = count - 80;	//Leaves 80 
				
				FileOutputStream oldFos = context.openFileOutput(APP_OLD, Context.MODE_APPEND);
				for (int i=0; i<ageCount; i++) {
					AppEntry appEntry = appEntryList.get(0);
					appEntryList.remove(0);
					
					oldFos.write(appEntry.GetLine().getBytes());
				}
				oldFos.close();
			}
			
			// MODE_PRIVATE replaces the whole file, so the list passed in must hold every entry to
			// keep.
			FileOutputStream fos = context.openFileOutput(APP_NEW, Context.MODE_PRIVATE);
			for (AppEntry appEntry : appEntryList) {
				fos.write(appEntry.GetLine().getBytes());
			}
			
			fos.close();
			
		} catch (IOException e) {
			Logger.log(context, LogLevel.DEBUG, "AppUsage.saveAppUsageFile", e.toString());			
		}
	}
	
	/**
	 * Returns true only if some entry's useTime was filled, which tells the caller whether to
	 * save.
	 */
	private static boolean updateAppEntryList(Context context, ArrayList<AppEntry> appEntryList) {
		boolean bUpdate = false;
		int count = appEntryList.size();
		if (count <= 0) {
			Logger.log(context, LogLevel.DEBUG, "AppUsage.updateAppEntryList", "return false : size<=0");			
			return bUpdate;
		}
		
		ArrayList<AppEntry> pkgUsageList = getPkgUsageList(context);
		for (AppEntry pkgUsage : pkgUsageList) {
			for (int i=count-1; i>=0; i--) {
				AppEntry appEntry = appEntryList.get(i);
				// Only the newest entry for a package is considered, because the loop breaks on
				// the first match even when that entry already has a use time. Older entries for
				// the same package keep an empty useTime.
				if (pkgUsage.pkgName.equals(appEntry.pkgName)) {
					if (appEntry.useTime.isEmpty()) {
						//App useTime record is empty, try updating it
						if (pkgUsage.useTime.compareTo(appEntry.addTime) >= 0) {
							Logger.log(context, LogLevel.DEBUG, "AppUsage.updateAppEntryList", pkgUsage.useTime + " : Update useTime>=addTime");						
							appEntry.useTime = pkgUsage.useTime;
							bUpdate = true;
						} else {
							//The app is not used since added
							Logger.log(context, LogLevel.DEBUG, "AppUsage.updateAppEntryList", pkgUsage.useTime + " : Ignore useTime<addTime");													
						}
					}
					
					break;
				}
			}
		}
		
		Logger.log(context, LogLevel.DEBUG, "AppUsage.updateAppEntryList", "return update=" + bUpdate);
		
		return bUpdate;
	}
	
	// Convert the app entry from string to object
	private static AppEntry getEntryCSV(String strCSV) {
		// GetLine ends every line with ", ;", so a valid line splits into six parts, the last
		// being ";". For example, "m, p, t, , , ;" yields m, p, t, "", "", ";". A field that
		// contains ", " changes the count, and that line is dropped.
		String[] parts = strCSV.split(COL_END);	//Separate the fields
		if (parts.length == 6) {
			return new AppEntry(parts[0], parts[1], parts[2], parts[3], parts[4]);
		} else {
			return null;
		}
	}
	
	// Load the app entry from file to list
	private static ArrayList<AppEntry> getAppEntryList(Context context) {
		ArrayList<AppEntry> appEntryList = new ArrayList<AppEntry>();
		try {
			// A missing file throws FileNotFoundException, an IOException, so the first run gets
			// an empty list.
			FileInputStream fis = context.openFileInput(APP_NEW);
			BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
			
			String strEntry;
			while ((strEntry = reader.readLine()) != null) {
				AppEntry appEntry = getEntryCSV(strEntry);
				if (appEntry != null) {
					appEntryList.add(appEntry);
				}
			}

			reader.close();
		} catch (IOException e) {
			Logger.log(context, LogLevel.DEBUG, "AppUsage.getAppEntryList", e.toString());						
		}
		
		Logger.log(context, LogLevel.DEBUG, "AppUsage.getAppEntryList", "return list.size=" + appEntryList.size());				
		
		return appEntryList;
	}

	// Getting the package last use list for the device
	private static ArrayList<AppEntry> getPkgUsageList(Context context) {
		ArrayList<AppEntry> pkgUsageList = new ArrayList<AppEntry>();

		try {
			// Reaches the system usage stats service through reflection on hidden platform
			// classes. Any exception here is caught below, so the list returned may be partial or
			// empty.
			Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
			Method getService = serviceManagerClass.getMethod("getService", String.class);
			Object retbinder = getService.invoke(null, "usagestats");

			Class<?> iUsageStatsClass = Class.forName("com.android.internal.app.IUsageStats$Stub");			
			Method asInterface = iUsageStatsClass.getMethod("asInterface", IBinder.class);
			Object iUsageStats = asInterface.invoke(null, retbinder);
			
			Method getAllPkgUsageStats = iUsageStats.getClass().getMethod("getAllPkgUsageStats");
			Object[] pkgUsageStatses = (Object[]) getAllPkgUsageStats.invoke(iUsageStats);
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
			for (Object obj : pkgUsageStatses) {
				Class<?> pkgUsageStatsClass = obj.getClass();
				// Only packages launched at least once are listed. The last use is the largest
				// component resume time, formatted to the minute like addTime. The returned
				// entries carry only pkgName and useTime.
				if (pkgUsageStatsClass.getDeclaredField("launchCount").getInt(obj) > 0) {
					String pkgName = (String) pkgUsageStatsClass.getDeclaredField("packageName").get(obj);
					long lastUse = 0;
					for (Long ts : ((Map<?, Long>)pkgUsageStatsClass.getDeclaredField("componentResumeTimes").get(obj)).values()) {
						lastUse = ts > lastUse ? ts : lastUse;
					}
					pkgUsageList.add(new AppEntry("", pkgName, "", sdf.format(new Date(lastUse)), ""));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Logger.log(context, LogLevel.DEBUG, "AppUsage.getPkgUsageList", "return list size=" + pkgUsageList.size());				
		
		return pkgUsageList;
	}

	/**
	 * One line of the usage file. Empty strings, never null, stand for "not yet" in useTime and
	 * endTime, and the other methods test length or isEmpty on that basis.
	 */
	static class AppEntry {
		String msgId;
		String pkgName;
		String addTime;
		String useTime;
		String endTime;
		
		AppEntry(String msgId, String pkgName, String addTime, String useTime, String endTime) {
			this.msgId = msgId;
			this.pkgName = pkgName;
			this.addTime = addTime;
			this.useTime = useTime;
			this.endTime = endTime;
		}
		
		//Connect the elements using the column end
		final String GetLine() {
			StringBuffer sb = new StringBuffer(256);
			sb.append(msgId).append(COL_END);
			sb.append(pkgName).append(COL_END);
			sb.append(addTime).append(COL_END);
			sb.append(useTime).append(COL_END);
			sb.append(endTime).append(COL_END);

			// The trailing ";" field is why getEntryCSV expects six parts, not five.
			sb.append(";").append("\n");
			
			return sb.toString();
		}
	}
}
