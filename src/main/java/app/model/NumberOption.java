package app.model;

/**
 * A gift count to pick, with its saying (1 "一心一意", 520 "我爱你", ...).
 */
public class NumberOption {

    private final int number;
    private final String name;

    public NumberOption(int number, String name) {
        this.number = number;
        this.name = name;
    }

    public int getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }
}
