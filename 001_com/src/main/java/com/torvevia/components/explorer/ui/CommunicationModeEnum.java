package com.torvevia.components.explorer.ui;

import java.io.Serializable;

/**
 * The way the explorer reaches the repository, which picks the data source class. A Java 1.4
 * enum-like class; compare with value() or equals(). toString() is part of servlet-context keys.
 */
public class CommunicationModeEnum
    implements
        Serializable
{

    private static final long serialVersionUID = 7195541377466245215L;

    /** The Enterprise SDK data source. */
    public static final int _EnterpriseSDK = 1;
    /** The web services data source. */
    public static final int _WebServices = 2;

    public static final String _unknownStr = "unknown";
    public static final String _EnterpriseSDKStr = "EnterpriseSDK";
    public static final String _WebServicesStr = "WebServices";

    public static final CommunicationModeEnum EnterpriseSDK = new CommunicationModeEnum(_EnterpriseSDK);
    public static final CommunicationModeEnum WebServices = new CommunicationModeEnum(_WebServices);

    private final int _CommunicationModeEnum;

    private CommunicationModeEnum(int enumVal) {
        _CommunicationModeEnum = enumVal;
    }

    /**
     * @return the int value of the communication mode.
     */
    public int value() {
        return _CommunicationModeEnum;
    }

    public boolean equals(Object o) {
        return o instanceof CommunicationModeEnum
            && ((CommunicationModeEnum) o)._CommunicationModeEnum == _CommunicationModeEnum;
    }

    public int hashCode() {
        return _CommunicationModeEnum;
    }

    public final String toString() {
        switch (_CommunicationModeEnum) {
            case _EnterpriseSDK:
                return _EnterpriseSDKStr;
            case _WebServices:
                return _WebServicesStr;
            default:
                break;
        }
        return _unknownStr;
    }

}
