// Stand-in for the banner ad SDK's ad size: no registry here serves the SDK.
package E5;

import android.content.Context;

public class a_2 {
    // In dp; a banner is 50 dp high.
    public final int width;

    private a_2(int width) {
        this.width = width;
    }

    public static a_2 a(Context context, int width) {
        return new a_2(width);
    }
}
