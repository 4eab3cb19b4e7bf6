/*
 * Empty subclass of Firebase's instance-ID service, using only inherited behaviour.
 */
package com.ixtenex.PushNotification;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class InstanceIDService extends FirebaseInstanceIdService {
}
