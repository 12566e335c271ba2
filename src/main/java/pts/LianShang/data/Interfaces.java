package pts.LianShang.data;

/**
 * Addresses of the app's server, whose base address is the system property "lianshang.server".
 */
public class Interfaces {
	/** The navigation data of the bottom bar; the app key is appended. */
	public static String daohang = System.getProperty("lianshang.server", "http://127.0.0.1:8080") + "/daohang?appkey=";
	public static String appKey = "pts1617";
}
