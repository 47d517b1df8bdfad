// Stand-in for the support library's big-text notification style: hands on to
// android.app.Notification.BigTextStyle.
package android.support.v4.app;

import android.app.Notification;

public class bg {
    final Notification.BigTextStyle style = new Notification.BigTextStyle();

    public bg a(CharSequence title) {
        style.setBigContentTitle(title);
        return this;
    }

    public bg b(CharSequence text) {
        style.bigText(text);
        return this;
    }
}
