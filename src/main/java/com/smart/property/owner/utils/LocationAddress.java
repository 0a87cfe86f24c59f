/*
 * Stores the last known location as four strings in DataStorage under fixed keys and reads them
 * back. Each getter returns "" when its key was never written, so callers must check for empty
 * text before parsing latitude or longitude as numbers.
 */
package com.smart.property.owner.utils;

import com.android.utils.DataStorage;
import com.smart.property.owner.app.SPO;

public class LocationAddress {

	public static void setAddress(String address) {
		DataStorage.with(SPO.app).put("LOCATION_ADDRESS", address);
	}

	public static String getAddress() {
		return DataStorage.with(SPO.app).getString("LOCATION_ADDRESS", "");
	}

	public static void setDistrict(String address) {
		DataStorage.with(SPO.app).put("LOCATION_DISTRICT", address);
	}

	public static String getDistrict() {
		return DataStorage.with(SPO.app).getString("LOCATION_DISTRICT", "");
	}

	public static void setLatitude(String address) {
		DataStorage.with(SPO.app).put("LOCATION_LATITUDE", address);
	}

	public static String getLatitude() {
		return DataStorage.with(SPO.app).getString("LOCATION_LATITUDE", "");
	}

	public static void setLongitude(String address) {
		DataStorage.with(SPO.app).put("LOCATION_LONGITUDE", address);
	}

	public static String getLongitude() {
		return DataStorage.with(SPO.app).getString("LOCATION_LONGITUDE", "");
	}
}
