// Stand-in for UpdatePluginLib's CheckCallback (org.lzh.framework.updatepluginlib), not served
// here: what UpdateBuilder reports of one check, on the main thread.
package org.lzh.framework.updatepluginlib.base;

import org.lzh.framework.updatepluginlib.model.Update;

public interface CheckCallback {
    void onCheckStart();

    void hasUpdate(Update update);

    void noUpdate();

    void onCheckError(Throwable t);

    void onUserCancel();

    void onCheckIgnore(Update update);
}
