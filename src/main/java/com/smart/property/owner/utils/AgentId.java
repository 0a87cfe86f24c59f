/*
 * Reads the stored SelectCityBody from DataStorage and returns its agent ID through Null.value, or
 * Null.value("") when no body is stored.
 */
package com.smart.property.owner.utils;

import com.android.utils.DataStorage;
import com.android.utils.Null;
import com.smart.property.owner.app.SPO;
import com.smart.property.owner.body.SelectCityBody;

public class AgentId {

	public static String getValue() {
		SelectCityBody body = DataStorage.with(SPO.app).getObject(SelectCityBody.class);

		if (body == null) {
			return Null.value("");
		} else {
			return Null.value(body.getAgentId());
		}
	}

}
