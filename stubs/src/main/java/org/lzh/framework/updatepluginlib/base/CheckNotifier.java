// Stand-in for UpdatePluginLib's CheckNotifier (org.lzh.framework.updatepluginlib), not served
// here: the dialog that offers an update; download hands the update's address to the system.
package org.lzh.framework.updatepluginlib.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import org.lzh.framework.updatepluginlib.model.Update;

public abstract class CheckNotifier {
    protected Update update;
    protected CheckCallback callback;
    private Activity activity;

    public abstract Dialog create(Activity activity);

    public final void show(Activity activity, Update update, CheckCallback callback) {
        this.activity = activity;
        this.update = update;
        this.callback = callback;
        Dialog dialog = create(activity);
        if (dialog != null) dialog.show();
    }

    /**
     * The library downloads and installs the package itself; this stub only opens the address with
     * ACTION_VIEW.
     */
    public final void sendDownloadRequest() {
        if (update.getUpdateUrl() != null && !update.getUpdateUrl().isEmpty()) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.getUpdateUrl())));
        }
    }

    public final void sendUserCancel() {
        if (callback != null) callback.onUserCancel();
    }
}
