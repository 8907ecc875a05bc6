package com.brivivel.club.android.ui.insurance;

import com.lanratix.android.util.ioc.annotation.ContentView;
import com.brivivel.club.android.R;

/**
 * 宝宝信息录入
 */
@ContentView(R.layout.fragment_form_baby_in_layout)
public class BabyInFormFragment extends CacheObserverFragment {
}
