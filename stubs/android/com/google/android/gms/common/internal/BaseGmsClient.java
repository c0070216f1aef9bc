// Stand-in for Play services BaseGmsClient (compile shim): disconnect(reason) disconnects.
package com.google.android.gms.common.internal;

public class BaseGmsClient {
    public void disconnect(String reason) {}
}
