/*
 * Forwards each received Firebase message, with this service as the context, to the FBNotification
 * singleton.
 */
package org.cocos2dx.bole;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FBMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        FBNotification.getInstance().handlePush(this, remoteMessage);
    }
}
