package com.selrivex.limet.httprequest;

/**
 * Declares an empty request class with no members of its own.
 */
public class UnblockLogsRequest {
}
