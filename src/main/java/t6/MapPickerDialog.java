/*
 * Shows an osmdroid map in an alert dialog, centred on a fixed point at zoom 12, and on confirm
 * passes the current map centre to a LocationCallback. The dialog shows from the constructor, so
 * building the object is all a caller does, and the chosen point is wherever the user has panned
 * the centre.
 */
package t6;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.obtedor.aziziplast.R;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.config.Configuration;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

public class MapPickerDialog {
    private static final GeoPoint START = new GeoPoint(35.6892, 51.3890);
    private static final double ZOOM = 12;

    public MapPickerDialog(final LocationCallback callback, Activity activity) {
        // osmdroid sends this user agent with its map tile requests.
        Configuration.getInstance().setUserAgentValue(activity.getPackageName());
        View view = activity.getLayoutInflater().inflate(R.layout.map_picker, null);
        final MapView map = view.findViewById(R.id.map);
        map.setMultiTouchControls(true);
        map.getController().setZoom(ZOOM);
        map.getController().setCenter(START);
        new AlertDialog.Builder(activity).setView(view).setPositiveButton("تایید", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                IGeoPoint center = map.getMapCenter();
                callback.onLocationSelected(center.getLatitude(), center.getLongitude());
            }
        }).show();
    }
}
