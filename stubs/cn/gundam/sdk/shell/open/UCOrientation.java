// Stand-in for the UC game SDK's screen orientations (stubs/, see README).
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
    LANDSCAPE, PORTRAIT
}
