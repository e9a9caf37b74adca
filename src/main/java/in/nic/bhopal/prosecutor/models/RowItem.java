package in.nic.bhopal.prosecutor.models;

/**
 * A list row with an icon, a title and a description.
 */
public class RowItem {

    /**
     * A resource id for a drawable or mipmap, such as R.mipmap.ic_launcher.
     */
    private int imageId;
    private String title;
    private String desc;

    public RowItem(int imageId, String title, String desc) {
        this.imageId = imageId;
        this.title = title;
        this.desc = desc;
    }

    public int getImageId() {
        return imageId;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
