/*
 * AlertDialog with a fixed title and message whose buttons come from setType; its confirm button
 * reports id 1 to a DialogButtonListener.
 */
package t6;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MessageDialog extends AlertDialog {
    public static final int TYPE_MESSAGE = 1;
    private DialogButtonListener listener;

    public MessageDialog(Context context, String title, String message) {
        super(context);
        setTitle(title);
        setMessage(message);
    }

    /**
     * Only TYPE_MESSAGE adds a button; set the listener before any click, since the click reads
     * the field only then.
     */
    public void setType(int type) {
        if (type == TYPE_MESSAGE) {
            setButton(BUTTON_POSITIVE, "تایید", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onButtonClick(1);
                }
            });
        }
    }

    public void setOnButtonClickListener(DialogButtonListener listener) {
        this.listener = listener;
    }
}
