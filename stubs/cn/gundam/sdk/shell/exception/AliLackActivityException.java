// Stand-in for the UC game SDK's error when there is no activity (stubs/, see README).
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
    public AliLackActivityException(String message) {
        super(message);
    }
}
