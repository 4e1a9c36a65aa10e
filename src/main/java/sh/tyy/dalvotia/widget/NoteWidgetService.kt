/*
 * Supplies widget collection views through a NoteRemoteViewsFactory built from this service and
 * the binding intent.
 */
package sh.tyy.dalvotia.widget

import android.content.Intent
import android.widget.RemoteViewsService

class NoteWidgetService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent?): RemoteViewsFactory {
        return NoteRemoteViewsFactory(this, intent)
    }
}
