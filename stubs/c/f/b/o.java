// Stand-in for the notification manager. Its side channel (a_2, c_2) is not rebuilt: nothing serves its tasks.
package c.f.b;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class o {
    public static final Object f = new Object();
    public static c_2 g;
    public final Context a_5;
    public final NotificationManager b_4;

    public o(Context context) {
        a_5 = context;
        b_4 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static class a_2 {
        public a_2(String packageName, int id, String tag, Notification notification) {}
    }

    public static class c_2 {
        public final Handler d = new Handler(Looper.getMainLooper());

        public c_2(Context context) {}
    }
}
