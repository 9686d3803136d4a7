package zallenix.base;

/**
 * A region found by the native libraries: a, b are x, y of the top-left corner; c, d are width and
 * height.
 */
public class Rect {
    public int a;
    public int b;
    public int c;
    public int d;

    public Rect(int a, int b, int c, int d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
