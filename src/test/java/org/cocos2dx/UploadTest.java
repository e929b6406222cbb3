/*
 * End-to-end Robolectric test of the head-image upload. An S3Server on loopback replaces S3
 * through the "s3.endpoint" property. Each UploadListener upload is driven by starting
 * TransferService for the intents it queues, and every result is read back from the calls logged
 * toward Lua.
 */
package org.cocos2dx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;

import java.io.File;
import java.nio.file.Files;

import org.cocos2dx.bole.UploadListener;
import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import s3.S3Server;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    /**
     * Every Lua call logged so far, one per line.
     */
    private static String lua() {
        return GameStartTest.logs("Cocos2dxLuaJavaBridge");
    }

    // Does the Android host's part, starting TransferService, until Lua has been told call.
    private static void awaitLua(String call) throws InterruptedException {
        // Up to 600 rounds of 50 ms, about 30 s, before the final assertion fails.
        for (int i = 0; i < 600 && !lua().contains(call); i++) {
            // Robolectric does not run started services on its own, so each queued TransferService
            // intent is created and started by hand.
            for (Intent s; (s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                Robolectric.buildService(TransferService.class, s).create().startCommand(0, 1);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(lua().contains(call));
    }

    @Test
    public void headImageGoesToS3AndLuaHearsTheResult() throws Exception {
        File dir = Files.createTempDirectory("s3").toFile();
        S3Server s3 = new S3Server(dir);
        // Set before the activity starts, since Util reads the property when the transfer client
        // is built.
        System.setProperty("s3.endpoint", s3.endpoint());
        Robolectric.setupActivity(AppActivity.class);
        File head = new File(dir, "head.png");
        byte[] image = {1, 2, 3, 4, 5};
        Files.write(head.toPath(), image);

        new UploadListener("user42", head.getPath()).startUpload();
        awaitLua("updateHeadForAndroid(" + head.getPath() + ")\nuploadHeadImageResult(user42)");
        // The object lands at bolegames/wolf/<user id> under the server's folder.
        assertArrayEquals(image, Files.readAllBytes(new File(dir, "bolegames/wolf/user42").toPath()));

        // The expected results are 3 for an empty user id, 2 for a missing file, and 1 once the
        // server is stopped.
        new UploadListener("", head.getPath()).startUpload();
        awaitLua("uploadHeadImageResult(3)");
        new UploadListener("user42", new File(dir, "none.png").getPath()).startUpload();
        awaitLua("uploadHeadImageResult(2)");

        s3.stop();
        new UploadListener("user43", head.getPath()).startUpload();
        awaitLua("uploadHeadImageResult(1)");
        // Across the four uploads, updateHeadForAndroid is logged exactly twice.
        assertEquals(2, lua().split("updateHeadForAndroid").length - 1);
    }
}
