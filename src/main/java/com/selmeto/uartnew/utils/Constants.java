/*
 * Holds the notification id, class name, intent action and channel name strings for USB serial
 * handling, in a class that cannot be instantiated.
 */
package com.selmeto.uartnew.utils;

public class Constants {
    /*
     * Notifications
     */
    static final int NOTIFY_MANAGER_START_FOREGROUND_SERVICE = 1001;
    public static final String INTENT_CLASS_MAIN_ACTIVITY= "com.hoho.android.usbserial.MainActivity";

    //Intent to Manage and register to
    public static final String INTENT_ACTION_DISCONNECT = "com.hoho.android.usbserial.Disconnect";
    public static final String INTENT_ACTION_GRANT_USB  = "com.hoho.android.usbserial.GRANT_USB";
    public static final String NOTIFICATION_CHANNEL     = "com.hoho.android.usbserial.Channel";

    /**
     * Private so the class serves only as a holder of static values.
     */
    private Constants(){
        //EMPTY CONSTRUCTOR
    }

}
