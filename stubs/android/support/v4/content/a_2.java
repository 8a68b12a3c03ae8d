/*
 * Stand-in for the support library's ContextCompat under its obfuscated name
 * (android.support.v4.content.a_2): b(context, permission) answers whether this process holds the
 * permission, as the Context says.
 */
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public class a_2 {
    public static int b(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
