/*
 * Checks how UpdateHandler's two flags answer for update versions written as digits, as dotted
 * names, or missing altogether.
 */
package com.dorlavik.mojedelo.clientapp.data.newapi.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse.Update;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The update check that decides whether the splash screen lets the app go on (versionCode 129, "6.03"). */
@RunWith(RobolectricTestRunner.class)
public class UpdateHandlerTest {

    private static UpdateHandler handler(String minimum, String current) {
        Update update = new Update();
        update.androidMinimumVersion = minimum;
        update.androidCurrentVersion = current;
        // Each handler is built for the same app build, so every case varies only the document's
        // minimum and current versions.
        return new UpdateHandler(update, 129, "6.03");
    }

    @Test
    public void allDigitVersionsCompareWithTheVersionCode() {
        assertFalse(handler("129", "129").isNotMinimal());
        assertTrue(handler("130", "129").isNotMinimal());
        assertTrue(handler("129", "131").isNotLatest());
        assertFalse(handler("128", "129").isNotLatest());
    }

    @Test
    public void otherVersionsCompareWithTheVersionNameByItsMajorNumberThenAsText() {
        // As plain text, 10.0 would sort below 6.03 because '1' precedes '6'. It is still flagged,
        // so the major numbers 10 and 6 decide first.
        assertTrue(handler("10.0", "10.0").isNotMinimal());
        assertTrue(handler("6.10", "6.10").isNotMinimal());
        assertFalse(handler("6.03", "6.03").isNotMinimal());
        assertFalse(handler("5.9", "6.0").isNotLatest());
    }

    @Test
    public void missingDocumentOrVersionNeverBlocks() {
        // The document's versions are null in the first case and the whole document is null in the
        // next two, yet no flag is ever raised.
        assertFalse(handler(null, null).isNotMinimal());
        assertFalse(new UpdateHandler(null, 129, "6.03").isNotMinimal());
        assertFalse(new UpdateHandler(null, 129, "6.03").isNotLatest());
    }
}
