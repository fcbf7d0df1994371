package analytics.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.renbebex.timelapsehelper.R;

/**
 * Shows the about layout. Close has an empty handler, so pressing it only dismisses the dialog.
 */
public class AboutDialog extends c.k.a.c_2 {
    @Override
    public Dialog g(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(f());
        builder.setView(f().getLayoutInflater().inflate(R.layout.dialog_about, null))
                .setPositiveButton("Close", (dialog, i) -> {});
        return builder.create();
    }
}
