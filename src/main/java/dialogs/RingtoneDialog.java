/*
 * Shows a confirm dialog titled with the ringtoneName argument. Its positive button starts a
 * background thread that downloads ringtoneUrl into the app's files directory and then makes that
 * file the default ringtone. The arguments must hold ringtoneName, ringtoneUrl and ringtoneId, and
 * requireArguments throws if none were set.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import net.mivorio.dev58853.app253634.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

// Offers to make a song the phone's ringtone: its audio is fetched, saved in the app's files and
// set through RingtoneManager.
public class RingtoneDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Bundle arguments = requireArguments();
        // The fetch outlives the dialog, so it holds the application context only.
        Context context = requireContext().getApplicationContext();
        return new AlertDialog.Builder(requireContext())
                .setTitle(arguments.getString("ringtoneName"))
                .setPositiveButton(R.string.set_ringtone, (dialog, which) -> new Thread(() ->
                        setRingtone(context, arguments.getString("ringtoneUrl"),
                                arguments.getString("ringtoneId"))).start())
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private static void setRingtone(Context context, String url, String id) {
        // The id names the file, so choosing the same song again overwrites one file; id 1 gives
        // ringtone_1.wav.
        File file = new File(context.getFilesDir(), "ringtone_" + id + ".wav");
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            Log.e("RingtoneDialog", "Fetching " + url + " failed", e);
            // After a failed fetch the ringtone setting is left as it was.
            return;
        }
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, Uri.fromFile(file));
    }
}
