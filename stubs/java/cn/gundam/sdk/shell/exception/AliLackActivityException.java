// Stand-in for the channel SDK: thrown when a call that needs an activity gets none.
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
    public AliLackActivityException(String message) {
        super(message);
    }
}
