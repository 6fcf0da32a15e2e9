package com.facebook;

/**
 * Stand-in for the Facebook SDK's exception, which cannot be had here.
 */
public class FacebookException extends RuntimeException {
}
