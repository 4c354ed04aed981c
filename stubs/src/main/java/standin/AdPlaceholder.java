// Shared by the ad SDK stand-ins (Pangle, Tencent GDT, Baidu Mobads; no such class in any SDK): the placeholder
// every stand-in ad shows instead of a real creative, a grey box saying "Ad".
package standin;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class AdPlaceholder {

    private AdPlaceholder() {
    }

    public static TextView view(Context context, View.OnClickListener onClick) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        view.setOnClickListener(onClick);
        return view;
    }

    /** A placeholder shown over the activity; closing it (back, outside, dismiss) ends the ad. */
    public static Dialog showDialog(Context context, View view, Runnable onClose) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> onClose.run());
        dialog.show();
        return dialog;
    }
}
