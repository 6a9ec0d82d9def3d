// Stand-in for the Bolts library's AppLinks (ad app links): an inbound intent never carries an
// app link, so there is no target URL.
package bolts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class AppLinks {

    private AppLinks() {
    }

    public static Uri getTargetUrlFromInboundIntent(Context context, Intent intent) {
        return null;
    }
}
