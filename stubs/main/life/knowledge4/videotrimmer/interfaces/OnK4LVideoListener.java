/*
 * Stand-in for life.knowledge4.videotrimmer.interfaces.OnK4LVideoListener of the K4L video trimmer
 * library, which no registry serves. Only the member TrimmerActivity implements.
 */
package life.knowledge4.videotrimmer.interfaces;

public interface OnK4LVideoListener {

    void onVideoPrepared();
}
