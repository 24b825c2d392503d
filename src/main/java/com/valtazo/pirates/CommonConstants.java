/*
 * Holds one shared OkHttp media type for UTF-8 JSON request bodies.
 */
package com.valtazo.pirates;

import okhttp3.MediaType;

public class CommonConstants {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
}
