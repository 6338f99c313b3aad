/*
 * Runs the game activity through pause, stop and destroy. When init enabled auto session
 * management, this must finish the running session, queue a SessionFinished event, tell Unity and
 * clear the session id. Without it, the session id stays, no event is queued and Unity hears
 * nothing.
 */
package com.zenvetix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class LifecycleTest extends CoreTestBase {

    @Test
    public void closingTheGameFinishesTheSessionUnderAutoSessionManagement() throws Exception {
        init(true, false);
        CoreInteractor.startSession();
        // The activity is closed right after the session starts, so any queued event can only come
        // from the lifecycle handling.
        game.pause().stop().destroy();

        assertEquals("onSessionFinished", sessionFinishedMessage()[1]);
        String[] events = CoreInteractor.getNextEvents(10);
        assertEquals(1, events.length);
        assertEquals("SessionFinished", name(events[0]));
        assertNull(CoreInteractor.getSessionId());
    }

    @Test
    public void closingTheGameKeepsTheSessionWithoutAutoSessionManagement() throws Exception {
        init(false, false);
        CoreInteractor.startSession();
        String sessionId = CoreInteractor.getSessionId();
        game.pause().stop().destroy();

        assertNull(sessionFinishedMessage());
        assertEquals(sessionId, CoreInteractor.getSessionId());
        assertEquals(0, CoreInteractor.getNextEvents(10).length);
    }
}
