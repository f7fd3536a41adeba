/*
 * Opens a system chooser for sending text. sentEmail builds a mailto URI addressed to the first
 * address and opens it with ACTION_VIEW, while sentShare sends plain text with ACTION_SEND and
 * relies only on extras. Both add recipients, subject and body as extras when they are non-null.
 * Both catch any failure to start the chooser, log it and show a short "Error" toast.
 */
package by.quavovio.chess.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import by.quavovio.chess.R;

public class EmailUtils {

    /**
     * aEmailList must be non-null and non-empty, because element 0 is read before the null check
     * below. Subject and body go into the mailto URI encoded, a null one as empty text.
     */
    public static void sentEmail(Context context, String[] aEmailList, String aSubject, String aBody) {
        Intent emailIntent = new Intent(Intent.ACTION_VIEW);
        // Only the first address goes into the mailto URI; the full array travels as EXTRA_EMAIL.
        // For example, the subject "a b" becomes subject=a%20b.
        String mailto = "mailto:" + aEmailList[0] +
                "?subject=" + Uri.encode(aSubject == null ? "" : aSubject)
                + "&body=" + Uri.encode(aBody == null ? "" : aBody);
        emailIntent.setType("text/plain");
        emailIntent.setData(Uri.parse(mailto));

        if (aEmailList != null) {
            emailIntent.putExtra(Intent.EXTRA_EMAIL, aEmailList);
        }
        if (aSubject != null) {
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, aSubject);
        }
        if (aBody != null) {
            emailIntent.putExtra(Intent.EXTRA_TEXT, aBody);
        }
        try {
            context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.share)));
        } catch (Exception ex) {
            Log.e(EmailUtils.class.getSimpleName(), ex.getMessage(), ex);
            Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
        }
    }

    public static void sentShare(Context context, String[] aEmailList, String aSubject, String aBody) {
        // Unlike sentEmail, this accepts a null or empty address array, since no address is read
        // directly; the app that receives the share decides whether to use EXTRA_EMAIL.
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");

        if (aEmailList != null) {
            emailIntent.putExtra(Intent.EXTRA_EMAIL, aEmailList);
        }
        if (aSubject != null) {
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, aSubject);
        }
        if (aBody != null) {
            emailIntent.putExtra(Intent.EXTRA_TEXT, aBody);
        }

        try {
            context.startActivity(Intent.createChooser(emailIntent,
                    context.getString(R.string.share)));

        } catch (Exception ex) {
            Log.e(EmailUtils.class.getSimpleName(), ex.getMessage() , ex);
            Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
        }
    }
}
