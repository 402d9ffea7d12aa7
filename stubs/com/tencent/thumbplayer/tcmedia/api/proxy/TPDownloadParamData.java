// Stand-in for the ThumbPlayer SDK's download parameters of a play request.
package com.tencent.thumbplayer.tcmedia.api.proxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TPDownloadParamData {
    public String url;
    private ArrayList<String> urlCdnidList;
    private ArrayList<Map<String, String>> urlCdnidHttpHeaderList;
    private String[] bakUrl;
    private String flowId;
    private int urlExpireTime;
    private long fileSize;
    private long fileDuration;
    private String downloadFileID;
    private String vid;
    private String playDefinition;
    private String currentFormat;
    private int currentFormatID;
    private Map<String, Integer> formatInfo;
    private int bandwidthLevel;
    private boolean charge;
    private boolean needEncryptCache;
    private boolean offline;
    private boolean extraParam;
    private long preloadSize;
    private long preloadDuration;
    private String savePath;
    private int starTimeMS;
    private int endTimeMS;
    private int clipCount;
    private int clipNo;
    private String base;
    private String linkVid;
    private String fileMD5;
    private String m3u8;
    private long tm;
    private String nonce;
    private String decKey;
    private String randoms;
    private int fp2p;
    private int testid;
    private int exceptDelay;
    private ArrayList<String> secondaryM3u8List;
    private Map<String, Object> extInfoMap;
    private ArrayList<String> defInfoList;
    private ArrayList<String> pcdnUrlList;
    private List<Integer> pcdnVtList;
    private int dlType;

    public ArrayList<String> getUrlCdnidList() {
        return urlCdnidList;
    }

    public void setUrlCdnidList(ArrayList<String> urlCdnidList) {
        this.urlCdnidList = urlCdnidList;
    }

    public ArrayList<Map<String, String>> getUrlCdnidHttpHeaderList() {
        return urlCdnidHttpHeaderList;
    }

    public void setUrlCdnidHttpHeaderList(ArrayList<Map<String, String>> urlCdnidHttpHeaderList) {
        this.urlCdnidHttpHeaderList = urlCdnidHttpHeaderList;
    }

    public String[] getBakUrl() {
        return bakUrl;
    }

    public void setBakUrl(String[] bakUrl) {
        this.bakUrl = bakUrl;
    }

    public String getFlowId() {
        return flowId;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public int getUrlExpireTime() {
        return urlExpireTime;
    }

    public void setUrlExpireTime(int urlExpireTime) {
        this.urlExpireTime = urlExpireTime;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getFileDuration() {
        return fileDuration;
    }

    public void setFileDuration(long fileDuration) {
        this.fileDuration = fileDuration;
    }

    public String getDownloadFileID() {
        return downloadFileID;
    }

    public void setDownloadFileID(String downloadFileID) {
        this.downloadFileID = downloadFileID;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getPlayDefinition() {
        return playDefinition;
    }

    public void setPlayDefinition(String playDefinition) {
        this.playDefinition = playDefinition;
    }

    public String getCurrentFormat() {
        return currentFormat;
    }

    public void setCurrentFormat(String currentFormat) {
        this.currentFormat = currentFormat;
    }

    public int getCurrentFormatID() {
        return currentFormatID;
    }

    public void setCurrentFormatID(int currentFormatID) {
        this.currentFormatID = currentFormatID;
    }

    public Map<String, Integer> getFormatInfo() {
        return formatInfo;
    }

    public void setFormatInfo(Map<String, Integer> formatInfo) {
        this.formatInfo = formatInfo;
    }

    public int getBandwidthLevel() {
        return bandwidthLevel;
    }

    public void setBandwidthLevel(int bandwidthLevel) {
        this.bandwidthLevel = bandwidthLevel;
    }

    public boolean isCharge() {
        return charge;
    }

    public void setCharge(boolean charge) {
        this.charge = charge;
    }

    public boolean isNeedEncryptCache() {
        return needEncryptCache;
    }

    public void setNeedEncryptCache(boolean needEncryptCache) {
        this.needEncryptCache = needEncryptCache;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public boolean isExtraParam() {
        return extraParam;
    }

    public void setExtraParam(boolean extraParam) {
        this.extraParam = extraParam;
    }

    public long getPreloadSize() {
        return preloadSize;
    }

    public void setPreloadSize(long preloadSize) {
        this.preloadSize = preloadSize;
    }

    public long getPreloadDuration() {
        return preloadDuration;
    }

    public void setPreloadDuration(long preloadDuration) {
        this.preloadDuration = preloadDuration;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public int getStarTimeMS() {
        return starTimeMS;
    }

    public void setStarTimeMS(int starTimeMS) {
        this.starTimeMS = starTimeMS;
    }

    public int getEndTimeMS() {
        return endTimeMS;
    }

    public void setEndTimeMS(int endTimeMS) {
        this.endTimeMS = endTimeMS;
    }

    public int getClipCount() {
        return clipCount;
    }

    public void setClipCount(int clipCount) {
        this.clipCount = clipCount;
    }

    public int getClipNo() {
        return clipNo;
    }

    public void setClipNo(int clipNo) {
        this.clipNo = clipNo;
    }

    public String getBase() {
        return base;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public String getLinkVid() {
        return linkVid;
    }

    public void setLinkVid(String linkVid) {
        this.linkVid = linkVid;
    }

    public String getFileMD5() {
        return fileMD5;
    }

    public void setFileMD5(String fileMD5) {
        this.fileMD5 = fileMD5;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public long getTm() {
        return tm;
    }

    public void setTm(long tm) {
        this.tm = tm;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getDecKey() {
        return decKey;
    }

    public void setDecKey(String decKey) {
        this.decKey = decKey;
    }

    public String getRandoms() {
        return randoms;
    }

    public void setRandoms(String randoms) {
        this.randoms = randoms;
    }

    public int getFp2p() {
        return fp2p;
    }

    public void setFp2p(int fp2p) {
        this.fp2p = fp2p;
    }

    public int getTestid() {
        return testid;
    }

    public void setTestid(int testid) {
        this.testid = testid;
    }

    public int getExceptDelay() {
        return exceptDelay;
    }

    public void setExceptDelay(int exceptDelay) {
        this.exceptDelay = exceptDelay;
    }

    public ArrayList<String> getSecondaryM3u8List() {
        return secondaryM3u8List;
    }

    public void setSecondaryM3u8List(ArrayList<String> secondaryM3u8List) {
        this.secondaryM3u8List = secondaryM3u8List;
    }

    public Map<String, Object> getExtInfoMap() {
        return extInfoMap;
    }

    public void setExtInfoMap(Map<String, Object> extInfoMap) {
        this.extInfoMap = extInfoMap;
    }

    public ArrayList<String> getDefInfoList() {
        return defInfoList;
    }

    public void setDefInfoList(ArrayList<String> defInfoList) {
        this.defInfoList = defInfoList;
    }

    public ArrayList<String> getPcdnUrlList() {
        return pcdnUrlList;
    }

    public void setPcdnUrlList(ArrayList<String> pcdnUrlList) {
        this.pcdnUrlList = pcdnUrlList;
    }

    public List<Integer> getPcdnVtList() {
        return pcdnVtList;
    }

    public void setPcdnVtList(List<Integer> pcdnVtList) {
        this.pcdnVtList = pcdnVtList;
    }

    public int getDlType() {
        return dlType;
    }

    public void setDlType(int dlType) {
        this.dlType = dlType;
    }
}
