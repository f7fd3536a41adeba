/*
 * Shows one side's player panel: name, avatar, a clock icon and undo/redo buttons. onFinishInflate
 * binds the child views and builds the clock animation, so it must run before any other method
 * here. setModel stores whether the side is a player and a second player, which onTime and offTime
 * then read to show or hide undo/redo. onTime and offTime switch the clock between a rotating
 * selected icon and the plain one.
 */
package by.quavovio.chess.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import by.quavovio.chess.R;
import by.quavovio.chess.util.Settings;

public class UserInfoView extends RelativeLayout {
	private ImageView mImgAvatar, mChbClock, mBtnUndo, mBtnRedo;
	/**
	 * Read when the clock animation ends; offTime clears it so a late end callback cannot put the
	 * selected icon back.
	 */
	private boolean isTimeOn = true;
	/**
	 * Nothing in this class changes it, so the down-facing selected clock icon is always the one
	 * used.
	 */
	private boolean isUpDown = true;
	private boolean isPlayer, isPlayerTwo;
	private TextView mTxtName;
	private Animation animation;

	public UserInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public UserInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserInfoView(Context context) {
		super(context);
	}

	private void initAnimation() {
		animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_clock);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// After the rotation finishes, the selected icon is set again only if the clock is
				// still on.
				if (isTimeOn) {
					if (isUpDown) {
						mChbClock.setImageResource(R.drawable.ic_clock_selected_down);
					} else {
						mChbClock.setImageResource(R.drawable.ic_clock_selected);
					}
				}

			}
		});
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		mImgAvatar = findViewById(R.id.imgAvatar);
		mTxtName = findViewById(R.id.txtName);
		mChbClock = findViewById(R.id.chbClock);
		mBtnUndo = findViewById(R.id.btnUndo);
		mBtnRedo = findViewById(R.id.btnRedo);
		// Must follow the lookups above, because the listener writes to mChbClock.
		initAnimation();
	}

	public void setListenerUndo(OnClickListener l) {
		mBtnUndo.setOnClickListener(l);
	}

	public void setListenerRedo(OnClickListener l) {
		mBtnRedo.setOnClickListener(l);
	}

	public void onTime() {
		isTimeOn = true;
		// The two player kinds act in opposite ways: a second player sees undo/redo only off turn,
		// a single player only on turn. For the computer, visibility is left as it was.
		if (isPlayer) {
			if (isPlayerTwo) {
				mBtnRedo.setVisibility(View.GONE);
				mBtnUndo.setVisibility(View.GONE);
			} else {
				mBtnRedo.setVisibility(View.VISIBLE);
				mBtnUndo.setVisibility(View.VISIBLE);
			}

		}

		if (isUpDown) {
			mChbClock.setImageResource(R.drawable.ic_clock_selected_down);
		} else {
			mChbClock.setImageResource(R.drawable.ic_clock_selected);
		}
		// Rotates the icon that was just set; on end the listener reapplies the same icon.
		mChbClock.startAnimation(animation);
	}

	public void offTime() {
		// Set before the cancel below so the end callback sees the clock as off and leaves the
		// plain icon in place.
		isTimeOn = false;
		if (isPlayer) {
			if (isPlayerTwo) {
				mBtnRedo.setVisibility(View.VISIBLE);
				mBtnUndo.setVisibility(View.VISIBLE);
			} else {
				mBtnRedo.setVisibility(View.GONE);
				mBtnUndo.setVisibility(View.GONE);
			}
		} else {
			mBtnRedo.setVisibility(View.GONE);
			mBtnUndo.setVisibility(View.GONE);
		}

		animation.cancel();
		mChbClock.clearAnimation();
		mChbClock.setAnimation(null);
		mChbClock.setImageResource(R.drawable.ic_clock);
	}

	public void setModel(String name, boolean isWhite, boolean isPlayer, boolean isPlayerTwo) {

		// Stored for later onTime/offTime calls; until this runs both are false and those calls
		// treat the side as the computer.
		this.isPlayer = isPlayer;
		this.isPlayerTwo = isPlayerTwo;
		if (isPlayer) {
			if (name != null) {
				mTxtName.setText(name);
			} else {
				mTxtName.setText(getResources().getString(R.string.player));
			}
			if (isPlayerTwo) {
				mBtnRedo.setVisibility(View.GONE);
				mBtnUndo.setVisibility(View.GONE);
			} else {
				mBtnRedo.setVisibility(View.VISIBLE);
				mBtnUndo.setVisibility(View.VISIBLE);
			}
		} else {
			mTxtName.setText(getResources().getString(R.string.computer));
			mBtnRedo.setVisibility(View.GONE);
			mBtnUndo.setVisibility(View.GONE);
		}

		// For a second player with no name, the colour label replaces the generic player text set
		// above.
		if (isWhite) {
			if (isPlayerTwo && name == null) {
				mTxtName.setText(getResources().getString(R.string.white));
			}
		} else {
			if (isPlayerTwo && name == null) {
				mTxtName.setText(getResources().getString(R.string.black));
			}
		}

		Settings mSettings = Settings.getInstance();
		mSettings.restore();

		// A player's avatar follows the level setting, the computer's follows the strength
		// setting.
		int level = 0;
		if (isPlayer) {
			level = mSettings.getLevel();
		} else {
			level = mSettings.getStrenght();
		}
		// Each piece matches either a number or a button id, so a stored value of 30 or
		// R.id.btnKnight both give the knight image; any other value falls back to the pawn.
		switch (level) {
		case 5: // Pawn
		case R.id.btnPawn:
			if (isWhite) {
				mImgAvatar.setImageResource(R.drawable.ic_pawn_white);
			} else {
				mImgAvatar.setImageResource(R.drawable.ic_pawn_black);
			}
			break;
		case 30: // Knight
		case R.id.btnKnight:
			if (isWhite) {
				mImgAvatar.setImageResource(R.drawable.ic_knight_white);
			} else {
				mImgAvatar.setImageResource(R.drawable.ic_knight_black);
			}
			break;
		case 40: // Bishop
		case R.id.btnBishop:
			if (isWhite) {
				mImgAvatar.setImageResource(R.drawable.ic_bishop_white);
			} else {
				mImgAvatar.setImageResource(R.drawable.ic_bishop_black);
			}
			break;
		case 80: // Rock
		case R.id.btnRock:
			if (isWhite) {
				mImgAvatar.setImageResource(R.drawable.ic_rook_white);
			} else {
				mImgAvatar.setImageResource(R.drawable.ic_rook_black);
			}
			break;
		case 100: // Queen
		case R.id.btnQueen:
			if (isWhite) {
				mImgAvatar.setImageResource(R.drawable.ic_queen_white);
			} else {
				mImgAvatar.setImageResource(R.drawable.ic_queen_black);
			}
			break;
		case 10: // King
		case R.id.btnKing:
			if (isWhite) {
				mImgAvatar.setImageResource(R.drawable.ic_king_white);
			} else {
				mImgAvatar.setImageResource(R.drawable.ic_king_black);
			}
			break;
		default:
			if (isWhite) {
				mImgAvatar.setImageResource(R.drawable.ic_pawn_white);
			} else {
				mImgAvatar.setImageResource(R.drawable.ic_pawn_black);
			}
			break;
		}

	}

}
