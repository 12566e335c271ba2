package pts.LianShang.data;

/**
 * An item of the "more" popup: its id, icon and name.
 */
public class MorePopwinBean {
	private String id;
	private int icon;
	private String name;

	public MorePopwinBean(String id, int icon, String name) {
		this.id = id;
		this.icon = icon;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public int getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}
}
