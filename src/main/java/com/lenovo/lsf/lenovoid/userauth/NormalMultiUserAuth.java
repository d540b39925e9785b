/*
 * Subtype of UserAuth that declares no members of its own.
 */
package com.lenovo.lsf.lenovoid.userauth;

public class NormalMultiUserAuth extends UserAuth{
}
