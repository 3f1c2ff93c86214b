/*
 * Turns accelerometer samples into throttled shake notices for the engine. Each sample's
 * magnitude, minus standard gravity, is compared with SHAKE_THRESHOLD. The time of the last notice
 * keeps repeats apart. Samples arrive only between registerSensor and unRegisterSensor.
 */
package shell.nebula;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import shell.nebula.opengles.NebulaGameGLSurfaceView;

/**
 * 摇一摇: listens to the accelerometer while registered and tells the engine (nativeShake on the
 * GL thread) when the phone is shaken. A shake is an acceleration more than SHAKE_THRESHOLD
 * m/s^2 beyond gravity; notices are at least SHAKE_GAP_MS apart, so one shake gives one notice.
 */
public class GameSensorEventListener implements SensorEventListener {

    private static final float SHAKE_THRESHOLD = 12f;
    private static final long SHAKE_GAP_MS = 1000;

    private SensorManager sensorManager;
    /**
     * Starting one gap in the past lets the first shake through, even right after boot: with now
     * 0, 0 - (-1000) = 1000, which meets the gap.
     */
    private long lastShakeTime = -SHAKE_GAP_MS;

    public GameSensorEventListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void registerSensor() {
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // SENSOR_DELAY_GAME asks for the rate meant for games, faster than the UI rate.
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
    }

    public void unRegisterSensor() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // A phone at rest reads about 9.81, giving roughly 0; a magnitude of 22 gives about 12.19,
        // which is above 12 and counts as a shake.
        double beyondGravity = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        long now = SystemClock.elapsedRealtime();
        if (beyondGravity > SHAKE_THRESHOLD && now - lastShakeTime >= SHAKE_GAP_MS) {
            // Time is stamped when the notice is posted, so later samples within 1000 ms are
            // ignored even before the engine runs it.
            lastShakeTime = now;
            NebulaGameGLSurfaceView.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    nativeShake();
                }
            });
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public static native void nativeShake();
}
