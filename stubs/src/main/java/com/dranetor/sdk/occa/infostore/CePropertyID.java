/* Stand-in for the outside Enterprise SDK library (not the real library): only the members the project calls. */
package com.dranetor.sdk.occa.infostore;

/**
 * Property ids. Folder i (0..n-1) of an SI_PATH bag is at SI_FOLDER_ID0+1+i / SI_FOLDER_NAME0+1+i, alert i
 * (1..n) of an SI_ALERTS bag at SI_ALERT0+i; the bases are far apart so the ranges never meet.
 */
public final class CePropertyID {
    private CePropertyID() {
    }

    public static final Integer SI_PROGID = new Integer(4);
    public static final Integer SI_PATH = new Integer(20);
    public static final Integer SI_UPDATE_TS = new Integer(21);
    public static final Integer SI_TURNONTHUMBNAIL = new Integer(22);
    public static final Integer SI_ALERTS = new Integer(23);
    public static final Integer SI_NUM_ALERTS = new Integer(24);
    public static final Integer SI_ALERT_MESSAGE = new Integer(25);
    public static final Integer SI_NUM_FOLDERS = new Integer(26);
    public static final Integer SI_FOLDER_ID0 = new Integer(0x10000);
    public static final Integer SI_FOLDER_NAME0 = new Integer(0x20000);
    public static final Integer SI_ALERT0 = new Integer(0x30000);
}
