/*
 * The two login states an account can be reported in.
 */
package com.lenovo.lsf.lenovoid;

public enum LOGIN_STATUS {
   ONLINE,
   OFFLINE
}
