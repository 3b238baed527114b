/*
 * Runs a screen of three stored tasks: a once-a-day launch reward, a block-count task and a
 * picture task. Each task is a TaskBean row looked up by a fixed task id. Every request method
 * wraps its database work in an RxJava Single and runs it through applySchedulers. It then posts
 * the outcome to one LiveData field and registers the subscription with addDisposable. Rewards
 * raise editHintCount or toolBrushCount on the app info bean, followed by updateAppInfoBean, and
 * the task row is written with insertTask. requestTask1CountTime works apart from the rest and
 * posts a formatted countdown to the next midnight once a second.
 */
package com.obtetro.coloringbynumber.tasks.vm

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obtetro.coloringbynumber.bean.FourInOne
import com.obtetro.coloringbynumber.bean.TaskBean
import com.obtetro.coloringbynumber.database.GreenDaoUtils
import com.obtetro.coloringbynumber.room.DBUserManager
import com.obtetro.coloringbynumber.tools.PaintLyLog
import com.obtetro.coloringbynumber.tools.EventUtils2
import com.obtetro.coloringbynumber.tools.applySchedulers
import com.obtetro.coloringbynumber.tools.daysSince
import com.obtetro.coloringbynumber.tools.isSameDay
import com.obtetro.coloringbynumber.tools.padTwoDigits
import com.obtetro.coloringbynumber.vm.BaseViewModel
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Each request method overwrites its LiveData field's value, so observers see only the latest
 * outcome of that request.
 */
class TasksViewModel : BaseViewModel() {
    // 1号任务完成状态
    val task1FinishObserver = MutableLiveData<Triple<Boolean, Int, Int>>()

    // 1号任务信息
    val taskBean1Observer = MutableLiveData<FourInOne<Boolean, Int, Int, TaskBean>>()

    // 2号任务信息
    val taskBean2Observer = MutableLiveData<TaskBean>()

    // 3号任务信息
    val taskBean3Observer = MutableLiveData<TaskBean>()

    /**
     * Receives the bean saved by updateQuestBean, paired with whether that call granted a reward.
     */
    val taskBeanUpdateObserver = MutableLiveData<Pair<TaskBean, Boolean>>()

    // 每日任务的倒计时
    val countDownTimeString: MutableLiveData<String> = MutableLiveData()

    // 随机道具数量（1~3）
    private fun randomPropsTime(): Int {
        // Math.random is in [0,1), so each bucket covers about a third: 0.2 gives 1, 0.5 gives 2
        // and 0.9 gives 3.
        val r = Math.random()
        return when {
            r < 0.33334 -> 1
            r < 0.66667 -> 2
            else -> 3
        }
    }

    /**
     * Splits seconds into hours, minutes and seconds, each padded by padTwoDigits; 3725 gives 1, 2
     * and 5, shown as 01:02:05. Zero or negative input gives 00:00:00, and hours are not capped at
     * 24.
     */
    private fun secondToString(time: Long): String {
        return if (time > 0) {
            val hour = time / 3600
            val minute = time % 3600 / 60
            val second = time % 3600 % 60
            padTwoDigits(hour.toInt()) + ":" +
                    padTwoDigits(minute.toInt()) + ":" +
                    padTwoDigits(second.toInt())
        } else {
            "00:00:00"
        }
    }

    /**
     * Holds the running countdown so a later requestTask1CountTime can stop it before starting
     * another.
     */
    private var countDownDisposable: Disposable? = null

    /**
     * 完成任务1并发放奖励
     */
    fun requestQuestOne() {
        // Emits (granted, giftType, amount), where giftType 0 means editHintCount was raised and 1
        // means toolBrushCount.
        val single = Single.create<Triple<Boolean, Int, Int>> {
            //判断完成条件
            val taskBean = DBUserManager.INSTANCE.taskDao().queryTask("TASK_ID_1_EVERY_LAUNCH")
            if(taskBean!=null){
               // If isSameDay reports the stored finish as today, the result is (false, 0, 0) and
               // no count changes, so the reward is given at most once per day.
               if(taskBean.finishTimestamp.isSameDay()){
                   //今天已经完成过
                   it.onSuccess(Triple(false,0,0))
               }else{
                   val time = randomPropsTime()
                   /**
                    *  0 增加 editHintCount
                    *  1 增加 toolBrushCount
                    */
                   val giftType: Int
                   // A coin flip picks which counter gets the amount; giftType records the choice
                   // so it can be stored and returned.
                   if (Math.random() > 0.5) {
                       GreenDaoUtils.queryAppInfoBean().editHintCount =
                           GreenDaoUtils.queryAppInfoBean().editHintCount.plus(time)
                       giftType = 0
                   } else {
                       GreenDaoUtils.queryAppInfoBean().toolBrushCount =
                           GreenDaoUtils.queryAppInfoBean().toolBrushCount.plus(time)
                       giftType = 1
                   }

                   taskBean.totalFinishNum+=1
                   //刷新最后更新时间
                   if(!taskBean.finishTimestamp.isSameDay()){
                       // A gap of exactly one day from daysSince extends the streak; any other gap
                       // resets continuousFinishNum to 1.
                       if(daysSince(taskBean.finishTimestamp)==1){
                           taskBean.continuousFinishNum+=1
                       }else{
                           taskBean.continuousFinishNum=1
                       }
                   }
                   // Set only after the streak check, because that check reads the previous
                   // finishTimestamp.
                   taskBean.finishTimestamp = System.currentTimeMillis()

                   //把奖励写入数据库
                   val gson = Gson()
                   val giftMap = hashMapOf(
                       "task1GiftType" to giftType,
                       "task1GiftNum" to time
                   )
                   // The pending gift is stored as JSON with the keys task1GiftType and
                   // task1GiftNum, which requestQuestOneFinishStatue parses back.
                   taskBean.waitReceivePicIdJson = gson.toJson(giftMap)
                   DBUserManager.INSTANCE.taskDao().insertTask(taskBean)

                   // Saves the raised hint or brush count; the task row was written just before.
                   GreenDaoUtils.updateAppInfoBean()

                   // Only this branch reports the completion event; the first-launch branch below
                   // does not.
                   EventUtils2.trackEvent("task_complete", "type", "daily")

                   it.onSuccess(Triple(true, giftType, time))
               }
            }else{
                // No row yet: a new row stamped with the current time is created, and the same
                // random reward is granted as in the branch above.
                val finishTimestamp = System.currentTimeMillis()
                val taskBean =
                    TaskBean("TASK_ID_1_EVERY_LAUNCH", "0", finishTimestamp, 0, 0, null, null, null, null, 1, 1)
                val time = randomPropsTime()
                /**
                 *  0 增加 editHintCount
                 *  1 增加 toolBrushCount
                 */
                val giftType: Int
                if (Math.random() > 0.5) {
                    GreenDaoUtils.queryAppInfoBean().editHintCount =
                        GreenDaoUtils.queryAppInfoBean().editHintCount.plus(time)
                    giftType = 0
                } else {
                    GreenDaoUtils.queryAppInfoBean().toolBrushCount =
                        GreenDaoUtils.queryAppInfoBean().toolBrushCount.plus(time)
                    giftType = 1
                }

                //把奖励写入数据库
                val gson = Gson()
                val giftMap = hashMapOf(
                    "task1GiftType" to giftType,
                    "task1GiftNum" to time
                )
                taskBean.waitReceivePicIdJson = gson.toJson(giftMap)
                DBUserManager.INSTANCE.taskDao().insertTask(taskBean)

                GreenDaoUtils.updateAppInfoBean()

                it.onSuccess(Triple(true, giftType, time))
            }
        }
        val disposable = single.applySchedulers()
            .subscribe({
                // On error the observer gets (false, 0, 0), the same value as for a reward already
                // taken today.
                task1FinishObserver.value = it
            }, {
                PaintLyLog.logError(TAG, "e = ${it.message}")
                task1FinishObserver.value = Triple(false, 0, 0)
            })
        addDisposable(disposable)
    }

    /**
     * 请求任务1的完成状态
     */
    fun requestQuestOneFinishStatue() {
        // Emits whether a gift is waiting, plus its type, its amount and the bean. When the JSON
        // is empty, or no row exists, it emits false, 0 and 1.
        val single = Single.create<FourInOne<Boolean, Int, Int, TaskBean>> {
            //判断完成条件
            val taskBean = DBUserManager.INSTANCE.taskDao().queryTask("TASK_ID_1_EVERY_LAUNCH")
            var boolean: Boolean
            taskBean?.run {
                // Null or empty JSON means nothing is pending; 0 and 1 are fixed values for the
                // type and amount.
                if (waitReceivePicIdJson.isNullOrEmpty()) {
                    boolean = false
                    it.onSuccess(FourInOne(boolean, 0, 1, taskBean))
                } else {
                    boolean = true
                    // Parses the JSON into a String-to-Int map; the two keys read here are the
                    // ones requestQuestOne writes.
                    val giftMap = Gson().fromJson<HashMap<String, Int>>(
                        waitReceivePicIdJson,
                        object : TypeToken<HashMap<String, Int>>() {}.type
                    )
                    it.onSuccess(
                        FourInOne(
                            boolean,
                            giftMap["task1GiftType"]!!, giftMap["task1GiftNum"]!!, taskBean
                        )
                    )
                }
            }
            // With no row, it emits a fresh TaskBean and writes nothing to the database.
            if (taskBean == null) {
                boolean = false
                it.onSuccess(FourInOne(boolean, 0, 1, TaskBean()))
            }
        }
        val disposable = single.applySchedulers()
            .subscribe({
                taskBean1Observer.value = it
            }, {})
        addDisposable(disposable)
    }

    /**
     * 请求任务3的信息
     */
    fun requestQuestThree() {
        // Loads the picture task and fills its two in-memory maps from the JSON columns. Callers
        // can then edit the maps and hand the bean to updateQuestBean, which turns them back into
        // JSON.
        val single = Single.create<TaskBean> {
            //判断完成条件
            var taskBean = DBUserManager.INSTANCE.taskDao().queryTask("TASK_ID_3_PIC_FINISH")
            if (taskBean != null) {
                //待领取和已领取的id json串转map

                val gson = Gson()

                val waitReceivePicIdJson = taskBean.waitReceivePicIdJson
                // A null column is parsed as an empty string, and Gson returns null for empty
                // input, so the map can end up null rather than empty.
                val waitReceivePicIdJsonString = waitReceivePicIdJson ?: ""
                taskBean.waitReceivePicIdMap = gson.fromJson<HashMap<String, String>>(
                    waitReceivePicIdJsonString,
                    object : TypeToken<HashMap<String, String>>() {}.type
                )

                val alReadyReceivePicIdJson = taskBean.alreadyReceivePicIdJson
                val alReadyReceivePicIdJsonString = alReadyReceivePicIdJson ?: ""
                taskBean.alReadyReceivePicIdMap = gson.fromJson<HashMap<String, String>>(
                    alReadyReceivePicIdJsonString,
                    object : TypeToken<HashMap<String, String>>() {}.type
                )
                it.onSuccess(taskBean)
            }
            // Reached only when no row existed; the row is inserted with just its id so the next
            // query finds it.
            if (taskBean == null) {
                taskBean = TaskBean("TASK_ID_3_PIC_FINISH")
                DBUserManager.INSTANCE.taskDao().insertTask(taskBean)
                it.onSuccess(taskBean)
            }
        }
        val disposable = single.applySchedulers()
            .subscribe({
                taskBean3Observer.value = it
            }, {
                PaintLyLog.logError(TAG, "requestQuestTwo error = ${it.message}")
            })
        addDisposable(disposable)
    }

    /**
     * 请求任务2的完成状态
     */
    fun requestQuestTwo() {
        // Same pattern as requestQuestThree but without map parsing: it returns the stored block
        // task, or inserts and returns a new one.
        val single = Single.create<TaskBean> {
            //判断完成条件
            var obj = DBUserManager.INSTANCE.taskDao().queryTask("TASK_ID_2_BLOCK_FINISH")
            if (obj != null) {
                it.onSuccess(obj)
            }
            if (obj == null) {
                obj = TaskBean("TASK_ID_2_BLOCK_FINISH")
                DBUserManager.INSTANCE.taskDao().insertTask(obj)
                it.onSuccess(obj)
            }
        }
        val disposable = single.applySchedulers()
            .subscribe({
                taskBean2Observer.value = it
            }, {
                PaintLyLog.logError(TAG, "requestQuestTwo error = ${it.message}")
            })
        addDisposable(disposable)
    }

    /**
     * 请求1号任务的倒计时。 并非接口
     */
    fun requestTask1CountTime() {

        // Takes the current time plus 24 hours and zeroes the time of day, giving the next
        // midnight in the default time zone.
        val cal1 = Calendar.getInstance()
        cal1.time = Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000)//获取明天的日期
        cal1[Calendar.HOUR_OF_DAY] = 0
        cal1[Calendar.MINUTE] = 0
        cal1[Calendar.SECOND] = 0
        cal1[Calendar.MILLISECOND] = 0

        // Whole seconds until that midnight; at 23:00 this is 3600.
        val countSecond = (cal1.timeInMillis - System.currentTimeMillis()) / 1000
        countDownTimeString.value = this.secondToString(countSecond)
        // Each call stops the previous timer and starts a new one, registered through addDisposable.
        countDownDisposable?.dispose()
        // interval emits 0, 1, 2 and so on, one second apart, starting a second after subscribing.
        // takeWhile ends the stream at countSecond, so with 3600 the ticks run 0 to 3599.
        countDownDisposable = Observable.interval(1, TimeUnit.SECONDS)
            .takeWhile {
                it < countSecond
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // After tick n, n+1 seconds have passed, hence the extra minus one; tick 3599 of
                // 3600 shows 00:00:00.
                countDownTimeString.value = secondToString(countSecond - it - 1)
            }, {
            })
        countDownDisposable?.let { addDisposable(it) }
    }

    /**
     * 更新Bean数据到数据库
     */
    fun updateQuestBean(bean: TaskBean, finishNum: Int = 0) {
        // Applies progress for task 2 or task 3, saves the bean and emits it with a flag telling
        // whether a reward was granted. Any other taskId is only saved, and finishNum is used only
        // for task 3.
        val single = Single.create<Pair<TaskBean, Boolean>> {
            var finishType = false
            when (bean.taskId) {
                "TASK_ID_2_BLOCK_FINISH" -> {
                    // finish task 2
                    if (bean.blockFinishNum >= 1000) {
                        // Each full 1000 blocks is one completion. With blockFinishNum 2350, first
                        // is 2 and 350 remains; blockGrandFinishNum grows by 2000 and
                        // totalFinishNum by 2.
                        val first = bean.blockFinishNum / 1000
                        val left = bean.blockFinishNum % 1000
                        bean.blockFinishNum = left
                        bean.blockGrandFinishNum += 1000 * first

                        bean.totalFinishNum+=first
                        // Same streak rule as in requestQuestOne: a finish earlier today leaves
                        // the streak unchanged, a finish exactly one day ago adds one, and
                        // anything else resets it to 1.
                        if(!bean.finishTimestamp.isSameDay()){
                            //刷新最后更新时间
                            if(daysSince(bean.finishTimestamp)==1){
                                bean.continuousFinishNum+=1
                            }else{
                                bean.continuousFinishNum=1
                            }
                        }
                        bean.finishTimestamp = System.currentTimeMillis()

                        // The reward scales with completions: when first is 2, that is 6 hints and
                        // 2 brushes.
                        val appInfoBean = GreenDaoUtils.queryAppInfoBean()
                        appInfoBean.editHintCount += 3 * first
                        appInfoBean.toolBrushCount += first

                        GreenDaoUtils.updateAppInfoBean()

                        finishType = true

                        // finished 任务2 完成里面的小任务
                        EventUtils2.trackEvent("task_complete", "type", "block")
                    }
                }
                "TASK_ID_3_PIC_FINISH" -> {
                    // finish task 3

                    //把待领取和已领取的map转成json
                    val gson = Gson()
                    // The maps are written back to JSON on every call for this task, whether or
                    // not a reward follows.
                    bean.waitReceivePicIdJson = gson.toJson(bean.waitReceivePicIdMap)
                    bean.alreadyReceivePicIdJson =
                        gson.toJson(bean.alReadyReceivePicIdMap)

                    // The reward is granted only when the caller passes exactly 7; the default of
                    // 0 just saves the maps.
                    if (finishNum== 7) {
                        bean.totalFinishNum+=1
                        if(!bean.finishTimestamp.isSameDay()) {
                            //刷新最后更新时间
                            if(daysSince(bean.finishTimestamp)==1){
                                bean.continuousFinishNum+=1
                            }else{
                                bean.continuousFinishNum=1
                            }
                        }
                        bean.finishTimestamp = System.currentTimeMillis()

                        val appInfoBean = GreenDaoUtils.queryAppInfoBean()
                        // Fixed reward of 4 hints and 2 brushes for each completion.
                        appInfoBean.editHintCount += 4
                        appInfoBean.toolBrushCount += 2
                        GreenDaoUtils.updateAppInfoBean()

                        finishType = true

                        // finished 任务3 领取
                        EventUtils2.trackEvent("task_complete", "type", "pics")
                    }
                }
            }

            // Saved for every taskId, including ids that match neither branch.
            DBUserManager.INSTANCE.taskDao().insertTask(bean)

            it.onSuccess(Pair(bean, finishType))
        }
        val disposable = single.applySchedulers()
            .subscribe({
                PaintLyLog.logDebug(TAG, "updateQuestBean = $it")
                // Observers get the same bean object that was just saved, with its updated
                // counters.
                taskBeanUpdateObserver.value = it
            }, {
                PaintLyLog.logError(TAG, "updateQuestBean error = ${it.message}")
            })
        addDisposable(disposable)
    }
}
