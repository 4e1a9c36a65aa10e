// Stand-in for UpdatePluginLib's UpdateConfig (org.lzh.framework.updatepluginlib), not served here:
// the worker, parser and dialog that UpdateBuilder uses, and the activity the dialog shows over.
package org.lzh.framework.updatepluginlib;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.lzh.framework.updatepluginlib.base.CheckNotifier;
import org.lzh.framework.updatepluginlib.base.CheckWorker;
import org.lzh.framework.updatepluginlib.base.UpdateParser;
import org.lzh.framework.updatepluginlib.model.CheckEntity;

import java.lang.ref.WeakReference;

public final class UpdateConfig {
    private static final UpdateConfig CONFIG = new UpdateConfig();

    Class<? extends CheckWorker> checkWorker;
    UpdateParser updateParser;
    /**
     * Left null, no dialog is shown after hasUpdate; the library falls back to its own default
     * update dialog instead.
     */
    CheckNotifier checkNotifier;
    CheckEntity checkEntity = new CheckEntity();
    WeakReference<Activity> topActivity = new WeakReference<>(null);

    public static UpdateConfig getConfig() {
        return CONFIG;
    }

    /** Follows the resumed activity, which the update dialog shows over. */
    public UpdateConfig init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityResumed(Activity activity) { topActivity = new WeakReference<>(activity); }
            @Override public void onActivityCreated(Activity activity, Bundle state) { }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
        return this;
    }

    public UpdateConfig setCheckWorker(Class<? extends CheckWorker> checkWorker) {
        this.checkWorker = checkWorker;
        return this;
    }

    public UpdateConfig setUpdateParser(UpdateParser updateParser) {
        this.updateParser = updateParser;
        return this;
    }

    public UpdateConfig setCheckNotifier(CheckNotifier checkNotifier) {
        this.checkNotifier = checkNotifier;
        return this;
    }

    public UpdateConfig setCheckEntity(CheckEntity checkEntity) {
        this.checkEntity = checkEntity;
        return this;
    }
}
