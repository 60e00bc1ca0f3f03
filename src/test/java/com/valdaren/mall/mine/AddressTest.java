/*
 * Robolectric tests drive the delivery-address screens reached from the mine tab against the stub
 * server, checking both what the screens show and what the server keeps. Each test opens the
 * address list through the mine menu and follows the form activity it starts. It picks regions
 * through the wheel dialogs with pick, types the text fields and saves. After a save, the form's
 * result is handed back to the list with returnResult so the list shows the change. serverNames
 * and the region change read or alter server data only under the server state's lock.
 */
package com.valdaren.mall.mine;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.valdaren.mall.R;
import com.valdaren.mall.activity.mine.AddAddressActivity;
import com.valdaren.mall.activity.mine.AddressActvity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.shop.Address;
import stub.shop.MineState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Delivery addresses: the list, adding and editing with the region pickers, deleting; the form's rules. */
public class AddressTest extends MineTestBase {

    /**
     * Wheel ids that pick turns, in order. The city dialog and the area dialog are both driven
     * through this same pair.
     */
    private static final int[] WHEELS = {R.id.id_province, R.id.id_city};

    /** Opens the region dialog of the row (city or area) and picks the two wheels' items. */
    private static void pick(AddAddressActivity form, int layout, int first, int second) {
        // The latest dialog is captured before the tap, so waitForDialog waits for the dialog this
        // tap opens and not one left from an earlier pick.
        Dialog before = dialog();
        click(form.findViewById(layout));
        pickWheels(waitForDialog(before), WHEELS, first, second);
    }

    private static void fill(AddAddressActivity form, String place, String name, String mobile) {
        type(form, R.id.et_address, place);
        type(form, R.id.et_name, name);
        type(form, R.id.et_mobile, mobile);
    }

    /**
     * Copies the names under the server state's lock, as ledger() requires of its callers, and
     * returns them in ledger order.
     */
    private List<String> serverNames() {
        synchronized (server.state()) {
            List<String> names = new ArrayList<>();
            for (Address address : ledger().addresses) {
                names.add(address.name);
            }
            return names;
        }
    }

    @Test
    public void addressesAreAddedEditedAndDeleted() {
        // The list starts with the stub's seeded address of 张三.
        AddressActvity addresses = openMenu(openMine(), "地址管理");
        RecyclerView list = addresses.findViewById(R.id.rv_address);
        // row waits until the seeded row has arrived. The address line joins province, city, area
        // and street with no separators.
        assertEquals("广东省广州市天河区石牌街道天河路208号101铺", text(row(list, R.id.tv_name, "张三 13800000000"), R.id.tv_address));

        click(addresses.findViewById(R.id.btn_add));
        // The intent is only peeked, so it stays for follow and can later be passed to
        // returnResult, which routes the form's result back to this list.
        Intent started = shadowOf(addresses).peekNextStartedActivity();
        AddAddressActivity add = follow(addresses);
        // City wheels (0, 1) give 广东省深圳市 and area wheels (1, 0) give 福田区华富街道, as the next two
        // asserts check.
        pick(add, R.id.layout_city, 0, 1);
        pick(add, R.id.layout_area, 1, 0);
        assertEquals("广东省深圳市", text(add, R.id.tv_city));
        assertEquals("福田区华富街道", text(add, R.id.tv_area));
        fill(add, "深南大道1号", "李四", "13900000000");
        click(add.findViewById(R.id.btn_save));
        waitForToast("地址添加成功");
        // A successful save finishes the form. Its result reaches the list only through
        // returnResult.
        assertTrue(add.isFinishing());
        returnResult(addresses, started, add);
        View added = row(list, R.id.tv_name, "李四 13900000000");
        assertEquals("广东省深圳市福田区华富街道深南大道1号", text(added, R.id.tv_address));

        click(added.findViewById(R.id.iv_edit));
        started = shadowOf(addresses).peekNextStartedActivity();
        AddAddressActivity edit = follow(addresses);
        // The edit form opens filled from the row: title, city, area, street and name all show.
        assertTrue(texts(edit.getWindow().getDecorView()).containsAll(Arrays.asList("编辑收货地址", "广东省深圳市", "福田区华富街道", "深南大道1号", "李四")));
        type(edit, R.id.et_name, "王五");
        click(edit.findViewById(R.id.btn_save));
        waitForToast("地址修改成功");
        returnResult(addresses, started, edit);
        // row waits for the renamed entry. The phone stays as it was, since only the name was
        // retyped.
        row(list, R.id.tv_name, "王五 13900000000");

        Dialog before = dialog();
        // Deleting asks first; the confirmation is a new dialog, so the latest one is captured
        // before the tap.
        click(row(list, R.id.tv_name, "张三 13800000000").findViewById(R.id.iv_del));
        View ask = waitForDialog(before);
        assertEquals("确认删除此地址?", text(ask, R.id.tv_content));
        click(ask.findViewById(R.id.tv_confirm));
        waitForToast("删除成功");
        // The row goes away only after the server answers, so the test waits for one row before
        // reading the column.
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(Arrays.asList("王五 13900000000"), column(list, R.id.tv_name));
        // The server now keeps only the edited address: 李四 was renamed 王五 and the seeded 张三 was
        // deleted.
        assertEquals(Arrays.asList("王五"), serverNames());
    }

    @Test
    public void addressFormAsksForEachMissingField() {
        AddressActvity addresses = openMenu(openMine(), "地址管理");
        click(addresses.findViewById(R.id.btn_add));
        AddAddressActivity form = follow(addresses);
        View save = form.findViewById(R.id.btn_save);

        // On an empty form the city is the first field checked.
        click(save);
        assertEquals("请选择所在城市", lastToast());
        // Tapping the area row before a city is chosen gives the same message.
        click(form.findViewById(R.id.layout_area));
        assertEquals("请选择所在城市", lastToast());
        // A city without areas has none to pick.
        pick(form, R.id.layout_city, 0, 2);
        click(form.findViewById(R.id.layout_area));
        waitForToast("当前城市无区域数据");
        // A province without cities leaves no city whose areas could be picked.
        synchronized (server.state()) {
            // The province is appended with no cities. The city dialog opened on the next line
            // offers it at index 2 of the first wheel.
            MineState.of(server.state()).regions().add(JSON.parseObject("{\"name\": \"海南省\", \"children\": []}"));
        }
        pick(form, R.id.layout_city, 2, 0);
        click(form.findViewById(R.id.layout_area));
        // That province leaves no city selected, so the area row again asks for a city.
        assertEquals("请选择所在城市", lastToast());

        // Wheels (0, 0) pick the first city, and area wheels (0, 1) give 天河区林和街道.
        pick(form, R.id.layout_city, 0, 0);
        pick(form, R.id.layout_area, 0, 1);
        assertEquals("天河区林和街道", text(form, R.id.tv_area));
        click(save);
        // With the city and area set, the remaining checks go street, then name, then mobile, one
        // message per save.
        assertEquals("请填写详细地址", lastToast());
        type(form, R.id.et_address, "体育西路1号");
        click(save);
        assertEquals("请填写收货人姓名", lastToast());
        type(form, R.id.et_name, "李四");
        click(save);
        assertEquals("请填写收货手机号", lastToast());

        // Another city clears the area picked for the last one.
        pick(form, R.id.layout_city, 1, 0);
        assertEquals("浙江省杭州市", text(form, R.id.tv_city));
        // An empty string, not null: the area view stays visible but its text is cleared.
        assertEquals("", text(form, R.id.tv_area));
        type(form, R.id.et_mobile, "13900000000");
        click(save);
        // With the mobile filled, the cleared area is the only gap left.
        assertEquals("请选择所在区域", lastToast());

        // The server refuses a malformed phone number.
        pick(form, R.id.layout_area, 0, 0);
        type(form, R.id.et_mobile, "1390000");
        click(save);
        // Here the refusal comes as the server's answer, so the toast is waited for rather than
        // read at once.
        waitForToast("请填写正确的手机号");
        assertFalse(form.isFinishing());
        // Nothing was stored: the server still holds only the seeded address.
        assertEquals(Arrays.asList("张三"), serverNames());
    }
}
