package com.belnedor.sdk.plugin.listen;

/**
 * Told the login, logout and login-cancel results: "1" on success, "-1" on failure.
 */
public interface PLoginListener {

    void loginSuccessed(String code);

    void logoutSuccessed(String code);

    void loginCancel(String msg);
}
