// Stand-in for the Razorpay payment SDK's initialiser: marks itself initialised for an app.
package com.razorpay;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

public class RazorpayInitializer$O$$$__o0Oo {
    // The app it was initialised for, and how many completion runnables have run.
    public Application application;
    public int completions;

    public static void a(Context context, Application app, RazorpayInitializer$O$$$__o0Oo self, Handler handler) {
        self.application = app;
        handler.post(() -> self.completions++);
    }
}
