package com.umeng.socialize.exception;

/**
 * Stand-in for the Umeng social SDK's error, handed to an auth listener.
 */
public class SocializeException extends Exception {
}
