package devices;

/**
 * Keeps a single devices database string shared by the whole process through static access.
 */
public class DevicesDbFile {
    
    private static String devicesDb;
    
    /**
     * @return the DeviceDb
     */
    public static String getDevicesDb() {
        return devicesDb;
    }

    /**
     * @param aDevicesDb value to set
     */
    public static void setDevicesDb(String aDevicesDb) {
        devicesDb = aDevicesDb;
    }
    
}
