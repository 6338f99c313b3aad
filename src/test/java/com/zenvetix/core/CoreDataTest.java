/*
 * Checks that core data the game sets can be read back one by one and appears in both JSON
 * snapshots, the event's core object under cd and the full core string. Also checks that the
 * language defaults to en, and that purchase data is embedded raw and kept for the previous
 * account.
 */
package com.zenvetix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Test;

public class CoreDataTest extends CoreTestBase {

    @Test
    public void coreDataSetByTheGameComesBackInTheSnapshots() throws Exception {
        // set before init, so init's own reads of the language can't race this write
        CoreInteractor.setLanguage("de");
        init(false, false);
        CoreInteractor.setGameUserId("player-1");
        CoreInteractor.setServerId("eu-2");
        CoreInteractor.setInstallTime(1700000000);
        CoreInteractor.setInstallGeo("DE");
        CoreInteractor.setAccountInfo(100, 200, "spring", "ads", "paid");
        assertEquals("player-1", CoreInteractor.getGameUserId());
        assertEquals("eu-2", CoreInteractor.getServerId());
        assertEquals(1700000000, CoreInteractor.getInstallTime());
        assertEquals("DE", CoreInteractor.getInstallGeo());
        assertEquals("de", CoreInteractor.getLanguage());

        // The event snapshot nests core data under cd while the full snapshot holds it at the top,
        // so the loop checks the same keys in both.
        JSONObject core = new JSONObject(CoreInteractor.generateEventJsonString()).getJSONObject("cd");
        JSONObject full = new JSONObject(CoreInteractor.getFullCoreJsonString());
        for (JSONObject snapshot : new JSONObject[] {core, full}) {
            // 42 and the value checked at cnv are arguments that CoreTestBase.init passes to
            // initSDK.
            assertEquals(42, snapshot.getInt("app"));
            assertEquals("player-1", snapshot.getString("gid"));
            assertEquals("eu-2", snapshot.getString("srv"));
            assertEquals(1700000000, snapshot.getInt("tsi"));
            assertEquals("DE", snapshot.getString("igeo"));
            assertEquals("de", snapshot.getString("ln"));
            assertEquals("spring", snapshot.getString("mc"));
            assertEquals("ads", snapshot.getString("ms"));
            assertEquals("paid", snapshot.getString("mt"));
            assertEquals(100, snapshot.getInt("reg"));
            assertEquals(200, snapshot.getInt("log"));
            assertEquals("5.1.2", snapshot.getString("cnv"));
        }
        // The event snapshot, generated but never saved, carries order 0.
        assertEquals(0, core.getInt("ord"));
    }

    @Test
    public void languageIsEnglishUntilSet() throws Exception {
        init(false, false);
        assertEquals("en", CoreInteractor.getLanguage());
        assertEquals("en", new JSONObject(CoreInteractor.getFullCoreJsonString()).getString("ln"));
    }

    @Test
    public void purchaseDataStandsRawAndFollowsThePreviousAccount() throws Exception {
        init(false, false);
        assertFalse(new JSONObject(CoreInteractor.generateEventJsonString()).has("pd"));

        // The string is stored as JSON and embedded as an object under pd, so getJSONObject works
        // on it rather than failing on a string.
        CoreInteractor.setIapJsonString("{\"s\":{\"sku\":\"gems_100\"}}");
        JSONObject event = new JSONObject(CoreInteractor.generateEventJsonString());
        assertEquals("gems_100", event.getJSONObject("pd").getJSONObject("s").getString("sku"));
        // prev_pd appears only once previous-account data has been saved.
        assertFalse(new JSONObject(CoreInteractor.getFullCoreJsonString()).has("prev_pd"));

        // Snapshots gems_100 as the previous account's purchase data before the current one moves
        // on to gems_500.
        CoreInteractor.savePreviousAccountData();
        CoreInteractor.setIapJsonString("{\"s\":{\"sku\":\"gems_500\"}}");
        JSONObject full = new JSONObject(CoreInteractor.getFullCoreJsonString());
        assertEquals("gems_500", full.getJSONObject("pd").getJSONObject("s").getString("sku"));
        assertEquals("gems_100", full.getJSONObject("prev_pd").getJSONObject("s").getString("sku"));

        // The previous-account event carries the old purchase under plain pd, not prev_pd.
        CoreInteractor.saveEvent("Refund", "{}", true);
        assertEquals("gems_100", eventJson(onlyEvent()).getJSONObject("pd").getJSONObject("s").getString("sku"));
    }
}
