/*
 * Shows a native ad inside a card list. The constructor finds the ad views and sizes the banner to
 * the screen width. bind fills the title, summary, button and icon from the ad's c() value, then
 * hands a binder built from this layout's view ids to the ad.
 */
package com.belbenia.cleaner.widget.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtaza.ads.uitls.RoundRectImageView;
import com.belbenia.cleaner.R;
import com.belbenia.cleaner.util.TextSpanUtils;
import com.belbenia.cleaner.widget.model.CardItem;
import com.belbenia.cleaner.widget.model.NativeAdWrapperCard;

import org.saturn.stark.nativeads.k;
import org.saturn.stark.nativeads.o;
import org.saturn.stark.nativeads.q;
import org.saturn.stark.nativeads.view.MediaView;

public final class NativeAdViewHolder extends BaseViewHolder implements CardBinder {

	private MediaView banner;

	private TextView button;

	private TextView summary;

	private TextView title;

	private RoundRectImageView icon;

	private View rootView;

	public NativeAdViewHolder(View itemView) {
		super(itemView);

		banner = (MediaView)itemView.findViewById(R.id.result_ad_banner);
		button = (TextView)itemView.findViewById(R.id.result_ad_button);
		summary = (TextView)itemView.findViewById(R.id.result_ad_summary);
		title = (TextView)itemView.findViewById(R.id.result_ad_title);
		icon = (RoundRectImageView)itemView.findViewById(R.id.result_ad_icon);
		rootView = itemView.findViewById(R.id.result_ad_root_view);

		// resize banner
		Context context = itemView.getContext();
		// Banner width is the screen width less 1dp on each side, and height is width/1.9. For
		// example, if dpToPx returns 3 on a 1080px-wide screen, width is 1074 and height is
		// (int)565.26 = 565.
		int padding = TextSpanUtils.dpToPx(context, 1.0F);
		ViewGroup.LayoutParams lp = banner.getLayoutParams();
		int width = context.getResources().getDisplayMetrics().widthPixels - padding * 2;
		lp.height = (int)(width/1.9);
		lp.width = width;
		banner.setLayoutParams(lp);
	}

	@Override
	public final void bind(CardItem item) {
		if (item != null) {
			NativeAdWrapperCard c = item instanceof NativeAdWrapperCard ? (NativeAdWrapperCard)item : null;
			// Returns without touching any view when the item is another card type or when the ad
			// or its c() value is missing.
			if (c == null || c.nativeAd == null || c.nativeAd.c() == null) {
				return;
			}

			rootView.setVisibility(View.VISIBLE);

			o oinfo = c.nativeAd.c();
			title.setText(oinfo.m);
			summary.setText(oinfo.n);

			button.setText(oinfo.l_3);

			// Reset to VISIBLE on every bind because the last branch below may have hidden the
			// icon for an earlier ad on this reused holder.
			icon.setVisibility(View.VISIBLE);
			// A drawable from j.a() is used first. Failing that, the j.b string is passed to k.a
			// with the icon view, and with neither the icon is hidden.
			if (oinfo.j != null && oinfo.j.a() != null) {
				icon.setImageDrawable(oinfo.j.a());
			} else if (oinfo.j != null && !TextUtils.isEmpty(oinfo.j.b)) {
				k.a(oinfo.j.b, icon);
			} else {
				icon.setVisibility(View.GONE);
			}

			// The builder's fields c, d, g, j, e and h receive the ids of the title, summary,
			// icon, banner, button and ad_choice views under rootView before a() builds the
			// binder.
			q.a_2 builder = new q.a_2(rootView);
			builder.c = R.id.result_ad_title;
			builder.d = R.id.result_ad_summary;
			builder.g = R.id.result_ad_icon;
			builder.j = R.id.result_ad_banner;
			builder.e = R.id.result_ad_button;
			builder.h = R.id.ad_choice;
			q viewBinder = builder.a();
			c.nativeAd.a(viewBinder);
		}
	}
}
