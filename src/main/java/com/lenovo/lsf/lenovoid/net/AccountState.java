/*
 * Holds the state of an account sign-in: a public verified flag plus a service name, token and
 * user id. Token and service name have getters and setters; userId can only be read here.
 */
package com.lenovo.lsf.lenovoid.net;

public final class AccountState {
    /**
     * Starts false and changes only through this public field.
     */
    public boolean verified = false;

    private String serviceName;
    private String token;
    private String userId;

    public final String getToken() {
        return this.token;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final String getServiceName() {
        return this.serviceName;
    }

    public final void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public final String getUserId() {
        return this.userId;
    }
}
