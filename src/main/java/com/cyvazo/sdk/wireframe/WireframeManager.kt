package com.cyvazo.sdk.wireframe

import android.content.Context
import com.cyvazo.sdk.wireframe.extension.create
import com.cyvazo.sdk.wireframe.extension.createEmpty
import com.cyvazo.sdk.wireframe.extension.isSame
import com.cyvazo.sdk.wireframe.model.FrameData
import com.cyvazo.sdk.wireframe.model.Wireframe
import com.cyvazo.sdk.wireframe.model.WireframeHistoryLimit
import java.util.LinkedList

object WireframeManager {

    var historyLimit: WireframeHistoryLimit = WireframeHistoryLimit.Duration(180_000L) // 3 min
        set(value) {
            field = value
            // Trim right away so a lowered limit applies at once instead of waiting for the next
            // added frame.
            trimHistory()
        }

    /**
     * Oldest frame first; trimming always removes from the front.
     */
    private val frames = LinkedList<FrameData>()

    /**
     * Returns the extracted frame even when it was dropped as a duplicate of the last one.
     */
    fun extract(context: Context): FrameData {
        val wfData = WireframeExtractor.extract(context).also {
            addNewFrame(it)
        }
        return wfData
    }

    fun extractEmpty(width: Int, height: Int) {
        // Timestamped with the current time, so the duration limit ages it like any extracted
        // frame.
        val emptyWF = Wireframe.createEmpty(width, height, System.currentTimeMillis())
        FrameData(emptyWF.frames.first(), StatsProvider.currentStats()).also {
            addNewFrame(it)
        }
    }

    /**
     * Adds the frame unless it is the same as the last one; listeners are
     * notified only about frames that were added.
     */
    private fun addNewFrame(frame: FrameData) {
        frames.lastOrNull()?.let {
            // A duplicate frame leaves history untrimmed and notifies no listener.
            if (it.frame.isSame(frame.frame)) return
        }
        // Trimming runs after the add, so the history including the new frame stays within the limit.
        frames.add(frame)
        trimHistory()
        for (listener in listeners) {
            listener.onNewFrame(frame)
        }
    }

    private fun trimHistory() {
        when (val limit = historyLimit) {
            is WireframeHistoryLimit.Count -> {
                // Zero or negative when under the limit, and then the loop does nothing. With 12
                // frames and a count of 10, the 2 oldest are removed.
                val trimCount = frames.size - limit.count
                for (i in 0 until trimCount) {
                    frames.removeFirst()
                }
            }
            is WireframeHistoryLimit.Duration -> {
                val now = System.currentTimeMillis()
                while (true) {
                    val firstFrame = frames.firstOrNull() ?: break
                    // Age comes from the first scene's time. The loop stops at the first frame
                    // still within the limit, so any older frame behind it is kept.
                    val time = firstFrame.frame.scenes.first().time
                    val frameDuration = now - time
                    // With a duration of 180000 ms, a frame 200000 ms old is removed.
                    if (frameDuration > limit.duration) {
                        frames.removeFirst()
                    } else {
                        break
                    }
                }
            }
        }
    }

    fun peakFrames(): List<FrameData> {
        // Returns the backing list itself, so it reflects later adds and trims.
        return frames
    }

    /**
     * Peak previous frame.
     * Return null if no previous frame found. (e.g. there is only current frame)
     */
    fun peakPreviousFrame(): FrameData? {
        return frames.getOrNull(frames.lastIndex - 1)
    }

    fun peakWireframe(timestampOffset: Long): Wireframe {
        val wfFrames = frames.map { it.frame }
        return Wireframe.create(wfFrames, timestampOffset)
    }

    fun popWireframe(timestampOffset: Long): Wireframe {
        // Built before removal, so the returned wireframe still holds the removed frames.
        val wf = peakWireframe(timestampOffset)
        frames.removeAll {
            ((it.frame.scenes.first().time) - timestampOffset) <= 0
        }
        return wf
    }

    fun peakWireframe(windowStart: Long, windowEnd: Long): Wireframe {
        // snapshot of current frames
        val currFrames = frames.toList()

        val boundedFrames = mutableListOf<Wireframe.Frame>()

        // Add all the frames that started inside the window
        currFrames.map { it.frame.scenes.first() }
                .map { it.copy(time = it.time - windowStart) }
                .filter { it.time > 0 }
                .map { Wireframe.Frame(listOf(it)) }
                .let { boundedFrames.addAll(it) }

        // Now we want to add the intersecting frame, this frame is the first
        // frame in sorted order that started at or before windowStart. If there
        // is no such frame, add the first frame of the sorted list.
        val sortedFrames = currFrames.sortedWith(FrameDataTimeComparator())
        sortedFrames
                .firstOrNull { it.frame.scenes.first().time <= windowStart }
                ?.let { listOf(it.frame.scenes.first().copy(time = 0)) }
                ?.let { Wireframe.Frame(it) }
                .let { frame ->
                    frame
                            // if there is no such frame
                            ?: sortedFrames
                                    // get first, or return null
                                    .firstOrNull()
                                    ?.frame
                                    // set it's time to 0
                                    ?.let { listOf(it.scenes.first().copy(time = 0)) }
                                    // and return it as a frame instead of a list
                                    ?.let { Wireframe.Frame(it) }
                }
                ?.let { boundedFrames.add(it) }

        // The last frame is repeated at the window end so the result spans the whole window. A
        // window of 1000 to 5000 gives it time 4000.
        currFrames.lastOrNull()
                ?.let { listOf(it.frame.scenes.first().copy(time = windowEnd - windowStart)) }
                ?.let { Wireframe.Frame(it) }
                ?.let { boundedFrames.add(it) }

        // Times are relative to windowStart, so the intersecting frame at 0 sorts first.
        return Wireframe(boundedFrames.sortedWith(compareBy { it.scenes.first().time }))
    }

    interface Listener {
        fun onNewFrame(frameData: FrameData)
    }

    /**
     * Called synchronously from addNewFrame; a set holds each listener once, in no defined order.
     */
    val listeners: MutableSet<Listener> = HashSet()

}
