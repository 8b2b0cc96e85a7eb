// Stand-in for PageIndicatorView (com.rd) written for this project: the library is not served by any
// registry. Only the constant the project uses.
package com.rd.animation.type;

public enum AnimationType {
    /** The current page's dot is drawn bigger than the others. */
    SCALE
}
