// Stand-in for Google Play games (a sign-in service, not rebuilt): the API a client asks for.
package com.google.android.gms.games

import com.google.android.gms.common.api.Api

object Games {
    @JvmField
    val API = Api()
}
