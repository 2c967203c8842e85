/*
 * Builds a review manager over a ReviewConnection bound to the application context, using the
 * given context only when getApplicationContext returns null.
 */
package unnamed;

import android.content.Context;

public abstract class ReviewManagerFactory {
    public static ReviewManager create(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            context = applicationContext;
        }
        return new com.google.android.play.core.review.b(new ReviewConnection(context));
    }
}
