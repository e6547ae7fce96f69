package com.app.foodmandu;

import com.activeandroid.Cache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

@RunWith(StandInRunner.class)
public class AppStartTest {

    @Test
    public void applicationSetsUpPreferencesDatabaseAndFirebase() {
        FoodManduApplication app = (FoodManduApplication) RuntimeEnvironment.getApplication();
        assertSame(app, FoodManduApplication.getContext());
        assertNotNull(FoodManduApplication.getFirebaseAnalytics());
        assertEquals(33, Cache.openDatabase().getVersion());
    }
}
