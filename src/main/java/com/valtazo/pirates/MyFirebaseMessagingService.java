/*
 * A Firebase messaging service subclass that overrides nothing and keeps the inherited behavior.
 */
package com.valtazo.pirates;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
}
