/*
 * Stand-in for part of the image-slider library com.smarteist.autoimageslider, which no registry
 * here serves: the listener that SliderView hands an indicator dot's tap to.
 */
package com.smarteist.autoimageslider.IndicatorView.draw.controller;

public class DrawController {

    public interface ClickListener {
        void onIndicatorClicked(int position);
    }
}
