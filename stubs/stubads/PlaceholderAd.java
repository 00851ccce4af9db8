package stubads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Part of the stand-ins, no SDK's class: the plain placeholder ad that the ad SDKs' stand-ins show in
 * their banner views (a grey box saying "Ad").
 */
public final class PlaceholderAd {
    private PlaceholderAd() {
    }

    public static View view(Context context) {
        TextView ad = new TextView(context);
        ad.setText("Ad");
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(Color.LTGRAY);
        ad.setTextColor(Color.BLACK);
        return ad;
    }
}
