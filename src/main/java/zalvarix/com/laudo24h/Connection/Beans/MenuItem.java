/*
 * Plain holder for one menu tile, filled through setters and read by MenuAdapter when it binds a
 * row.
 */
package zalvarix.com.laudo24h.Connection.Beans;

/**
 * One tile of the menu: its title and icon.
 */
public class MenuItem {

    private String title;
    /**
     * Drawable resource id passed to setImageResource; 0 until set.
     */
    private int image_resource;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImage_resource() {
        return image_resource;
    }

    public void setImage_resource(int image_resource) {
        this.image_resource = image_resource;
    }
}
