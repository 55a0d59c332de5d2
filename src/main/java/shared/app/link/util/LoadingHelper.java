package shared.app.link.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import com.fenratia.link.fragment.JiondongView;

/**
 * Loading dialog with a spinning JiondongView.
 */
public class LoadingHelper {
    private static Dialog dialog;
    private static JiondongView view;

    public static void show(Activity a) {
        view = new JiondongView(a);
        dialog = new Dialog(a);
        dialog.setContentView(view);
        dialog.show();
        view.animator.start();
    }

    /** Called from OkHttp threads, so the work is posted to the main thread. */
    public static void dismiss() {
        final Dialog d = dialog;
        final JiondongView v = view;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                v.animator.cancel();
                d.dismiss();
            }
        });
    }
}
