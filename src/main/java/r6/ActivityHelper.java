/*
 * Toolbar and font helpers: an instance wraps one activity to set the text of its tvtile view, and
 * the static methods load the DejaVuSans font from assets and hide the action bar's own title.
 */
package r6;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obtedor.aziziplast.R;

public class ActivityHelper {
    private final Activity activity;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public static Typeface getTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSans.ttf");
    }

    public void setToolbarTitle(String title) {
        ((TextView) activity.findViewById(R.id.tvtile)).setText(title);
    }

    /**
     * Requires an AppCompatActivity whose support action bar exists.
     */
    public static void initToolbar(Activity activity) {
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowTitleEnabled(false);
    }
}
