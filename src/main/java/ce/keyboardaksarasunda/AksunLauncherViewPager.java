/*
 * A ViewPager subclass that adds no behaviour. Its only constructor, taking Context and
 * AttributeSet, is the one used when inflating from XML layouts.
 */
package ce.keyboardaksarasunda;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class AksunLauncherViewPager extends ViewPager {

    public AksunLauncherViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
