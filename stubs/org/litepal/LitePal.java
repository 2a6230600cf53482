/* Stand-in for LitePal (org.litepal), not served by any registry: only the member this project calls,
   written from its caller. It keeps the context; the app uses no LitePal database. */
package org.litepal;

import android.content.Context;

public class LitePal {
    private static Context context;

    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext();
    }
}
