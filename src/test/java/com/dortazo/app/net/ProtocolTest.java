/*
 * Checks Protocol against a local AccountServiceStub that each test starts on its own. setUp
 * registers "reader", so every test begins with that one account. The callback stores the last
 * result or error text in fields that the tests read on the very next line, so these requests have
 * answered by the time they return. The service keeps the last body sent to each path, which lets
 * the tests compare the JSON Protocol built.
 */
package com.dortazo.app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.Build;

import com.dortazo.app.net.wrappers.ResponseWrapper;
import com.dortazo.app.util.MD5Generator;
import com.dortazo.strategy.SubscriptionObject;
import com.dortazo.stub.AccountServiceStub;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selririx.druginfo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {
    private static final String APP = "DrugInfo";
    private static final int BUILD = R.string.build_version;

    private AccountServiceStub service;
    private Protocol protocol;
    private Activity activity;
    private String hash;
    /**
     * Each callback overwrites one of these; a test sets result to null to tell a new answer from
     * an old one.
     */
    private ResponseWrapper result;
    private String error;

    private final ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onResponseError(int code, int requestType) {
            // Stored as "requestType:code:text", e.g. "1:5:Authorization failed" for a login that
            // was refused.
            error = requestType + ":" + code + ":" + Protocol.getErrorInfo(code);
        }

        @Override
        public void onResponseResult(ResponseWrapper response) {
            result = response;
        }
    };

    @Before
    public void setUp() throws Exception {
        service = new AccountServiceStub(0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        String url = service.url();
        // The settings carry only the URL. changeUrl repeats it because each setUp starts a new
        // service, and getInstance may return an instance built with an earlier one's URL.
        protocol = Protocol.getInstance(activity, c -> settings(url));
        protocol.changeUrl(activity, c -> settings(url));
        hash = MD5Generator.getMD5("secret");
        protocol.requestRegister(hash, APP, "reader", "reader@example.org", null, BUILD, callback);
        // Request type 3 is register; code 0 means success.
        assertEquals(3, result.getRequestType());
        assertEquals(0, result.getCode());
        result = null;
    }

    private static SubscriptionObject settings(String url) {
        SubscriptionObject s = new SubscriptionObject();
        s.setSubscriptionUrl(url);
        return s;
    }

    @After
    public void tearDown() {
        service.close();
    }

    @Test
    public void eachRequestSendsItsJsonAndAnswersItsResult() {
        // Pins the digest that MD5Generator gives for "secret" as 32 lowercase hex characters.
        assertEquals("5ebe2294ecd0e0f08eab7690d2a6ee69", hash);
        // UserInfo is the three Constants.ADDITIONA_INFO_PARAMS keys, in order, as comma-joined
        // "key:value" pairs, with the build text read from resources.
        String userInfo = "BuildInfo:1.0" + activity.getString(R.string.build_word) + "1,Firmware:v"
                + Build.VERSION.RELEASE + ",DeviceType:" + Build.MANUFACTURER + Build.MODEL;
        JsonObject reg = sent("/register", "Registration");
        JsonElement credentials = reg.get("Credentials");
        // Compared as exact JSON text, so the field order AppName, PasswordHash, UserName is part
        // of what is checked.
        assertEquals("{\"AppName\":\"DrugInfo\",\"PasswordHash\":\"" + hash + "\",\"UserName\":\"reader\"}",
                credentials.toString());
        assertEquals("reader@example.org", reg.get("Email").getAsString());
        assertEquals(Protocol.getDeviceID(), reg.get("DeviceId").getAsString());
        assertEquals(userInfo, reg.get("UserInfo").getAsString());

        protocol.requestLogin(hash, APP, "reader", BUILD, callback);
        assertEquals(1, result.getRequestType());
        // Login posts to /getactivefeatures under "GetActiveFeatures_2" and answers as request
        // type 1.
        JsonObject login = sent("/getactivefeatures", "GetActiveFeatures_2");
        assertEquals(Protocol.getDeviceID(), login.get("DeviceId").getAsString());
        assertEquals(credentials, login.get("Credentials"));
        assertEquals(userInfo, login.get("UserInfo").getAsString());

        protocol.RequestChangeEmail(hash, APP, "reader", "new@example.org", BUILD, callback);
        assertEquals(4, result.getRequestType());
        assertEquals(credentials, sent("/changeemail", "ChangeEmail_2").get("Credentials"));
        assertEquals("new@example.org", service.account("reader").email);

        // A Cyrillic name checks that non-ASCII text survives the round trip; the new hash is sent
        // beside the old credentials.
        protocol.requestChangeName(hash, APP, "reader", "Читатель", "newhash", BUILD, callback);
        assertEquals(5, result.getRequestType());
        JsonObject name = sent("/changecredentials", "ChangeCredentials_2");
        assertEquals(credentials, name.get("Credentials"));
        assertEquals("newhash", name.get("NewPasswordHash").getAsString());
        // Only the new name remains, so the account was renamed rather than a second one added.
        assertEquals(Set.of("Читатель"), service.userNames());

        // Marking the receipt paid makes activation succeed, with this expiry passed back in the
        // result.
        service.markPaid("receipt-1", "full", 1900000000000L);
        // The new hash and name are required here because the change above replaced them.
        protocol.requestActivateFeature("newhash", APP, "Читатель", "receipt-1", BUILD, 1700000000000L, callback);
        assertEquals(2, result.getRequestType());
        assertEquals("full", result.getFeatureName());
        assertEquals(1900000000000L, result.getExpirationDate());
        JsonObject act = sent("/activatefeature", "ActivateFeature_2");
        assertEquals("receipt-1", act.get("ItemId").getAsString());
        // PurchaseDate must be a JSON string, not a number.
        assertEquals("\"1700000000000\"", act.get("PurchaseDate").toString());
        result = null;
        // A fresh login after activation must report the feature, so it is stored on the account.
        protocol.requestLogin("newhash", APP, "Читатель", BUILD, callback);
        assertEquals("full", result.getFeatureName());
        assertNull(error);
    }

    private JsonObject sent(String path, String key) {
        return service.lastRequest(path).getAsJsonObject(key);
    }

    @Test
    public void errorsArriveWithTheServiceCodeAndItsText() {
        // error changes only when a call fails, so a call that succeeded would add the previous
        // text again and the sorted set would hold fewer than six entries; equality shows that
        // each call failed with its own code.
        Set<String> errors = new TreeSet<>();
        // Registering the existing name fails with code 3.
        protocol.requestRegister(hash, APP, "reader", "x@example.org", null, BUILD, callback);
        errors.add(error);
        protocol.requestLogin("wrong", APP, "reader", BUILD, callback);
        errors.add(error);
        protocol.RequestChangeEmail("wrong", APP, "reader", "x@example.org", BUILD, callback);
        errors.add(error);
        protocol.requestChangeName(hash, APP, "nobody", "reader3", hash, BUILD, callback);
        errors.add(error);
        protocol.requestActivateFeature(hash, APP, "reader", "receipt-unpaid", BUILD, 1L, callback);
        errors.add(error);
        // With the service closed, the login fails with code 18 and the connection message.
        service.close();
        protocol.requestLogin(hash, APP, "reader", BUILD, callback);
        errors.add(error);
        assertEquals(Set.of("3:3:Account with these credentials already exists", "1:5:Authorization failed",
                "4:5:Authorization failed", "5:5:Authorization failed", "2:14:Invalid product id",
                "1:18:An internet connection is required. Please try again later."), errors);
        assertNull(result);
        // The email change that failed left the stored email as it was.
        assertEquals("reader@example.org", service.account("reader").email);
    }

    @Test
    public void clientReturnsNoBodyForAPathTheServiceDoesNotServe() {
        // Calls ConnectionClient directly: a 404 gives a null body and response code 404, while
        // its own error code stays 0.
        ConnectionClient client = new ConnectionClient();
        assertNull(client.makeRequest(service.url() + "/unknown", "{}"));
        assertEquals(404, client.getResponseCode());
        assertEquals(0, client.getErrorCode());
    }
}
