/*
 * Checks how validatePurchase answers Unity. It replies on the receivePurchaseValidationStatus
 * method of the given object, and the status is the last line of the message text: 1 for an empty
 * signature, and 2 when the app's metadata has no public key or the key there cannot be decoded.
 */
package com.zenvetix.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;

public class ValidationTest extends CoreTestBase {

    /**
     * Takes the text after the last newline of the message; with no newline lastIndexOf gives -1,
     * so the whole text is returned.
     */
    static String lastLine(String[] message) {
        return message[2].substring(message[2].lastIndexOf('\n') + 1);
    }

    @Test
    public void emptySignatureIsInvalid() throws Exception {
        CoreInteractor.validatePurchase(GAME, "{\"orderId\":\"GPA.1\"}", "");
        // The answer can come after validatePurchase returns, so the test waits up to 10 seconds
        // for it.
        String[] message = UnityPlayer.awaitMessage(GAME, 10_000);
        assertArrayEquals(new String[] {GAME, "receivePurchaseValidationStatus"},
                new String[] {message[0], message[1]});
        assertEquals("1", lastLine(message));
    }

    @Test
    public void missingOrUndecodableKeyIsAnError() throws Exception {
        CoreInteractor.validatePurchase(GAME, "{\"orderId\":\"GPA.1\"}", "c2lnbmF0dXJl");
        assertEquals("2", lastLine(UnityPlayer.awaitMessage(GAME, 10_000)));

        Bundle metaData = new Bundle();
        metaData.putString("com.zenvetix.core.PUBLIC_KEY", "not a key");
        // Robolectric's package manager hands out its own mutable package info, so metadata set
        // here is what the next validatePurchase call reads.
        shadowOf(game.get().getPackageManager())
                .getInternalMutablePackageInfo(game.get().getPackageName()).applicationInfo.metaData = metaData;
        CoreInteractor.validatePurchase(GAME, "{\"orderId\":\"GPA.1\"}", "c2lnbmF0dXJl");
        assertEquals("2", lastLine(UnityPlayer.awaitMessage(GAME, 10_000)));
    }
}
