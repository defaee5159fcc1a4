/*
 * Drives the account screens under Robolectric against an OrderServer that each test starts with
 * port argument 0 and whose URL reaches the app through the pdiq.orders.url system property. setUp
 * starts the server and sets the property before host.startToMain, and tearDown clears the
 * property before shutting the server down. Most tests begin with openAccount, which goes from the
 * settings tab through the need-login redirect to LoginActivity and signs in. They then wait for
 * the order list to lay out two rows before tapping anything. AppHost.follow and returnTo hand
 * control from one activity to the next as the user's taps would.
 */
package com.selmetra.pdiq.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.selmetra.pdiq.AppHost;
import com.selmetra.pdiq.MusicHelper;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.account.login.LoginActivity;
import com.selmetra.pdiq.account.orders.OrderListActivity;
import com.selmetra.pdiq.customerView.OrderDetailsDialog;
import com.selmetra.pdiq.base.Constant;
import com.selmetra.pdiq.download.Bundles;
import com.selmetra.pdiq.download.DownloadActivity;
import com.selmetra.pdiq.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import standin.OrderServer;

/**
 * The account jobs from the start: settings, "account", sign-in, the orders of the signed-in
 * e-mail from the order server (the stand-in, on this machine), an order's details, and its
 * download.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * A fresh folder for each test that serves as the order server's file root; the download test
     * writes its product zip into it.
     */
    @Rule
    public final TemporaryFolder files = new TemporaryFolder();
    private final AppHost host = new AppHost();
    private OrderServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The order data comes from the test classpath; if the resource were missing, getResource
        // would return null and this line would throw.
        File data = new File(getClass().getResource("/standin/orders.json").toURI());
        server = new OrderServer(data, files.getRoot());
        // Set before startToMain, so the address is already in place when the app starts and asks
        // for orders.
        System.setProperty("pdiq.orders.url", server.start(0));
        main = host.startToMain();
    }

    @After
    public void tearDown() throws Exception {
        // Cleared so that a later test never picks up the address of this test's stopped server.
        System.clearProperty("pdiq.orders.url");
        server.shutdown();
    }

    @Test
    public void signingInListsTheOrdersOfTheEmail() {
        OrderListActivity orders = openAccount();
        RecyclerView list = orders.findViewById(R.id.rv_my_orders);
        // The two rows are the orders that orders.json holds for the signed-in e-mail; waitFor
        // polls for up to 10000 ms.
        host.waitFor(10000, () -> list.getChildCount() == 2);
        List<String> texts = AppHost.texts(list);
        // The texts come in layout order, three per row: button label, product, time. Two rows
        // give six strings.
        assertEquals(Arrays.asList("Download", "Romantic Piano, Vol. 1", "2019-03-02 10:15:00",
                "Download", "Evening Jazz (Live)", "2019-04-11 18:40:00"), texts);

        // The network comes up: the main screen's icon shows the signed-in account online.
        host.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The icon is checked by the drawable resource it was created from, and waitFor gives the
        // app time to handle the broadcast first.
        ImageView network = main.findViewById(R.id.iv_network);
        host.waitFor(5000, () -> shadowOf(network.getDrawable()).getCreatedFromResId() == R.drawable.net_yes);
    }

    @Test
    public void anOrderShowsItsProducts() {
        OrderListActivity orders = openAccount();
        RecyclerView list = orders.findViewById(R.id.rv_my_orders);
        host.waitFor(10000, () -> list.getChildCount() == 2);
        // The second laid-out row is the later order, so its details are the ones expected below.
        list.getChildAt(1).performClick();
        // The details come from a request to the server, so the dialog shows up some time after
        // the click; idle(0) then runs the pending layout.
        host.waitFor(10000, () -> AppHost.dialog() instanceof OrderDetailsDialog);
        host.idle(0);
        List<String> texts = AppHost.texts(AppHost.dialog().getWindow().getDecorView());
        // Order number, customer name and e-mail, total and time, then the order's single product
        // with its price and download label.
        assertEquals(Arrays.asList("# 1002", "Clara Wieck", "clara@example.com", "$ 9.99", "2019-04-11 18:40:00",
                "Evening Jazz (Live)", "$ 9.99", "Download"), texts);
    }

    @Test
    public void anUnknownEmailShowsNoOrders() {
        OrderListActivity orders = openAccount();
        RecyclerView list = orders.findViewById(R.id.rv_my_orders);
        // Waiting for the first account's rows first means the later wait for zero rows sees a
        // real change, not the empty list before loading.
        host.waitFor(10000, () -> list.getChildCount() == 2);

        Toolbar toolbar = orders.findViewById(R.id.tb_account);
        // The toolbar's account item opens LoginActivity while signed in, and "change account"
        // brings the sign-in form back.
        toolbar.getMenu().performIdentifierAction(R.id.item_account, 0);
        LoginActivity login = (LoginActivity) host.follow(orders);
        login.findViewById(R.id.tv_change_account).performClick();
        host.idle(0);
        // signIn returns to this same OrderListActivity, which has to reload for the new e-mail;
        // the wait needs both an empty list and no dialog open.
        signIn(orders, login, "nobody@example.com");
        host.waitFor(10000, () -> list.getChildCount() == 0 && AppHost.dialog() == null);
        // The adapter's count confirms that the data is empty, not only that no children are laid
        // out.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void anOrdersDownloadFetchesAndImportsItsFiles() throws Exception {
        // The zip is put in the server's root under this name, holding two ffmpeg-made songs, for
        // the order's download to fetch.
        Files.write(new File(files.getRoot(), "romantic-piano-1.zip").toPath(), Bundles.zip("Traumerei", "Liebestraum"));
        // The user first drops the first-run bundle row on the downloads screen (playlists tab).
        DownloadActivity downloads = Bundles.openDownloads(host, main);
        // The first-run bundle row is deleted first, so the queue moves on to the order's file
        // instead of keeping it behind that bundle.
        Bundles.delete(downloads, "PD1400BNDL_1.zip");
        downloads.findViewById(R.id.tv_download_back).performClick();
        host.close(downloads);

        OrderListActivity orders = openAccount();
        RecyclerView list = orders.findViewById(R.id.rv_my_orders);
        host.waitFor(10000, () -> list.getChildCount() == 2);
        // The first row's download button queues the order's file, and the screen answers with the
        // already-added text that the next line waits for.
        list.getChildAt(0).findViewById(R.id.bt_order_download).performClick();
        host.waitFor(10000, () -> AppHost.texts(orders.getWindow().getDecorView()).contains(orders.getString(R.string.alerdy_add_to_download_list)));
        back(orders);
        host.close(orders);

        // The row, named after the product, is fetched from the order server and its songs imported.
        DownloadActivity queue = Bundles.openDownloads(host, main);
        // The row is named after the product with its comma and period dropped: "Romantic Piano,
        // Vol. 1" becomes "Romantic Piano Vol 1.zip".
        assertTrue(Bundles.row(queue, "Romantic Piano Vol 1.zip") != null);
        // The row disappears once its file has been fetched and extracted.
        host.waitFor(() -> Bundles.row(queue, "Romantic Piano Vol 1.zip") == null);
        // Extraction creates a folder named after the zip without ".zip" and puts each song inside
        // it.
        assertTrue(new File(Constant.DownloadDir, "Romantic Piano Vol 1/Traumerei.mp3").isFile());
        queue.findViewById(R.id.tv_download_back).performClick();
        host.close(queue);
        // The songs tab has to list both titles that ffmpeg wrote into the mp3 tags.
        List<String> songs = new MusicHelper(host, main).songsTab();
        assertTrue(songs.toString(), songs.containsAll(Arrays.asList("Traumerei", "Liebestraum")));
    }

    // The rules the jobs rest on.

    /** A kept token opens the orders at once; going back from sign-in closes them; "change account" clears it. */
    @Test
    public void theSignInScreenComesOnlyWithoutAToken() {
        // After this first sign-in the token is kept, and the orders screen is closed again.
        OrderListActivity orders = openAccount();
        back(orders);
        host.close(orders);

        main.findViewById(R.id.rl_selmetra_account).performClick();
        OrderListActivity again = (OrderListActivity) host.follow(main);
        RecyclerView list = again.findViewById(R.id.rv_my_orders);
        host.waitFor(10000, () -> list.getChildCount() == 2);
        // Drains every activity that the second orders screen started, checking that none is
        // LoginActivity, so the kept token skipped sign-in.
        for (Intent started; (started = shadowOf(again).getNextStartedActivity()) != null; ) {
            assertNotEquals(LoginActivity.class.getName(), started.getComponent() == null ? null : started.getComponent().getClassName());
        }

        Toolbar toolbar = again.findViewById(R.id.tb_account);
        toolbar.getMenu().performIdentifierAction(R.id.item_account, 0);
        LoginActivity login = (LoginActivity) host.follow(again);
        // While the account is signed in, the sign-in screen shows its e-mail in the customer
        // info.
        assertTrue(AppHost.texts(login.findViewById(R.id.ll_customer_info)).contains("clara@example.com"));
        login.findViewById(R.id.tv_change_account).performClick();
        host.idle(0);
        // "Change account" clears the token and shows the sign-in form again.
        assertEquals(View.VISIBLE, login.findViewById(R.id.rl_customer_account).getVisibility());
        login.findViewById(R.id.tv_sign_in_back).performClick();
        // Going back from sign-in without signing in finishes the orders screen behind it.
        host.returnTo(again, login);
        assertTrue(again.isFinishing());
        host.close(again);

        main.findViewById(R.id.rl_selmetra_account).performClick();
        OrderListActivity third = (OrderListActivity) host.follow(main);
        // With the token cleared, the third orders screen goes straight on to LoginActivity.
        assertTrue(host.follow(third) instanceof LoginActivity);
    }

    /** When the order server fails, a detail or a download says the order could not be loaded. */
    @Test
    public void anOrderThatCannotBeLoadedSaysSo() throws Exception {
        OrderListActivity orders = openAccount();
        RecyclerView list = orders.findViewById(R.id.rv_my_orders);
        host.waitFor(10000, () -> list.getChildCount() == 2);
        // The server is stopped only after the list has loaded, so only the later requests for
        // single orders fail.
        server.shutdown();

        list.getChildAt(0).performClick();
        String fail = orders.getString(R.string.query_order_fail);
        // A failed detail request is reported as a toast.
        host.waitFor(10000, () -> fail.equals(ShadowToast.getTextOfLatestToast()));
        // No dialog opens for an order that failed to load.
        assertEquals(null, AppHost.dialog());

        list.getChildAt(0).findViewById(R.id.bt_order_download).performClick();
        // A failed download shows the failure text on the screen itself, and the list keeps both
        // rows.
        host.waitFor(10000, () -> AppHost.texts(orders.getWindow().getDecorView()).contains(fail));
        assertEquals(2, list.getChildCount());
    }

    /** The toolbar's back arrow. */
    private static void back(OrderListActivity orders) {
        Toolbar toolbar = orders.findViewById(R.id.tb_account);
        // The toolbar's navigation arrow is an ImageButton child; the loop clicks every
        // ImageButton the toolbar holds.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    /** Settings, "account": no one is signed in, so the sign-in screen comes first. */
    private OrderListActivity openAccount() {
        // The settings tab has to be shown before its account row can be found and clicked.
        main.findViewById(R.id.item_setting).performClick();
        host.idle(0);
        main.findViewById(R.id.rl_selmetra_account).performClick();
        OrderListActivity orders = (OrderListActivity) host.follow(main);
        // The need-login toast proves the redirect happened because no one was signed in.
        assertEquals(orders.getString(R.string.need_login), ShadowToast.getTextOfLatestToast());
        // follow returns the activity that the orders screen started, here LoginActivity.
        LoginActivity login = (LoginActivity) host.follow(orders);
        signIn(orders, login, "clara@example.com");
        return orders;
    }

    private void signIn(Activity orders, LoginActivity login, String email) {
        ((EditText) login.findViewById(R.id.cet_email)).setText(email);
        ((EditText) login.findViewById(R.id.cet_phone)).setText("secret");
        // Sign-in has to succeed, since the account-linked toast is asserted right after.
        login.findViewById(R.id.bt_sign_in).performClick();
        host.idle(0);
        assertEquals(login.getString(R.string.account_linked), ShadowToast.getTextOfLatestToast());
        List<String> shown = AppHost.texts(login.findViewById(R.id.ll_customer_info));
        assertTrue(shown.toString(), shown.contains(email) && shown.contains(email.substring(0, email.indexOf('@'))));
        login.findViewById(R.id.tv_sign_in_back).performClick();
        // Hands control back to the orders screen, which then loads the orders for the account
        // just linked.
        host.returnTo(orders, login);
    }
}
