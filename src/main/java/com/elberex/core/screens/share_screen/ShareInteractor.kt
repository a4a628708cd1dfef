package com.elberex.core.screens.share_screen

import android.content.Context
import com.elberex.core.data.ApiFileDownloadable
import com.elberex.core.data.api.ApiFile
import com.elberex.core.screens.share_screen.utils.Transliterate
import com.elberex.core.screens.share_screen.utils.copy
import com.elberex.downloadable.AndroidSimpleFilesDirNamingRule
import com.elberex.screens.android.di.AppContext
import com.elberex.screens.types.base.interactor.Interactor
import java.io.File
import javax.inject.Inject

class ShareInteractor @Inject constructor(@AppContext private val context: Context) : Interactor() {
    /**
     * Copies the downloaded file to the shared cache folder, named by the transliterated title and
     * the file's extension, so other apps can read it. A document open on screen but not
     * downloaded is found where the viewers fetch it. Null when the file is in neither place.
     */
    fun prepareFile(title: String, file: ApiFile): File? {
        val path = AndroidSimpleFilesDirNamingRule(context).getFilenameFromDownloadable(ApiFileDownloadable(file))
                .takeIf { File(it).exists() } ?: File(context.filesDir, file.url.substringAfterLast('/')).path
        if (!File(path).exists()) return null
        val target = File(context.externalCacheDir ?: context.cacheDir,
                Transliterate.translit(title) + "." + file.url.substringAfterLast('.', "pdf"))
        return if (copy(path, target.absolutePath)) target else null
    }
}
