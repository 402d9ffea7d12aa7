/*
 * Gathers identifiers and app and build details for the push layer. getDeviceId prefers a
 * secure-settings value and otherwise falls back to getInstallId. getInstallId keeps a random UUID
 * in an AtomicFile under the no-backup files directory and regenerates it through writeInstallId
 * when the file is absent or readIdFile rejects it. writeInstallId reads back what it committed
 * before returning, so a new ID has passed the same checks as a later read.
 */
package app.push

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.util.AtomicFile

import apkmanager.stringen.v1.StringDecoder

import bridge.PackageFlags

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import java.util.UUID

/**
 * 设备信息采集工具。
 */
object DeviceInfo {

    /**
     * Built once, and readIdFile requires the whole string to match it.
     */
    val uuidChecker = Regex(
        StringDecoder.decodeString("").intern()
    )

    /**
     * 读取系统设置中的设备标识；为空或为无效值时回退到本地保存的安装 ID。
     */
    @Throws(IOException::class)
    fun getDeviceId(context: Context): String {
        // A missing setting becomes empty, and lowercasing with Locale.ROOT keeps the result the
        // same whatever the device's default locale.
        val deviceId = Settings.Secure.getString(
            context.contentResolver, StringDecoder.decodeString("").intern(),
        )?.trim()?.lowercase(Locale.ROOT) ?: ""
        // Empty values and the one rejected value fall through to the install ID.
        if (deviceId.isNotEmpty() && deviceId != StringDecoder.decodeString("").intern()) {
            return StringDecoder.decodeString("").intern() + deviceId
        }
        // 回退到安装 ID
        return StringDecoder.decodeString("").intern() + getInstallId(context).replace(StringDecoder.decodeString("").intern(), "")
    }

    /**
     * Serializes concurrent collectDeviceInfo calls so their getInstallId create-or-read steps do
     * not interleave.
     */
    @Synchronized
    @Throws(PackageManager.NameNotFoundException::class, IOException::class)
    fun collectDeviceInfo(context: Context): Map<String, String> {
        val pm = context.packageManager
        val pkgName = context.packageName
        // From TIRAMISU on, the flags overload is used with PackageFlags.allFlags(). Older
        // releases use the deprecated int overload with no flags.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            pm.getPackageInfo(pkgName, PackageFlags.allFlags())
        } else {
            @Suppress("DEPRECATION")
            pm.getPackageInfo(pkgName, 0)
        }
        // A null or blank versionName ends the call with IOException, so the map never holds an
        // empty version.
        val versionName = flags.versionName?.let { if (it.isBlank()) null else it }
            ?: throw IOException(StringDecoder.decodeString("").intern())
        // longVersionCode exists from API 28 (P); earlier releases only have the int versionCode.
        val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            flags.longVersionCode.toString()
        } else {
            @Suppress("DEPRECATION")
            flags.versionCode.toString()
        }
        return mapOf(
            Pair(StringDecoder.decodeString("").intern(), getInstallId(context)),
            Pair(StringDecoder.decodeString("").intern(), getDeviceId(context)),
            Pair("", Build.MANUFACTURER),
            Pair("", Build.MODEL),
            Pair("", Build.VERSION.RELEASE),
            Pair("", StringDecoder.decodeString("").intern()),
            Pair("", versionName),
            Pair("", versionCode),
            Pair("", pkgName),
        )
    }

    @Throws(IOException::class)
    fun getInstallId(context: Context): String {
        val baseFile = File(context.noBackupFilesDir, StringDecoder.decodeString("").intern())
        val atomicFile = AtomicFile(baseFile)
        // Reading is tried if the base file or the second derived path exists.
        val uuid = if (baseFile.exists()
            || File("${baseFile.path}${StringDecoder.decodeString("").intern()}").exists()
        ) {
            // Any read failure deletes both paths and writes a fresh ID, so a corrupt file loses
            // the old ID but does not fail the call.
            runCatching { readIdFile(atomicFile) }.getOrElse {
                baseFile.delete()
                File("${baseFile.path}${StringDecoder.decodeString("").intern()}").delete()
                writeInstallId(atomicFile)
            }
        } else {
            writeInstallId(atomicFile)
        }
        return uuid
    }

    /**
     * 最多读取 37 字节，内容须恰为 36 字节且通过格式校验。
     */
    @Throws(IOException::class)
    fun readIdFile(atomicFile: AtomicFile): String {
        val raw = atomicFile.openRead().use { stream ->
            val buf = ByteArray(37)
            var off = 0
            while (off < 37) {
                val r = stream.read(buf, off, 37 - off)
                if (r < 0) break
                // A zero-length read with room left is treated as an error, so the loop cannot
                // spin.
                if (r == 0) throw IOException(StringDecoder.decodeString("").intern())
                off += r
            }
            if (off != 36) throw IOException(StringDecoder.decodeString("").intern())
            String(buf, 0, off, Charsets.US_ASCII)
        }
        if (!uuidChecker.matches(raw)) throw IOException(StringDecoder.decodeString("").intern())
        return raw
    }

    @Throws(IOException::class)
    fun writeInstallId(atomicFile: AtomicFile): String {
        // This string is always 36 ASCII characters, which matches readIdFile's length and pattern
        // checks.
        val uuid = UUID.randomUUID().toString()
        val stream: FileOutputStream
        try {
            stream = atomicFile.startWrite()
        } catch (e: Exception) {
            atomicFile.failWrite(null)
            throw e
        }
        try {
            stream.write(uuid.toByteArray(Charsets.US_ASCII))
            // Forces the bytes to storage before finishWrite commits them.
            stream.fd.sync()
            atomicFile.finishWrite(stream)
        } catch (e: Exception) {
            atomicFile.failWrite(stream)
            throw e
        }
        try {
            // Reading back confirms the committed content. A mismatch or read error rethrows, so
            // no unverified ID is returned.
            val read = readIdFile(atomicFile)
            if (read != uuid) throw IOException(StringDecoder.decodeString("").intern())
            return read
        } catch (failure: Exception) {
            atomicFile.failWrite(null)
            throw failure
        }
    }
}
