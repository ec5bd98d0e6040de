// Stand-in for Google Play services' ConnectionResult: sign-in is not rebuilt here, and the
// stand-in's sign-in of the local player never fails, so none is ever made.
package com.google.android.gms.common;

public class ConnectionResult {
}
