/*
 * Exposes an ordinary Cursor as a CrossProcessCursor by finding the AbstractWindowedCursor beneath
 * any CursorWrapper layers. Window and move calls go straight to that cursor, so the window filled
 * or returned is the underlying cursor's own. Other Cursor calls still go through the outer cursor
 * passed to super.
 */
package app.database.window;

import android.database.AbstractWindowedCursor;
import android.database.CrossProcessCursor;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.CursorWrapper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@annotation.PublicApi
public class CrossProcessCursorWrapper extends CursorWrapper implements CrossProcessCursor {
    private AbstractWindowedCursor windowedCursor;

    @annotation.PublicApi
    public CrossProcessCursorWrapper(@NonNull Cursor wrappedCursor) {
        super(wrappedCursor);
        // Unwrap nested CursorWrappers (at most 10 levels) to reach the windowed cursor.
        Cursor beneath = wrappedCursor;
        int i = 0;
        while (i < 10 && (beneath instanceof CursorWrapper)) {
            beneath = ((CursorWrapper) beneath).getWrappedCursor();
            i++;
        }

        // If ten unwrap steps still leave a CursorWrapper, or the cursor reached is not windowed,
        // construction fails with an IllegalArgumentException naming that cursor's class.
        if (beneath instanceof AbstractWindowedCursor) {
            windowedCursor = (AbstractWindowedCursor) beneath;
        } else {
            String name = beneath.getClass().getName();
            throw new IllegalArgumentException(name.length() != 0 ? "Unknown type: ".concat(name) : new String("Unknown type: "));
        }
    }

    @annotation.PublicApi
    public void setWindow(@Nullable CursorWindow window) {
        windowedCursor.setWindow(window);
    }

    @annotation.PublicApi
    @Override
    public void fillWindow(int position, @NonNull CursorWindow window) {
        windowedCursor.fillWindow(position, window);
    }

    @Nullable
    @annotation.PublicApi
    @Override
    public CursorWindow getWindow() {
        return windowedCursor.getWindow();
    }

    /**
     * Returns the unwrapped windowed cursor rather than the cursor given to the constructor,
     * skipping every wrapper layer in between.
     */
    @Override
    @NonNull
    public final Cursor getWrappedCursor() {
        return windowedCursor;
    }

    @Override
    public final boolean onMove(int oldPosition, int newPosition) {
        return windowedCursor.onMove(oldPosition, newPosition);
    }
}
