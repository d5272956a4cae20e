package com.selrivex.limet.signup;

/**
 * The provisioning "turnServers" object; none of its values are read.
 */
public class TurnServers {
}
