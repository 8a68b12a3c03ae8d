/*
 * Stand-in for the support library's AlertDialog under its obfuscated name
 * (android.support.v7.app.a_2) and its builder a_3: hands on to android.app.AlertDialog.
 */
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class a_2 {
    private final AlertDialog dialog;

    a_2(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public static class a_3 {
        private final AlertDialog.Builder builder;

        public a_3(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        /** Sets the title. */
        public a_3 a(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        /** Sets the message. */
        public a_3 b(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        /** Sets the positive button. */
        public a_3 a(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        /** Makes the dialog. */
        public a_2 b() {
            // This stub builds a framework android.app.AlertDialog, whereas the support library's
            // AlertDialog is an AppCompatDialog and not one of those.
            return new a_2(builder.create());
        }
    }
}
