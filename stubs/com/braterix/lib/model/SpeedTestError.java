/*
 * Stand-in for the relocated copy of an outside speed-test library: its error kinds, as
 * fr.bmartel:jspeedtest (Maven Central) reports them.
 */
package com.braterix.lib.model;

public enum SpeedTestError {
    INVALID_HTTP_RESPONSE, SOCKET_ERROR, SOCKET_TIMEOUT, CONNECTION_ERROR, MALFORMED_URI, UNSUPPORTED_PROTOCOL
}
