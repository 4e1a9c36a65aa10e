// Stand-in for UpdatePluginLib's UpdateBuilder (org.lzh.framework.updatepluginlib), not served
// here: runs the configured worker, parses its answer with the configured parser, and reports an
// update whose version code is above the app's (showing the configured dialog) or none.
package org.lzh.framework.updatepluginlib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.lzh.framework.updatepluginlib.base.CheckCallback;
import org.lzh.framework.updatepluginlib.base.CheckWorker;
import org.lzh.framework.updatepluginlib.model.Update;

public final class UpdateBuilder {
    private final UpdateConfig config = UpdateConfig.getConfig();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CheckCallback checkCallback;

    public static UpdateBuilder create() {
        return new UpdateBuilder();
    }

    public UpdateBuilder setCheckCallback(CheckCallback checkCallback) {
        this.checkCallback = checkCallback;
        return this;
    }

    public void check() {
        checkCallback.onCheckStart();
        final CheckWorker worker;
        try {
            if (config.checkWorker == null || config.updateParser == null) {
                throw new IllegalStateException("UpdateConfig needs a check worker and an update parser");
            }
            worker = config.checkWorker.newInstance();
        } catch (Exception e) {
            checkCallback.onCheckError(e);
            return;
        }
        worker.setHandler(new CheckWorker.ResultHandler() {
            @Override
            public void onResponse(String response) {
                try {
                    Update update = config.updateParser.parse(response);
                    mainHandler.post(() -> report(update));
                } catch (Exception e) {
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable t) {
                mainHandler.post(() -> checkCallback.onCheckError(t));
            }
        });
        if (worker.isAsync()) {
            worker.start(config.checkEntity);
        } else {
            new Thread(() -> worker.start(config.checkEntity)).start();
        }
    }

    private void report(Update update) {
        Activity activity = config.topActivity.get();
        long appVersion = 0;
        if (activity != null) {
            try {
                appVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).getLongVersionCode();
            } catch (Exception ignored) {
                // our own package is always there
            }
        }
        // The library also passes over a version the user chose to ignore and calls onCheckIgnore;
        // this stub keeps no such list, so that callback never comes from it.
        if (update == null || update.getVersionCode() <= appVersion) {
            checkCallback.noUpdate();
            return;
        }
        checkCallback.hasUpdate(update);
        if (config.checkNotifier != null && activity != null && !activity.isFinishing()) {
            config.checkNotifier.show(activity, update, checkCallback);
        }
    }
}
