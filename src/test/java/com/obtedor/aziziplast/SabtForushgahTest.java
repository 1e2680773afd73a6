/*
 * Robolectric tests of SabtForushgah against a child server on port 8080: it must warn when the
 * store-types request fails or is empty, list the types behind a placeholder, flag form fields in
 * a fixed order, and post the picked location once before opening Home.
 */
package com.obtedor.aziziplast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.google.android.material.textfield.TextInputLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.List;
import java.util.concurrent.Callable;

import t6.MessageDialog;

@RunWith(RobolectricTestRunner.class)
public class SabtForushgahTest {
    private Process server;

    private BufferedReader startServer() throws Exception {
        // Paths like stubs/cats.txt are relative to the working directory; the process is killed
        // after each test, freeing the port.
        server = new ProcessBuilder("java", "stubs/StoreServer.java", "8080").start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        // Blocks until the server prints its listening line, so requests can connect; every later
        // line is one stored record.
        out.readLine();
        return out;
    }

    @After
    public void stopServer() throws Exception {
        if (server != null) {
            server.destroy();
            server.waitFor();
        }
    }

    /**
     * Up to 1000 rounds of 10 ms, about 10 s, running queued main-looper tasks; a timeout returns
     * silently and later asserts then fail.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static SabtForushgah open() throws Exception {
        SabtForushgah activity = Robolectric.setupActivity(SabtForushgah.class);
        // Waits until the types request settles: an adapter on the spinner, or a toast.
        waitFor(() -> activity.mspinner_noe.getAdapter() != null || ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    /**
     * The returned error is the given layout's, which need not belong to the edited field.
     */
    private static CharSequence submit(SabtForushgah activity, EditText field, String text, TextInputLayout shows) {
        field.setText(text);
        activity.bt_submit.performClick();
        return shows.getError();
    }

    @Test
    public void opensWithTitleAndWarnsWithoutServer() throws Exception {
        SabtForushgah activity = open();
        assertEquals("ثبت فروشگاه", activity.tv_title.getText().toString());
        for (int id : new int[] {R.id.img_sabad, R.id.text_numkharid, R.id.imgsearch}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
        String warning = ShadowToast.getTextOfLatestToast();
        assertEquals("اتصال به اینترنت را بررسی کنید", warning);
        // A 200 with no body makes GetRequestTask return an empty string, which must give the same
        // warning as no server.
        HttpServer empty = HttpServer.create(new InetSocketAddress(8080), 0);
        empty.createContext("/", e -> e.sendResponseHeaders(200, -1));
        empty.start();
        ShadowToast.reset();
        open();
        // Stopped before asserting, since the @After hook only ends the process server.
        empty.stop(0);
        assertEquals(warning, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadsStoreTypesAfterPlaceholder() throws Exception {
        startServer();
        Spinner spinner = open().mspinner_noe;
        List<String> types = Files.readAllLines(Paths.get("stubs/cats.txt"));
        types.add(0, "نوع فروشگاه");
        assertEquals(types.size(), spinner.getCount());
        for (int i = 0; i < types.size(); i++) {
            assertEquals(types.get(i), spinner.getItemAtPosition(i));
        }
    }

    @Test
    public void checksFormInOrder() throws Exception {
        startServer();
        SabtForushgah a = open();
        // Each submit fills the field flagged before and expects the next one flagged, pinning the
        // order name, shahr, address, tel, type, tozihat.
        String again = a.getString(R.string.enter_correclty);
        assertEquals(again, submit(a, a.et_name, "", a.ln_name));
        assertEquals(again, submit(a, a.et_name, "Shop", a.ln_shahr));
        assertNull(a.ln_name.getError());
        assertEquals(again, submit(a, a.et_shahr, "Tehran", a.ln_address));
        assertEquals("شماره موبایل 11 رقمی وارد کنید", submit(a, a.et_address, "Street", a.ln_tel));
        // Eleven digits are checked first, then validity; 19123456789 has eleven digits but is
        // still rejected.
        assertEquals("شماره موبایل صحیح وارد کنید", submit(a, a.et_tel, "19123456789", a.ln_tel));
        submit(a, a.et_tel, "09123456789", a.ln_tel);
        assertEquals("نوع فروشگاه را مشخص کنید", ShadowToast.getTextOfLatestToast());
        // Index 0 is the placeholder, which counts as no type chosen.
        a.mspinner_noe.setSelection(1);
        assertEquals(again, submit(a, a.et_tozihat, "", a.ln_tozihat));
    }

    @Test
    public void postsPickedLocationOnceThenOpensHome() throws Exception {
        BufferedReader out = startServer();
        SabtForushgah a = open();
        a.findViewById(R.id.bt_sabtforushgah_choose_location_on_map).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        MapView map = picker.findViewById(R.id.map);
        map.setUseDataConnection(false);
        // The picker reports the map centre, so recentring picks the point; tile downloads are off
        // so no network is needed.
        map.getController().setCenter(new GeoPoint(36.3, 59.6));
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        a.et_name.setText("Shop");
        a.et_shahr.setText("Tehran");
        a.et_address.setText("Street");
        a.et_tel.setText("09123456789");
        a.mspinner_noe.setSelection(2);
        submit(a, a.et_tozihat, "Plastics", a.ln_tozihat);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);

        ((MessageDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Home.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Splitting the printed form on the span from noe to lat=, on lon= and on tozihat= turns
        // {name=Shop, shahr=Tehran, address=Street, tel=09123456789, noe=…, lat=36.3, lon=59.6,
        // tozihat=Plastics} into the head before noe, 36.3, 59.6 and Plastics}.
        String[] record = out.readLine().split(", noe=.*, lat=|, lon=|, tozihat=");
        assertEquals("{name=Shop, shahr=Tehran, address=Street, tel=09123456789", record[0]);
        assertEquals(36.3, Double.parseDouble(record[1]), 1e-3);
        assertEquals(59.6, Double.parseDouble(record[2]), 1e-3);

        // The server keeps one store per tel, so the same submission is refused and the app must
        // show its problem text.
        a.bt_submit.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(a.getString(R.string.problem), ShadowToast.getTextOfLatestToast());
    }
}
