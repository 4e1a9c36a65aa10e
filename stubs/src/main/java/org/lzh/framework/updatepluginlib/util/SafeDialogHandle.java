// Stand-in for UpdatePluginLib's SafeDialogHandle (org.lzh.framework.updatepluginlib), not served
// here: dismisses a dialog only while it shows and its activity is still alive.
package org.lzh.framework.updatepluginlib.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

public final class SafeDialogHandle {
    private SafeDialogHandle() {
    }

    public static void safeDismissDialog(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) return;
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException ignored) {
            // the window was already detached
        }
    }

    public static void safeShowDialog(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) dialog.show();
    }
}
