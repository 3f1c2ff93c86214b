/*
 * Calls NativeCallJava.commonInterfaceFun with single codes and checks the value each one returns
 * and what it does to the activity or to the SDK calls it prints.
 */
package shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zaltavel.swordius.gp.R;

import java.util.Arrays;

import org.junit.Test;

public class CommonInterfaceTest extends ShellTest {

    /** The shell's own codes answer at once; 21 takes the welcome layout away. */
    @Test
    public void ownCodesAnswerOnCallersThread() {
        // These values come back without any idle, so they are computed on the calling thread.
        assertEquals(-1, NativeCallJava.commonInterfaceFun(6, ""));
        assertEquals(9999, NativeCallJava.commonInterfaceFun(11, ""));
        assertEquals(9, NativeCallJava.commonInterfaceFun(9000, ""));
        assertEquals(1, NativeCallJava.commonInterfaceFun(9001, ""));
        assertEquals(1, NativeCallJava.commonInterfaceFun(9002, ""));
        assertEquals(0, NativeCallJava.commonInterfaceFun(9003, ""));
        assertEquals(1, NativeCallJava.commonInterfaceFun(109001, ""));

        // Code 21 returns 0 even when repeated, and the layout is only removed once the main
        // looper runs, so it is still present before idle.
        assertEquals(0, NativeCallJava.commonInterfaceFun(21, ""));
        assertEquals(0, NativeCallJava.commonInterfaceFun(21, ""));
        assertTrue(activity.findViewById(R.id.water_image) != null);
        idle();
        assertNull(GameContext.GAME_WELCOME_LAYOUT);
        assertNull(activity.findViewById(R.id.water_image));
    }

    /** 9 opens the user center, 10 the FAQ with the role from its JSON. */
    @Test
    public void sdkCodesOpenUserCenterAndFaq() {
        // Fields print in the order roleID, roleName, serverID; keys missing from valid JSON come
        // out empty, while empty or broken JSON gives null for all three.
        assertEquals(Arrays.asList("sdk: openUserCenterBySdkView()",
                "sdk: openAIHelpFAQS(r1, Hero, s1)",
                "sdk: openAIHelpFAQS(r1, , )",
                "sdk: openAIHelpFAQS(null, null, null)",
                "sdk: openAIHelpFAQS(null, null, null)"), sdk(() -> {
                    assertEquals(0, NativeCallJava.commonInterfaceFun(9, ""));
                    NativeCallJava.commonInterfaceFun(10,
                            "{\"serverID\":\"s1\",\"roleID\":\"r1\",\"roleName\":\"Hero\"}");
                    NativeCallJava.commonInterfaceFun(10, "{\"roleID\":\"r1\"}");
                    NativeCallJava.commonInterfaceFun(10, "");
                    NativeCallJava.commonInterfaceFun(10, "{\"roleID\":");
                    // The idle happens inside the action so any SDK call posted to the main thread
                    // prints while System.out is still captured.
                    idle();
                }));
    }
}
