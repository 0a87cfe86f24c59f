/*
 * Declares an empty type with no fields or methods.
 */
package com.smart.property.owner.body;

public class PostBody {

}
