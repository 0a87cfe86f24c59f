/*
 * Pairs a car type ID with its display name for one row of a selection list.
 */
package com.smart.property.owner.mine.body;

public class CarTypeBody {

	public String carTypeName;
	public String carTypeID;

	public CarTypeBody(String carTypeID, String carTypeName) {
		this.carTypeID = carTypeID;
		this.carTypeName = carTypeName;
	}
}
