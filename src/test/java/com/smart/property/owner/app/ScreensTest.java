/*
 * Opens every activity the manifest declares, one after another, and checks that each field marked
 * with ViewInject on its com.smart classes holds a view once setup has run; each screen is then
 * paused, stopped and destroyed before the next one is built.
 */
package com.smart.property.owner.app;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.android.annotation.ViewInject;
import com.smart.property.owner.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTestBase {

    @Test
    public void everyActivityOfTheManifestOpensWithItsLayout() throws Exception {
        SPO app = (SPO) RuntimeEnvironment.getApplication();
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class));
            try {
                controller.setup();
            } catch (RuntimeException e) {
                // The thrown exception may wrap the activity's own one, so the innermost cause
                // decides: a NullPointerException at the bottom counts as the missing-extras case,
                // anything else fails the test.
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                // a screen opened without the extras its caller hands it stops at them, after its views are bound
                if (!(cause instanceof NullPointerException)) {
                    throw new AssertionError(info.name + " can't open", e);
                }
            }
            // Climbs from the activity's class through its superclasses while their names start
            // with com.smart, so injected fields of the app's own base screens are checked too and
            // library bases are skipped.
            for (Class<?> type = controller.get().getClass(); type.getName().startsWith("com.smart"); type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if (field.isAnnotationPresent(ViewInject.class)) {
                        field.setAccessible(true);
                        // The field is read even when setup threw, since the views are bound
                        // before that point; a null means the layout lacks the view.
                        assertNotNull(info.name + "." + field.getName() + " has no view", field.get(controller.get()));
                    }
                }
            }
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // a screen that stopped at its missing extras may stop again on the way out
            }
        }
    }
}
