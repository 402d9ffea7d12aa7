/*
 * Checks that a DateFastScroller laid over a RecyclerView appears when the list scrolls and slides
 * back out after the list is left idle. The scroller gets a lambda that multiplies its argument by
 * 1000. The test drives time only by idling the main looper.
 */
package elnetia.grid

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DateFastScrollerTest {
    @Test
    fun scrollingShowsTheThumbAndItHidesAgainAfterTwoSeconds() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val recyclerView = RecyclerView(activity)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(parent.context).apply { minimumHeight = 100 }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun getItemCount() = 100
        }
        val scroller = DateFastScroller(activity, recyclerView) { it * 1000L }
        val root = FrameLayout(activity)
        root.addView(recyclerView, FrameLayout.LayoutParams(400, 800))
        root.addView(scroller, FrameLayout.LayoutParams(400, 800))
        activity.setContentView(root)
        recyclerView.scrollBy(0, 500)
        // Idling 500 ms lets the work posted after the scroll run before visibility and position
        // are read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertTrue(scroller.visible)
        // While shown, the scroller sits at translationX 0.
        assertEquals(0f, scroller.translationX)

        // The 2000 ms idle covers the wait named in the test, and the extra 500 ms gives the hide
        // time to finish, after which translationX must equal hiddenX.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS)
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertEquals(scroller.hiddenX, scroller.translationX)
        assertTrue(!scroller.visible)
    }
}
