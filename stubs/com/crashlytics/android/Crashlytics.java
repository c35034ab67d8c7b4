// Stand-in for Crashlytics, the crash-reporting kit, which isn't served here: it reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
