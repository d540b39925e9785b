package com.lenovo.lsf.lenovoid.userauth.method;

/**
 * Base of the login methods of the older SDK generation.
 */
public class UserAuthMethod {
}
