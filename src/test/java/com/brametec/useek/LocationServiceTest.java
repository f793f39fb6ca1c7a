package com.brametec.useek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brametec.useek.api.ApiUrls;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
	@Test
	public void keepsTheDeviceFixInLocationInfo() {
		System.setProperty("amap.latitude", "22.5466");
		System.setProperty("amap.longitude", "114.0592");
		ApiUrls.mLocationInfo = null;
		Robolectric.buildService(LocationService.class).create();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(22.5466, ApiUrls.mLocationInfo.latitude, 1e-9);
		assertEquals(114.0592, ApiUrls.mLocationInfo.longitude, 1e-9);
		assertEquals("深圳市福田区", ApiUrls.mLocationInfo.location);
		assertTrue(ApiUrls.mLocationInfo.address, ApiUrls.mLocationInfo.address.contains("深圳图书馆"));
	}

	@After
	public void clearSetting() {
		System.clearProperty("amap.latitude");
		System.clearProperty("amap.longitude");
	}
}
