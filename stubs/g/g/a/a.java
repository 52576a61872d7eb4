// Stand-in for the consent library (its consent form builder, under its short names): consent is non-personalized.
package g.g.a;

import android.content.Context;

public class a {

    public enum d_2 {
        NON_PERSONALIZED
    }

    public static d_2 c() {
        return d_2.NON_PERSONALIZED;
    }

    public a a(Context context) {
        return this;
    }

    public a a(String privacyUrl) {
        return this;
    }

    public a a(String[] publisherIds) {
        return this;
    }

    public void a() {
    }
}
