// Stand-in for Google Play services' Api, a marker handed to GoogleApiClient.Builder.addApi:
// Play services are not rebuilt here.
package com.google.android.gms.common.api;

public final class Api {
}
