/*
 * Immutable red, green, blue triple with named color constants and a slash-separated text form.
 * toString and the String constructor are inverses: DARK_ORANGE prints as "220/130/0", and that
 * string rebuilds the same components.
 */
package com.pelnelio.java.utils;

public class Rgb {
    public static Rgb RED = new Rgb(255, 0, 0);
    public static Rgb GREEN = new Rgb(0, 255, 0);
    public static Rgb BLUE = new Rgb(0, 0, 255);
    public static Rgb BLACK = new Rgb(0, 0, 0);
    public static Rgb YELLOW = new Rgb(255, 255, 0);
    public static Rgb MAGENTA = new Rgb(255, 0, 255);
    public static Rgb CYAN = new Rgb(0, 255, 255);
    public static Rgb WHITE = new Rgb(255, 255, 255);
    public static Rgb GRAY = new Rgb(192, 192, 192);

    public static Rgb DARK_RED = new Rgb(128,0,0);
    public static Rgb DARK_GREEN = new Rgb(0,128,0);
    public static Rgb DARK_YELLOW = new Rgb(128,128,0);
    public static Rgb DARK_BLUE = new Rgb(0,0,128);
    public static Rgb DARK_MAGENTA = new Rgb(128,0,128);
    public static Rgb DARK_CYAN = new Rgb(0,128,128);
    public static Rgb DARK_ORANGE = new Rgb(220,130,0);
    public static Rgb DARK_GRAY = new Rgb(128,128,128);

    private final int red;
    private final int green;
    private final int blue;

    /**
     * Components are stored as given, without range checks.
     */
    public Rgb(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public int red() {return red;}
    public int green() {return green;}
    public int blue() {return blue;}

    public Rgb(String persisted) {
        // Needs at least three numeric parts: fewer throws ArrayIndexOutOfBoundsException,
        // non-numeric text throws NumberFormatException, and extra parts are ignored.
        String[] parts = persisted.split("/");
        this.red = Integer.parseInt(parts[0]);
        this.green = Integer.parseInt(parts[1]);
        this.blue = Integer.parseInt(parts[2]);
    }

    @Override
    public String toString() {
        // No equals or hashCode is defined, so two instances with the same components compare
        // equal only through this text.
        return red + "/" + green + "/" + blue;
    }

}
