/*
 * Persists a package record as a Room table keyed by the string id, with most columns nullable
 * strings or ints and several counters and flags defaulting to 0. The resourceContents list is
 * left out of the table. The snapshot object's fields are stored as extra columns on the same row,
 * each name prefixed with "snapshot_". The three setter methods assign the flag fields directly.
 */
package com.obtetro.coloringbynumber.bean

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity
data class BeanBusinessPackageInfo(
    @PrimaryKey
    var id:String="",
    var creator:String?=null,
    var createTime:String?=null,
    var updater:String?=null,
    var updateTime:String?=null,
    var deleted:Int?=null,
    var projectId:String?=null,
    var packageId:String?=null,
    var defaultText:String?=null,
    var activeDate:String?=null,
    var includeCountry:String?=null,
    var excludeCountry:String?=null,
    var sequence:Int?=null,
    var status:String?=null,
    var categoryIds:String?=null,
    var categoryNames:String?=null,
    var statusDesc:String?=null,
    @Ignore
    var resourceContents:MutableList<BeanResourceContentInfo>?=null,
    @Embedded(prefix = "snapshot_")
    var packageSnapshot:BeanPackageSnapshotInfo?=null,
    var payType:String?=null,
    var platform:String?=null,
    var payTypeName:String?=null,
    var payTypeCode:String?=null,
    var contentType:String?=null,
    var timeMode:String?=null,
    var showVersion:String?=null,
    var bizType:String?=null,
    var code:String?=null,
    var resource:String?=null,
    var thumbnail:String?=null,
    var otherResource:String?=null,
    var versionFlag:String?=null,
    var save:Int=0,
    var complete:Int=0,
    var click:Int=0,
    var isNew:Int=0,
    var isForYou:Int=0,
    var difficultyStarLevel:String?=null,
    var isGuess:Int=0,
    var coverPicture:String?=null,
    var detail:String?=null
) {
    /**
     * Called with no argument, each of these setters resets its flag to 0; any value is stored as
     * given, with no range check.
     */
    fun setIsForYou(forYou:Int=0) {
        isForYou = forYou
    }

    fun setIsGuess(guess:Int=0) {
        isGuess = guess
    }

    fun setIsNew(isNew:Int=0) {
        this.isNew = isNew
    }
}
