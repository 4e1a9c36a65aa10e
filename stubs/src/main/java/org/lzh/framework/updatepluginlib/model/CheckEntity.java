// Stand-in for UpdatePluginLib's CheckEntity (org.lzh.framework.updatepluginlib), not served here:
// what the check worker is handed (the app's worker builds its own request).
package org.lzh.framework.updatepluginlib.model;

public class CheckEntity {
}
