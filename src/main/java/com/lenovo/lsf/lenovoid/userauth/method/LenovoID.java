package com.lenovo.lsf.lenovoid.userauth.method;

/**
 * Marker subclass that adds nothing to UserAuthMethod.
 */
public class LenovoID extends UserAuthMethod {
}
