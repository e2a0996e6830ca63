/*
 * The application: holds the one Checkout Billing that MainActivity's donation uses.
 */
package ce.keyboardaksarasunda;

import android.app.Application;
import android.content.Context;

import org.solovyev.android.checkout.Billing;

public class KeyboardAksaraSunda extends Application {

    private Billing billing;

    public static KeyboardAksaraSunda get(Context context) {
        return (KeyboardAksaraSunda) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        billing = new Billing(this, new Billing.DefaultConfiguration() {
            @Override
            public String getPublicKey() {
                // The store's key is not in this code: this text is no key, so no purchase can
                // be verified.
                return "teu aya konci toko";
            }
        });
    }

    public Billing getBilling() {
        return billing;
    }
}
