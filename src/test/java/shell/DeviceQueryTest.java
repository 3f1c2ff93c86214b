/*
 * Sets Robolectric's connectivity, memory, clipboard and default time zone, then checks what
 * NativeCallJava reports for each.
 */
package shell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.Formatter;

import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

public class DeviceQueryTest extends ShellTest {

    /**
     * Installs an active network of the given type and state and returns the shell's code for it:
     * 1 for connected Wi-Fi, 2 for connected mobile and 0 when not connected, as the test expects.
     */
    private int connectedState(int type, NetworkInfo.State state) {
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(null, type, 0, true, state));
        return NativeCallJava.getConnectedState();
    }

    /** Connection kind, free memory, the clipboard. */
    @Test
    public void deviceQueries() {
        assertEquals(1, connectedState(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED));
        assertEquals(2, connectedState(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED));
        assertEquals(0, connectedState(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED));

        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 1500000000L;
        memory.totalMem = 4000000000L;
        shadowOf(activity.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        // The expected text comes from the same Formatter call, so the check holds in any locale.
        assertEquals(Formatter.formatFileSize(activity, 1500000000L), NativeCallJava.GetAvailMemory());

        NativeCallJava.copyToPasteBoard("room 42");
        // The clipboard write is posted to the main thread and only lands after idle.
        idle();
        assertEquals("room 42", activity.getSystemService(ClipboardManager.class)
                .getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** The zone's raw offset in whole hours, truncated, and whether it has daylight time. */
    @Test
    public void timeZoneInfo() throws Exception {
        // The default zone is JVM-wide and would leak into later tests, hence the restore in
        // finally.
        TimeZone saved = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("America/St_Johns"));
            JSONObject zone = new JSONObject(NativeCallJava.GetLocalTimeZoneInfo());
            assertEquals("America/St_Johns", zone.getString("zoneName"));
            // St. John's has a raw offset of -3:30, which truncates to -3 rather than rounding to
            // -4; the zone observes daylight time, so isDst is 1.
            assertEquals(-3, zone.getInt("timeOffset"));
            assertEquals(1, zone.getInt("isDst"));
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
            zone = new JSONObject(NativeCallJava.GetLocalTimeZoneInfo());
            // Kolkata is +5:30, which truncates to 5, and it has no daylight time.
            assertEquals(5, zone.getInt("timeOffset"));
            assertEquals(0, zone.getInt("isDst"));
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
