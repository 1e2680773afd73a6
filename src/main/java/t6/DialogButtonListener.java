/*
 * Callback a MessageDialog invokes with a button id; its confirm button passes 1.
 */
package t6;

public interface DialogButtonListener {
    void onButtonClick(int id);
}
