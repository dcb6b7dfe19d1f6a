// Stand-in for AndroidX ProfileInstaller's ProfileInstallReceiver: a plain class that keeps the
// result code it is given (no ordered broadcast is pending outside a device).
package androidx.profileinstaller;

public class ProfileInstallReceiver {
    private int resultCode;

    public final void setResultCode(int code) {
        resultCode = code;
    }

    public final int getResultCode() {
        return resultCode;
    }
}
