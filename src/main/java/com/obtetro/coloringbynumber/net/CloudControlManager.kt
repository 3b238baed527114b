/*
 * Downloads the new-user seven-day configuration as a list of string lists and saves it as JSON in
 * the app's files directory. downloadNewUserConfig chains the network request to createSaveSingle,
 * which wraps writeListToFile in a Single that reports true once the file is written.
 */
package com.obtetro.coloringbynumber.net

import com.google.gson.Gson
import com.obtetro.coloringbynumber.PaintByNumberApplication
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleSource
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * cloud config
 */
class CloudControlManager private constructor() {

    companion object {
        /**
         * Created once, on first access, under a lock.
         */
        val instance: CloudControlManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            CloudControlManager()
        }

        private fun createSaveSingle(list: ArrayList<ArrayList<String>>): SingleSource<Boolean> {
            return Single.create { emitter ->
                writeListToFile(list, emitter)
            }
        }

        private fun writeListToFile(list: ArrayList<ArrayList<String>>, emitter: SingleEmitter<Boolean>) {
            val app = PaintByNumberApplication.getInstance()
            val file = File(app.filesDir.absolutePath + File.separator + "new_user_seven_day.json")
            if (!file.exists()) {
                file.createNewFile()
            }
            val gson = Gson()
            val json = gson.toJson(list)
            // Overwrites the whole file, so each download replaces the previous copy.
            file.writeText(json)
            emitter.onSuccess(true)
        }
    }

    fun downloadNewUserConfig(): Single<Boolean> {
        val url = "http://file.example/shuzicaihui/config/new_user_seven_day.json"
        val single = ApiClient.getApiService()
                .getStringGrid(url)
                .subscribeOn(Schedulers.io())
                .flatMap {
                    createSaveSingle(it)
                }
        return single
    }
}
