/*
 * Cycles an ImageView's background through a list of drawable resources by posting delayed
 * Runnables on the view, each run drawing one frame and posting the next. Four scheduling chains
 * exist: two always wrap back to frame 0 after the last frame, and two wrap only when repeat is
 * set and otherwise report onStopped. When a runnable fires while paused is set, it records its
 * chain in pendingMode and its frame in pendingFrame and posts nothing, which ends the chain;
 * resume() restarts that chain at that frame. The constructor starts the fixed-delay looping chain
 * at frame 0.
 */
package telmeno.widget.util;

import android.widget.ImageView;

public class FrameAnimator {

    /**
     * Callbacks run inside the posted runnables, so they run on the view's UI thread. onFirstFrame
     * fires before frame 0 is drawn, onLooped fires after the last frame is drawn, and onStopped
     * comes only from the non-repeating chains.
     */
    public interface FrameListener {
        void onFirstFrame();
        void onLooped();
        void onStopped();
    }

    // Which schedule method (1-4) to resume with, and at which frame
    private int pendingMode;
    /**
     * Each runnable checks this when it fires, not when it is posted, so a frame already queued is
     * held back rather than drawn.
     */
    private boolean paused;
    private int pendingFrame;

    /**
     * Read when the next post is made: after the last frame it is true, so chains 1 and 2 wait
     * repeatDelay instead of the normal delay. For example, with frameDuration 100, repeatDelay
     * 500 and three frames, the frames appear at 100, 200 and 300 ms, and frame 0 appears again at
     * 800 ms.
     */
    private boolean atLastFrame;
    private boolean repeat;
    /**
     * Zero or less disables the longer wait before a new cycle.
     */
    private int repeatDelay;

    private ImageView imageView;

    // Durations-based
    private int[] durations;

    private int[] frames;
    private int frameDuration;
    /**
     * The frames array needs at least one entry, because every chain reads frames[0].
     */
    private int lastIndex;

    private FrameListener listener;

    /**
     * The first frame appears only after frameDuration ms, so a listener set right after
     * construction still receives the first onFirstFrame.
     */
    public FrameAnimator(ImageView imageView, int[] frames, int frameDuration, boolean repeat) {
        this.imageView = imageView;
        this.frames = frames;
        this.frameDuration = frameDuration;
        this.lastIndex = frames.length - 1;
        this.repeat = repeat;
        scheduleFixedLoop(0);
    }

    /**
     * Chain 1 (per-frame durations, always loops).
     */
    private void scheduleFrameWithDurations(final int index) {
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (paused) {
                    pendingMode = 1;
                    pendingFrame = index;
                    return;
                }

                // Fires on every pass through frame 0, including each restart after a loop.
                if (index == 0 && listener != null) {
                    listener.onFirstFrame();
                }

                imageView.setBackgroundResource(frames[index]);

                if (index == lastIndex) {
                    if (listener != null) {
                        listener.onLooped();
                    }
                    atLastFrame = true;
                    scheduleFrameWithDurations(0);
                } else {
                    scheduleFrameWithDurations(index + 1);
                }
            }

        }, atLastFrame && repeatDelay > 0 ? repeatDelay : durations[index]);
    }

    /**
     * Chain 2 (fixed delay, always loops).
     */
    private void scheduleFixedInterval(final int index) {
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (paused) {
                    if (paused) {
                        pendingMode = 2;
                        pendingFrame = index;
                    }
                    return;
                }

                // Clearing the flag here limits the repeatDelay wait to the single gap after the
                // last frame.
                atLastFrame = false;

                if (index == 0 && listener != null)
                    listener.onFirstFrame();

                imageView.setBackgroundResource(frames[index]);

                if (index == lastIndex) {
                    if (listener != null) {
                        listener.onLooped();
                    }
                    atLastFrame = true;
                    scheduleFixedInterval(0);
                } else {
                    scheduleFixedInterval(index + 1);
                }
            }
        }, atLastFrame && repeatDelay > 0 ? repeatDelay : frameDuration);
    }

    /**
     * Chain 3 (per-frame durations, loops only when repeat is set).
     */
    private void scheduleDurationsLoop(final int index) {
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (paused) {
                    if (paused) {
                        pendingMode = 3;
                        pendingFrame = index;
                    }
                    return;
                }

                if (index == 0 && listener != null) {
                    listener.onFirstFrame();
                }

                imageView.setBackgroundResource(frames[index]);

                // When repeat is false, no further post is made, so the last frame stays on
                // screen.
                if (index == lastIndex) {
                    if (repeat) {
                        if (listener != null) {
                            listener.onLooped();
                        }
                        scheduleDurationsLoop(0);
                    } else {
                        if (listener != null) {
                            listener.onStopped();
                        }
                    }
                } else {
                    scheduleDurationsLoop(index + 1);
                }
            }
        }, durations[index]);
    }

    /**
     * Chain 4 (fixed delay, loops only when repeat is set); the constructor starts this chain.
     */
    private void scheduleFixedLoop(final int index) {
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (paused) {
                    if (paused) {
                        pendingMode = 4;
                        pendingFrame = index;
                    }
                    return;
                }

                if (index == 0 && listener != null) listener.onFirstFrame();

                imageView.setBackgroundResource(frames[index]);

                if (index == lastIndex) {
                    if (repeat) {
                        if (listener != null) {
                            listener.onLooped();
                        }
                        scheduleFixedLoop(0);
                    } else {
                        if (listener != null) {
                            listener.onStopped();
                        }
                    }
                } else {
                    scheduleFixedLoop(index + 1);
                }
            }
        }, frameDuration);
    }

    public void setListener(FrameListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing unless paused, so calling it while a chain is running never starts a second
     * chain. The parked frame is posted again with its chain's delay, so it appears one delay
     * after the call.
     */
    public void resume() {
        if (paused) {
            paused = false;
            switch (pendingMode) {
                case 1:
                    scheduleFrameWithDurations(pendingFrame);
                    break;
                case 2:
                    scheduleFixedInterval(pendingFrame);
                    break;
                case 3:
                    scheduleDurationsLoop(pendingFrame);
                    break;
                case 4:
                    scheduleFixedLoop(pendingFrame);
                    break;
            }
        }
    }
}
