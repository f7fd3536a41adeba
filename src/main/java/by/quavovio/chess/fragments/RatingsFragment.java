/*
 * Shows a page-by-page list of UserPos entries with pull-to-refresh, and a side drawer with the
 * signed-in user's game counts and a level icon. RatingsPresenter does the loading and calls back
 * through the RatingsView methods: setData for list pages, updUser for the user, and show* for
 * progress and error states. Two fields link scrolling to loading: mPage counts the pages
 * received, and isLoad blocks a new request while one is pending or after an empty page. initData
 * builds the toolbar, then starts the presenter, then sets up the banner and list. The drawer menu
 * is added only when a uuid is stored.
 */
package by.quavovio.chess.fragments;

import android.text.Html;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import by.quavovio.chess.R;
import by.quavovio.chess.adapter.HumanListAdapter;
import by.quavovio.chess.adapter.listener.EndlessRecyclerViewScrollListener;
import by.quavovio.chess.base.MvpBaseFragment;
import by.quavovio.chess.fragments.presenter.RatingsPresenter;
import by.quavovio.chess.fragments.views.RatingsView;
import by.quavovio.chess.net.response.UserBase;
import by.quavovio.chess.net.response.UserPos;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class RatingsFragment extends MvpBaseFragment<RatingsView, RatingsPresenter> implements RatingsView
{
	@BindView(R.id.list)
	protected RecyclerView      mListView;
	@BindView(R.id.swipe_container)
	protected SwipeRefreshLayout mSwipeLayout;
	@BindView(R.id.rlProgress)
	protected RelativeLayout    mProgress;

	@BindView(R.id.drawer_layout)
	protected DrawerLayout  drawerLayout;
	@BindView(R.id.main)
	protected RelativeLayout main;
	@BindView(R.id.imgLevel)
	protected ImageView imgLevel;
	@BindView(R.id.avatarImageView)
	protected ImageView imgIcon;
	@BindView(R.id.txNumber)
	protected TextView  txNumber;
	@BindView(R.id.txName)
	protected TextView  txName;

	@BindView(R.id.txtGameOnly)
	protected TextView txtGameOnly;
	@BindView(R.id.txtGameTotal)
	protected TextView txtGameTotal;
	@BindView(R.id.txTotal)
	protected TextView txTotal;
	@BindView(R.id.txtGameWL)
	protected TextView txtGameWL;
	@BindView(R.id.txtGameWin)
	protected TextView txtGameWin;
	@BindView(R.id.toolbar)
	protected Toolbar  toolbar;


	/**
	 * On page 0 this field is swapped for the presenter's list and the adapter is built from it.
	 * Later pages are appended here, and then notifyDataSetChanged is called.
	 */
	private List<UserPos>       list = new ArrayList<>();
	private HumanListAdapter    sAdapter;
	private UserBase mUser;


	@BindView(R.id.bannerView)
	protected AdView mAdView;
	/**
	 * Number of pages received so far, and the page number sent to presenter.loadData. While it is
	 * 0, the next setData replaces the list instead of appending to it.
	 */
	private int mPage;
	EndlessRecyclerViewScrollListener listener;


	/**
	 * Set when a page request or refresh is sent, and cleared by setData, showLoading and
	 * showError. An empty later page also sets it, so scrolling makes no more requests until a
	 * swipe refresh.
	 */
	private boolean isLoad = false;


	@Override protected void initData() {
		initToolbar();
		presenter.initData();
		initView();
		// With no stored uuid, the toolbar gets no drawer menu. updUser also locks the drawer
		// closed in that case.
		if (settings.getUuid() == null) return;

		toolbar.inflateMenu(R.menu.menu);
		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
				@Override public boolean onMenuItemClick(MenuItem menuItem) {
					if (menuItem.getItemId() == R.id.menu) {
						drawerLayout.openDrawer(Gravity.RIGHT);
					}
					// Returning false tells the toolbar that the menu click was not consumed.
					return false;
				}
			});
	}


	private void initToolbar() {
		toolbar.setTitle(R.string.statistic);
		toolbar.setTitleTextColor(ContextCompat.getColor(getActivity(), R.color.white));
		toolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					getActivity().onBackPressed();
				}
			});
	}


	private void initView() {
		initBanner();
		initSwipeLayout();
	}


	@Override public RatingsPresenter createPresenter() {
		return new RatingsPresenter(getActivity());
	}

	@Override public void showLoading(boolean pullToRefresh) {
		mSwipeLayout.setRefreshing(false);
		// The swipe spinner is always stopped here. pullToRefresh decides only whether the
		// full-screen progress overlay is shown.
		mProgress.setVisibility(pullToRefresh ? View.VISIBLE : View.GONE);
		isLoad = false;
	}

	@Override public void showContent() {
		mSwipeLayout.setRefreshing(false);
		mProgress.setVisibility(View.GONE);
	}

	@Override public void showError(Throwable e, boolean pullToRefresh) {
		mSwipeLayout.setRefreshing(false);
		mProgress.setVisibility(!pullToRefresh ? View.GONE : View.VISIBLE);
		isLoad = false;
	}

	@Override public void setData(List<UserPos> list) {
		isLoad = false;
		// Example: the first call brings 20 rows, the adapter is built and mPage becomes 1.
		// Scrolling to the end then requests page 1, and the next 20 rows make mPage 2. An empty
		// reply then sets isLoad and stops paging.
		if (mPage == 0) {
			this.list = list;
			sAdapter = new HumanListAdapter(getActivity(), this.list);
			mListView.setAdapter(sAdapter);
			// An empty first page leaves mPage at 0, so the next result again replaces the list
			// instead of being appended to it.
			mPage = list.isEmpty() ? 0 : 1;
		} else {
			if (!list.isEmpty()) {
				mPage++;
				this.list.addAll(list);
				sAdapter.notifyDataSetChanged();

			} else isLoad = true;
		}
	}

	@Override public void loadData(boolean pullToRefresh) {
		mSwipeLayout.setRefreshing(false);
		mProgress.setVisibility(!pullToRefresh ? View.GONE : View.VISIBLE);
	}

	private void initSwipeLayout() {
		final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
		mListView.setLayoutManager(mLayoutManager);
		listener = new EndlessRecyclerViewScrollListener(mLayoutManager) {
			// The listener's own page argument is ignored. The request always uses mPage, which
			// changes only when setData receives rows.
			@Override public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
				if (!isNetworkConnected()) return;
				if (isLoad) return;
				presenter.loadData(mPage);
				isLoad = true;
			}
		};
		mListView.addOnScrollListener(listener);
		mSwipeLayout.setColorSchemeResources(R.color.blue_500,
				R.color.blue_button,
				R.color.blue_gray_500);
		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override public void onRefresh() {
				// The swipe spinner is stopped at once. Progress after this is shown only through
				// the show* callbacks from the presenter.
				mSwipeLayout.setRefreshing(false);
				if (!isNetworkConnected()) return;
				// A refresh starts again from page 0 and resets the scroll listener's state, so
				// the next setData replaces the list.
				mPage = 0;
				listener.resetState();
				presenter.refresh();
				isLoad = true;
			}
		});
	}


	private void initBanner() {
		// If ads are off, the banner is hidden and no request is made.
		if (!settings.isShowAds()) {
			mAdView.setVisibility(View.GONE);
			return;
		}

		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		// The banner stays hidden until an ad has loaded. The null check in the callback covers a
		// load that finishes after unbind has set mAdView to null.
		mAdView.setVisibility(View.GONE);
		mAdView.setAdListener(new AdListener() {
			@Override public void onAdLoaded() {
				if (mAdView == null) return;
				mAdView.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override protected int getLayoutResourceId() {
		return R.layout.fragment_ratings;
	}

	@Override public void updUser(UserBase user) {
		mUser = user;
		// A missing uuid locks the drawer closed and clears the toolbar menu, even if a user
		// object was passed.
		if (settings.getUuid() == null) {
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			toolbar.getMenu().clear();
			return;
		}
		if (mUser != null) {
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED);
			// The drawer's position field is always set to "--". Name and totals come from the
			// user object, and each colored pair shows the white count in white and the black
			// count in blue.
			txNumber.setText("--");
			txName.setText(mUser.getName());
			txtGameTotal.setText(String.valueOf(mUser.getTotal()));
			txTotal.setText(String.valueOf(mUser.getTotal()));
			txtGameOnly.setText(Html.fromHtml("<font color='#ffffff'>" + mUser.getGameOnlyWhite() + "</font>/<font color='#2196F3'>" + mUser.getGameOnlyBlack() + "</font>"));
			txtGameWin.setText(Html.fromHtml("<font color='#ffffff'>" + mUser.getGameWinWhite() + "</font>/<font color='#2196F3'>" + mUser.getGameWinBlack() + "</font>"));
			txtGameWL.setText(Html.fromHtml("<font color='#ffffff'>" + mUser.getGameLoseWinWhite() + "</font>/<font color='#2196F3'>" + mUser.getGameLoseWinBlack() + "</font>"));

			final String avatarUrl = mUser.getAvatarUrl();
			if (avatarUrl != null) {
				Glide.with(getActivity()).load(avatarUrl).into(imgIcon);
			} else {
				imgIcon.setImageResource(R.drawable.empty_user);
			}
			// The level icon depends on wins as white plus wins as black. The branches are checked
			// from the top down, so each upper bound is already implied. Example: 120 + 200 = 320
			// gives the bishop icon, 1000 or more gives the queen, and fewer than 50 gives the
			// pawn.
			final int winTotal = mUser.getGameWinBlack() + mUser.getGameWinWhite();

			if (winTotal >= 1000) {
				imgLevel.setImageResource(R.drawable.ic_queen_black);
			} else if (winTotal >= 500 && winTotal < 1000) {
				imgLevel.setImageResource(R.drawable.ic_rook_black);
			} else if (winTotal >= 300 && winTotal < 500) {
				imgLevel.setImageResource(R.drawable.ic_bishop_black);
			} else if (winTotal >= 100 && winTotal < 300) {
				imgLevel.setImageResource(R.drawable.ic_knight_black);
			} else if (winTotal >= 50 && winTotal < 100) {
				imgLevel.setImageResource(R.drawable.ic_king_black);
			} else {
				imgLevel.setImageResource(R.drawable.ic_pawn_black);
			}
		}
	}

}
