package com.zendevo.zendevo.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    private AppPreferences prefs() {
        // a new instance each time, as the callers make them
        return new AppPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void settingsWrittenAreReadBackThroughTheirGetters() {
        prefs().saveUserName("alice");
        prefs().savePassword("secret");
        prefs().setCredentialsSaved(true);
        assertEquals("alice", prefs().getCloudUsername());
        assertEquals("secret", prefs().getCloudPwd());
        assertTrue(prefs().isCloudRememberPwd());

        assertEquals("", prefs().getGesturePassword("alice"));
        prefs().writeStringValue("alice", "1478");
        assertEquals("1478", prefs().getGesturePassword("alice"));

        prefs().setAppThemeMode(1);
        assertEquals(1, prefs().getAppThemeMode());

        assertFalse(prefs().isFaceGuideShown());
        prefs().setFaceGuideShown(true);
        prefs().setAddDeviceGuideShown(true);
        assertTrue(prefs().isFaceGuideShown());
        assertFalse(prefs().isFreeCloudGuideShown());
        assertTrue(prefs().isAddDeviceGuideShown());

        assertEquals(0, prefs().getTslLastUpdateTime("p1"));
        prefs().setTslLastUpdateTime("p1", 1200L);
        assertEquals(1200L, prefs().getTslLastUpdateTime("p1"));
        assertEquals(0, prefs().getTslLastUpdateTime("p2"));
    }
}
