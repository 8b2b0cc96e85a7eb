// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), written for this project.
package com.github.mikephil.charting.components;

/** Only switched off by this project; the stand-in chart draws no legend. */
public class Legend extends ComponentBase {
}
