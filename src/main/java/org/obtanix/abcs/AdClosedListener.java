/*
 * Reloads the interstitial once it closes, then carries out the button action that was held back
 * while the ad showed: open the market, finish, or restart the quiz.
 */
package org.obtanix.abcs;

import com.google.android.gms.ads.AdListener;

class AdClosedListener extends AdListener {
	final FinishActivity activity;

	AdClosedListener(FinishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdClosed() {
		activity.loadAd();
		switch (activity.pendingActionId) {
		case R.id.moreImageView:
			activity.openMarket();
			break;
		case R.id.homeImageView:
			activity.finish();
			break;
		case R.id.repeatImageView:
			activity.startGuessFlag();
			break;
		}
	}
}
