/*
 * Shows a dialog built from the about layout, with a single Close button whose click does nothing
 * beyond the dismissal AlertDialog performs on any button press.
 */
package analytics.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.renbebex.timelapsehelper.R;

public class AboutDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setView(requireActivity().getLayoutInflater().inflate(R.layout.dialog_about, null))
                .setPositiveButton("Close", (dialog, i) -> {});
        return builder.create();
    }
}
