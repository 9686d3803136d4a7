package zzscratch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import android.content.pm.*;
@RunWith(RobolectricTestRunner.class)
public class FbDebugTest {
  @Test public void t() throws Exception {
    android.app.Application app = RuntimeEnvironment.getApplication();
    System.out.println("INIT=" + com.facebook.FacebookSdk.isInitialized());
    ApplicationInfo ai = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
    System.out.println("META=" + (ai.metaData == null ? null : ai.metaData.get("com.facebook.sdk.ApplicationId")));
    PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
    if (pi.providers != null) for (ProviderInfo p : pi.providers) System.out.println("PROV=" + p.name);
    try { com.facebook.FacebookSdk.sdkInitialize(app); System.out.println("INIT2=" + com.facebook.FacebookSdk.isInitialized()); } catch (Throwable t) { t.printStackTrace(System.out); }
  }
}
