// Stand-in for Play services ConnectionResult (compile shim): a status code.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SIGN_IN_REQUIRED = 4;

    public final int statusCode;

    public ConnectionResult(int statusCode) { this.statusCode = statusCode; }
}
