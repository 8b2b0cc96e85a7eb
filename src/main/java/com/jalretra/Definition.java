/*
 * Holds the screen orientation choices, landscape or portrait, as an enum.
 */
package com.jalretra;

public class Definition
{
    public static enum Orientation
    {
        LANDSCAPE,
        PORTRAIT,
    }
}
