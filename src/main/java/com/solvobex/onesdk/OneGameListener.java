package com.solvobex.onesdk;

/**
 * The game's two threads, as OneSDK's Async calls reach them.
 */
public interface OneGameListener {
    void runOnJavaThread(Runnable runnable);

    /**
     * The caller chooses the thread; neither method says whether the runnable runs at once or
     * later.
     */
    void runOnGLThread(Runnable runnable);
}
