/*
 * Robolectric tests drive the print dialogs against a shadowed Bluetooth socket, and drive
 * BlueReceiver with broadcast intents. until() copies whatever the app has written to the socket's
 * output-stream sink into wire, and it advances the main looper so the dialog's status text can
 * change. payload() checks the 12-byte header of the captured packet and strips it, so the image
 * bytes can be compared with the expected encoding of the turned label. The receiver tests send
 * each ClientCallBack call through a dynamic proxy, which records it into calls in the order it
 * arrives.
 */
package com.app.android.minjieprint.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import com.app.android.minjieprint.MainActivity;
import com.app.android.minjieprint.MyApplication;
import com.app.android.minjieprint.R;
import com.app.android.minjieprint.broadcastreceiver.BlueReceiver;
import com.app.android.minjieprint.callback.ClientCallBack;
import com.app.android.minjieprint.constant.Constants;
import com.app.android.minjieprint.util.BitmapUtil;
import com.app.android.minjieprint.util.ImageDispose;
import com.feasycom.bean.BluetoothDeviceWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintDialogsTest {

    /**
     * The device, the wrapper and the expected callback strings all use this one address, so every
     * lookup reaches the same shadowed device and socket.
     */
    static final String ADDR = "00:11:22:33:44:55";

    final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    final BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDR);
    /**
     * Holds every byte drained from the socket sink. JUnit builds a new instance for each test
     * method, so each test starts with an empty buffer and a fresh activity.
     */
    final ByteArrayOutputStream wire = new ByteArrayOutputStream();

    /** 16x8 of noise (so JPEG 30 changes it); its packets stay under the 1 KB socket pipe. */
    static Bitmap label() {
        // 16 * 8 = 128 pixels, one int each.
        int[] px = new int[16 * 8];
        // The fixed seed gives the same noise on every run, so the expected encoding and the sent
        // one come from identical pixels.
        Random random = new Random(1);
        // OR-ing in 0xFF000000 forces every pixel fully opaque, whatever random alpha nextInt
        // produced.
        for (int i = 0; i < px.length; i++) px[i] = 0xFF000000 | random.nextInt();
        return Bitmap.createBitmap(px, 16, 8, Bitmap.Config.ARGB_8888);
    }

    static String str(int id) {
        return MyApplication.context.getString(id);
    }

    /** The shadow hands every caller the same socket, so this is the one the app writes to. */
    BluetoothSocket socket() throws Exception {
        // Tests call this before opening a dialog so they can take the sink first. The app later
        // asks the shadow for a socket with this same UUID.
        return device.createRfcommSocketToServiceRecord(UUID.fromString(Constants.uuid));
    }

    /** Runs the main looper 10 ms at a time, draining the socket, until done (at most 5 s). */
    void until(BooleanSupplier done, InputStream sink) throws Exception {
        // Each pass drains first and only then checks done. That way, bytes written just before
        // the status text changed are already in wire when the loop returns.
        for (int i = 0; ; i++) {
            int n = sink.available();
            if (n > 0) {
                byte[] b = new byte[n];
                // read may return fewer than n bytes, so only the count it reports is appended.
                wire.write(b, 0, sink.read(b, 0, n));
            }
            if (done.getAsBoolean()) return;
            // Fails the test after 500 passes of 10 ms each, about 5 s.
            assertTrue(i < 500);
            // The real sleep lets the dialog's background thread make progress. idleFor then runs
            // the UI updates and delayed runnables it posted to the paused main looper.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Checks the header [length, 0x88, height] and returns the payload. */
    static byte[] payload(byte[] packet, int height) {
        ByteBuffer buffer = ByteBuffer.wrap(packet);
        // The header is three big-endian ints (the ByteBuffer default), and the first is the
        // payload length. For example, a 100-byte packet must start with 88.
        assertEquals(packet.length - 12, buffer.getInt());
        assertEquals(0x88, buffer.getInt());
        // The tests pass 16, because the 16x8 label is 16 pixels high once turned by 90 degrees.
        assertEquals(height, buffer.getInt());
        return Arrays.copyOfRange(packet, 12, packet.length);
    }

    @Test
    public void printDialog_connectsThenSendsTheTurnedPng() throws Exception {
        BluetoothSocket socket = socket();
        // The sink is taken before the dialog shows, so no write can be missed.
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        Bitmap bitmap = label();
        Print_Dialog dialog = new Print_Dialog(activity);
        dialog.setData(bitmap, device);
        dialog.show();
        TextView text = dialog.findViewById(R.id.tv_print);

        until(() -> text.getText().toString().equals(str(R.string.printdialog_conneted)), sink);
        assertEquals(0, wire.size()); // sending waits 500 ms
        until(() -> text.getText().toString().equals(str(R.string.printdialog_send_success)), sink);
        // The payload must be Bitmap2Bytes of the label turned 90 degrees, with no recompression
        // in between.
        assertArrayEquals(ImageDispose.Bitmap2Bytes(BitmapUtil.rotateBitmap(bitmap, 90)), payload(wire.toByteArray(), 16));
        // After a successful send the dialog has closed the link again.
        assertFalse(socket.isConnected());
    }

    @Test
    public void printDialog_failedWriteAndFailedConnectShowTheirTexts_dismissClosesTheLink() throws Exception {
        BluetoothSocket socket = socket();
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        sink.close(); // the app's writes now fail
        Print_Dialog dialog = new Print_Dialog(activity);
        dialog.setData(label(), device);
        dialog.show();
        TextView text = dialog.findViewById(R.id.tv_print);
        until(() -> text.getText().toString().equals(str(R.string.printdialog_send_fail)), sink);
        // A failed write leaves the socket open; only dismissing the dialog closes it.
        assertTrue(socket.isConnected());

        // Tapping the backdrop dismisses this dialog. The 400 ms idle gives the dismissal time to
        // finish before the checks.
        dialog.findViewById(R.id.view_bg).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(dialog.isShowing());
        assertFalse(socket.isConnected());

        // The shadow gives the same, now closed, socket again: connecting it throws.
        Print_Dialog again = new Print_Dialog(activity);
        again.setData(label(), device);
        again.show();
        TextView text2 = again.findViewById(R.id.tv_print);
        // The sink is passed only so until can poll; nothing reaches wire here because the connect
        // fails.
        until(() -> text2.getText().toString().equals(str(R.string.printdialog_fail)), sink);
    }

    @Test
    public void printDialog1_sendsTheJpeg30PacketToTheWrappersAddress() throws Exception {
        // The socket is fetched before the dialog exists, so this sink is the one the shadow hands
        // the app later.
        InputStream sink = shadowOf(socket()).getOutputStreamSink();
        Bitmap bitmap = label();
        Print_Dialog1 dialog = new Print_Dialog1(activity);
        // Print_Dialog1 takes a BluetoothDeviceWrapper built from ADDR instead of a
        // BluetoothDevice. It still reaches the same shadowed socket.
        dialog.setData(bitmap, new BluetoothDeviceWrapper(ADDR));
        dialog.show();
        TextView text = dialog.findViewById(R.id.tv_print);

        until(() -> text.getText().toString().equals(str(R.string.printdialog_send_success)), sink);
        // The progress bar must read 100 once the success text shows.
        assertEquals(100, dialog.progressbar.getProgress());
        // Unlike Print_Dialog, this dialog recompresses the turned bitmap as JPEG at quality 30
        // before encoding it for the packet.
        Bitmap sent = BitmapUtil.compressQuality(BitmapUtil.rotateBitmap(bitmap, 90), 30);
        assertArrayEquals(ImageDispose.Bitmap2Bytes(sent), payload(wire.toByteArray(), 16));
        dialog.dismiss();
    }

    @Test
    public void printLoading_showsCountAndPercent_backdropKeepsIt_backClosesIt() {
        PrintLoading_Dialog dialog = new PrintLoading_Dialog(activity);
        // The arguments read as total then index: setData(3, 2) followed by progress 45 gives
        // "(2/3)  45%". With setData(1, 1) the count part is dropped and only "  60%" follows the
        // sending text.
        dialog.setData(3, 2);
        dialog.show();
        TextView text = dialog.findViewById(R.id.tv_print);
        dialog.setProgress(45);
        assertEquals(str(R.string.printdialog_sending) + " (2/3)  45%", text.getText().toString());
        dialog.setData(1, 1);
        dialog.setProgress(60);
        assertEquals(str(R.string.printdialog_sending) + "  60%", text.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // enter animation ends
        dialog.findViewById(R.id.view_bg).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Unlike Print_Dialog, a backdrop tap leaves this dialog open.
        assertTrue(dialog.isShowing());
        // The back key is what closes it.
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(dialog.isShowing());
    }

    /**
     * Each entry is a method name, followed by the device address in brackets when the call had
     * arguments.
     */
    final List<String> calls = new ArrayList<>();
    final ClientCallBack recorder = (ClientCallBack) Proxy.newProxyInstance(
            ClientCallBack.class.getClassLoader(), new Class<?>[]{ClientCallBack.class},
            (proxy, method, args) -> {
                // Any call with arguments must carry a BluetoothDevice first, or this cast throws.
                // Returning null suits only callbacks declared void.
                calls.add(method.getName() + (args == null ? "" : "(" + ((BluetoothDevice) args[0]).getAddress() + ")"));
                return null;
            });

    /**
     * The filter covers exactly the five actions the tests send.
     */
    BlueReceiver register(ClientCallBack callBack) {
        BlueReceiver receiver = new BlueReceiver(callBack);
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        activity.registerReceiver(receiver, filter);
        return receiver;
    }

    void send(String action) {
        // Every broadcast carries the test device as EXTRA_DEVICE. Idling the looper then delivers
        // the broadcast before the next send.
        activity.sendBroadcast(new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void blueReceiver_handsDiscoveryEventsToItsCallBack() {
        register(recorder);
        send(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        send(BluetoothDevice.ACTION_FOUND);
        send(BluetoothDevice.ACTION_PAIRING_REQUEST);
        send(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // onBondRequest is recorded without an address, so it was called with no arguments, while
        // onScanning received the found device.
        assertEquals(Arrays.asList("onScanStarted", "onScanning(" + ADDR + ")", "onBondRequest",
                "onScanFinished"), calls);
    }

    @Test
    public void blueReceiver_bondStates_andDropsEventsWithoutCallBack() {
        // With a null callback, the first bond-state broadcast must be dropped without throwing;
        // the recorder is attached only afterwards.
        BlueReceiver receiver = register(null);
        send(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        receiver.setCallBack(recorder);
        // Each state is set on the shadow device before its broadcast: BONDING maps to onBonding,
        // BONDED to onBondSuccess, and NONE to onBondFail.
        for (int state : new int[]{BluetoothDevice.BOND_BONDING, BluetoothDevice.BOND_BONDED, BluetoothDevice.BOND_NONE}) {
            shadowOf(device).setBondState(state);
            send(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        }
        assertEquals(Arrays.asList("onBonding(" + ADDR + ")", "onBondSuccess(" + ADDR + ")",
                "onBondFail(" + ADDR + ")"), calls);
    }
}
