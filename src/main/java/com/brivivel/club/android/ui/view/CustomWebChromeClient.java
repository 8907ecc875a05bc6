package com.brivivel.club.android.ui.view;

import android.webkit.WebChromeClient;

/**
 * Chrome client of the app's web views.
 */
public class CustomWebChromeClient extends WebChromeClient {
}
