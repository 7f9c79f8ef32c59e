package app.ui;

public class GeoUtils {
    /**
     * 按半正矢公式计算两点间距离，地球半径取 6378137 米
     */
    public static double calculateDistance(double lon1, double lat1, double lon2, double lat2) {
        double radLat1 = toRadians(lat1);
        double radLat2 = toRadians(lat2);
        double deltaLon = toRadians(lon1) - toRadians(lon2);
        return Math.round(Math.asin(Math.sqrt(Math.pow(Math.sin((radLat1 - radLat2) / 2.0), 2.0)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(deltaLon / 2.0), 2.0))) * 2.0 * 6378137.0 * 10000.0)
                / 10000.0;
    }

    public static double toRadians(double degrees) {
        return (degrees * Math.PI) / 180.;
    }
}
