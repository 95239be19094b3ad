/*
 * Runs the account client end to end against a local AccountServiceStub. A subscription type
 * supplies the service's URL, Protocol is pointed at it, and five requests go out in order:
 * register, login, change email, change name and activate feature, each printing its answer or
 * error through one callback. The order matters: login and the email change rely on the account
 * the register call creates, and activation uses "reader2", the name the change-name call sets.
 */
package com.dortazo;

import android.app.Activity;
import android.content.Context;

import com.dortazo.app.net.Protocol;
import com.dortazo.app.net.ResponseCallback;
import com.dortazo.app.net.wrappers.ResponseWrapper;
import com.dortazo.app.util.MD5Generator;
import com.dortazo.strategy.ISubscriptionType;
import com.dortazo.strategy.SubscriptionObject;
import com.dortazo.stub.AccountServiceStub;
import com.selririx.druginfo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The account client as a caller uses it, against the stand-in service (stubs/server):
 * mvn -q test -Dtest=AccountClientExample   (-Daccount.port=N picks the stand-in's port; 0 any free one)
 */
@RunWith(RobolectricTestRunner.class)
public class AccountClientExample {

    /** The caller's own subscription type: its URL is a setting, here the stand-in's. */
    static class StandInSubscription implements ISubscriptionType {
        /**
         * Returned as the subscription URL, so every request goes to this service.
         */
        private final String url;

        StandInSubscription(String url) {
            this.url = url;
        }

        @Override
        public SubscriptionObject getSubscriptionSettings(Context context) {
            SubscriptionObject settings = new SubscriptionObject();
            // Feature name and product id are fixed; only the URL varies.
            settings.setFeatureName("full");
            settings.setProductId("druginfo.full");
            settings.setSubscriptionUrl(url);
            return settings;
        }
    }

    @Test
    public void run() throws Exception {
        // try-with-resources closes the service when the run ends; the port comes from the system
        // property, and 0 lets it take any free port.
        try (AccountServiceStub service = new AccountServiceStub(Integer.getInteger("account.port", 0))) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            ISubscriptionType type = new StandInSubscription(service.url());
            Protocol protocol = Protocol.getInstance(activity, type);
            protocol.changeUrl(activity, type); // the instance is shared: point it here in any case
            ResponseCallback print = new ResponseCallback() {
                @Override
                public void onResponseResult(ResponseWrapper r) {
                    System.out.println("request " + r.getRequestType() + ": code " + r.getCode() + ", " + r.getCause()
                            + ", feature " + r.getFeatureName() + " until " + r.getExpirationDate());
                }

                @Override
                public void onResponseError(int error, int requestType) {
                    // getErrorInfo turns the service's numeric code into its message text.
                    System.out.println("request " + requestType + ": error " + error + ", " + Protocol.getErrorInfo(error));
                }
            };
            // The same hash is passed as the new password hash in the name change, so the password
            // stays the same.
            String hash = MD5Generator.getMD5("secret");
            // The requests take this resource id rather than a string and read the build text
            // themselves, as the UserInfo check in ProtocolTest shows.
            int build = R.string.build_version;
            System.out.println("account service stand-in at " + service.url() + ", device " + Protocol.getDeviceID());
            protocol.requestRegister(hash, "DrugInfo", "reader", "reader@example.org", null, build, print);
            protocol.requestLogin(hash, "DrugInfo", "reader", build, print);
            protocol.RequestChangeEmail(hash, "DrugInfo", "reader", "new@example.org", build, print);
            protocol.requestChangeName(hash, "DrugInfo", "reader", "reader2", hash, build, print);
            // The current time goes out as the purchase date.
            protocol.requestActivateFeature(hash, "DrugInfo", "reader2", "receipt-1", build, System.currentTimeMillis(), print);
        }
    }
}
