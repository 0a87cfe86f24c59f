/*
 * Groups public string fields for a car lease: end date, vehicle id, plate number, and resource
 * ids and names.
 */
package com.smart.property.owner.body;

public class CarLeaseRentBody {

    public String endDate;
    public String ownerVehicleId;
    public String plateNumber;
    public String resourceName;
    public String resourceNumber;
    public String housResourcesId;
}
