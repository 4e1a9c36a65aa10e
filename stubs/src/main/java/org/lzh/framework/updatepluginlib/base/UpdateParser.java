// Stand-in for UpdatePluginLib's UpdateParser (org.lzh.framework.updatepluginlib), not served
// here: turns the check's answer into an Update (null: none).
package org.lzh.framework.updatepluginlib.base;

import org.lzh.framework.updatepluginlib.model.Update;

public abstract class UpdateParser {
    public abstract Update parse(String response) throws Exception;
}
