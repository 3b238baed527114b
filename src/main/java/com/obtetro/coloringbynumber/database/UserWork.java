package com.obtetro.coloringbynumber.database;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class UserWork {
    @Id(autoincrement = true)
    public Long id;
    private String typeId;
    private String paintPathJson;
    private String svgFileName;
    private long paintTime;
    private int isFinished;
    @Deprecated
    private String typeName;
    private String finishColorJson;
    @Deprecated
    public String categoryId = "";
    @Deprecated
    public String categoryName = "";
    @Deprecated
    private String templateType;
    private long imgInfoId;
    private float paintProgress;
    private boolean isHide = false;
    private String signature;
    public String activeTime;
    public String thumbnailUrl;
    public String contentUrl;
    public boolean isRemotePic;
    public String finishPicUrl;
    public boolean needSave; // 是否需要保存
    public int isDelete;
    public float resWidth;
    public float resHeight;

    @Generated(hash = 1106934784)
    public UserWork(Long id, String typeId, String paintPathJson,
            String svgFileName, long paintTime, int isFinished,
            String finishColorJson, long imgInfoId, float paintProgress,
            boolean isHide, String signature, String activeTime,
            String thumbnailUrl, String contentUrl, boolean isRemotePic,
            String finishPicUrl, boolean needSave, int isDelete, float resWidth,
            float resHeight) {
        this.id = id;
        this.typeId = typeId;
        this.paintPathJson = paintPathJson;
        this.svgFileName = svgFileName;
        this.paintTime = paintTime;
        this.isFinished = isFinished;
        this.finishColorJson = finishColorJson;
        this.imgInfoId = imgInfoId;
        this.paintProgress = paintProgress;
        this.isHide = isHide;
        this.signature = signature;
        this.activeTime = activeTime;
        this.thumbnailUrl = thumbnailUrl;
        this.contentUrl = contentUrl;
        this.isRemotePic = isRemotePic;
        this.finishPicUrl = finishPicUrl;
        this.needSave = needSave;
        this.isDelete = isDelete;
        this.resWidth = resWidth;
        this.resHeight = resHeight;
    }

    @Generated(hash = 1415386269)
    public UserWork() {
    }

    public boolean getNeedSave() {
        return this.needSave;
    }

    public void setNeedSave(boolean needSave) {
        this.needSave = needSave;
    }

    public boolean getIsRemotePic() {
        return this.isRemotePic;
    }

    public void setIsRemotePic(boolean isRemotePic) {
        this.isRemotePic = isRemotePic;
    }

    public String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getContentUrl() {
        return this.contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getActiveTime() {
        return this.activeTime == null ? "" : this.activeTime;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public String getSignature() {
        return this.signature == null ? "" : this.signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public boolean getIsHide() {
        return this.isHide;
    }

    public void setIsHide(boolean isHide) {
        this.isHide = isHide;
    }

    public float getPaintProgress() {
        return this.paintProgress;
    }

    public void setPaintProgress(float paintProgress) {
        this.paintProgress = paintProgress;
    }

    public long getImgInfoId() {
        return this.imgInfoId;
    }

    public void setImgInfoId(long imgInfoId) {
        this.imgInfoId = imgInfoId;
    }

    public String getFinishColorJson() {
        return this.finishColorJson;
    }

    public void setFinishColorJson(String finishColorJson) {
        this.finishColorJson = finishColorJson;
    }

    public int getIsFinished() {
        return this.isFinished;
    }

    public void setIsFinished(int isFinished) {
        this.isFinished = isFinished;
    }

    public long getPaintTime() {
        return this.paintTime;
    }

    public void setPaintTime(long paintTime) {
        this.paintTime = paintTime;
    }

    public String getSvgFileName() {
        return this.svgFileName;
    }

    public void setSvgFileName(String svgFileName) {
        this.svgFileName = svgFileName;
    }

    public String getPaintPathJson() {
        return this.paintPathJson;
    }

    public void setPaintPathJson(String paintPathJson) {
        this.paintPathJson = paintPathJson;
    }

    public String getTypeId() {
        return this.typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFinishPicUrl() {
        return this.finishPicUrl;
    }

    public void setFinishPicUrl(String finishPicUrl) {
        this.finishPicUrl = finishPicUrl;
    }

    public int getIsDelete() {
        return this.isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public float getResWidth() {
        return this.resWidth;
    }

    public void setResWidth(float resWidth) {
        this.resWidth = resWidth;
    }

    public float getResHeight() {
        return this.resHeight;
    }

    public void setResHeight(float resHeight) {
        this.resHeight = resHeight;
    }
}
