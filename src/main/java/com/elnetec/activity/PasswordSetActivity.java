package com.elnetec.activity;

/** The screen for a new password; the manifest gives its title. */
public class PasswordSetActivity extends BaseActivity {
}
