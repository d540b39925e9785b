/*
 * Checks that the game push centre registers through onLogin, stores pushes for its app id in
 * arrival order and hands each stored message out only once.
 */
package com.lenovo.lsf.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.content.PushReceiverTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.PushServer;

/** The game push centre registers, keeps the messages pushed to its app id and lists them once. */
@RunWith(RobolectricTestRunner.class)
public class PushCenterImplTest {

    @Test
    public void theGamePushCentreKeepsAndListsItsMessages() throws Exception {
        // The app must finish initialising before the push engine is installed.
        PushReceiverTest.waitFor(() -> LeApp.getInstance() != null && LeApp.getInstance().isFinishInitialize());
        LeApp app = LeApp.getInstance();
        PushServer.install(app); // the push engine on the phone
        IPushCenter centre = new PushCenterImpl(app);
        // onLogin reports CODE_SUCCESS at once; the registration itself is handled when the looper
        // runs.
        assertEquals(PushCenterImpl.CODE_SUCCESS, centre.onLogin());
        shadowOf(Looper.getMainLooper()).idle(); // the engine takes the registration
        PushServer.send("realm.example", "level 2 unlocked");
        PushServer.send("realm.example", "a gift");
        shadowOf(Looper.getMainLooper()).idle(); // the game receiver keeps them

        // getMessages returns the stored messages in the order they were sent, then null on the
        // next call.
        List<Message> messages = centre.getMessages();
        assertEquals(2, messages.size());
        assertEquals("level 2 unlocked", messages.get(0).getPayload());
        assertEquals("a gift", messages.get(1).getPayload());
        assertNull("listed messages are not listed again", centre.getMessages());
    }
}
