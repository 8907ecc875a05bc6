package com.lanratix.android.util.net.response;

/**
 * Base of every parsed reply: RequestHelper parses the JSON answer into a subclass chosen by the
 * request's getResponseClass().
 */
public class ResponseData {
}
