/*
 * Shows the help layout in a dialog. Pressing "Got it!" stores hideHelpOnStartup as true, which
 * needs Settings.current to be assigned first.
 */
package analytics.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.renbebex.timelapsehelper.R;

import analytics.model.Settings;

public class HelpDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setView(requireActivity().getLayoutInflater().inflate(R.layout.help, null))
                .setPositiveButton("Got it!", (dialog, i) -> Settings.current.preferences.edit().putBoolean("hideHelpOnStartup", true).apply());
        return builder.create();
    }
}
