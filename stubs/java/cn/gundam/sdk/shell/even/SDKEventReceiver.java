// Stand-in for the channel SDK: base of the event receivers; events go to its @Subscribe methods.
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
