package com.smart.property.owner.index;

import static com.smart.property.owner.index.Ui.text;

import com.smart.property.owner.AppTestBase;
import com.smart.property.owner.R;
import com.smart.property.owner.main.MainAty;

import org.junit.Before;

/**
 * Each test starts from the seed estate (AppTestBase seeds it once per class) and with a location
 * owner who has points enough to pay by points, and a location
 * service that has none of the listeners earlier tests' screens left on the app's shared one.
 */
abstract class EstateTest extends AppTestBase {

    @Before
    public void freshEstate() throws Exception {
        stopServer();
        startServer();
        server.store.users.get(0).integral = 200000; // points enough to pay the estate's fees by points
        dropLocationClient();
    }

    /** The certified owner's home, once its stores and posts are on screen. */
    static MainAty home() {
        MainAty main = signIn("13800000001", "12345678");
        waitFor(() -> text(main.findViewById(R.id.fgt_content)).matches(".*抽纸10包.*在1栋门口捡到钥匙一串.*"));
        return main;
    }
}
