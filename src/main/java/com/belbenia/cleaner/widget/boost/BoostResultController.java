/*
 * Shows a list of cards in a RecyclerView. The controller owns a vertical LinearLayoutManager and
 * one BoostResultAdapter, and it hands the adapter card lists with the cards whose isVisible() is
 * false removed. The adapter maps each card's getType() to a layout and a holder class, then fills
 * the holder through the CardBinder interface. A BaseCard whose isEnabled() is true slides up into
 * place on its first bind, and later binds reset the reused view's transforms. The item at
 * position 1 also reports its slide-in to an AnimationListener, which must be assigned before
 * setData so it reaches the adapter.
 */
package com.belbenia.cleaner.widget.boost;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.android.commonlib.util.ScreenUtils;
import com.remote.config.base.ConfigReader;
import com.belbenia.cleaner.R;
import com.belbenia.cleaner.anim.OvershootInterpolator2;
import com.belbenia.cleaner.widget.card.AppJunkViewHolder;
import com.belbenia.cleaner.widget.card.AppLockCardViewHolder;
import com.belbenia.cleaner.widget.card.BannerViewHolder;
import com.belbenia.cleaner.widget.card.BannerCardHolder;
import com.belbenia.cleaner.widget.card.BaseViewHolder;
import com.belbenia.cleaner.widget.card.BoostCard1ViewHolder;
import com.belbenia.cleaner.widget.card.BoostCard2ViewHolder;
import com.belbenia.cleaner.widget.card.BoostCard3ViewHolder;
import com.belbenia.cleaner.widget.card.BoostCardHolder;
import com.belbenia.cleaner.widget.card.BoostCardViewHolder;
import com.belbenia.cleaner.widget.card.BoostHomeCardViewHolder;
import com.belbenia.cleaner.widget.card.CardBinder;
import com.belbenia.cleaner.widget.card.ActionIconViewHolder;
import com.belbenia.cleaner.widget.card.ContainerActionViewHolder;
import com.belbenia.cleaner.widget.card.JunkCleanedCardHolder;
import com.belbenia.cleaner.widget.card.FigureViewHolder;
import com.belbenia.cleaner.widget.card.HomeHeaderHolder;
import com.belbenia.cleaner.widget.card.HorizontalButtonCardViewHolder;
import com.belbenia.cleaner.widget.card.HorizontalListCardViewHolder;
import com.belbenia.cleaner.widget.card.NativeAdHolder;
import com.belbenia.cleaner.widget.card.NativeAdViewHolder;
import com.belbenia.cleaner.widget.card.PermissionCardHolder;
import com.belbenia.cleaner.widget.card.PlainActionCardHolder;
import com.belbenia.cleaner.widget.card.PromoCardHolder;
import com.belbenia.cleaner.widget.card.IconActionCardHolder;
import com.belbenia.cleaner.widget.card.TipsViewHolder;
import com.belbenia.cleaner.widget.card.TitleSummaryViewHolder;
import com.belbenia.cleaner.widget.model.BaseCard;
import com.belbenia.cleaner.widget.model.CardItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Callers must call attachLayoutManager for anything to appear, because a RecyclerView without a
 * layout manager lays out no children; setData does not attach it.
 */
public final class BoostResultController {
	private Activity activity = null;
	private RecyclerView recyclerView = null;
	/**
	 * Built once in the constructor from the activity, so each controller keeps the same vertical
	 * manager for its lifetime.
	 */
	LinearLayoutManager layoutManager = null;
	/**
	 * Read only inside setData, so assigning a new listener later reaches an existing adapter only
	 * on the next setData call.
	 */
	public AnimationListener listener;

	public BoostResultAdapter adapter = null;

	public BoostResultController(Activity activity, RecyclerView recyclerView) {
		this.activity = activity;
		this.recyclerView = recyclerView;
		this.layoutManager = new LinearLayoutManager(this.activity);
	}

	public final void attachLayoutManager() {
		this.recyclerView.setLayoutManager(layoutManager);
	}

	/**
	 * The first call creates the adapter, and the constructor filters the list. Later calls keep
	 * that adapter, swap in a filtered copy and rebind everything, so both paths show only visible
	 * cards.
	 */
	public final void setData(List<CardItem> items) {
		if (adapter == null) {
			adapter = new BoostResultAdapter(activity, items);
			adapter.listener = listener;
			recyclerView.setAdapter(adapter);
		} else {
			adapter.items = BoostResultAdapter.filterItems(items);
			adapter.listener = listener;
			// A full rebind runs onBindViewHolder again for every shown card, which starts the
			// slide-in for any BaseCard whose enabled field is still true.
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Rebinds the current items without filtering them again, and does nothing before the first
	 * setData.
	 */
	public final void refresh() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Holds the filtered cards and turns each card's type number into a holder. The holder must
	 * implement CardBinder, since onBindViewHolder casts it to that interface.
	 */
	public static final class BoostResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private LayoutInflater inflater = null;
		AnimationListener listener;
		
		/**
		 * A null list stays null, and getItemCount counts that as 0 items. Any other list is
		 * copied into a new ArrayList, so removing hidden cards never changes the caller's list.
		 * Removal goes through the iterator to avoid a ConcurrentModificationException.
		 */
		static List<CardItem> filterItems(List<CardItem> items) {
			if (items == null) {
				return null;
			}
			List<CardItem> filtered = new ArrayList<>(items);
			Iterator<CardItem> iterator = filtered.iterator();
			while (iterator.hasNext()) {
				CardItem item = iterator.next();
				if (!item.isVisible()) {
					iterator.remove();
				}
			}
			return filtered;
		}
		
		List<CardItem> items = null;

		private Context context = null;

		/**
		 * Both the inflater and the holders that take a Context get the application context, not
		 * the activity passed in.
		 */
		private Context appContext = null;
		public BoostResultAdapter(Context ctx, List<CardItem> items) {
			this.items = filterItems(items);
			this.context = ctx;
			this.appContext = this.context.getApplicationContext();
			this.inflater = LayoutInflater.from(this.context.getApplicationContext());
		}

		@Override
		public final int getItemCount() {
			// Returns 0 for a null list as well as an empty one, so the other methods can rely on
			// the count alone.
			return (items == null || items.size() == 0 ? 0 : items.size());
		}

		@Override
		public final int getItemViewType(final int position) {
			final int itemCount = getItemCount();
			// Any position outside 0..count-1, or an empty list, yields -1. No case in
			// onCreateViewHolder handles -1.
			if (items != null && items.size() != 0 && position >= 0 && position < itemCount) {
				return items.get(position).getType();
			}
			return -1;
		}


		@Override
		public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
			// If items is null, the count is 0, so this guard also returns before items is read.
			if (position >= getItemCount() || holder == null) {
				return;
			}
			final CardItem item = items.get(position);
			if (item == null) {
				return;
			}
			((CardBinder) holder).bind(item);

		// Only a BaseCard whose isEnabled() is true reaches either branch. Other cards are bound
		// and their views left as they are.
		if (item instanceof BaseCard && ((BaseCard)item).isEnabled()) {
			BaseCard card = (BaseCard) item;
			// The enabled field acts as a play-once flag. While it is false, the view only has its
			// transforms reset.
			if (!card.enabled) {
				View itemView = holder.itemView;
				// RecyclerView reuses item views, so every transform is restored to its default.
				// This way a recycled view shows no leftover fade, scale, offset or rotation.
				ViewCompat.setAlpha(itemView, 1);

				ViewCompat.setScaleY(itemView, 1);
				ViewCompat.setScaleX(itemView, 1);

				ViewCompat.setTranslationY(itemView, 0);
				ViewCompat.setTranslationX(itemView, 0);
				
				ViewCompat.setRotation(itemView, 0);
				ViewCompat.setRotationY(itemView, 0);
				ViewCompat.setRotationX(itemView, 0);
				
				// Pivots at the centre of the measured size. Before the first measure, both sizes
				// are 0, so the pivot sits at the top-left.
				ViewCompat.setPivotY(itemView, itemView.getMeasuredHeight() / 2);
				ViewCompat.setPivotX(itemView, itemView.getMeasuredWidth() / 2);
				
				// Clears the interpolator and delay on the view's property animator, so later
				// animate() calls on this view start immediately with the default curve.
				ViewCompat.animate(itemView)
					.setInterpolator(null)
					.setStartDelay(0);
			} else {
				// The flag is cleared before the animation starts, so the same card object slides
				// in only once, even if it is bound again.
				card.enabled = false;
				// Moves the view from 400 px below its slot back to its resting offset of 0 over
				// 500 ms.
				ObjectAnimator animator = ObjectAnimator.ofFloat(holder.itemView, "translationY", 400, 0);
				OvershootInterpolator2 interpolator = new OvershootInterpolator2();
				interpolator.tension = 0.5f;
				animator.setInterpolator(interpolator);
				animator.setDuration(500);
				// Only the card at position 1 reports progress. A null listener, or any other
				// position, gets a plain slide with no callbacks.
				if (listener != null && position == 1) {
					animator.addListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationStart(Animator animation) {
							super.onAnimationStart(animation);
							if (listener != null) {
								listener.onSlideInStart();
							}
						}

						@Override
						public void onAnimationEnd(Animator animation) {
							super.onAnimationEnd(animation);
							if (listener != null) {
								listener.onSlideInEnd();
							}
						}
					});
					animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							// getLocationInWindow fills loc with the view's x and y in the window.
							// The top y shrinks on each frame as translationY falls from 400
							// toward 0.
							int[] loc = new int[2];
							holder.itemView.getLocationInWindow(loc);
							int y = loc[1];
							if (listener != null) {
								listener.onSlideInUpdate(y);
							}
						}
					});
				}
				animator.start();
			}
		}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(
				final ViewGroup viewGroup, final int viewType) {
			// Stays null for any type not handled below, and null is what the method returns then.
			RecyclerView.ViewHolder viewHolder = null;

			final Context ctx = this.appContext;
			View view = null;
			if (this.inflater == null) {
				return viewHolder;
			}

			if (this.inflater != null) {
				switch (viewType) {
					// This switch only chooses the layout. Types 2, 3 and 13 share one layout but
					// get different holders, and 18 and 34 to 39 share both layout and holder. Any
					// other type, such as -1 or 22, leaves view null.
					case 1:
						view = this.inflater.inflate(R.layout.boost_result_list_feature_item, viewGroup, false);
						break;
					case 2:
						view = this.inflater.inflate(R.layout.boost_result_list_showresult_item, viewGroup, false);
						break;
					case 3:
						view = this.inflater.inflate(R.layout.boost_result_list_showresult_item, viewGroup, false);
						break;
					case 4:
						view = this.inflater.inflate(R.layout.boost_result_list_ad_item, viewGroup, false);
						break;
					case 5:
						view = this.inflater.inflate(R.layout.boost_result_list_tips_item, viewGroup, false);
						break;
					case 6:
						view = this.inflater.inflate(R.layout.boost_result_list_market_item, viewGroup, false);
						break;
					case 7:
						view = this.inflater.inflate(R.layout.boost_result_list_boostnone_header_item, viewGroup, false);
						break;
					case 8:
						view = this.inflater.inflate(R.layout.boost_result_list_rate_item, viewGroup, false);
						break;
					case 9:
						view = this.inflater.inflate(R.layout.boost_result_list_blog_item, viewGroup, false);
						break;
					case 10:
						view = this.inflater.inflate(R.layout.boost_result_list_feature_item2, viewGroup, false);
						break;
					case 11:
						view = this.inflater.inflate(R.layout.boost_result_list_inner_ad_item, viewGroup, false);
						break;
					case 12:
						view = this.inflater.inflate(R.layout.boost_result_list_mobvista_pagers, viewGroup, false);
						break;
					case 13:
						view = this.inflater.inflate(R.layout.boost_result_list_showresult_item, viewGroup, false);
						break;
					case 14:
						view = this.inflater.inflate(R.layout.boost_home_list_header_item2, viewGroup, false);
						// Makes the header fill the screen below the title bar and above the
						// navigation bar, minus an optional offset. For example, a height of 1920
						// px with a 144 px title, a 96 px bar and offset 0 gives 1680 px.
						DisplayMetrics dm = appContext.getResources().getDisplayMetrics();//屏幕宽高
						int layoutWidth = dm.widthPixels;
						int titleH =(int) appContext.getResources().getDimension(R.dimen.dimen_height_home_title_layout);
						int navH = ScreenUtils.getNavigationBarHeight(appContext);
						// The config value is in dp and defaults to 0. Only a positive value goes
						// through dpToPx; 0 or less is subtracted as it is, so 0 leaves the height
						// unchanged.
						int offset = ConfigReader.getInt(appContext, "common_prop", "home_empty_height", 0);
						if (offset > 0) {
							offset = ScreenUtils.dpToPx(appContext, offset);
						}
						int layoutH = dm.heightPixels - titleH - navH - offset;

						// Replaces the layout params that inflate produced from viewGroup, so the
						// width becomes the full screen width and the height becomes the computed
						// layoutH.
						AbsListView.LayoutParams params = new AbsListView.LayoutParams(layoutWidth,layoutH);

						view.setLayoutParams(params);
						break;
					case 15:
						view = this.inflater.inflate(R.layout.boost_home_list_item_card_view_1, viewGroup, false);
						break;
					case 16:
						view = this.inflater.inflate(R.layout.boost_home_list_item_card_view_2, viewGroup, false);
						break;
					case 17:
						view = this.inflater.inflate(R.layout.boost_home_list_item_card_view_3, viewGroup, false);
						break;
					case 18:
					case 34:
					case 35:
					case 36:
					case 37:
					case 38:
					case 39:
						view = this.inflater.inflate(R.layout.boost_home_list_item_card_view_4, viewGroup, false);
						break;
					case 19:
						view = this.inflater.inflate(R.layout.boost_home_list_item_card_view_5, viewGroup, false);
						break;
					case 20:
						view = this.inflater.inflate(R.layout.boost_home_list_item_card_view_6, viewGroup, false);
						break;
					case 21:
						view = this.inflater.inflate(R.layout.boost_home_list_item_card_view_7, viewGroup, false);
						break;
					case 32:
						view = this.inflater.inflate(R.layout.boost_home_list_item_card_view_applock, viewGroup, false);
						break;
					case 33:
						view = this.inflater.inflate(R.layout.boost_result_top_permission_guide_item, viewGroup, false);
						break;
					case 40:
						view = this.inflater.inflate(R.layout.boost_result_list_app_clean_item, viewGroup, false);
						break;
					case 41:
						view = this.inflater.inflate(R.layout.layout_app_clean_result_item_header, viewGroup, false);
						break;
					case 48:
						view = this.inflater.inflate(R.layout.boost_list_result_ad_item, viewGroup, false);
						break;
				}
			}
			// A type with no layout returns null here, before any holder is built.
			if (view == null) {
				return viewHolder;
			}

			// Picks the holder class for the view inflated above. The order of the cases does not
			// matter, so 48 sitting before 4 changes nothing.
			switch (viewType) {
				case 1:
					viewHolder = new TitleSummaryViewHolder(view);
					break;
				case 2:
					viewHolder = new PlainActionCardHolder(view);
					break;
				case 3:
					viewHolder = new IconActionCardHolder(view);
					break;
				case 48:
					viewHolder = new NativeAdViewHolder(view);
					break;
				case 4:
					viewHolder = new NativeAdHolder(view);
					break;
				case 5:
					viewHolder = new TipsViewHolder(view);
					break;
				case 6:
					viewHolder = new BannerViewHolder(view);
					break;
				case 7:
					viewHolder = new BoostCardHolder(view);
					break;
				case 8:
					viewHolder = new ContainerActionViewHolder(view);
					break;
				case 9:
					viewHolder = new BannerCardHolder(view);
					break;
				case 10:
					viewHolder = new ActionIconViewHolder(view);
					break;
				case 11:
					viewHolder = new PromoCardHolder(view);
					break;
				case 12:
					// The pager frame is left empty, so its holder binds nothing.
					viewHolder = new BaseViewHolder(view) {
						@Override
						public void bind(CardItem cardItem) {
						}
					};
					break;
				case 13:
					viewHolder = new JunkCleanedCardHolder(view);
					break;
				case 14:
					// Holders for types 14, 20, 21, 32, 33, 40 and 41 also receive the application
					// context, not the activity.
					viewHolder = new HomeHeaderHolder(ctx, view);
					break;
				case 15:
					viewHolder = new BoostCard1ViewHolder(view);
					break;
				case 16:
					viewHolder = new BoostCard2ViewHolder(view);
					break;
				case 17:
					viewHolder = new BoostCard3ViewHolder(view);
					break;
				case 18:
				case 34:
				case 35:
				case 36:
				case 37:
				case 38:
				case 39:
					viewHolder = new BoostCardViewHolder(view);
					break;
				case 19:
					viewHolder = new BoostHomeCardViewHolder(view);
					break;
				case 20:
					viewHolder = new HorizontalListCardViewHolder(ctx, view);
					break;
				case 21:
					viewHolder = new HorizontalButtonCardViewHolder(ctx, view);
					break;
				case 32:
					viewHolder = new AppLockCardViewHolder(ctx, view);
					break;
				case 33:
					viewHolder = new PermissionCardHolder(ctx, view);
					break;
				case 40:
					viewHolder = new AppJunkViewHolder(ctx, view);
					break;
				case 41:
					viewHolder = new FigureViewHolder(ctx, view);
					break;
			}

			return viewHolder;
		}
	}

	/**
	 * One shared listener that does nothing when clicked, for views that need some click listener.
	 */
	public static View.OnClickListener emptyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// EmptyListener.
		}
	};

	/**
	 * Start and end bracket the slide-in of the item at position 1. itemTop is that item's y
	 * position in the window.
	 */
	public static interface AnimationListener {
		public void onSlideInStart();
		public void onSlideInUpdate(int itemTop);
		public void onSlideInEnd();
	}
}
