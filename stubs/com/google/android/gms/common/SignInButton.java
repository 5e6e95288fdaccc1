/*
 * Stand-in for Google Play services' sign-in button (not served). The menu declares a field of
 * this type and never uses it.
 */
package com.google.android.gms.common;

public class SignInButton {
}
