/*
 * Collects device, OS, hardware, storage and network attributes in one process-wide singleton,
 * reading them from Android system services, Build constants, system files and shell commands run
 * through Runtime.exec. init must run once a context is available: it registers the object as a
 * connectivity listener, refreshes the network fields and loads or creates the persisted guid.
 * Network type, availability and hardware flag are cached in fields and recomputed on every
 * connect or disconnect callback. OS version, ROM size and the system property are computed on
 * first request and cached, and the other values are recomputed on every call. Most failures are
 * logged and mapped to an empty string, 0, -1, 1, 160 or null instead of being thrown.
 */
package com.tencent.beacon.appinfo;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.beacon.base.net.crypto.NetworkChangeReceiver;
import com.tencent.beacon.base.net.crypto.NetworkHelper;
import com.tencent.beacon.base.store.PrefsStore;
import com.tencent.beacon.base.util.AppInfoUtil;
import com.tencent.beacon.base.util.LogUtil;
import com.tencent.beacon.config.StrategyConfig;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Locale;

import album.compress.MiscHelpers;
import strings.StringHelpers;

public class DeviceInfo implements NetworkChangeReceiver.NetworkChangeListener {
    /**
     * Volatile is needed for the double-checked locking in getInstance, so a thread that skips the
     * lock still sees a fully constructed object.
     */
    private static volatile DeviceInfo instance;
    /**
     * Stays empty until loadOrCreateGuid has run, which happens in init only when a context
     * exists.
     */
    private String guid = "";
    /**
     * osVersion, romSize and systemProperty are lazy caches: an empty string means not computed
     * yet.
     */
    private String osVersion = "";
    private String romSize = "";
    /**
     * Written only by updateNetworkType, so it is empty until init or the first connectivity
     * callback.
     */
    private String networkType = "";
    private String systemProperty = "";
    /**
     * Starts true and is overwritten with NetworkHelper.isNetworkConnected() on each network
     * refresh.
     */
    private boolean networkAvailable = true;
    /**
     * Despite its name, this holds the result of NetworkHelper.getNetworkType(), refreshed with
     * the other network fields and returned by getHardwareFlag.
     */
    private String hardwareFlag = "";

    /**
     * Private so that instances come only from getInstance.
     */
    private DeviceInfo() {
    }

    /**
     * Shared refresh for init, onConnected and onDisconnected, so all three network fields are
     * always recomputed together.
     */
    private void updateNetworkInfo() {
        updateNetworkType();
        this.networkAvailable = NetworkHelper.isNetworkConnected();
        this.hardwareFlag = NetworkHelper.getNetworkType();
    }

    private void updateNetworkType() {
        this.networkType = detectNetworkType();
    }

    /**
     * Returns an empty string when there is no context or the strategy disables network type.
     * Otherwise it starts from a decoded default and replaces it with a label for Wi-Fi or for the
     * mobile generation. An exception is logged and whatever result had been reached is returned.
     */
    private String detectNetworkType() {
        String unknownPrefix = StringDecoder.decodeString("").intern();
        Context context = BeaconContext.getInstance().getContext();
        if (context == null) {
            return "";
        }
        if (!StrategyConfig.getInstance().isNetworkTypeEnabled()) {
            return "";
        }
        String result = StringDecoder.decodeString("").intern();
        String connectivityService = StringDecoder.decodeString("").intern();
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(connectivityService);
            // A missing ConnectivityManager or no active network leaves the decoded default as the
            // answer.
            if (connectivityManager == null) {
                return result;
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                return result;
            }
            // 1 = TYPE_WIFI, 0 = TYPE_MOBILE
            if (activeNetworkInfo.getType() == 1) {
                result = StringDecoder.decodeString("").intern();
            } else if (activeNetworkInfo.getType() == 0) {
                // If the TelephonyManager is unavailable, the mobile branch keeps the decoded
                // default.
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decodeString("").intern());
                if (telephonyManager != null) {
                    int mobileType = telephonyManager.getNetworkType();
                    // 20 = NETWORK_TYPE_NR
                    if (mobileType == 20) {
                        result = StringDecoder.decodeString("").intern();
                    } else {
                        // Uses the standard TelephonyManager codes. 1, 2, 4, 7 and 11 are GPRS,
                        // EDGE, CDMA, 1xRTT and iDEN. 3, 5, 6, 8, 9, 10, 12, 14 and 15 are UMTS,
                        // the EVDO revisions, HSDPA, HSUPA, HSPA, eHRPD and HSPA+. 13 is LTE. Each
                        // group gets its own decoded label.
                        switch (mobileType) {
                            case 1:
                            case 2:
                            case 4:
                            case 7:
                            case 11:
                                result = StringDecoder.decodeString("").intern();
                                break;
                            case 3:
                            case 5:
                            case 6:
                            case 8:
                            case 9:
                            case 10:
                            case 12:
                            case 14:
                            case 15:
                                result = StringDecoder.decodeString("").intern();
                                break;
                            case 13:
                                result = StringDecoder.decodeString("").intern();
                                break;
                            default:
                                // An unlisted code is reported as the prefix followed by the
                                // number, for example code 18 gives the prefix plus "18".
                                result = unknownPrefix + telephonyManager.getNetworkType();
                                break;
                        }
                    }
                }
            }
        } catch (Exception e2) {
            LogUtil.error(e2);
        }
        LogUtil.debug(MiscHelpers.concat2(StringDecoder.decodeString("").intern(), result), new Object[0]);
        return result;
    }

    /**
     * Double-checked locking: the unsynchronized check keeps later calls lock-free, and the second
     * check inside the lock stops two racing threads from each creating an instance.
     */
    public static DeviceInfo getInstance() {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo();
                }
            }
        }
        return instance;
    }

    /**
     * Always returns an empty string; no subscriber identity is read.
     */
    public String getImsi() {
        return "";
    }

    /**
     * Always returns an empty string; no hardware address is read.
     */
    public String getMacAddress() {
        return "";
    }

    /**
     * Without a context it returns before registering, so no callbacks arrive and the guid stays
     * empty until init is called again with a context.
     */
    public void init() {
        Context context = BeaconContext.getInstance().getContext();
        if (context == null) {
            return;
        }
        NetworkChangeReceiver.register(context, this);
        updateNetworkInfo();
        loadOrCreateGuid();
    }

    /**
     * A stored non-empty value is reused as is. Otherwise a fresh guid is generated and used in
     * memory. It is persisted only when the editor passes AppInfoUtil.isValidEditor, so if the
     * editor is rejected a later process generates a different guid.
     */
    public void loadOrCreateGuid() {
        PrefsStore store = PrefsStore.getInstance();
        String key = StringDecoder.decodeString("").intern();
        String stored = store.getString(key, "");
        this.guid = stored;
        if (TextUtils.isEmpty(stored)) {
            String newGuid = AppInfoUtil.createGuid();
            this.guid = newGuid;
            SharedPreferences.Editor edit = PrefsStore.getInstance().edit();
            if (AppInfoUtil.isValidEditor(edit)) {
                // apply() writes asynchronously, so the in-memory guid is available at once even
                // before the preference reaches disk.
                edit.putString(key, newGuid).apply();
            }
        }
    }

    /**
     * Runs a two-part command and scans each output line, lowercased, for a decoded marker. It
     * returns true on the first match and false at end of output or on any Throwable. The finally
     * block closes the reader and destroys the process on every path, including the early returns
     * inside the loop.
     */
    public boolean isRooted() {
        String[] command = {StringDecoder.decodeString("").intern(), StringDecoder.decodeString("").intern()};
        BufferedReader bufferedReader = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream(), Charset.defaultCharset()));
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    return false;
                }
                if (-1 != line.toLowerCase().indexOf(StringDecoder.decodeString("").intern())) {
                    return true;
                }
            }
        } catch (Throwable th) {
            LogUtil.error(th);
            return false;
        } finally {
            AppInfoUtil.closeQuietly(new Closeable[]{bufferedReader});
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * The outcome is cached in systemProperty. It calls a no-argument static method on a class
     * loaded by name and returns one decoded value when the result equals the expected string, and
     * the fallback otherwise. If the class or method cannot be used, the fallback is cached.
     */
    public String getSystemProperty() {
        String fallback = StringDecoder.decodeString("").intern();
        if (TextUtils.isEmpty(this.systemProperty)) {
            try {
                // Reflectively invokes a static method and compares its result
                Class cls = Class.forName(StringDecoder.decodeString("").intern());
                Method method = cls.getMethod(StringDecoder.decodeString("").intern(), new Class[0]);
                String expected = StringDecoder.decodeString("").intern();
                String str;
                if (!expected.equals(method.invoke(cls, new Object[0]))) {
                    str = fallback;
                } else {
                    str = StringDecoder.decodeString("").intern();
                }
                this.systemProperty = str;
                return str;
            } catch (Throwable th) {
                // class or method not available
            }
            this.systemProperty = fallback;
        }
        return this.systemProperty;
    }

    public String getPackageUpdateTime(Context context) {
        String prefix = StringDecoder.decodeString("").intern();
        try {
            // Build.VERSION.SDK is a string, so a non-numeric value throws and takes the catch
            // path. PackageInfo.lastUpdateTime exists only from API level 9, which is why older
            // levels return an empty string.
            if (Integer.parseInt(Build.VERSION.SDK) < 9) {
                LogUtil.error("", new Object[0]);
                return "";
            }
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            LogUtil.debug(prefix + String.valueOf(packageInfo.lastUpdateTime), new Object[0]);
            // lastUpdateTime is milliseconds since the epoch, returned as a decimal string.
            return String.valueOf(packageInfo.lastUpdateTime);
        } catch (Throwable th) {
            LogUtil.error(th);
            LogUtil.error(StringDecoder.decodeString("").intern(), new Object[0]);
            return "";
        }
    }

    @Override
    public void onConnected() {
        // Both connectivity callbacks run the same full refresh, so state is recomputed rather
        // than inferred from which callback fired.
        updateNetworkInfo();
    }

    @Override
    public void onDisconnected() {
        updateNetworkInfo();
    }

    public boolean isExternalStorageMounted() {
        // True only when the external storage state string equals the decoded state constant
        // exactly.
        return Environment.getExternalStorageState().equals(StringDecoder.decodeString("").intern());
    }

    public String getGuid() {
        return this.guid;
    }

    /**
     * Reads only the first output line and parses it as an integer divided by 1000, for example
     * "1804800" gives 1804. No output, a non-numeric line or any failure gives 0.
     */
    public int getCpuMaxFreq() {
        String[] command = {StringDecoder.decodeString("").intern(), StringDecoder.decodeString("").intern()};
        BufferedReader bufferedReader = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream(), Charset.forName(StringDecoder.decodeString("").intern())));
            String line = bufferedReader.readLine();
            return line != null ? Integer.parseInt(line.trim()) / 1000 : 0;
        } catch (Throwable th) {
            LogUtil.error(th);
            return 0;
        } finally {
            AppInfoUtil.closeQuietly(new Closeable[]{bufferedReader});
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * Returns the trimmed text after the first decoded separator on the first line that contains
     * the decoded key. If the separator is absent, indexOf gives -1, so the substring starts at 0
     * and the whole trimmed line is returned. No matching line gives an empty string.
     */
    public String getCpuInfoValue() {
        String str = "";
        String[] command = {StringDecoder.decodeString("").intern(), StringDecoder.decodeString("").intern()};
        BufferedReader bufferedReader = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream(), Charset.forName(StringDecoder.decodeString("").intern())));
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                } else if (line.contains(StringDecoder.decodeString("").intern())) {
                    str = line.substring(line.indexOf(StringDecoder.decodeString("").intern()) + 1).trim();
                    break;
                }
            }
            return str;
        } catch (Throwable th) {
            LogUtil.error(th);
            return "";
        } finally {
            AppInfoUtil.closeQuietly(new Closeable[]{bufferedReader});
            if (process != null) {
                process.destroy();
            }
        }
    }

    public String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public String getHardware() {
        return Build.HARDWARE;
    }

    /**
     * Returns null without a context. Without a WindowManager it returns a fresh DisplayMetrics
     * whose fields are all zero, so getResolution then reports zero width and height.
     */
    public DisplayMetrics getDisplayMetrics() {
        Context context = BeaconContext.getInstance().getContext();
        if (context == null) {
            return null;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decodeString("").intern());
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        return displayMetrics;
    }

    /**
     * -1 is the sentinel for no context, no ActivityManager or an exception.
     */
    public long getAvailableMemory() {
        try {
            Context context = BeaconContext.getInstance().getContext();
            if (context == null) {
                return -1;
            }
            ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecoder.decodeString("").intern());
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            if (activityManager != null) {
                activityManager.getMemoryInfo(memoryInfo);
                return memoryInfo.availMem;
            }
            return -1;
        } catch (Exception e2) {
            LogUtil.error(e2);
        }
        return -1;
    }

    public String getAvailMemoryText() {
        long availableMemory = getAvailableMemory();
        // Converts bytes to whole MiB by two integer divisions, for example 3221225472 bytes gives
        // 3072. A non-positive result, including the -1 sentinel, yields the decoded fallback
        // text.
        return availableMemory > 0 ? StringHelpers.appendLongAndGet((availableMemory / 1024) / 1024, "", new StringBuilder()) : StringDecoder.decodeString("").intern();
    }

    public boolean isDebugMode() {
        return LogUtil.isDebugMode();
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Returns an empty string when the strategy disables kernel info. Otherwise it joins the first
     * line of three files with a decoded separator. Each file is read independently, so a failed
     * read only leaves its slot empty and both separators are still present. An empty file appends
     * the text "null", because StringBuilder.append(null) writes it.
     */
    public String getKernelInfo() {
        String readFailedMessage = StringDecoder.decodeString("").intern();
        if (!StrategyConfig.getInstance().isKernelInfoEnabled()) {
            LogUtil.error(StringDecoder.decodeString("").intern(), new Object[0]);
            return "";
        }
        StringBuilder sb = new StringBuilder();
        BufferedReader bufferedReader = null;
        String firstPath = StringDecoder.decodeString("").intern();
        try {
            bufferedReader = new BufferedReader(new FileReader(new File(firstPath)));
            sb.append(bufferedReader.readLine());
        } catch (Exception e) {
            LogUtil.debug(readFailedMessage, new Object[0]);
        } finally {
            AppInfoUtil.closeQuietly(new Closeable[]{bufferedReader});
        }
        String separator = StringDecoder.decodeString("").intern();
        sb.append(separator);
        String secondPath = StringDecoder.decodeString("").intern();
        // Cleared before the next attempt, so a failed open does not close the previous, already
        // closed reader a second time.
        bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(new File(secondPath)));
            sb.append(bufferedReader.readLine());
        } catch (Exception e) {
            LogUtil.debug(readFailedMessage, new Object[0]);
        } finally {
            AppInfoUtil.closeQuietly(new Closeable[]{bufferedReader});
        }
        sb.append(separator);
        String thirdPath = StringDecoder.decodeString("").intern();
        bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(new File(thirdPath)));
            sb.append(bufferedReader.readLine());
        } catch (Exception e) {
            LogUtil.debug(readFailedMessage, new Object[0]);
        } finally {
            AppInfoUtil.closeQuietly(new Closeable[]{bufferedReader});
        }
        String result = sb.toString();
        LogUtil.debug(MiscHelpers.concat2(StringDecoder.decodeString("").intern(), result), new Object[0]);
        return result;
    }

    public String getNetworkType() {
        return this.networkType;
    }

    public String getHardwareFlag() {
        return this.hardwareFlag;
    }

    /**
     * Counts the entries of a decoded directory that pass FileNameFilter. A null listing, for
     * example when the directory is missing or unreadable, or an exception reports 1 core.
     */
    public int getCpuCoreCount() {
        String cpuDirectory = StringDecoder.decodeString("").intern();
        try {
            File[] listFiles = new File(cpuDirectory).listFiles(new FileNameFilter(this));
            if (listFiles == null) {
                return 1;
            }
            return listFiles.length;
        } catch (Exception e) {
            LogUtil.error(StringDecoder.decodeString("").intern(), new Object[0]);
            LogUtil.error(e);
            return 1;
        }
    }

    /**
     * Built once from two decoded pieces around Build.VERSION.RELEASE and Build.VERSION.SDK, then
     * cached for later calls.
     */
    public String getOsVersion() {
        if (!TextUtils.isEmpty(this.osVersion)) {
            return this.osVersion;
        }
        this.osVersion = StringDecoder.decodeString("").intern() + Build.VERSION.RELEASE + StringDecoder.decodeString("").intern() + Build.VERSION.SDK;
        LogUtil.debug(StringDecoder.decodeString("").intern(), new Object[]{this.osVersion});
        return this.osVersion;
    }

    /**
     * Parses only the first line of the file. It splits it once on a decoded delimiter, lowercases
     * the second part, strips a decoded unit text and divides the number by 1024. For example, a
     * value of 3809072 becomes "3719". A line without the delimiter, a non-numeric value or an
     * empty file gives null.
     */
    public String getTotalMemory() {
        String closeFailedMessage = StringDecoder.decodeString("").intern();
        String memInfoPath = StringDecoder.decodeString("").intern();
        BufferedReader bufferedReader = null;
        Reader fileReader = null;
        try {
            fileReader = new FileReader(memInfoPath);
            bufferedReader = new BufferedReader(fileReader, 8192);
            String line = bufferedReader.readLine();
            if (line == null) {
                return null;
            }
            String lowerCase = line.split(StringDecoder.decodeString("").intern(), 2)[1].toLowerCase();
            return "" + Long.parseLong(lowerCase.replace(StringDecoder.decodeString("").intern(), "").trim()) / 1024;
        } catch (Throwable th) {
            LogUtil.error(StringDecoder.decodeString("").intern(), new Object[0]);
            LogUtil.error(th);
            return null;
        } finally {
            // Both readers are closed, and a failure while closing is logged and does not replace
            // the value already returned.
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (fileReader != null) {
                    fileReader.close();
                }
            } catch (Throwable th) {
                LogUtil.error(closeFailedMessage, new Object[0]);
                LogUtil.error(th);
            }
        }
    }

    public String getResolution() {
        DisplayMetrics displayMetrics = getDisplayMetrics();
        if (displayMetrics == null) {
            return "";
        }
        // Formats the size as width, decoded separator, height in pixels.
        return displayMetrics.widthPixels + StringDecoder.decodeString("").intern() + displayMetrics.heightPixels;
    }

    /**
     * Builds a three-element command from decoded parts, runs it through AppInfoUtil.execCommand
     * and returns only its first output line. It returns an empty string when there is no output.
     */
    public String getCommandResult() {
        String[] command = new String[3];
        String option = StringDecoder.decodeString("").intern();
        String argument = StringDecoder.decodeString("").intern();
        command[0] = StringDecoder.decodeString("").intern();
        command[1] = option;
        command[2] = argument;
        List output = AppInfoUtil.execCommand(command);
        if (output != null && output.size() > 0) {
            return (String) output.get(0);
        }
        return "";
    }

    public String getRomSize() {
        if (!TextUtils.isEmpty(this.romSize)) {
            return this.romSize;
        }
        // Measures the data partition, cached after the first call.
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = (long) statFs.getBlockSize();
        long blockCount = (long) statFs.getBlockCount();
        StringBuilder sb = new StringBuilder();
        // The casts to long happen before multiplying, so block size times block count cannot
        // overflow int. For example, 4096 × 15000000 bytes is 61440000000, which becomes 58593 MiB
        // after two integer divisions by 1024.
        this.romSize = StringHelpers.appendLongAndGet(((blockSize * blockCount) / 1024) / 1024, "", sb);
        LogUtil.debug(StringDecoder.decodeString("").intern() + this.romSize, new Object[0]);
        return this.romSize;
    }

    /**
     * Gives the external storage size in MiB by the same block arithmetic as getRomSize, but is
     * not cached. It returns 0 when storage is not mounted or StatFs fails.
     */
    public long getSdcardSize() {
        if (!isExternalStorageMounted()) {
            return 0;
        }
        try {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return ((((long) statFs.getBlockSize()) * ((long) statFs.getBlockCount())) / 1024) / 1024;
        } catch (Throwable th) {
            LogUtil.error(th);
            return 0;
        }
    }

    /**
     * Returns -1 without a context and 160 without a WindowManager. When the strategy enables it,
     * the raw densityDpi is returned. Otherwise the density factor is mapped to a fixed bucket, so
     * an unlisted factor such as 2.625, and also 1.0, falls through to 160.
     */
    public int getDensityDpi() {
        Context context = BeaconContext.getInstance().getContext();
        if (context == null) {
            return -1;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decodeString("").intern());
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            if (StrategyConfig.getInstance().isDensityDpiEnabled()) {
                return displayMetrics.densityDpi;
            }
            // Map the density to its standard dpi bucket
            if (Math.abs(((double) displayMetrics.density) - 0.75d) <= 1.0E-6d) {
                return 120;
            }
            if (Math.abs(((double) displayMetrics.density) - 1.5d) <= 1.0E-6d) {
                return 240;
            }
            if (Math.abs(((double) displayMetrics.density) - 2.0d) <= 1.0E-6d) {
                return 320;
            }
            if (Math.abs(((double) displayMetrics.density) - 3.0d) <= 1.0E-6d) {
                return 480;
            }
        }
        return 160;
    }
}
