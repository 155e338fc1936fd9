package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.share.model.AppInviteContent;

/**
 * Stand-in for Facebook's AppInviteDialog (the app invites service no longer exists): it can
 * always show, and showing hands the invite's app link to the system as an ACTION_VIEW intent
 * started from the activity.
 */
public class AppInviteDialog {

    public static boolean canShow() {
        return true;
    }

    public static void show(Activity activity, AppInviteContent content) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(content.getApplinkUrl())));
    }
}
