/*
 * Lists the four HTTP verbs a request object can be set to send.
 */
package com.galsario.remote.cloud2.api;

public enum HttpMethod {
	GET, POST, PUT, DELETE
}
