/*
 * Holds a public, mutable list of AppInstall entries that starts empty.
 */
package com.lenovo.lsf.push.stat.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * Feedback collected for the push server; appInstalls are the apps installed through pushed
 * messages.
 */
public class FeedBackData {
	public List<AppInstall> appInstalls = new ArrayList<AppInstall>();
}
