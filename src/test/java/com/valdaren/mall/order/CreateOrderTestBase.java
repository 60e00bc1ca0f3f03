package com.valdaren.mall.order;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valdaren.mall.AppTestBase;
import com.valdaren.mall.R;
import com.valdaren.mall.activity.MainActivity;
import com.valdaren.mall.activity.home.CreateOrderActivity;
import com.valdaren.mall.activity.home.PayActivity;
import com.valdaren.mall.fragment.CarFragment;

import org.robolectric.shadows.ShadowToast;

import stub.shop.Goods;
import stub.shop.Ledger;
import stub.shop.MineState;
import stub.shop.Order;
import stub.shop.ShopState;
import stub.shop.User;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the order confirmation, coupon and payment tests: a filled cart, checkout, submitting. */
abstract class CreateOrderTestBase extends AppTestBase {

    User user() {
        return server.state().userByMobile(MOBILE);
    }

    /** The seeded user's addresses, coupons and orders at the stand-in. */
    Ledger ledger() {
        synchronized (server.state()) {
            return MineState.of(server.state()).ledger(user());
        }
    }

    MineState mine() {
        return MineState.of(server.state());
    }

    /** Puts units of a specification into the seeded user's cart at the stand-in. */
    void putInCart(String gn_id, long number) {
        ShopState state = server.state();
        synchronized (state) {
            Goods item = state.goodsOfSpec(gn_id);
            state.setCartNumber(user(), item, item.spec(gn_id), number);
        }
    }

    /** From the app's start: the cart tab, all rows selected, checkout; the confirmation screen once it has loaded. */
    CreateOrderActivity checkout() {
        return checkout(startSignedIn());
    }

    /** The cart tab of the main screen, all rows selected, checkout. */
    CreateOrderActivity checkout(MainActivity main) {
        View cart = chooseAll(main);
        cart.findViewById(R.id.btn_buy).performClick();
        return loaded(follow(main));
    }

    /** The cart tab of the main screen with all its rows selected. */
    View chooseAll(MainActivity main) {
        main.findViewById(R.id.layout_main_tab4).performClick();
        View cart = cartView(main);
        RecyclerView rows = cart.findViewById(R.id.rv_car);
        int lines = user().cart.size();
        waitFor(() -> rows.getChildCount() == lines);
        cart.findViewById(R.id.layout_choose_all).performClick();
        return cart;
    }

    /** Waits until the confirmation screen shows the freight settings and the first address and slot (if any). */
    CreateOrderActivity loaded(CreateOrderActivity create) {
        TextView freight = create.findViewById(R.id.tv_freight);
        boolean address = !ledger().addresses.isEmpty();
        boolean days = mine().delivery().getIntValue("days") > 0;
        waitFor(() -> freight.getHint() != null && freight.getHint().length() > 0
                && (!address || create.findViewById(R.id.tv_address).getVisibility() == View.VISIBLE)
                && (!days || text(create, R.id.tv_time).length() > 0));
        return create;
    }

    static View cartView(MainActivity main) {
        View[] view = new View[1];
        waitFor(() -> {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof CarFragment && fragment.getView() != null) {
                    view[0] = fragment.getView();
                }
            }
            return view[0] != null;
        });
        return view[0];
    }

    /** Submits the order and returns the screen it leads to. */
    <T extends Activity> T submit(CreateOrderActivity create) {
        click(create, R.id.btn_confirm);
        return follow(create);
    }

    /** A filled cart checked out and submitted for home delivery: the payment screen, its amount shown. */
    PayActivity placeOrder() {
        PayActivity pay = submit(checkout());
        waitFor(() -> text(pay, R.id.tv_money).startsWith("￥"));
        return pay;
    }

    /** The user's newest order at the stand-in. */
    Order lastOrder() {
        Ledger ledger = ledger();
        return ledger.orders.get(ledger.orders.size() - 1);
    }

    static void click(Activity screen, int id) {
        ShadowToast.reset();
        screen.findViewById(id).performClick();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Waits for the toast (toasts were reset by the last click). */
    static void waitToast(String toast) {
        waitFor(() -> toast.equals(lastToast()));
    }

    /** Waits until the child screen closes, then hands its result to the parent as the system would. */
    static void returnTo(Activity child, Activity parent) {
        waitFor(child::isFinishing);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static void assertShown(Activity screen, int id, String text) {
        assertEquals(text, text(screen, id));
        assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility());
    }
}
