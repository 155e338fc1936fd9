package com.facebook.share.model;

/** Stand-in for Facebook's AppInviteContent (the app invites service no longer exists). */
public final class AppInviteContent {

    private final String mApplinkUrl;

    private AppInviteContent(Builder builder) {
        mApplinkUrl = builder.mApplinkUrl;
    }

    public String getApplinkUrl() {
        return mApplinkUrl;
    }

    public static class Builder {
        private String mApplinkUrl;

        public Builder setApplinkUrl(String applinkUrl) {
            mApplinkUrl = applinkUrl;
            return this;
        }

        /** The stand-in shows no preview, so the image is not kept. */
        public Builder setPreviewImageUrl(String previewImageUrl) {
            return this;
        }

        public AppInviteContent build() {
            return new AppInviteContent(this);
        }
    }
}
