// Stand-in for the shop's order web API (https://orders-db.example/, which cannot be reached here)
// and for the host of the files an order delivers. It serves, on this machine, the orders of a
// data file through the paths RetrofitRequestService asks for, in the JSON OrderListsBean and
// OrderDetailBean read:
//   GET /orders?txt_email=E            {"code":"0","msg":"ok","data":[[the "order" of each entry for E]]}
//   GET /order_details?int_order_id=N  {"code":"0","msg":"ok","data":{"order":...,"products":[...]}}
//   GET /files/NAME                    the file NAME from the files folder
// The data file is a JSON array of entries {"order":{...},"products":[{...,"txt_download_link":
// ["NAME", ...]}]}; each link is a file name, answered as this server's /files/NAME.
// The app is pointed at it with the system property pdiq.orders.url (see the README).
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.Okio;

public class OrderServer {

    private final JsonArray entries;
    private final File filesDir;
    private final MockWebServer server = new MockWebServer();

    public OrderServer(File dataFile, File filesDir) throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            entries = new JsonParser().parse(reader).getAsJsonArray();
        }
        this.filesDir = filesDir;
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return serve(request);
            }
        });
    }

    /** Starts on the loopback address; port 0 takes a free one. Returns the base URL for the app. */
    public String start(int port) throws IOException {
        server.start(InetAddress.getLoopbackAddress(), port);
        return server.url("/").toString();
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    private MockResponse serve(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        if (path.equals("/orders")) {
            String email = url.queryParameter("txt_email");
            JsonArray orders = new JsonArray();
            for (JsonElement entry : entries) {
                JsonObject order = entry.getAsJsonObject().getAsJsonObject("order");
                if (email != null && email.equalsIgnoreCase(order.get("txt_email").getAsString())) {
                    orders.add(order);
                }
            }
            JsonArray data = new JsonArray();
            data.add(orders);
            return answer(data);
        }
        if (path.equals("/order_details")) {
            String id = url.queryParameter("int_order_id");
            for (JsonElement entry : entries) {
                JsonObject detail = entry.getAsJsonObject().deepCopy();
                if (detail.getAsJsonObject("order").get("int_order_id").getAsString().equals(id)) {
                    for (JsonElement product : detail.getAsJsonArray("products")) {
                        JsonArray links = new JsonArray();
                        for (JsonElement name : product.getAsJsonObject().getAsJsonArray("txt_download_link")) {
                            links.add(url.resolve("/files/").newBuilder().addPathSegment(name.getAsString()).build().toString());
                        }
                        product.getAsJsonObject().add("txt_download_link", links);
                    }
                    return answer(detail);
                }
            }
            return new MockResponse().setResponseCode(404);
        }
        if (path.startsWith("/files/") && url.pathSize() == 2) {
            File file = new File(filesDir, url.pathSegments().get(1));
            if (file.isFile()) {
                return file(file, request.getMethod(), request.getHeader("Range"));
            }
        }
        return new MockResponse().setResponseCode(404);
    }

    /** A file as a file host answers it: HEAD gives its length only, a "bytes=from-[to]" Range its part. */
    private static MockResponse file(File file, String method, String range) {
        long start = 0, end = file.length() - 1;
        MockResponse response = new MockResponse().setHeader("Content-Type", "application/zip").setHeader("Accept-Ranges", "bytes");
        if (range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring(6).split("-", -1);
            start = Long.parseLong(bounds[0]);
            if (!bounds[1].isEmpty()) {
                end = Math.min(end, Long.parseLong(bounds[1]));
            }
            response.setResponseCode(206).setHeader("Content-Range", "bytes " + start + "-" + end + "/" + file.length());
        }
        if (method.equals("HEAD")) {
            return response.setHeader("Content-Length", end - start + 1);
        }
        try (okio.BufferedSource source = Okio.buffer(Okio.source(file))) {
            source.skip(start);
            Buffer body = new Buffer();
            source.readFully(body, end - start + 1);
            return response.setBody(body);
        } catch (IOException e) {
            return new MockResponse().setResponseCode(500);
        }
    }

    private static MockResponse answer(JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", "0");
        body.addProperty("msg", "ok");
        body.add("data", data);
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(new Gson().toJson(body));
    }

    /** Arguments: the data file, the port (default 8090), the files folder (default: the data file's folder). */
    public static void main(String[] args) throws Exception {
        File data = new File(args[0]);
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8090;
        File files = args.length > 2 ? new File(args[2]) : data.getAbsoluteFile().getParentFile();
        String url = new OrderServer(data, files).start(port);
        System.out.println("Order server at " + url + " (run the app with -Dpdiq.orders.url=" + url + ")");
        Thread.currentThread().join();
    }
}
