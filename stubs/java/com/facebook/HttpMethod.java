package com.facebook;

/**
 * Stand-in for the Facebook SDK's request method, which cannot be had here.
 */
public enum HttpMethod {
    GET
}
