package com.smart.property.owner.push;

/**
 * Declares no fields or methods.
 */
public class PushHelper {

}
