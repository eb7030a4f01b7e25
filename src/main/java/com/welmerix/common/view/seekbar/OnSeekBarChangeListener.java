package com.welmerix.common.view.seekbar;

/**
 * Told about progress changes and drags of a {@link SeekBar}.
 */
public interface OnSeekBarChangeListener {

    /**
     * @param progress the new progress
     * @param fromUser true when a touch moved the bar, false when setProgress was called
     */
    void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

    /**
     * A drag starts: a touch went down on the thumb or the track.
     */
    void onStartTrackingTouch(SeekBar seekBar);

    /**
     * The drag ends: the finger lifted, the gesture was cancelled or a second finger went down.
     */
    void onStopTrackingTouch(SeekBar seekBar);
}
