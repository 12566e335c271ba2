package pts.LianShang.data;

/**
 * A button of the bottom bar, as the app's configuration names it: its label and the type of
 * screen it opens (home, option, partner, user or more).
 */
public class ButtonBean {
	private String name;
	private String type;

	public ButtonBean(String name, String type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}
}
