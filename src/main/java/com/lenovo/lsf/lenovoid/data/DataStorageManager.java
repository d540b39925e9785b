/*
 * A class with no fields or methods, only the implicit default constructor.
 */
package com.lenovo.lsf.lenovoid.data;

public class DataStorageManager {
	
}
