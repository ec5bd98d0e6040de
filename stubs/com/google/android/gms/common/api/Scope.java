// Stand-in for Google Play services' Scope, a marker handed to GoogleApiClient.Builder.addScope:
// Play services are not rebuilt here.
package com.google.android.gms.common.api;

public final class Scope {
}
