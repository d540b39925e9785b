/*
 * Waits for the app to finish initialising, registers it for push through
 * PushReceiverTest.register, and checks the ticket that comes back in three places: it starts with
 * "PT-", the SDK's registration record for "10036" holds the same value, and PushServer has it
 * among its registered tickets. The servers start once before the class.
 */
package com.lenovo.peltelio.utils;

import static org.junit.Assert.*;

import com.lenovo.lsf.push.registry.PushReg;
import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.content.PushReceiverTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.PushServer;
import stubs.Servers;

/** At the start the app registers for push and its ticket reaches the message server. */
@RunWith(RobolectricTestRunner.class)
public class PushUtilsTest {

    @BeforeClass
    public static void startServers() throws Exception {
        Servers.start();
    }

    @Test
    public void atTheStartTheAppRegistersAndItsTicketReachesTheMessageServer() throws Exception {
        PushReceiverTest.waitFor(() -> LeApp.getInstance() != null && LeApp.getInstance().isFinishInitialize());
        LeApp app = LeApp.getInstance();
        String pt = PushReceiverTest.register(app);
        assertTrue(pt, pt.startsWith("PT-"));
        assertEquals("the SDK keeps the ticket", pt, PushReg.getRegBySid(app, "10036").getString("pt"));
        assertTrue(PushServer.registered.containsKey(pt));
    }
}
