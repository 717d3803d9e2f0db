// Stand-in for the NGA ad SDK's ad request (stubs/, see README): the code (position) id and the
// accepted image size.
package cn.alletia.nga.config;

public final class AdPlacement {
    private final String mCodeId;

    private AdPlacement(String codeId) {
        mCodeId = codeId;
    }

    public String getCodeId() {
        return mCodeId;
    }

    public static final class Builder {
        private String mCodeId;

        public Builder setCodeId(String codeId) {
            mCodeId = codeId;
            return this;
        }

        /**
         * The stand-in's ads fill the view they are given, so the size is not kept.
         */
        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public AdPlacement build() {
            return new AdPlacement(mCodeId);
        }
    }
}
