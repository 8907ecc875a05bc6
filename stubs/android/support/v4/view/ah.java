// Stand-in for the obfuscated support-v4 PagerAdapter whose abstract methods carry letter names.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class ah extends PagerAdapter {

    /** getCount(). */
    public abstract int b();

    /** isViewFromObject(View, Object). */
    public abstract boolean a(View view, Object object);

    /** instantiateItem(ViewGroup, int). */
    public abstract Object a(ViewGroup container, int position);

    /** destroyItem(ViewGroup, int, Object). */
    public abstract void a(ViewGroup container, int position, Object object);

    @Override
    public final int getCount() {
        return b();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return a(view, object);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        return a(container, position);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        a(container, position, object);
    }
}
