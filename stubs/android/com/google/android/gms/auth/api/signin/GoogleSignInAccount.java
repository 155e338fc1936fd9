package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for Google Play services' GoogleSignInAccount (not on this machine). The account
 * picker (the start, or a test) answers the sign-in intent with
 * {@code new GoogleSignInAccount(id, email, givenName, familyName, photoUrlOrNull, idToken).toIntent()};
 * its fields travel as string extras. {@link #fromIntent} reads them back, or gives null when the
 * Intent is null or holds no account id (a failed sign-in). A null id token makes the Firebase
 * Auth stand-in refuse the credential.
 */
public class GoogleSignInAccount {

    private static final String ID = "signin_id", EMAIL = "signin_email", GIVEN = "signin_given_name",
            FAMILY = "signin_family_name", PHOTO = "signin_photo_url", TOKEN = "signin_id_token";

    private final String mId, mEmail, mGivenName, mFamilyName, mIdToken;
    private final Uri mPhotoUrl;

    /**
     * Play services does not let apps build an account like this; here the constructor is public
     * so that a test or the start can make the account the picker answers with.
     */
    public GoogleSignInAccount(String id, String email, String givenName, String familyName,
                               Uri photoUrl, String idToken) {
        mId = id;
        mEmail = email;
        mGivenName = givenName;
        mFamilyName = familyName;
        mPhotoUrl = photoUrl;
        mIdToken = idToken;
    }

    /** The sign-in result Intent that carries this account. */
    public Intent toIntent() {
        return new Intent().putExtra(ID, mId).putExtra(EMAIL, mEmail).putExtra(GIVEN, mGivenName)
                .putExtra(FAMILY, mFamilyName).putExtra(TOKEN, mIdToken)
                .putExtra(PHOTO, mPhotoUrl == null ? null : mPhotoUrl.toString());
    }

    public static GoogleSignInAccount fromIntent(Intent data) {
        if (data == null || data.getStringExtra(ID) == null) {
            return null;
        }
        String photo = data.getStringExtra(PHOTO);
        return new GoogleSignInAccount(data.getStringExtra(ID), data.getStringExtra(EMAIL),
                data.getStringExtra(GIVEN), data.getStringExtra(FAMILY),
                photo == null ? null : Uri.parse(photo), data.getStringExtra(TOKEN));
    }

    public String getId() {
        return mId;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getGivenName() {
        return mGivenName;
    }

    public String getFamilyName() {
        return mFamilyName;
    }

    public Uri getPhotoUrl() {
        return mPhotoUrl;
    }

    public String getIdToken() {
        return mIdToken;
    }
}
