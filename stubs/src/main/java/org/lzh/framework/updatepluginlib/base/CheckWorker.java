// Stand-in for UpdatePluginLib's CheckWorker (org.lzh.framework.updatepluginlib), not served here:
// fetches the update answer, at once (check) or later (asyncCheck, then onResponse or onError).
package org.lzh.framework.updatepluginlib.base;

import org.lzh.framework.updatepluginlib.model.CheckEntity;

public abstract class CheckWorker {
    private ResultHandler handler;

    public interface ResultHandler {
        void onResponse(String response);

        void onError(Throwable t);
    }

    public void setHandler(ResultHandler handler) {
        this.handler = handler;
    }

    public boolean isAsync() {
        return false;
    }

    protected String check(CheckEntity entity) throws Exception {
        throw new UnsupportedOperationException("check or asyncCheck must be overridden");
    }

    protected void asyncCheck(CheckEntity entity) {
        throw new UnsupportedOperationException("asyncCheck must be overridden when isAsync");
    }

    /** Runs the check: asyncCheck for an async worker, else check on this thread. */
    public final void start(CheckEntity entity) {
        if (isAsync()) {
            asyncCheck(entity);
            return;
        }
        try {
            onResponse(check(entity));
        } catch (Exception e) {
            onError(e);
        }
    }

    protected final void onResponse(String response) {
        handler.onResponse(response);
    }

    protected final void onError(Throwable t) {
        handler.onError(t);
    }
}
