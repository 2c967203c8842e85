/*
 * An ImageButton that remembers the last visibility requested through setVisibility, kept apart
 * from changes made internally.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public abstract class VisibilityImageButton extends ImageButton {
    /**
     * Starts at 0, which equals View.VISIBLE, until a visibility is first set.
     */
    public int userSetVisibility;

    @Override
    public void setVisibility(int visibility) {
        setVisibilityInternal(visibility, true);
    }

    /**
     * With isUserSet false the shown visibility changes but userSetVisibility keeps the last
     * requested value, so that value can be restored later.
     */
    public final void setVisibilityInternal(int visibility, boolean isUserSet) {
        super.setVisibility(visibility);
        if (isUserSet) {
            userSetVisibility = visibility;
        }
    }

    public final int getUserSetVisibility() {
        return userSetVisibility;
    }

    /**
     * Takes the context and attributes a subclass is inflated with; attrs is null when it is built
     * in code.
     */
    protected VisibilityImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
