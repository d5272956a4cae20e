package com.selrivex.limet.baseclass;

/**
 * Marker for the Gson models of server responses.
 */
public interface BaseResponseModel {
}
