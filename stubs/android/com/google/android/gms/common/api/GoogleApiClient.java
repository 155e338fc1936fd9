package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

/**
 * Stand-in for Google Play services' GoogleApiClient (not on this machine). It only keeps the
 * sign-in options it was built with, so the sign-in intent can name the client id asked for.
 */
public class GoogleApiClient {

    private final GoogleSignInOptions mSignInOptions;

    private GoogleApiClient(GoogleSignInOptions signInOptions) {
        mSignInOptions = signInOptions;
    }

    public GoogleSignInOptions getSignInOptions() {
        return mSignInOptions;
    }

    public static class Builder {
        private GoogleSignInOptions mSignInOptions;

        /**
         * The context is not kept, and no connection to Play services is ever made.
         */
        public Builder(Context context) {
        }

        /** api is Auth.GOOGLE_SIGN_IN_API, the only api of the stand-in. */
        public Builder addApi(String api, GoogleSignInOptions options) {
            mSignInOptions = options;
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(mSignInOptions);
        }
    }
}
