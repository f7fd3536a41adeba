/*
 * Runs the About screen. initData builds a header with the about text and a footer listing
 * third-party libraries with their license links. loadBanners then gives those views to the screen
 * and shows banners in two passes: first from the local BannerDBService cache, then from a network
 * request on the spice manager that rewrites the cache when it succeeds. attachView starts the
 * spice manager before the view is attached, and every callback checks isViewAttached, because the
 * response can arrive after the view is gone. openBanner opens a banner link and falls back to the
 * app's store page when no activity can handle the link.
 */
package by.quavovio.chess.fragments.presenter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import by.quavovio.chess.R;
import by.quavovio.chess.db.BannerDBService;
import by.quavovio.chess.db.DaoServiceFactory;
import by.quavovio.chess.fragments.views.AboutView;
import by.quavovio.chess.model.licenses.Apache2;
import by.quavovio.chess.model.licenses.LibraryLicense;
import by.quavovio.chess.model.licenses.License;
import by.quavovio.chess.model.licenses.MIT;
import by.quavovio.chess.net.RequestService;
import by.quavovio.chess.net.request.LoadBannersRequest;
import by.quavovio.chess.net.response.BannerTable;
import by.quavovio.chess.net.response.Banners;

import com.bumptech.glide.Glide;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.List;

public class AboutPresenter extends BasePresenter<AboutView> {

    /**
     * The header and footer are built once in initData and handed to the view again on every
     * loadBanners call.
     */
    protected View header;

    protected View footer;

    protected LinearLayout llLibs;

    protected TextView txtContent;

    public AboutPresenter(Context context) {
        super(context);
    }

    @Override
    public void attachView(AboutView view) {
        // The spice manager is started before the view is attached, so a request issued as soon as
        // the view appears has a running manager.
        startSpice();
        super.attachView(view);
    }

    @Override
    public void initData() {
        // The header and footer must exist before loadBanners, which hands them to the view.
        header = createHeader();
        footer = createFooter();
        loadBanners();
    }

    /**
     * NO_HISTORY keeps the opened page out of the back stack. NEW_DOCUMENT together with
     * MULTIPLE_TASK opens it as a separate task each time rather than reusing one.
     */
    public void openBanner(String url) {
        Uri mBannerUrl = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, mBannerUrl);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            // nothing can handle the banner link, open the app's store page instead
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    mContext.getString(R.string.app_url) + mContext.getPackageName()));
            mContext.startActivity(webIntent);
        }
    }

    public void loadBanners() {
        if (isViewAttached()) {
            // If the view has detached, the header and footer are not set, but the cache read and
            // the network request still go ahead.
            getView().initHeaderFooter(header, footer);
        }

        final BannerDBService dbService = DaoServiceFactory.getInstance().
                getService(BannerDBService.class);

        // The cached list is shown at once if it has rows. An empty cache shows nothing until the
        // network answers, and on failure only the error is shown.
        List<BannerTable> bannerTables = dbService.readList();

        if (!bannerTables.isEmpty() && isViewAttached()) {
            getView().setData(bannerTables);
            getView().showContent();
        }

        // Each call to loadBanners sends a new request. Results go to the view only while it is
        // attached.
        spiceManager.execute(new LoadBannersRequest(),
                new RequestListener<Banners>() {
                    public void onRequestFailure(SpiceException spiceException) {

                        // On failure the cache is left as it was, so the cached banners stay in
                        // the database and are shown by the next load.
                        if (isViewAttached()) {
                            getView().showError(spiceException);
                        }
                    }

                    public void onRequestSuccess(Banners banners) {
                        // Only CODE_COMPLITE counts as success. Any other status shows the
                        // server's message and leaves the cache untouched.
                        if (banners.getSuccess() == RequestService.CODE_COMPLITE) {
                            // The cache is replaced with the new table before it is shown, so the
                            // next load starts from the latest server list even if the view has
                            // gone.
                            dbService.rewrite(banners.getBannerTable());

                            if (isViewAttached()) {
                                getView().setData(banners.getBannerTable());
                                getView().showContent();
                            }
                        } else {
                            if (isViewAttached()) {
                                getView().showToast(banners.getMessage());
                            }
                        }
                    }
                });
    }

    private View createHeader() {
        // The layout is inflated without a parent, so its root layout_ attributes are not applied
        // until the list that receives it as a header lays it out.
        View headerView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.footer_banner, null);

        txtContent = headerView.findViewById(R.id.txtContent);
        txtContent.setText(R.string.about_text);
        return headerView;
    }

    private View createFooter() {
        View footerView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.header_banner, null);

        llLibs = footerView.findViewById(R.id.llLibs);

        // The list is filled twice: nine libraries shown with Apache 2 license links, then, after
        // clearing, four with MIT links. Numbering restarts at "1. " for the second group.
        List<LibraryLicense> libs = new ArrayList<>();

        // Each row's avatar file name is appended to this base, on the server that chess.server.url
        // names when it is set.
        final String avatarLib = System.getProperty("chess.server.url", "https://banners.example/api") + "/load/images/libs/";

        libs.add(new LibraryLicense("1. ",
                "https://github.com/JakeWharton/butterknife",
                "Butter Knife",
                "Copyright 2013 Jake Wharton",
                avatarLib + "butterknife.png"));

        libs.add(new LibraryLicense("2. ",
                "https://github.com/hdodenhof/CircleImageView",
                "CircleImageView",
                "Copyright 2014 - 2015 Henning Dodenhof",
                avatarLib + "github.png"));

        libs.add(new LibraryLicense("3. ",
                "https://github.com/sockeqwe/mosby",
                "Mosby MVP",
                "Copyright 2015 Hannes Dorfmann",
                avatarLib + "github.png"));

        libs.add(new LibraryLicense("4. ",
                "https://github.com/anjlab/android-inapp-billing-v3",
                "In-App Billing",
                "Copyright 2014 AnjLab",
                avatarLib + "github.png"));

        libs.add(new LibraryLicense("5. ",
                "https://github.com/square/retrofit",
                "Retrofit",
                "Copyright 2013 Square, Inc.",
                avatarLib + "retrofit.png"));

        libs.add(new LibraryLicense("6. ",
                "https://github.com/greenrobot/EventBus",
                "EventBus",
                "Copyright (C) 2012-2016 Markus Junginger",
                avatarLib + "EventBus.png"));

        libs.add(new LibraryLicense("7. ",
                "https://github.com/greenrobot/greenDAO",
                "GreenDAO",
                "Copyright (C) 2012-2016 Markus Junginger",
                avatarLib + "EventBus.png"));

        libs.add(new LibraryLicense("8. ",
                "https://github.com/twitter/twitter-kit-android",
                "Twitter SDK",
                "Copyright 2015 Twitter, Inc.",
                avatarLib + "twitter.png"));

        libs.add(new LibraryLicense("9. ",
                "https://github.com/kakajika/FragmentAnimations",
                "FragmentAnimations",
                "Copyright 2015 kakajika",
                avatarLib + "github.png"));

        // Each row gets a new license object, and the row's license link opens that object's URL.
        for (LibraryLicense lib: libs) {
            llLibs.addView(
                    initLibView(lib, new Apache2())
            );
        }

        // Clearing the list is safe for rows already added, because each row's click listener
        // captured its own LibraryLicense.
        libs.clear();

        libs.add(new LibraryLicense("1. ",
                "https://github.com/VKCOM/vk-android-sdk",
                "VK SDK",
                "",
                avatarLib + "vk.jpg"));

        libs.add(new LibraryLicense("2. ",
                "https://github.com/facebook/facebook-android-sdk",
                "Facebook SDK",
                "Copyright (c) 2014-present, Facebook, Inc.",
                avatarLib + "facebook.png"));

        libs.add(new LibraryLicense("3. ",
                "https://github.com/bumptech/glide",
                "Glide",
                "Copyright 2014 Google, Inc.",
                avatarLib + "glide.png"));

        libs.add(new LibraryLicense("4. ",
                "https://github.com/the-blue-alliance/spectrum",
                "Spectrum",
                "Copyright (c) 2016 The Blue Alliance",
                avatarLib + "github.png"));

        for (LibraryLicense lib: libs) {
            llLibs.addView(
                    initLibView(lib, new MIT())
            );
        }

        return footerView;
    }

    private View initLibView(final LibraryLicense value, final License license) {
        View libView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.item_lib, null);

        TextView txtName = libView.findViewById(R.id.txtName);

        txtName.setText(value.getName() + "\n" + value.getCopyright());

        ImageView imgBack = libView.findViewById(R.id.imgBack);

        Glide
                .with(mContext)
                .load(value.getUrlAvatar())
                .into(imgBack);

        libView.findViewById(R.id.txtLicense).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browse = new Intent(Intent.ACTION_VIEW);
                browse.setData(Uri.parse(license.getUrl()));
                // There is no catch here, unlike openBanner, so these links are opened with no
                // fallback if no activity can handle them.
                mContext.startActivity(browse);
            }
        });

        libView.findViewById(R.id.txtName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browse = new Intent(Intent.ACTION_VIEW);
                browse.setData(Uri.parse(value.getUrl()));
                mContext.startActivity(browse);
            }
        });

        return libView;
    }

}
