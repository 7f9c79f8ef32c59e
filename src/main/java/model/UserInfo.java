/*
 * An immutable pair of an int id and a display name, set once in the constructor and only read
 * afterwards.
 */
package model;

/**
 * A user picked from a list: the id and the name to show.
 */
public class UserInfo {

    private final int id;
    private final String name;

    public UserInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
