package com.belvirex.cakelegend;

import android.app.Application;

import com.google.android.gms.analytics.c;
import com.google.android.gms.analytics.g;

public class GameApplication extends Application {
	private static c analytics=null;

	private static g tracker=null;

	@Override
	public void onCreate() {
		super.onCreate();
        // Any failure is swallowed, so analytics or tracker may stay null for the rest of the
        // process.
        try {
            analytics = c.a(this);
            tracker = analytics.a("UA-XXXXXXXX-X");

            tracker.a(true);
            tracker.c(true);
            tracker.b(true);
        }catch (Exception e){}
	}
}
