package org.cocos2dx.bole;

import android.content.Context;

import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;

public class Util {
    // An anonymous S3 client; the system property "s3.endpoint" points it at another endpoint.
    public static TransferUtility getTransferUtility(Context context) {
        AmazonS3Client s3 = new AmazonS3Client(new AnonymousAWSCredentials());
        String endpoint = System.getProperty("s3.endpoint");
        if (endpoint != null) {
            s3.setEndpoint(endpoint);
        }
        // A new client and TransferUtility are made on every call; nothing is cached.
        return new TransferUtility(s3, context);
    }
}
