package shell.nebula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import shell.GameContext;
import shell.NativeCallJava;
import shell.ShellTest;

public class GameSensorEventListenerTest extends ShellTest {

    /** While registered, a shake (not gravity) tells the engine, at most once a second. */
    @Test
    public void shakeReachesEngineWhileRegistered() throws Exception {
        ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        NativeCallJava.registerSensor();
        idle();
        assertTrue(sensors.hasListener(GameContext.GAME_SENSOR_EVENT_LISTENER, accelerometer));

        float[][] moves = {{0, 0, 9.8f}, {0, 15, 15}, {20, 0, 20}, {0, 0, -25}};
        for (float[] values : moves) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, values).build());
        }
        awaitGL();
        assertEquals(1, engine("GameSensorEventListener.nativeShake(").size());
        idleFor(1000);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, moves[2]).build());
        awaitGL();
        assertEquals(2, engine("GameSensorEventListener.nativeShake(").size());

        NativeCallJava.unRegisterSensor();
        idle();
        assertFalse(sensors.hasListener(GameContext.GAME_SENSOR_EVENT_LISTENER));
    }
}
