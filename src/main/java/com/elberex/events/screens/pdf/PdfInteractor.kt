/*
 * Thin PDF layer over the events context service. One call downloads a file and emits its local
 * path, and the other removes the file by url.
 */
package com.elberex.events.screens.pdf

import com.elberex.core.data.api.ApiFile
import com.elberex.events.services.EventsContextInteractorServiceInterface
import com.elberex.screens.types.base.interactor.Interactor

import io.reactivex.Single

import javax.inject.Inject

class PdfInteractor @Inject constructor(val contextInteractor: EventsContextInteractorServiceInterface) : Interactor() {

    fun loadPdfFile(pdfFile: ApiFile): Single<String> {
        return contextInteractor.loadFile(pdfFile)
    }

    fun deletePdfFile(url: String) {
        contextInteractor.removeFile(url)
    }
    
}
