// Stand-in for the resource class of the JPush client SDK (cn.jpush.client.android, not served by
// Maven Central). The SDK's dialog style is defined in the app's resources (values/styles.xml), so
// its id is the app's.
package cn.jpush.client.android;

public final class R {
    private R() {
    }

    public static final class style {
        public static final int MyDialogStyle = com.generalcomp.pixelshome.R.style.MyDialogStyle;

        private style() {
        }
    }
}
