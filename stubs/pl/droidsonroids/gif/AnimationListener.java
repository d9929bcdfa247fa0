// Stand-in for the android-gif-drawable library (pl.droidsonroids.gif), whose decoder is a native library: shows a GIF's first frame and runs its loops on the clock.
package pl.droidsonroids.gif;

/**
 * Told each time the animation finishes a loop.
 */
public interface AnimationListener {
    void onAnimationCompleted(int loopNumber);
}
