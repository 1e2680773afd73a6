/*
 * ArrayAdapter over a String array that adds no behavior of its own; items render with the given
 * layout.
 */
package t6;

import android.content.Context;
import android.widget.ArrayAdapter;

public class StringSpinnerAdapter extends ArrayAdapter<String> {
    public StringSpinnerAdapter(Context context, int resource, String[] items) {
        super(context, resource, items);
    }
}
