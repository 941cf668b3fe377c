/*
 * An ImageView that also carries the raw asset name of the option it shows.
 */
package org.obtanix.abcs;

import android.content.Context;
import android.widget.ImageView;

public class FlagImageView extends ImageView {
	public String flagName;

	public FlagImageView(Context context) {
		super(context);
	}
}
