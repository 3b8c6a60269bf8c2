/*
 * HTTP request header names kept as public string constants, so callers can refer to them instead
 * of repeating the literals.
 */
package com.galsario.remote.cloud2;

public class HeaderNames 
{
    // HTTP request headers
    public static final String USER_AGENT               = "User-Agent";
    public static final String AUTHORIZATION            = "Authorization";
    public static final String CONTENT_TYPE             = "Content-Type";
    public static final String ACCEPT                   = "Accept";
    public static final String ACCEPT_LANGUAGE          = "Accept-Language";
}
