// Stands in for the Android device that hosts the app: the README's start command runs it through surefire.
// It boots the app as a device does (install-time permissions, content providers; the tests boot it from here too),
// starts the stand-in backend, points the app at it, launches the manifest's launcher activity under Robolectric, lets
// the first calls finish and writes a PNG of the screen under target/.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    /**
     * Does what a device does before the app's first screen: grants what it grants at install (the manifest's
     * permissions that the platform's manifest marks normal) and starts the manifest's content providers (e.g. the
     * Facebook SDK's initialiser).
     */
    public static void boot(Application app) throws Exception {
        Set<String> normal = new HashSet<>();
        XmlResourceParser platform = Resources.getSystem().getAssets().openXmlResourceParser("AndroidManifest.xml");
        for (int e = platform.next(); e != XmlPullParser.END_DOCUMENT; e = platform.next()) {
            if (e == XmlPullParser.START_TAG && platform.getName().equals("permission") && (platform.getAttributeIntValue(
                    ANDROID, "protectionLevel", 0) & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_NORMAL)
                normal.add(platform.getAttributeValue(ANDROID, "name"));
        }
        for (String permission : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions)
            if (normal.contains(permission)) shadowOf(app).grantPermissions(permission);
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
    }

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty("instacar.api.url", server.url() + "client_app/api/v1.1/");
        System.setProperty("instacar.upload.url", server.url() + "uploads/");
        System.out.println("Backend: " + server.url());

        boot(RuntimeEnvironment.getApplication());
        // the user lets the app see the device's location, as asked at the first start
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Launched " + launcher.getName());

        long end = System.currentTimeMillis() + Long.getLong("host.seconds", 5) * 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/app-start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png);
        server.stop();
    }
}
