/*
 * Mutable holder for an account's user id, name, verification flag, device id, location,
 * bound-account info and service token. Callers fill it through setters and read most fields back
 * through getters.
 */
package com.lenovo.lsf.lenovoid.net;

public final class UserInfo2 {
    private String userId;
    private String username;
    /**
     * Starts false. With no getter, the flag and deviceId show up only in toString.
     */
    private boolean verified = false;
    private String deviceId;
    private String location;
    private BindInfo bindAccountInfo;
    /**
     * Left out of toString, so logging this object does not print the token.
     */
    private String serviceToken;

    public final String getUserId() {
        return userId;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final String getUsername() {
        return username;
    }

    public final void setUsername(String name) {
        username = name;
    }

    public final void setVerified(boolean isVerified) {
        verified = isVerified;
    }

    public final void setDeviceId(String id) {
        deviceId = id;
    }

    public final String getLocation() {
        return location;
    }

    public final void setLocation(String loc) {
        location = loc;
    }

    public final BindInfo getBindAccountInfo() {
        return bindAccountInfo;
    }

    public final void setBindAccountInfo(BindInfo bindInfo) {
        bindAccountInfo = bindInfo;
    }

    public final void setServiceToken(String token) {
        serviceToken = token;
    }

    public final String getServiceToken() {
        return serviceToken;
    }

    @Override
    public final String toString() {
        // Null fields print as "null". bindAccountInfo is added through its own string form.
        StringBuffer sb = new StringBuffer();
        sb.append("userId = ").append(this.userId).append(" , Username = ")
                .append(this.username)
                .append(" , isVerified = ").append(this.verified)
                .append(" , deviceId = ").append(this.deviceId)
                .append(" , location = ").append(this.location)
                .append(" , bindAccountInfo = ").append(this.bindAccountInfo);
        return sb.toString();
    }
}
