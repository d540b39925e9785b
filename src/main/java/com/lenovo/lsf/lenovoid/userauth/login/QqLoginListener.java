/*
 * Carries the QqLogin and its "Login" or "Bind" label into LoginListenerBase for the Tencent login
 * callback.
 */
package com.lenovo.lsf.lenovoid.userauth.login;

final class QqLoginListener extends LoginListenerBase {
    final QqLogin owner;
    final String label;
    
    QqLoginListener(QqLogin owner, String label) {
        super(owner, (byte) 0);
        this.owner = owner;
        this.label = label;
    }
}
