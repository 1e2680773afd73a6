/*
 * Receives the map centre's latitude and longitude when MapPickerDialog's confirm button is
 * pressed.
 */
package t6;

public interface LocationCallback {
    void onLocationSelected(Double lat, Double lng);
}
