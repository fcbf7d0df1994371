/*
 * Asks whether to remove ads. Each of the three buttons logs a button-press event with its own
 * label before acting. All three use the static CalculatorActivity.instance as the tracking
 * activity.
 */
package analytics.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.renbebex.timelapsehelper.CalculatorActivity;
import com.renbebex.timelapsehelper.R;

import analytics.Analytics;
import analytics.model.Settings;

public class RemoveAdsDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setView(requireActivity().getLayoutInflater().inflate(R.layout.dialog_remove_ads, null))
                .setPositiveButton("Yes please!", (dialog, i) -> {
                    Analytics.trackEvent(CalculatorActivity.instance, Analytics.Category.UI_ACTION, Analytics.Action.BUTTON_PRESS, "remove_ads_reminder_yes", null);
                    // The "Yes please!" path delegates removal to the activity itself.
                    CalculatorActivity.instance.removeAds();
                })
                .setNegativeButton("Never", (dialog, i) -> {
                    Analytics.trackEvent(CalculatorActivity.instance, Analytics.Category.UI_ACTION, Analytics.Action.BUTTON_PRESS, "remove_ads_reminder_never", null);
                    // Only sets the in-memory flag; it reaches storage when Settings.save writes
                    // "reminder_dismissed".
                    Settings.current.reminderDismissed = true;
                })
                .setNeutralButton("Maybe later", (dialog, i) -> {
                    Analytics.trackEvent(CalculatorActivity.instance, Analytics.Category.UI_ACTION, Analytics.Action.BUTTON_PRESS, "remove_ads_reminder_maybe", null);
                });
        return builder.create();
    }
}
