/*
 * Checks that SFPreferences gives null for a device token and NID that were never saved, and
 * returns each value after it is set. The null checks hold because Robolectric gives each test a
 * fresh application, so nothing is stored beforehand.
 */
package com.jalmevia.franklinindians.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SFPreferencesTest
{
    @Test
    public void savedDeviceTokenAndNIDAreReadBack()
    {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(SFPreferences.getDeviceToken(context));
        assertNull(SFPreferences.getNID(context));

        // Saving both values before reading either one also checks that the two keys do not
        // overwrite each other.
        SFPreferences.setDeviceToken(context, "token");
        SFPreferences.setNID(context, "nid");

        assertEquals("token", SFPreferences.getDeviceToken(context));
        assertEquals("nid", SFPreferences.getNID(context));
    }
}
