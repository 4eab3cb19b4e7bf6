/*
 * Stand-in for Firebase Instance ID (push registration), which no registry serves here and which
 * needs Google's servers. It hands out one registration token per app process.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * This never gives null here, while Firebase's getToken gives null until a token is ready.
     */
    public String getToken() {
        return token;
    }
}
