package com.lenovo.lsf.lenovoid.userauth;

/**
 * Base of the user-auth variants of the older SDK generation.
 */
public class UserAuth {
}
