// Stand-in for Google Play services (a sign-in service, not rebuilt): a failed connection's result.
package com.google.android.gms.common

class ConnectionResult(val errorCode: Int)
