/*
 * Checks how a saved event is built. Each event takes the next value of the stored order counter,
 * which is also written as cd.ord, and the counter wraps to one instead of going past
 * Integer.MAX_VALUE. The ed part holds the data string as parsed JSON, or an empty object for null
 * data. cd carries ab and abg only when both A/B values are set; the pair (3, 0) counts as not
 * set.
 */
package com.zenvetix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zenvetix.core.data.CoreData;
import com.zenvetix.core.db.LocalDB;

import org.json.JSONObject;
import org.junit.Test;

public class EventTest extends CoreTestBase {

    @Test
    public void eventsTakeTheNextOrderAndTheCounterWrapsToOne() throws Exception {
        init(false, false);
        CoreInteractor.saveEvent("First", "{}", false);
        CoreInteractor.saveEvent("Second", "{}", false);
        String[] events = CoreInteractor.getNextEvents(10);
        assertEquals(order(events[0]) + 1, order(events[1]));
        assertEquals(order(events[1]), eventJson(events[1]).getJSONObject("cd").getInt("ord"));
        CoreInteractor.deleteAllEvents();

        // Seeding the counter at Integer.MAX_VALUE makes the next increment overflow; the saved
        // event gets 1 rather than a negative order.
        LocalDB.putInt(CoreData.Keys.ORDER, Integer.MAX_VALUE);
        CoreInteractor.saveEvent("Wrapped", "{}", false);
        assertEquals(1, order(onlyEvent()));
    }

    @Test
    public void eventDataStandsAsRawJson() throws Exception {
        init(false, false);
        // The escaped quote inside name shows the data is kept as JSON objects and not stored
        // again as one quoted string.
        CoreInteractor.saveEvent("LevelUp", "{\"i\":{\"level\":2},\"s\":{\"name\":\"ev\\\"il\"}}", false);
        JSONObject data = eventJson(onlyEvent()).getJSONObject("ed");
        assertEquals(2, data.getJSONObject("i").getInt("level"));
        assertEquals("ev\"il", data.getJSONObject("s").getString("name"));

        CoreInteractor.saveEvent("NoData", null, false);
        assertEquals(0, eventJson(onlyEvent()).getJSONObject("ed").length());
    }

    @Test
    public void abInfoIsSentOnlyWhenBothAreSet() throws Exception {
        init(false, false);
        CoreInteractor.setAbInfo(3, 0);
        // The event JSON is taken straight from generateEventJsonString here, with no event saved
        // first.
        JSONObject core = new JSONObject(CoreInteractor.generateEventJsonString()).getJSONObject("cd");
        assertFalse(core.has("ab"));
        assertFalse(core.has("abg"));

        CoreInteractor.setAbInfo(3, 2);
        CoreInteractor.saveEvent("LevelUp", "{}", false);
        core = eventJson(onlyEvent()).getJSONObject("cd");
        assertEquals(3, core.getInt("ab"));
        assertEquals(2, core.getInt("abg"));
    }
}
