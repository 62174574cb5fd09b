/*
 * Robolectric tests that run the address screens against AppTest's per-test shop server. The first
 * test saves an empty form, then walks the area chooser level by level and passes its result back
 * to the add screen by hand. It then saves a new address, modifies a stored one, and checks the
 * result intents and the server's stored row. The second test picks a row from the city list and
 * checks the result code and the area extra.
 */
package com.seldevo.msd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.seldevo.msd.activity.ChooseAddressActivity;
import com.seldevo.msd.activity.ChooseAddressActivityTow;
import com.seldevo.msd.activity.ModifyDeliveryAddressActivity;
import com.seldevo.msd.activity.NewAddDeliveryActivity;
import com.seldevo.msd.application.MallApplication;
import com.seldevo.msd.bean.address.bean.vo.AddressInfoVo;
import com.seldevo.msd.bean.user.bean.vo.UserInfoVo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Delivery addresses: add with the area from the province/city/area chooser, modify, and the user's city list.
 */
public class AddressTest extends AppTest {

    @Test
    public void newAddressTakesChosenAreaAndModifySendsItsId() throws Exception {
        // The address screens read MallApplication.user, so a logged-in user with id 1 is set
        // before they start.
        MallApplication.user = new UserInfoVo();
        MallApplication.user.setUserId(1);
        NewAddDeliveryActivity add = start(NewAddDeliveryActivity.class, null);
        add.findViewById(R.id.btn_new_add_save).performClick();
        // An empty form is refused with a toast, shown synchronously.
        assertEquals("请填写完整的收货信息", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.tv_new_add_area).performClick();
        // Clicking the area field starts the chooser. The test takes its intent and starts it
        // itself, so the chooser's result can be read.
        Intent choose = nextStarted();
        ChooseAddressActivity chooser = start(choose);
        ListView areas = chooser.findViewById(R.id.lv_choose_address_list);
        for (String name : new String[]{"广东省", "广州市", "天河区"}) {
            // Each level arrives from the server. The test waits until the first row is the
            // expected name before clicking; otherwise the click could hit a row of the level
            // before.
            waitFor(name, () -> areas.getCount() > 0 && name.equals(areas.getItemAtPosition(0)));
            areas.performItemClick(null, 0, 0);
        }
        // Robolectric does not carry results between activities, so receiveResult delivers the
        // chooser's code and intent to the add screen.
        shadowOf(add).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        fill(add, "小刚", "13900000000", "体育东路2号");
        // The add screen shows province, city and district joined with no separator.
        assertEquals("广东省广州市天河区", text(add, R.id.tv_new_add_area));
        add.findViewById(R.id.btn_new_add_save).performClick();
        // Saving is asynchronous, and the screen finishes once the server has answered.
        waitFor("the new address", add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals("小刚", ((AddressInfoVo) shadowOf(add).getResultIntent().getParcelableExtra("user_address")).getDsptName());

        // The modify screen takes the stored address as flat "userDspt.*" extras, here with id 2.
        ModifyDeliveryAddressActivity modify = start(ModifyDeliveryAddressActivity.class, new Intent()
                .putExtra("userDspt.dsptId", 2).putExtra("userDspt.dsptName", "小刚").putExtra("userDspt.dsptPhone", "13900000000")
                .putExtra("userDspt.dsptArea", "广东省广州市天河区").putExtra("userDspt.dsptAddress", "体育东路2号"));
        assertEquals("广东省广州市天河区", text(modify, R.id.tv_new_add_area));
        fill(modify, "小刚", "13900000000", "体育东路3号");
        modify.findViewById(R.id.btn_new_add_save).performClick();
        waitFor("the changed address", modify::isFinishing);
        assertEquals(2, (int) ((AddressInfoVo) shadowOf(modify).getResultIntent().getParcelableExtra("user_address")).getDsptId());
        // The second row of the server's addresses must keep the chosen area and carry the changed
        // detail address.
        server.edit(db -> {
            JsonObject saved = db.getAsJsonArray("addresses").get(1).getAsJsonObject();
            assertEquals("广东省广州市天河区", saved.get("dsptArea").getAsString());
            assertEquals("体育东路3号", saved.get("dsptAddress").getAsString());
        });
    }

    @Test
    public void cityListReturnsTheChosenCity() {
        ChooseAddressActivityTow choose = start(ChooseAddressActivityTow.class, null);
        // row(list, 2, 1) first waits until the adapter holds two items, counting header and
        // footer, then clicks position 1.
        row(list(choose).mRecyclerView, 2, 1).performClick();
        // The city list answers with result code 1000 and the area in the "userDspt.dsptArea"
        // extra.
        assertEquals(1000, shadowOf(choose).getResultCode());
        assertEquals("深圳市南山区", shadowOf(choose).getResultIntent().getStringExtra("userDspt.dsptArea"));
    }

    /**
     * Fills the name, phone and detail fields, which the add and modify screens share by id.
     */
    private static void fill(Activity screen, String name, String phone, String address) {
        ((TextView) screen.findViewById(R.id.et_new_add_username)).setText(name);
        ((TextView) screen.findViewById(R.id.et_new_add_phone)).setText(phone);
        ((TextView) screen.findViewById(R.id.et_new_add_detail_address)).setText(address);
    }
}
