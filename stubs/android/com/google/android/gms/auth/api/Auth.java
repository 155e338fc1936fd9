package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Google Play services' Auth entry point (not on this machine).
 * getSignInIntent gives an Intent with action {@link #ACTION_SIGN_IN} and the asked client id
 * in the extra {@link #EXTRA_SERVER_CLIENT_ID}; whoever plays the device's account picker (the
 * start, or a test) answers it with {@code new GoogleSignInAccount(...).toIntent()}.
 * getSignInResultFromIntent reads that account back; no account (or no Intent) is a failed
 * sign-in.
 */
public final class Auth {

    /**
     * This is a plain String here, while Play services gives an Api object; it only names the api
     * for GoogleApiClient.Builder.addApi, which does not read it.
     */
    public static final String GOOGLE_SIGN_IN_API = "Auth.GOOGLE_SIGN_IN_API";

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public static final String EXTRA_SERVER_CLIENT_ID = "server_client_id";

    public static final SignInApi GoogleSignInApi = new SignInApi();

    private Auth() {
    }

    public static final class SignInApi {

        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent(ACTION_SIGN_IN).putExtra(EXTRA_SERVER_CLIENT_ID,
                    client.getSignInOptions().getServerClientId());
        }

        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            return new GoogleSignInResult(GoogleSignInAccount.fromIntent(data));
        }
    }
}
