/*
 * Keeps the chosen service environment and a reporting switch in static fields. Setting the
 * environment through setEnv or the int constructor immediately rebuilds every URL in Constant,
 * while reading it never does.
 */
package com.garsavia.lenoteandroidsdk;

public class EnvOfPelteLio {
	
	public static final int PRODUCTION = 1;
	
	public static final int DEV = 2;
	
	public static final int TEST = 3;
	
	/**
	 * Starts at TEST, matching the initial host values in Constant.
	 */
	private static int enviroment = EnvOfPelteLio.TEST;
	
	private static boolean enableReport = true;

	public EnvOfPelteLio() {
		super();
	}
	
	public EnvOfPelteLio(int env) {
		super();
		
		enviroment = env;
		Constant.changeEnv(enviroment);
	}
	
	public static int getEnv() {
		return enviroment;
	}
	
	public static void setEnv(int env) {
		enviroment = env;
		Constant.changeEnv(enviroment);
	}
	
	public static void disableReport() {
		enableReport = false;
	}
	
	public static void enableReport() {
		enableReport = true;
	}
	
	public static boolean isEnableReport() {
		return enableReport;
	}
	
}
