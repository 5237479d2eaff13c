package co.jp.quarorix.idas.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import co.jp.quarorix.idas.data.remote.TemplateApiClient
import co.jp.quarorix.idas.model.response.TemplateMainResponse

/**
 * Repository class for communicating with the main server
 */
class TemplateRegistryRepository {

    private var mTemplateApiClient = TemplateApiClient()

    private val mTemplateList = MediatorLiveData<ArrayList<TemplateMainResponse>>()

    /**
     * Uses the shared TemplateApiClient instance and hooks its templates up to mTemplateList
     */
    init {
        mTemplateApiClient = TemplateApiClient.getInstance()
        // Must run after the assignment above, because it reads mTemplates from the shared client,
        // not the one built by the field initializer.
        initMediators()
    }

    private fun initMediators() {
        // When the client has no mTemplates, no source is attached and mTemplateList is never
        // updated.
        val mTemplates = mTemplateApiClient.mTemplates
        if (mTemplates != null) {
            mTemplateList.addSource(mTemplates) { templateMainResponses ->
                if (templateMainResponses != null) {
                    mTemplateList.value = templateMainResponses
                }
            }
        }
    }

    /**
     * @return livedata of TemplateMainResponse list
     */
   val templateList: LiveData<ArrayList<TemplateMainResponse>>
        get() = mTemplateApiClient.getData()!!

    /**
     *
     * @return livedata of message from the server
     */
    val templateMsg: LiveData<String>
        get() = mTemplateApiClient.getMessage()!!

    /**
     *
     * @return livedata of template id
     */
    val templateId: LiveData<String>
        get() = mTemplateApiClient.getTemplateId()!!


    /**
     * Calls the method in the TemplateApiClient class to get remote data from the server
     * @param hashMap is the parameter request to the server to get data
     * @param isLoadOnScroll tells whether the request loads more data while scrolling
     */
    fun getTemplates(hashMap: HashMap<String, Any?>, isLoadOnScroll: Boolean) {
        // isLoadOnScroll is forwarded unchanged; how results are merged is decided by the client.
        mTemplateApiClient.getTemplates(hashMap, isLoadOnScroll)
    }

    /**
     *
     * @param hashMap is the parameter to be sent to the server for adding a new template
     */
    fun addTemplate(hashMap: HashMap<String, Any?>) {
        mTemplateApiClient.addTemplate(hashMap)
    }

    /**
     *
     * @param hashMap is the parameter to be sent to the server to update a template
     */
    fun updateTemplate(hashMap: HashMap<String, Any?>) {
        mTemplateApiClient.updateTemplate(hashMap)
    }

    fun clearData() {
        mTemplateApiClient.clearData(null)
    }

    companion object {

        /**
         * Singleton instance of TemplateRegistryRepository
         */
        private var instance: TemplateRegistryRepository? = null

        /**
         * Return an instance of TemplateRegistryRepository
         */
        fun getInstance(): TemplateRegistryRepository {
            // Created on the first call; later calls return the same repository, so all callers
            // observe one client's LiveData.
            if (instance == null) {
                instance =
                    TemplateRegistryRepository()
            }
            return instance!!
        }
    }

}
