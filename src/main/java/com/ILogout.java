package com;

/**
 * Told when the user is signed out, so that what shows the account can reset itself.
 */
public interface ILogout {
    void onUserLogout();
}
