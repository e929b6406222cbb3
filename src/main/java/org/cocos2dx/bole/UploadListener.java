/*
 * Uploads a local file to the S3 bucket path "bolegames/wolf" under a given key with public-read
 * access and reports the outcome to Lua on the GL thread. initTransferUtility must run before any
 * startUpload, because every listener shares one static TransferUtility. Before the first attempt
 * Lua is told to show the file as the new head image. The result codes are 0 for success, 1 after
 * three failed attempts, 2 for a missing file and 3 for an empty path or key.
 */
package org.cocos2dx.bole;

import android.util.Log;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.CannedAccessControlList;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class UploadListener implements TransferListener {

    private static TransferUtility transferUtility = null;
    public static void initTransferUtility() {
        if (transferUtility == null) {
            transferUtility = Util.getTransferUtility(Cocos2dxHelper.getActivity());
        }
    }
    private String key;
    private String filePath;
    /**
     * Counts failed attempts, and only the first attempt, with times at zero, notifies Lua of the
     * new image.
     */
    private int times;
    public UploadListener(String _id, String _path) {
        filePath = _path;
        key = _id;
        times = 0;
    }
    public void startUpload() {
        if (filePath == null || key == null || filePath.isEmpty() || key.isEmpty()) {
            Log.e("UploadListener","Error upload, file or key are nil");
            onFinish(3);
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            Log.e("UploadListener","Error upload, file is not exist");
            onFinish(2);
            return;
        }
        if (times == 0) {
            notifyUserUpdateImage();
        }
        Log.d("UploadListener","startUpload id="+key);
        TransferObserver observer = transferUtility.upload("bolegames/wolf", key, file, CannedAccessControlList.PublicRead);
        // Registers this object so onStateChanged and onError receive this transfer's callbacks.
        observer.setTransferListener(this);
    }
    private void notifyUserUpdateImage() {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("updateHeadForAndroid",filePath);
            }
        });
    }

    /**
     * Success sends the key itself to Lua, and a failure sends the numeric code as a string.
     */
    private void onFinish(final int code) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if (code != 0) {
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("uploadHeadImageResult", ""+code);
                } else {
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("uploadHeadImageResult", key);
                }
            }
        });
    }
    @Override
    public void onError(int id, Exception e) {
        Log.e("UploadListener","Error during upload:"+id,e);
        // The first and second failures retry, and the third, with times at 3, reports code 1.
        times++;
        if (times < 3) {
            Log.d("UploadListener","restartupload,key="+key+",times="+times);
            startUpload();
        } else {
            onFinish(1);
        }
    }
    @Override
    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
        Log.d("UploadListener", String.format("onProgressChanged: %d, total: %d, current: %d", id, bytesTotal, bytesCurrent));
    }
    @Override
    public void onStateChanged(int id, TransferState state) {
        Log.d("UploadListener", "onStateChanged: " + id +", " + state);
        // Other states are only logged.
        if (TransferState.COMPLETED == state) {
            onFinish(0);
        }
    }
}
