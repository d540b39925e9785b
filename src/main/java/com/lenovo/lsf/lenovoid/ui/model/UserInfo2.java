/*
 * Mutable holder pairing a user id with a username, with plain getters and setters and a toString
 * that joins both fields into one readable line.
 */
package com.lenovo.lsf.lenovoid.ui.model;

public final class UserInfo2 {
    private String userId;
    private String username;

    public final String getUserId() {
        return userId;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final String getUsername() {
        return username;
    }

    public final void setUsername(String username) {
        this.username = username;
    }

    @Override
    public final String toString() {
        // A null field is appended as the text null by StringBuffer rather than throwing.
        final StringBuffer sb = new StringBuffer();
        sb.append("userId = ").append(this.userId);
        sb.append(" , Username = ").append(this.username);
        sb.append(" , isVerified = ");
        return sb.toString();
    }
}
