/*
 * Screen showing a banner list with optional header and footer, an ad banner and a terms text. The
 * terms text links to web pages and, for users inside the EEA or at an unknown location, to the ad
 * consent form. initData sets up the toolbar and ad view, starts an asynchronous consent status
 * request and then asks the presenter for data. initHeaderFooter and setData install the list
 * adapter, and item clicks pass the banner's page to presenter.openBanner. Consent answers are
 * written to settings, and a BuyEvent from the event bus re-reads whether ads should show.
 */
package by.quavovio.chess.fragments;

import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import by.quavovio.chess.R;
import by.quavovio.chess.adapter.AboutAdapter;
import by.quavovio.chess.base.BaseActivity;
import by.quavovio.chess.base.MvpBaseFragment;
import by.quavovio.chess.events.BuyEvent;
import by.quavovio.chess.fragments.presenter.AboutPresenter;
import by.quavovio.chess.fragments.views.AboutView;
import by.quavovio.chess.net.response.BannerTable;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.octo.android.robospice.persistence.exception.SpiceException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class AboutFragment extends MvpBaseFragment<AboutView, AboutPresenter> implements AboutView{

    @BindView(R.id.listBanner)
    protected ListView listBanner;

    @BindView(R.id.bannerView)
    protected AdView mAdView;

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.rlProgress)
    protected RelativeLayout rlProgress;

    @BindView(R.id.txtTerms)
    protected TextView txtTerms;

    private AboutAdapter adapter;

    private ConsentForm form;

    /**
     * Starts empty so that the adapter built in initHeaderFooter has a list before setData
     * replaces it.
     */
    private List<BannerTable> data = new ArrayList<>();

    @Override
    protected void initData() {
        initToolbar();
        initBanner();
        // The consent answer arrives asynchronously and only then builds the terms text, so
        // txtTerms has no links until that callback runs.
        initTargeting();
        presenter.initData();
    }

    private void initToolbar(){
       toolbar.setTitle(R.string.app_name);
        toolbar.setTitleTextColor(ContextCompat.getColor(getActivity(),R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

    }

    private void initBanner(){
        // With ads off, the view is hidden and no ad request is made.
        if (!settings.isShowAds()) {
            mAdView.setVisibility(View.GONE);
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Kept hidden until onAdLoaded fires, so a load that fails leaves no empty space on
        // screen.
        mAdView.setVisibility(View.GONE);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The callback can arrive after unbind has set the bound view to null.
                if(mAdView == null){
                    return;
                }
                mAdView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_about;
    }

    @Override
    public void loadData(boolean force) {

    }

    @Override
    public String getFragmentName() {
        return AboutFragment.class.getSimpleName();
    }

    @Override
    public AboutPresenter createPresenter() {
        return new AboutPresenter(getActivity());
    }


    @Override
    public void initHeaderFooter(View header,View footer){

        if(footer != null) {
            listBanner.addFooterView(footer);
        }
        if(header != null) {
            listBanner.addHeaderView(header);
        }

        adapter = new AboutAdapter(getActivity(),data);
        listBanner.setAdapter(adapter);

        listBanner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BannerTable item = (BannerTable) parent.getItemAtPosition(position);
                if(item == null){
                    return;
                }
                presenter.openBanner(item.getPage());
            }
        });
    }


    @Override
    public void showLoading(boolean show) {

    }

    @Override
    public void showError(SpiceException e) {

    }


    @Override
    public void showContent() {
        // Needs an adapter, so initHeaderFooter or setData must have run first.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setData(List<BannerTable> data) {
        // Builds a new adapter over the new list instead of notifying the old one, which still
        // points at the previous list.
        this.data = data;
        adapter = new AboutAdapter(getActivity(),this.data);
        listBanner.setAdapter(adapter);
    }

    @Override
    public void showError(Throwable t, boolean requiredNetwork) {

    }

    private void initTerms(boolean isUE){
        // The span offsets below are character positions in this literal. The 10-character first
        // line, the newline and a space put "Terms of Service" at 12 to 28, "Privacy Policy" at 30
        // to 44 and the targeting link at 46 to 63. Any edit to the text must move these offsets
        // too.
        Spannable wordtoSpan = Spannable.Factory.getInstance().newSpannable("It are our\n Terms of Service, Privacy Policy"+(isUE?", Setting Targeting":""));
        wordtoSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://chess-app.example/api/terms_and_conditions.html"));
                startActivity(browserIntent);
            }
        }, 12, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordtoSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://chess-app.example/api/privacy_policy.html"));
                startActivity(browserIntent);
            }
        }, 30, 44, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if(isUE) {
            // Only added when the targeting suffix is present, because offsets past 44 fall
            // outside the shorter 44-character text.
            wordtoSpan.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    showTargeting();
                }
            }, 46, 63, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        txtTerms.setText(wordtoSpan);
        txtTerms.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initTargeting(){
        final ConsentInformation consentInformation = ConsentInformation.getInstance(getActivity());
        String[] publisherIds = {"pub-0000000000000000"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // True inside the EEA or at an unknown location; otherwise the terms appear
                // without the targeting link and settings stay untouched.
                boolean isUE = consentInformation.isRequestLocationInEeaOrUnknown();
                // The answer can come after unbind has nulled the bound views.
                if (txtTerms != null) initTerms(isUE);
                if(!isUE){
                    return;
                }
                // UNKNOWN is treated like PERSONALIZED here, so only NON_PERSONALIZED turns
                // targeting off.
                switch(consentStatus){
                    case UNKNOWN:
                        settings.setTargeting(true);
                        break;
                    case NON_PERSONALIZED:
                        settings.setTargeting(false);
                        break;
                    case PERSONALIZED:
                        settings.setTargeting(true);
                        break;
                }
                settings.save();
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
            }
        });
    }

    private void showTargeting(){
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://chess-app.example/api/privacy_policy.html");
            ConsentForm.Builder builder = new ConsentForm.Builder(getActivity(), privacyUrl)
                    .withListener(new ConsentFormListener() {
                        @Override
                        public void onConsentFormLoaded() {
                            // form is assigned before load() is called, so it is already set when
                            // this callback runs.
                            form.show();
                        }

                        @Override
                        public void onConsentFormOpened() {
                            // Consent form was displayed.
                        }

                        @Override
                        public void onConsentFormClosed(
                                ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                            // Choosing ad-free starts the no_ads purchase and leaves the targeting
                            // setting as it was.
                            if(userPrefersAdFree){
                                ((BaseActivity) getActivity()).purchare(getString(R.string.no_ads));
                                return;
                            }
                            // Any status other than PERSONALIZED, including UNKNOWN, turns
                            // targeting off here, unlike the mapping used at startup.
                            settings.setTargeting((consentStatus == ConsentStatus.PERSONALIZED));
                            settings.save();
                        }
                        @Override
                        public void onConsentFormError(String errorDescription) {
                            // Consent form error.
                        }
                    })
                    .withPersonalizedAdsOption()
                    .withNonPersonalizedAdsOption();
            // The ad-free choice is offered only while settings.isAuth() is true.
            if(settings.isAuth()) {
                builder.withAdFreeOption();
            }
            form = builder.build();
            form.load();

        } catch (MalformedURLException e) {
            // Reached only if the fixed address fails to parse; no form is shown in that case.
            Log.e(this.getClass().getSimpleName(), e.getLocalizedMessage(), e);
        }
    }

    /**
     * Runs on the main thread because it changes a view; after a purchase it shows or hides the ad
     * view according to isShowAds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BuyEvent event) {
        mAdView.setVisibility(settings.isShowAds()?View.VISIBLE:View.GONE);

    }
}
