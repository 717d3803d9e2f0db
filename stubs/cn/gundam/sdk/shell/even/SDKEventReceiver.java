// Stand-in for the UC game SDK's event receiver (stubs/, see README): its @Subscribe methods,
// private ones too, get the SDK's events.
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
