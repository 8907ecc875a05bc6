package com.brivivel.club.android.network.response.innerentity;

import com.brivivel.club.android.network.response.base.RespBaseSearchResult;

/**
 * A club; its name is the dataName.
 */
public class ClubInfo extends RespBaseSearchResult {
}
