/*
 * PAG player of the render engine that draws into a PagSurfaceHolder's surface; currentTime() is
 * the played time in seconds.
 */
package unnamed

import org.libpag.PAGPlayer

class SurfacePagPlayer : PAGPlayer() {
    private var holder: PagSurfaceHolder? = null

    fun setSurfaceHolder(holder: PagSurfaceHolder?) {
        this.holder = holder
        setSurface(holder?.surface)
    }

    fun currentTime(): Long = (progress * duration() / 1_000_000L).toLong()
}
