package com.tallemex.instacar.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tallemex.instacar.pojos.enums.AccountStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** Settings and the session survive through UserPreferences on PrefUtils, with their defaults until set. */
@RunWith(RobolectricTestRunner.class)
public class UserPreferencesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void sessionFollowsTheStoredToken() {
        assertFalse(UserPreferences.isUserLoggedIn(context));
        assertEquals(-1L, UserPreferences.getUserId(context));
        assertEquals(AccountStatus.NO_DATA, UserPreferences.getAccountStatus(context));

        UserPreferences.setBackendToken(context, "tok-1");
        UserPreferences.setUserId(context, 42L);
        UserPreferences.setAccountStatus(context, AccountStatus.OK.getStatusId());
        UserPreferences.setUserFirstName(context, "Ann");
        assertTrue(UserPreferences.isUserLoggedIn(context));
        assertEquals(42L, UserPreferences.getUserId(context));
        assertEquals(AccountStatus.OK, UserPreferences.getAccountStatus(context));
        assertEquals("Ann ", UserPreferences.getUserFirstLastName(context));

        UserPreferences.setBackendToken(context, "");
        assertFalse(UserPreferences.isUserLoggedIn(context));
    }

    @Test
    public void clientParamsKeepTheirValues() {
        assertEquals(37.7833, UserPreferences.getDefaultLatitude(context), 0);
        assertEquals(Arrays.asList(0, 1), UserPreferences.getCurrencyTypeList(context));
        assertNull(UserPreferences.getRequiredUserFields(context));
        assertFalse(UserPreferences.gotParams(context));

        UserPreferences.setDefaultLatitude(context, 38.72231234567);
        UserPreferences.setDefaultLongitude(context, -9.1393);
        UserPreferences.setCurrencyTypeList(context, Arrays.asList(3, 1));
        UserPreferences.setRequiredUserFields(context, new ArrayList<>(Arrays.asList("license_nr", "phone")));
        UserPreferences.setGotParams(context, true);
        UserPreferences.setDefaultZoom(context, 11);

        assertEquals(38.72231234567, UserPreferences.getDefaultLatitude(context), 0);
        assertEquals(-9.1393, UserPreferences.getDefaultLongitude(context), 0);
        assertEquals(Arrays.asList(3, 1), UserPreferences.getCurrencyTypeList(context));
        assertEquals(Arrays.asList("license_nr", "phone"), UserPreferences.getRequiredUserFields(context));
        assertTrue(UserPreferences.gotParams(context));
        assertEquals(11, UserPreferences.getDefaultZoom(context));
    }
}
