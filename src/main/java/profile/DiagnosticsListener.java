package profile;

// Diagnostics and results of a profile install.
public interface DiagnosticsListener {
    void onProfileCompressed();

    void onInstallResult(int code, Object data);
}
