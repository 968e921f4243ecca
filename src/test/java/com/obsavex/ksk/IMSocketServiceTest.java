/*
 * Exercises IMSocketService's lifecycle under Robolectric: binding returns its LocalBinder and
 * shutdown makes the service stop itself. Destroying the service without shutdown closes the
 * socket held by its socketClient.
 */
package com.obsavex.ksk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calnovia.socket.im.IMSocketService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class IMSocketServiceTest {

    @Test
    public void bindGivesLocalBinderAndShutdownStopsTheService() {
        IMSocketService service = Robolectric.setupService(IMSocketService.class);
        assertTrue(service.onBind(new Intent()) instanceof IMSocketService.LocalBinder);
        // Binding alone must not stop the service; only shutdown does.
        assertFalse(shadowOf(service).isStoppedBySelf());

        service.shutdown();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void destroyWithoutShutdownClosesTheSocket() {
        ServiceController<IMSocketService> controller = Robolectric.buildService(IMSocketService.class).create();
        // Read through reflection before destroy, keeping a reference to check once the service is
        // torn down.
        Socket socket = ReflectionHelpers.getField(ReflectionHelpers.getField(controller.get(), "socketClient"), "socket");
        controller.destroy();
        assertTrue(socket.isClosed());
    }
}
