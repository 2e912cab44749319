package com.fenbenex.live.activity;

/**
 * The login screen that the app starts: LoginRegisterActivity under the name its callers use.
 * "page" 1 opens the login page, 0 the register page.
 */
public class LoginActivity extends LoginRegisterActivity {
}
