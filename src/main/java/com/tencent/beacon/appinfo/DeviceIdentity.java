/*
 * Single shared record of device identifiers and OS details, filled through setters by other code
 * and read back through matching getters. Every field starts as an empty string except the OS
 * version, which starts as a decoded constant; setters store values as given, with no checks or
 * locking.
 */
package com.tencent.beacon.appinfo;

import apkmanager.stringen.v1.StringDecoder;

public class DeviceIdentity {
    /**
     * Volatile for the double-checked locking in getInstance; the private constructor keeps this
     * the only instance.
     */
    private static volatile DeviceIdentity instance = null;
    private String androidId;
    private String brand;
    private String imsi;
    private String kernelVersion;
    private String macAddress;
    private String manufacturer;
    private String model;
    private String osVersion;
    private String sdkVersion;
    private String serial;

    public static DeviceIdentity getInstance() {
        if (instance == null) {
            synchronized (DeviceIdentity.class) {
                if (instance == null) {
                    instance = new DeviceIdentity();
                }
            }
        }
        return instance;
    }

    /**
     * Defaults are empty strings rather than null, so every getter returns non-null until a setter
     * is passed null.
     */
    private DeviceIdentity() {
        this.imsi = "";
        this.macAddress = "";
        this.androidId = "";
        this.model = "";
        this.brand = "";
        this.osVersion = StringDecoder._se_v1("").intern();
        this.manufacturer = "";
        this.sdkVersion = "";
        this.kernelVersion = "";
        this.serial = "";
    }

    public String getImsi() {
        return this.imsi;
    }

    /**
     * Like every setter here, this accepts null or empty values, which the matching getter then
     * returns unchanged.
     */
    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getMacAddress() {
        return this.macAddress;
    }

    public void setMacAddress(String mac) {
        this.macAddress = mac;
    }

    public String getAndroidId() {
        return this.androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getModel() {
        return this.model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getManufacturer() {
        return this.manufacturer;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBrand() {
        return this.brand;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getOsVersion() {
        return this.osVersion;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getSerial() {
        return this.serial;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getSdkVersion() {
        return this.sdkVersion;
    }

    public void setKernelVersion(String kernelVersion) {
        this.kernelVersion = kernelVersion;
    }

    public String getKernelVersion() {
        return this.kernelVersion;
    }
}
