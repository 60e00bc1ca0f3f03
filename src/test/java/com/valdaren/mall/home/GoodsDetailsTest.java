/*
 * Opens the apple's details from the home list with two units of its second specification already
 * in the cart, then checks everything the screen shows and changes, in order. It checks name,
 * pictures, description, specification counts and favourite, then unfavourites, adds a unit and
 * shares to WeChat with a cancelled reply. It ends by handing the details' result back to the
 * list, whose apple row must then show what details changed. The server state is only read or
 * changed under its own lock.
 */
package com.valdaren.mall.home;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.valdaren.mall.R;
import com.valdaren.mall.activity.MainActivity;
import com.valdaren.mall.activity.home.GoodsDetailsActivity;
import com.valdaren.mall.fragment.Home1Fragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import stub.shop.Goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods details: what it shows, what it changes, sharing to WeChat, and what the list shows afterwards. */
public class GoodsDetailsTest extends HomeTestBase {

    @Test
    public void detailsShowAndChangeTheGoodsAndTheListFollows() throws Exception {
        synchronized (server.state()) {
            // norm.get(1) is the second specification, so details later show 2 on the 10斤装 row and
            // no count on the 5斤装 row.
            Goods apple = server.state().goods("1001");
            server.state().setCartNumber(user(), apple, apple.norm.get(1), 2);
        }
        MainActivity main = startSignedIn();
        RecyclerView list = goods(fragment(main, Home1Fragment.class).getView());
        click(row(list, "红富士苹果").findViewById(R.id.layout_content));
        // The started intent is kept so that returnResult can later deliver the details' result
        // against it.
        Intent started = shadowOf(main).peekNextStartedActivity();
        GoodsDetailsActivity details = follow(main);

        View screen = details.getWindow().getDecorView();
        View bottom = details.findViewById(R.id.layout_bottom);
        RecyclerView specs = details.findViewById(R.id.rv_spec);
        // Waits until both specification rows are bound and the bottom bar shows the seeded cart
        // total of 2.
        waitFor(() -> specs.getChildCount() == 2 && "2".equals(text(bottom, R.id.tv_num)));
        assertEquals("红富士苹果", text(screen, R.id.tv_goods_name));
        assertEquals(3, ((ViewGroup) ((ViewGroup) details.findViewById(R.id.banner)).getChildAt(1)).getChildCount());
        assertTrue(shadowOf((WebView) details.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("果园直采"));
        assertEquals(Arrays.asList("5斤装", "10斤装"), Arrays.asList(text(specs.getChildAt(0), R.id.tv_spec), text(specs.getChildAt(1), R.id.tv_spec)));
        // text() gives null for a hidden view, so the first specification, with nothing in the
        // cart, shows no count at all.
        assertNull(text(specs.getChildAt(0), R.id.tv_num));
        assertEquals("2", text(specs.getChildAt(1), R.id.tv_num));
        // The selected icon means the seeded user already has 1001 as a favourite, so the tap
        // below cancels it.
        assertEquals(R.drawable.icon_collect_sel, image(screen, R.id.iv_collect));

        click(details.findViewById(R.id.iv_collect));
        waitFor(() -> "取消成功".equals(lastToast()));
        assertEquals(R.drawable.icon_collect, image(screen, R.id.iv_collect));
        assertFalse(isFavourite("1001"));
        // One unit of the first specification raises the bar's total from 2 to 3 and sets that row
        // and the server cart for it to 1.
        click(specs.getChildAt(0).findViewById(R.id.iv_add));
        waitFor(() -> "3".equals(text(bottom, R.id.tv_num)));
        assertEquals("1", text(specs.getChildAt(0), R.id.tv_num));
        assertEquals(1, inCart("1001"));

        // Without the package the SDK finds no WeChat and the share tap would start nothing.
        installWeChat();
        click(details.findViewById(R.id.iv_share));
        click(dialog().findViewById(R.id.tv_wx));
        // The WeChat request is started from the application context, so it is read from the
        // application's shadow rather than the activity's.
        Intent toWeChat = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        assertEquals("http://shop.example/index/Share?id=1001", toWeChat.getStringExtra("_wxwebpageobject_webpageUrl"));
        assertEquals("红富士苹果", toWeChat.getStringExtra("_wxobject_title"));
        assertEquals(SendMessageToWX.Req.WXSceneSession, toWeChat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        SendMessageToWX.Resp cancelled = new SendMessageToWX.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A cancel reply is fed back through the entry activity, and the screen must report it as
        // a cancelled share.
        answerFromWeChat(details, cancelled, "WXEntryActivity");
        assertEquals("取消分享", lastToast());

        click(details.findViewById(R.id.iv_back));
        assertEquals(92, shadowOf(details).getResultCode());
        returnResult(main, started, details);
        View apple = row(list, "红富士苹果");
        // The row shows 1, the count of the first specification only rather than the total 3, and
        // the cleared favourite.
        waitFor(() -> "1".equals(text(apple, R.id.tv_num)));
        assertEquals(R.drawable.icon_attention, image(apple, R.id.iv_attention));
    }

    /** WeChat is on the device: a package with WeChat's signing certificate, as the SDK checks it. */
    private static void installWeChat() throws ClassNotFoundException {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The certificate is read by reflection from the SDK's own static field, so the fake
        // package passes the same signature check the SDK makes.
        String certificate = ReflectionHelpers.getStaticField(Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE");
        weChat.signatures = new Signature[]{new Signature(certificate)};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }
}
