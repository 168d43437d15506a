package com.belnovel;

import android.content.Context;
import android.content.Intent;

import com.belnovel.helpers.DatabaseUtils;
import com.belnovel.screens.ShowPopUp;
import com.parse.ParseAnalytics;
import com.parse.ParsePushBroadcastReceiver;

import org.json.JSONException;
import org.json.JSONObject;

public class Receiver extends ParsePushBroadcastReceiver {

    @Override
    protected void onPushReceive(Context context, Intent intent) {
        try {
            // Push data retrieved here
            JSONObject json = new JSONObject(intent.getExtras().getString("com.parse.Data"));
            // An alert starting with "update:" is a version message, not shown to the user; text
            // after the prefix must be an integer.
            if (json.getString("alert").startsWith("update:")) {
                DatabaseUtils.setVersion(context, Integer.parseInt(json.getString("alert").substring("update:".length())));
            } else {
                // Ordinary alerts reach the default notification handling only while notifications
                // are enabled.
                if (DatabaseUtils.getNotifications(context)) {
                    super.onPushReceive(context, intent);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
        public void onPushOpen(Context context, Intent intent) {
        try {
            // Tracked before parsing, so the open is counted even if the payload is bad.
            ParseAnalytics.trackAppOpened(intent);
            JSONObject json = new JSONObject(intent.getExtras().getString("com.parse.Data"));
            // Show the alert text in the pop-up activity
            Intent pupInt = new Intent(
                    context, ShowPopUp.class);
            // Needed because the activity is started from a receiver context, outside any task.
            pupInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            pupInt.putExtra(ShowPopUp.POP, json.getString("alert"));
            context.getApplicationContext().startActivity(pupInt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
