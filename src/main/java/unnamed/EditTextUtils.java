/*
 * Reports whether an EditText has an input type other than InputType.TYPE_NULL.
 */
package unnamed;

import android.text.InputType;
import android.widget.EditText;

public abstract class EditTextUtils {
    public static boolean hasInputType(EditText editText) {
        return editText.getInputType() != InputType.TYPE_NULL;
    }
}
