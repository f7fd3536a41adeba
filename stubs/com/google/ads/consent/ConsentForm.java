// Stand-in for the ads consent library's form (com.google.ads.consent.ConsentForm): a plain list
// dialog of the options the builder enabled; the choice is saved and handed to the listener.
package com.google.ads.consent;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ConsentForm {

    private final Context context;
    private final ConsentFormListener listener;
    private final List<String> labels;
    private final List<ConsentStatus> choices;

    private ConsentForm(Builder builder) {
        context = builder.context;
        listener = builder.listener;
        labels = builder.labels;
        choices = builder.choices;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentFormLoaded();
            }
        });
    }

    /** A null choice is the ad-free option: the saved status stays as it was. */
    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setCancelable(false)
                .setItems(labels.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ConsentInformation information = ConsentInformation.getInstance(context);
                        ConsentStatus status = choices.get(which);
                        if (status != null) {
                            information.setConsentStatus(status);
                        }
                        dialog.dismiss();
                        listener.onConsentFormClosed(information.getConsentStatus(), status == null);
                    }
                })
                .show();
        listener.onConsentFormOpened();
    }

    public static class Builder {
        private final Context context;
        private ConsentFormListener listener;
        private final List<String> labels = new ArrayList<>();
        private final List<ConsentStatus> choices = new ArrayList<>();

        public Builder(Context context, URL privacyPolicy) {
            this.context = context;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            return option("Personalized ads", ConsentStatus.PERSONALIZED);
        }

        public Builder withNonPersonalizedAdsOption() {
            return option("Non-personalized ads", ConsentStatus.NON_PERSONALIZED);
        }

        public Builder withAdFreeOption() {
            return option("Ad-free version", null);
        }

        private Builder option(String label, ConsentStatus status) {
            labels.add(label);
            choices.add(status);
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
