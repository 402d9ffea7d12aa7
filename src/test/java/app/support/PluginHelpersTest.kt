/*
 * Checks that PluginHelpers.findSplitNames lets go of the APK it reads. The test writes a small
 * zip named base.apk and points a wrapped context's ApplicationInfo at it. It then runs the lookup
 * and lists the process's open file descriptors to confirm that the APK is not among them.
 */
package app.support

import android.app.Application
import android.content.ContextWrapper
import android.content.pm.ApplicationInfo
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.nio.file.Files
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PluginHelpersTest {

    @Test
    fun findingSplitNamesClosesEachApkItOpens() {
        val context = RuntimeEnvironment.getApplication()
        val apk = File(context.filesDir, "base.apk")
        // putNextEntry alone writes one empty entry. use closes the stream, so the zip is complete
        // before the lookup opens it.
        ZipOutputStream(apk.outputStream()).use { it.putNextEntry(ZipEntry("lib/x86/libx.so")) }
        val app = object : ContextWrapper(context) {
            override fun getApplicationInfo() = ApplicationInfo().apply { sourceDir = apk.path }
        }
        PluginHelpers.findSplitNames(app, "(.+)")
        // The process's open files, as Linux lists them.
        val open = File("/proc/self/fd").listFiles()!!.mapNotNull { runCatching { Files.readSymbolicLink(it.toPath()).toString() }.getOrNull() }
        // The links under /proc/self/fd name resolved paths, so the APK's canonical path is the
        // form compared.
        assertFalse(open.contains(apk.canonicalPath))
    }
}
