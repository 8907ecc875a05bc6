// Stand-in for the support-v4 PagerAdapter; feeds our own small ViewPager.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * There is no notifyDataSetChanged or observer registration here, unlike the support class.
 */
public abstract class PagerAdapter {

    public static final int POSITION_NONE = -2;

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public void startUpdate(ViewGroup container) {
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

    public void finishUpdate(ViewGroup container) {
    }

    public int getItemPosition(Object object) {
        return -1; // POSITION_UNCHANGED
    }
}
