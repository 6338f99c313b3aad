/*
 * Checks that an event saved with the previous-account flag carries the account saved by
 * savePreviousAccountData while later events use the current one, and that finishing a session
 * reports the token current when it started.
 */
package com.zenvetix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Test;

public class AccountTest extends CoreTestBase {

    @Test
    public void eventsUnderThePreviousAccountCarryItsData() throws Exception {
        init(false, false);
        CoreInteractor.setCurrentToken("token-1", 11);
        CoreInteractor.setGameUserId("player-1");
        CoreInteractor.setAccountInfo(100, 200, "spring", "ads", "paid");
        CoreInteractor.savePreviousAccountData();
        // Saved first, then cleared, so token-1 and its core data survive only as the previous
        // account.
        CoreInteractor.clearAccountData();
        CoreInteractor.setCurrentToken("token-2", 22);
        assertEquals("token-1", CoreInteractor.getPreviousToken());
        assertEquals("token-2", CoreInteractor.getCurrentToken());

        // true sends the event under the previous account: its token, uid and core data.
        CoreInteractor.saveEvent("Logout", "{}", true);
        JSONObject previous = new JSONObject(onlyEvent());
        assertEquals("token-1", previous.getString("current_token"));
        assertEquals(11, previous.getLong("current_uid"));
        JSONObject core = previous.getJSONObject("event_json").getJSONObject("cd");
        assertEquals("player-1", core.getString("gid"));
        assertEquals("spring", core.getString("mc"));
        assertEquals(100, core.getInt("reg"));

        CoreInteractor.saveEvent("Login", "{}", false);
        JSONObject current = new JSONObject(onlyEvent());
        assertEquals("token-2", current.getString("current_token"));
        assertEquals(22, current.getLong("current_uid"));
        core = current.getJSONObject("event_json").getJSONObject("cd");
        // Cleared fields are left out, and reg reads 0.
        assertFalse(core.has("gid"));
        assertFalse(core.has("mc"));
        assertEquals(0, core.getInt("reg"));
    }

    @Test
    public void sessionFinishedCarriesTheTokenOfTheSessionStart() throws Exception {
        init(false, false);
        CoreInteractor.setCurrentToken("token-1", 11);
        CoreInteractor.startSession();
        // The token changes between start and finish, yet the finished event must keep token-1.
        CoreInteractor.setCurrentToken("token-2", 22);
        CoreInteractor.finishSession();
        JSONObject event = new JSONObject(onlyEvent());
        assertEquals("token-1", event.getString("current_token"));
        assertEquals(11, event.getLong("current_uid"));
    }
}
