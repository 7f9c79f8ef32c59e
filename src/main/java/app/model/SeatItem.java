package app.model;

/**
 * A seat's user in the gift panel, and whether the gift goes to them.
 */
public class SeatItem {

    private boolean selected;
    private final String uid;
    private final String avatar;
    private final String nickname;
    private int wealthLevel;

    public SeatItem(boolean selected, String uid, String avatar, String nickname) {
        this.selected = selected;
        this.uid = uid;
        this.avatar = avatar;
        this.nickname = nickname;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public int getWealthLevel() {
        return wealthLevel;
    }

    public void setWealthLevel(int wealthLevel) {
        this.wealthLevel = wealthLevel;
    }
}
