package com.lenovo.lsf.lenovoid.userauth.login;

/**
 * Common base of the login flows (one-key, QQ, Weibo).
 */
public abstract class LoginTask {
}
