package com.selmetra.pdiq.retorfit;

import static org.junit.Assert.assertEquals;

import com.selmetra.pdiq.account.orders.OrderDetailBean;
import com.selmetra.pdiq.account.orders.OrderListsBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The order requests as OrderListRepository builds them, against a local server standing in for
 * the order host: the list by email, then the details of a listed order by its id.
 */
@RunWith(RobolectricTestRunner.class)
public class RetrofitRequestServiceTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void listThenDetailsAskForTheGivenEmailAndOrderId() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\",\"data\":[[{\"int_order_id\":\"42\",\"txt_email\":\"a+b@example.com\"}]]}"));
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\",\"data\":{\"products\":[{\"txt_product_name\":\"Album\",\"txt_download_link\":[\"http://localhost/a.zip\"]}]}}"));
        RetrofitRequestService service = RetrofitManager.getEntity(server.url("/").toString()).create(RetrofitRequestService.class);

        OrderListsBean list = service.getOrderLists("a+b@example.com").toBlocking().first();
        RecordedRequest listRequest = server.takeRequest();
        assertEquals("GET", listRequest.getMethod());
        assertEquals("a+b@example.com", listRequest.getRequestUrl().queryParameter("txt_email"));
        assertEquals("/orders", listRequest.getRequestUrl().encodedPath());

        String orderId = list.getData().get(0).get(0).getInt_order_id();
        OrderDetailBean detail = service.getOrderDetails(orderId).toBlocking().first();
        RecordedRequest detailRequest = server.takeRequest();
        assertEquals("/order_details", detailRequest.getRequestUrl().encodedPath());
        assertEquals("42", detailRequest.getRequestUrl().queryParameter("int_order_id"));
        assertEquals("http://localhost/a.zip", detail.getData().getProducts().get(0).getTxt_download_link().get(0));
    }
}
