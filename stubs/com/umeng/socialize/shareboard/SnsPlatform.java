// Stand-in for the share SDK's board entry (com.umeng.socialize.shareboard.SnsPlatform).
package com.umeng.socialize.shareboard;

/**
 * Empty here, whereas the SDK's board entry holds the platform with its label and icon.
 */
public class SnsPlatform {
}
