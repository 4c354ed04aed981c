/*
 * A user created on the local server posts a purchase through OrderApiHelper and gets back an
 * unpaid transaction while the balance stays at 0. Only after the test marks it paid on the server
 * does a later update return status 1 with the balance at 10.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.config.AppConfig;
import app.payment.gateway.OrderApiHelper;

import com.pelnemex.payment.bean.TransactionResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Gateway orders: created unpaid through the encrypted, signed client; paid only by the test. */
@RunWith(RobolectricTestRunner.class)
public class GatewayBackendTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
        System.setProperty("backend.url", server.url());
        // Stores the key and secret pair in AppConfig before any order call is made, since setUp
        // runs ahead of each request.
        AppConfig.getInstance().saveKeyValue("aicutout-android", "aicutout-gateway-secret");
    }

    @After
    public void tearDown() {
        System.clearProperty("backend.url");
        server.stop();
    }

    @Test
    public void purchaseIsUnpaidUntilMarkedPaid() {
        BackendServer.Account user = server.createUser("Ann", "ann@example.com", "secret1");
        // The purchase body: the product id under payment, the order id and purchase token under
        // status.
        String purchase = "{\"payment\":{\"productId\":\"gp_count_10\"},"
                + "\"status\":{\"orderId\":\"GPA.1\",\"purchaseToken\":\"token-1\"}}";

        // Status 0 on the new transaction and a balance of 0 show that creating the order alone
        // credits nothing.
        TransactionResult created = OrderApiHelper.postGooglePayTransactions(user.identity_token, purchase);
        assertEquals(200, created.getStatus());
        assertEquals(0, created.getData().getTransaction().getTransaction_status());
        String id = created.getData().getTransaction().getTransaction_id();
        assertEquals("gp_count_10", server.orders().get(0).get("product_id"));
        assertEquals(0, user.balance);

        // markPaid must find the id; the following put then reads status 1, and the balance moves
        // from 0 to 10 for the product "gp_count_10".
        assertTrue(server.markPaid(id));
        TransactionResult paid = OrderApiHelper.putTransactions(user.identity_token, id, "{\"note\":\"seen\"}");
        assertEquals(1, paid.getData().getTransaction().getTransaction_status());
        assertEquals(10, user.balance);
    }
}
