/*
 * Receives a request task's body on the main thread, or "errordade" when I/O failed.
 */
package t6;

public interface ResponseCallback {
    void onResponse(String result);
}
