package pts.LianShang.data;

/**
 * One "btname" entry of the server's navigation data: the bar position and its label.
 */
public class InitMainBean {
	private String positionID;
	private String value;

	public String getPositionID() {
		return positionID;
	}

	public void setPositionID(String positionID) {
		this.positionID = positionID;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
