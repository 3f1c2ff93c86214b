package shell.support.SDKUtils;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import shell.GameContext;
import shell.NativeCallJava;
import shell.ShellTest;

public class AllAnalyticsSDKTest extends ShellTest {

    /** Game, shell and AD events reach the SDK's tracking; toutiao events go nowhere. */
    @Test
    public void eventsReachTracking() {
        assertEquals(Arrays.asList(
                "sdk: sdkTrackEvent(Toturial_begin, {step=1})",
                "sdk: trackGameResReqEvent(error, http://cdn/a, timeout)",
                "sdk: trackEventAD(ad_show, {})",
                "sdk: trackEventAD(ad_click, {id=7})"), sdk(() -> {
                    NativeCallJava.analysisEvent("gameResReqError",
                            "{\"url\":\"http://cdn/a\",\"error\":\"timeout\"}");
                    NativeCallJava.shellAnalysisEvent("Toturial_begin", "{\"step\":\"1\"}");
                    NativeCallJava.analysislogEventThailandAD("ad_show", "");
                    NativeCallJava.analysislogEventEnglandAD("ad_click", "{\"id\":\"7\"}");
                    NativeCallJava.toutiaoAnalysisEvent("purchase", "{}");
                    idle();
                }));
    }

    /** Stage status and fields by key, payloads that are not objects, tracking off. */
    @Test
    public void eventKeysAndPayloads() {
        assertEquals(Arrays.asList(
                "sdk: trackGameUpdateAssetEvent(success, u, )",
                "sdk: trackGameResDecEvent(error, bad)",
                "sdk: trackGameGetServerListEvent(begin, , )",
                "sdk: sdkTrackEvent(gameSkipCG, null)",
                "sdk: trackEventRoleLoginError(r1, 3, 2, 40, 1.2.3.4, 80)",
                "sdk: sdkTrackEvent(other, {})"), sdk(() -> {
                    NativeCallJava.shellAnalysisEvent("gameUpdateAssetSuccess", "{\"url\":\"u\",\"error\":\"e\"}");
                    NativeCallJava.shellAnalysisEvent("gameResDecError", "{\"url\":\"u\",\"error\":\"bad\"}");
                    NativeCallJava.shellAnalysisEvent("gameGetServerListBegin", "{}");
                    NativeCallJava.shellAnalysisEvent("gameSkipCG", "{\"a\":\"b\"}");
                    NativeCallJava.shellAnalysisEvent("roleLoginErrorSDK", "{\"roleid\":\"r1\",\"serverid\":3,"
                            + "\"vip\":2,\"level\":40,\"ip\":\"1.2.3.4\",\"port\":80}");
                    NativeCallJava.shellAnalysisEvent("other", "[1]");
                }));
        GameContext.is_CanSdkTrackEvent = false;
        assertEquals(Collections.emptyList(), sdk(() -> {
            NativeCallJava.analysisEvent("other", "{}");
            NativeCallJava.analysislogEventEnglandAD("ad_click", "{}");
            idle();
        }));
    }
}
