package com.velverio.market.module.personal.activity;

/**
 * Registering by phone: the phone and a code sent to it make the account on its first login.
 */
public class PhoneRegistActivity extends VerificationCodeLoginActivity {
}
