/*
 * Declares feedback reporting calls: three take an AppInstall record and return a boolean, two
 * take an id string and return a string.
 */
package com.lenovo.lsf.push.stat;

import com.lenovo.lsf.push.stat.vo.AppInstall;

public interface IFeedBackData {
	
	public boolean engineUpgrade(AppInstall data);
	
	public boolean appInstall(AppInstall data);
	
	public boolean appDownload(AppInstall data);
	
	public String displayMessages(String ids);
	
	public String clickMessages(String ids);
	
}
