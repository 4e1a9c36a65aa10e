/*
 * Builds a list of MessageStat entries, each carrying the app's package name and a content string,
 * and hands it with the context to b_2.c, returning that call's result.
 */
package app.push;

import android.content.Context;

import com.heytap.mcssdk.utils.b_2;

import java.util.ArrayList;
import java.util.List;

import app.push.model.DataMessage;
import app.push.model.MessageStat;

public class PushSender {

    public static boolean sendToCurrentApp(Context context, String content) {
        List<MessageStat> messages = new ArrayList<>();
        // 获取包名
        String packageName = context.getPackageName();
        messages.add(new MessageStat(packageName, content));
        return b_2.c(context, messages);
    }

    public static boolean sendWithOptions(Context context, String content, DataMessage options) {
        List<MessageStat> messages = new ArrayList<>();
        String packageName = context.getPackageName();
        if (options == null) {
            messages.add(new MessageStat(packageName, content));
        } else {
            // Copies type, global id, task id, statistics extra and data extra from options, with
            // null in the sixth slot; null options fall back to the two-argument form.
            messages.add(new MessageStat(options.getMessageType(), packageName, options
                    .getGlobalId(), options.getTaskId(), content, null, options.getStatisticsExtra(), options
                    .getDataExtra()));
        }
        return b_2.c(context, messages);
    }

    public static boolean sendBatch(Context context, List<String> contents) {
        List<MessageStat> messages = new ArrayList<>();
        String packageName = context.getPackageName();

        // Null or empty contents still reach b_2.c, with an empty list.
        if (contents == null || contents.size() == 0) {
            return b_2.c(context, messages);
        }
        // One entry per string in list order; null strings are passed on as content unchanged.
        for (String content: contents) {
            messages.add(new MessageStat(packageName, content));
        }
        return b_2.c(context, messages);
    }
}
