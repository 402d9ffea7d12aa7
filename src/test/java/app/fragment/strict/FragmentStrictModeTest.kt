/*
 * Checks that FragmentStrictMode hands violations to the policy set on an ancestor fragment
 * manager, and only for checks that the policy enables. The activity's manager enables reuse and
 * wrong nested hierarchy detection and collects violations in a list. A child added under a parent
 * fragment then triggers three checks. A fragment never added to a manager gets the default
 * policy.
 */
package app.fragment.strict

import android.app.Application
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.strictmode.FragmentStrictMode.Policy
import androidx.fragment.app.strictmode.Violation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FragmentStrictModeTest {

    @Test
    fun violationsReachTheNearestPolicyThatDetectsThem() {
        val handed = ArrayList<Violation>()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val manager = activity.supportFragmentManager
        manager.strictModePolicy = Policy.Builder()
            .detectFragmentReuse()
            .detectWrongNestedHierarchy()
            .penaltyListener { handed.add(it) }
            .build()
        val parent = Fragment()
        // commitNow runs each transaction at once, so the parent is attached before its child
        // manager is used.
        manager.beginTransaction().add(parent, "parent").commitNow()
        val child = Fragment()
        parent.childFragmentManager.beginTransaction().add(child, "child").commitNow()

        // Three checks run, but only two violations are expected, because wrong container
        // detection is not enabled in the policy.
        FragmentStrictMode.detectFragmentReuse(child, "previous")
        FragmentStrictMode.detectWrongParent(child, null, 7)
        FragmentStrictMode.detectWrongContainer(child, FrameLayout(activity))

        assertEquals(2, handed.size)
        assertTrue(handed[0] is FragmentReuseViolation)
        assertTrue(handed[1] is WrongParentViolation)
        // The violation keeps the fragment it was raised for.
        assertSame(child, handed[0].fragment)
    }

    @Test
    fun fragmentsOutsideAManagerGetTheDefaultPolicy() {
        // A fresh Fragment has no manager, so the lookup falls back to the default policy, and the
        // reuse check on such a fragment must complete without throwing.
        assertSame(FragmentStrictMode.defaultPolicy, FragmentStrictMode.executePendingTransactions(Fragment()))
        FragmentStrictMode.detectFragmentReuse(Fragment(), "previous")
    }
}
