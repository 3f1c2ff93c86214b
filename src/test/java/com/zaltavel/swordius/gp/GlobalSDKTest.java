/*
 * Calls NativeCallJava entry points the way the engine would and checks what reaches the engine
 * and SDK logs. It covers login timing and the account JSON, payment through the SDK or a web
 * page, sharing through a FileProvider, and role events sent to analytics and push. Timing is
 * pinned by idling one unit short of a step and then one unit more.
 */
package com.zaltavel.swordius.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import shell.GameContext;
import shell.NativeCallJava;
import shell.ShellTest;

public class GlobalSDKTest extends ShellTest {

    /** Popup login hands the account JSON to the engine; back to login changes account. */
    @Test
    public void loginReachesEngineAsAccountAndLogoutAsAccountChange() throws Exception {
        NativeCallJava.popupLogin(1);
        // Idling 999 and then 1 pins login success to exactly 1000 units after popupLogin(1); the
        // popup-login flag is cleared at the same moment.
        idleFor(999);
        assertFalse(NativeCallJava.IsLoginSuccess());
        idleFor(1);
        assertTrue(NativeCallJava.IsLoginSuccess());
        assertFalse(NativeCallJava.IsUsePopUpLogin());
        // The account string reaches the engine 800 units after success: nothing has arrived at
        // 799, and it is sent at 800.
        idleFor(799);
        awaitGL();
        assertTrue(engine("ChannelSDK.setAccountString(").isEmpty());
        idleFor(1);
        awaitGL();
        // The stored ndid fills userId, mac and deviceToken, so it is replaced with ID before
        // comparing.
        String ndid = activity.getSharedPreferences("wpsdk", 0).getString("ndid", null);
        // The token is a new 36-character hex-and-dash value on every run, so the regex replaces
        // it with T and the rest of the JSON can be compared exactly.
        assertEquals("engine: ChannelSDK.setAccountString({\"pf\":\"onegb\",\"os\":2,\"userId\":\"ID\","
                + "\"token\":\"T\",\"pfSub\":\"onegb\",\"mac\":\"ID\",\"deviceToken\":\"ID\","
                + "\"model\":\"robolectric\",\"pl\":\"gp\",\"civicType\":-1})",
                String.join("\n", engine("ChannelSDK.setAccountString(")).replace(ndid, "ID")
                        .replaceAll("\"token\":\"[0-9a-f-]{36}\"", "\"token\":\"T\""));
        assertEquals(1, engine("ChannelSDK.setDeviceMsg({})").size());

        NativeCallJava.backToLogin();
        // backToLogin takes 500 units: the player is still logged in at 499, then logged out with
        // popup login on and exactly one accountChange sent.
        idleFor(499);
        assertTrue(NativeCallJava.IsLoginSuccess());
        idleFor(1);
        awaitGL();
        assertFalse(NativeCallJava.IsLoginSuccess());
        assertTrue(NativeCallJava.IsUsePopUpLogin());
        assertEquals(1, engine("ChannelSDK.accountChange(").size());
    }

    /** The product goes to billing with the live callback URL; a web app pays on a page. */
    @Test
    public void gamePayAddsCashThroughSdk() {
        // On the SDK path, the product id is passed twice, followed by role, server and the pay
        // callback address.
        NativeCallJava.gamePay("gem_60", "Gems", 99, "r1", 7);
        assertEquals(Collections.singletonList(
                "sdk: gameAddCash(gem_60, gem_60, r1, 7, http://pay-live.example:8080/platform/pay/onegb, )"),
                sdk(ShellTest::idle));

        GameContext.isWebApp = true;
        // isWebApp is a shared static, so the finally block restores it even if a call throws.
        try {
            NativeCallJava.gamePay("gem_60", "Gems", 99, "r1", 7);
            NativeCallJava.gamePay("th.com.xxamc.yb.third", "Third", 30, "r1", 7);
            idle();
        } finally {
            GameContext.isWebApp = false;
        }
        // Each web payment starts one activity, and getNextStartedActivity returns them one per
        // call; only the second data string carries productid.
        assertEquals(" ?appid=1019&uid=null&roleid=r1&serverid=7",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(" ?appid=1019&uid=null&roleid=r1&serverid=7&productid=gem_60",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** The image is shared by its FileProvider URI and the result reaches the engine. */
    @Test
    public void shareByTypeSharesImageThroughFileProvider() throws Exception {
        File image = new File(GameContext.PATH_EXTERNAL_STORAGE + "shot.png");
        assertTrue(image.createNewFile());
        NativeCallJava.shareByType(15, image.getPath(), "{}");
        idle();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // PATH_EXTERNAL_STORAGE appears as external_files under the FileProvider authority, and
        // the read grant lets the receiving app open the URI.
        assertEquals("content://com.zaltavel.swordius.gp.fileprovider/external_files/shot.png",
                uri.toString());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("Shared", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("engine: ChannelSDK.sendLuaShareResult(1, 3)"),
                engine("ChannelSDK.sendLuaShareResult("));
    }

    /** A missing file is shared without an image; an unknown type shares nothing. */
    @Test
    public void shareByTypeMissingFileAndUnknownType() {
        NativeCallJava.shareByType(13, GameContext.PATH_EXTERNAL_STORAGE + "none.png", "{}");
        NativeCallJava.shareByType(12, GameContext.PATH_EXTERNAL_STORAGE + "none.png", "{}");
        idle();
        // Type 13 still shares without EXTRA_STREAM when the file is missing. Type 12 starts
        // nothing, so the second read is null, and exactly one share result reaches the engine.
        assertNull(shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Arrays.asList("engine: ChannelSDK.sendLuaShareResult(1, 16)"),
                engine("ChannelSDK.sendLuaShareResult("));
    }

    /** A role login goes to analytics with the server address, then registers push. */
    @Test
    public void submitUserInfoTracksRoleAndRegistersPush() {
        NativeCallJava.submitUserInfo(2, "r1", "Hero", "s1", "S One", 30, 5, "guild",
                "{\"ip\":\"10.0.0.1\",\"port\":7000}");
        // The ip and port from the JSON payload follow the role fields, and push registration
        // follows the tracking call.
        assertEquals(Arrays.asList("sdk: trackEventRoleLogin(r1, s1, 5, 30, 10.0.0.1, 7000)",
                "sdk: registerSdkPush(r1, s1)"), sdk(ShellTest::idle));
    }

    /** The other role events, payloads without an address, and tracking still off. */
    @Test
    public void submitUserInfoEventTypesAndPayloads() {
        // Type 1 with an empty payload leaves both address fields blank. Types 3 and 4 log level
        // 31 with no address fields, and type 5 adds no line at all.
        assertEquals(Arrays.asList("sdk: trackEventRoleCreate(r1, s1, 5, 30, , )",
                "sdk: trackEventRoleUpdate(r1, s1, 5, 31)",
                "sdk: trackEventRoleLogout(r1, s1, 5, 31)"), sdk(() -> {
                    NativeCallJava.submitUserInfo(1, "r1", "Hero", "s1", "S", 30, 5, "", "");
                    NativeCallJava.submitUserInfo(3, "r1", "Hero", "s1", "S", 31, 5, "", "[1]");
                    NativeCallJava.submitUserInfo(4, "r1", "Hero", "s1", "S", 31, 5, "", null);
                    NativeCallJava.submitUserInfo(5, "r1", "Hero", "s1", "S", 31, 5, "", "{}");
                    idle();
                }));
        // With tracking turned off, a role login only registers push.
        GameContext.is_CanSdkTrackEvent = false;
        NativeCallJava.submitUserInfo(2, "r2", "Hero", "s2", "S", 30, 5, "", "{}");
        assertEquals(Arrays.asList("sdk: registerSdkPush(r2, s2)"), sdk(ShellTest::idle));
    }
}
