// Stand-in for the vivo push SDK's public PushConfig.
package com.vivo.push;

public final class PushConfig {
    private final boolean agreePrivacyStatement;
    private final boolean openMultiUser;

    private PushConfig(Builder builder) {
        agreePrivacyStatement = builder.agreePrivacyStatement;
        openMultiUser = builder.openMultiUser;
    }

    public boolean isAgreePrivacyStatement() {
        return agreePrivacyStatement;
    }

    public boolean isOpenMultiUser() {
        return openMultiUser;
    }

    public static final class Builder {
        private boolean agreePrivacyStatement;
        private boolean openMultiUser;

        public Builder agreePrivacyStatement(boolean agree) {
            agreePrivacyStatement = agree;
            return this;
        }

        public Builder openMultiUserMode(boolean open) {
            openMultiUser = open;
            return this;
        }

        public PushConfig build() {
            return new PushConfig(this);
        }
    }
}
