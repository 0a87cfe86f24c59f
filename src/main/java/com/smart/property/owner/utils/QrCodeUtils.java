/*
 * An empty class with no members, state or behavior of its own.
 */
package com.smart.property.owner.utils;

public class QrCodeUtils {
}
