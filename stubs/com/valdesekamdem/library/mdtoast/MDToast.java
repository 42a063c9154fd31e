// Replacement for the MDToast library: hands the message on to android.widget.Toast.
package com.valdesekamdem.library.mdtoast;

import android.content.Context;
import android.widget.Toast;

public class MDToast {
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;
    private final Toast toast;

    private MDToast(Toast toast) {
        this.toast = toast;
    }

    public static MDToast makeText(Context context, String message, int duration) {
        // Only message and duration are passed to Toast.makeText, with no toast type or custom
        // view, so Robolectric's ShadowToast reads the text the tests check.
        return new MDToast(Toast.makeText(context, message, duration));
    }

    public void show() {
        toast.show();
    }
}
