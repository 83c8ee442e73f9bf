/*
 * Picks one promotional card from numbered entries in the "emergency_ads" config group. pickAd
 * reads entries 0, 1, 2 and so on until the first one without a package name. It keeps the entries
 * whose position mask overlaps the requested one and that have a banner and title and no installed
 * app, then draws one at random in proportion to weight. The result is a DetailCard whose click
 * opens the download URL or calls DialogUtils.openAdPage; null means no entry was chosen.
 */
package com.belbenia.cleaner.widget.boost;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.remote.config.base.ConfigReader;
import com.belbenia.cleaner.util.DialogUtils;
import com.belbenia.cleaner.widget.model.DetailCard;
import com.belbenia.global.utils.AppUtils;
import com.belbenia.launcher.stat.StatReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class EmergencyAdPicker {
	
	/**
	 * Each field holds the config key of the same name, with the entry's index appended.
	 */
	private static final class AdEntry {
		String bannerUrl = null;
		String packageName = null;
		String title = null;
		String downloadUrl = null;
		String description = null;
		String logoUrl = null;
		int position = 0;
		float weight = 0;
		String buttonText = null;
		String channel = null;
		
		boolean installed = false;
	}
	
	/**
	 * One Random shared by every call, which supplies the weighted draw.
	 */
	private static Random random = new Random();
	
	public static DetailCard pickAd(final Context context, final int position) {
		List<AdEntry> ads = new ArrayList<>();
		// Has no upper bound: it stops only at the first index whose package name is missing or
		// empty, so a gap in the numbering hides every later entry.
		for (int index = 0; ; index++) {
			AdEntry entry = new AdEntry();
			entry.bannerUrl = ConfigReader.getString(context, "emergency_ads", "ad.bannerurl" + index, null);
			entry.packageName = ConfigReader.getString(context, "emergency_ads", "ad.packagename" + index, null);
			entry.title = ConfigReader.getString(context, "emergency_ads", "ad.title" + index, null);
			entry.downloadUrl = ConfigReader.getString(context, "emergency_ads", "ad.downloadurl" + index, null);
			entry.description = ConfigReader.getString(context, "emergency_ads", "ad.description" + index, null);
			entry.logoUrl = ConfigReader.getString(context, "emergency_ads", "ad.logourl" + index, null);
			entry.position = ConfigReader.getInt(context, "emergency_ads", "ad.position" + index, 0);
			// The weight is read as an int and stored as a float, so fractional weights cannot be
			// configured.
			entry.weight = ConfigReader.getInt(context, "emergency_ads", "ad.weight" + index, 0);
			entry.buttonText = ConfigReader.getString(context, "emergency_ads", "ad.btntext" + index, null);
			entry.channel = ConfigReader.getString(context, "emergency_ads", "ad.channel" + index, null);
			
			if (TextUtils.isEmpty(entry.packageName)) {
				entry = null;
			} else if (AppUtils.isAppInstalled(context, entry.packageName)) {
				entry.installed = true;
			}
			if (entry == null) {
				break;
			}
			ads.add(entry);
		}
		
		// A negative request returns null, but only after every entry has been read.
		if (position < 0) {
			return null;
		}
		List<AdEntry> validAds = new ArrayList<>();
		float totalWeight = 0;
		for (AdEntry ad : ads) {
			// Treated as bit masks. An ad with position 6 (binary 110) matches a request of 2,
			// because 6 & 2 = 2, but not a request of 1, because 6 & 1 = 0.
			if ((ad.position & position) == 0) {
				continue;
			}
			// Installation is checked again here on top of the installed flag, so both checks must
			// pass before an ad is kept.
			if (TextUtils.isEmpty(ad.packageName)
					|| TextUtils.isEmpty(ad.bannerUrl)
					|| TextUtils.isEmpty(ad.title)
					|| AppUtils.isAppInstalled(context, ad.packageName)
					|| ad.installed) {
				continue;
			}
			validAds.add(ad);
			// A negative weight counts as 0. Its interval below is then empty, so that ad can
			// never be drawn.
			if (ad.weight <= 0) {
				ad.weight = 0;
			}
			totalWeight += ad.weight;
		}
		if (totalWeight <= 0 || validAds.isEmpty()) {
			return null;
		}
		float lastWeight = 0;
		// nextFloat returns a value from 0 inclusive to 1 exclusive.
		float draw = random.nextFloat();
		for (final AdEntry entry : validAds) {
			// Each ad owns the interval from lastWeight up to upperBound, including the upper end.
			// With weights 1 and 3 the intervals are (0, 0.25] and (0.25, 1], so a draw of 0.1
			// picks the first ad and 0.6 the second.
			float upperBound = lastWeight + entry.weight / totalWeight;
			if (draw > lastWeight && draw <= upperBound) {
				DetailCard card = new DetailCard();
				card.bannerUrl = entry.bannerUrl;
				card.logoUrl = entry.logoUrl;
				card.title = entry.title;
				card.summary = entry.description;
				// The same listener serves both pressing the card and pressing its action button.
				card.pressedClickListener = (card.actionClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!TextUtils.isEmpty(entry.downloadUrl)) {
							try {
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(entry.downloadUrl));
								// NEW_TASK lets the view intent start from a context that is not
								// an activity.
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
								StatReporter.report(10089);
							} catch (Exception e) {}
						} else {
							// Without a download URL, the ad's package and channel are handed to
							// DialogUtils.openAdPage.
							DialogUtils.openAdPage(context, entry.packageName, entry.channel);
						}
					}
				});
				card.actionText = entry.buttonText;
				
				return card;
			} else {
				lastWeight = upperBound;
			}
		}
		// Reached when the draw falls in no interval. For example, a draw of exactly 0 is not
		// greater than the first lower bound of 0.
		return null;
	}
	
}
