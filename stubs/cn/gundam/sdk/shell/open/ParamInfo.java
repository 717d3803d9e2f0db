// Stand-in for the UC game SDK's game settings (stubs/, see README).
package cn.gundam.sdk.shell.open;

public class ParamInfo {
    private int mGameId;
    private UCOrientation mOrientation;

    public int getGameId() {
        return mGameId;
    }

    public void setGameId(int gameId) {
        mGameId = gameId;
    }

    public UCOrientation getOrientation() {
        return mOrientation;
    }

    public void setOrientation(UCOrientation orientation) {
        mOrientation = orientation;
    }
}
