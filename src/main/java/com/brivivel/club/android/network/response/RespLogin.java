package com.brivivel.club.android.network.response;

/**
 * The session a login opens.
 */
public class RespLogin extends RespSensitize {
}
