/*
 * Binds a form layout to a fragment that adds nothing to CacheObserverFragment.
 */
package com.brivivel.club.android.ui.insurance;

import com.lanratix.android.util.ioc.annotation.ContentView;
import com.brivivel.club.android.R;

@ContentView(R.layout.fragment_form_mother_in_layout)
public class MotherInFormFragment extends CacheObserverFragment {

}
