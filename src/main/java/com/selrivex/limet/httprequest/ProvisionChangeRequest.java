/*
 * Declares an empty request class with no fields, constructors or methods.
 */
package com.selrivex.limet.httprequest;

public class ProvisionChangeRequest {
}
