/*
 * Plain data holder with public st and account fields; owner ties it to the OneKeyLogin that
 * created it.
 */
package com.lenovo.lsf.lenovoid.userauth.login;

/**
 * Payload of the one-key login success message (what 2000): the account that logged in and the
 * ST obtained for it.
 */
public final class AuthResult {
    final OneKeyLogin owner;
    public String st;
    public String account;

    AuthResult(OneKeyLogin owner) {
        this.owner = owner;
    }
}
