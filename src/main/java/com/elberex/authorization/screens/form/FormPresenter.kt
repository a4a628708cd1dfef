/*
 * Drives a multi-page form screen. If the arguments already carry sections, it shows the current
 * page's questions when the view is created; otherwise it loads the form each time the screen is
 * shown and merges it through the arguments. Submitting sends the answers and then shows field
 * errors, opens the next page or finishes verification. Load failures show a message and go back
 * to login.
 */
package com.elberex.authorization.screens.form

import com.elberex.authorization.AuthRouter
import com.elberex.authorization.beans.FormQuestionDto
import com.elberex.authorization.beans.FormSectionDto
import com.elberex.authorization.beans.requests.FormRequestBean
import com.elberex.authorization.services.UserVerificationStorage
import com.elberex.core.di.annotations.MainThread
import com.elberex.core.services.analytics.mixpanel.AuthorizationMixPanelService
import com.elberex.screens.types.base.presenter.Presenter
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import io.reactivex.Scheduler
import javax.inject.Inject

class FormPresenter @Inject constructor(
	private val verificationStorage: UserVerificationStorage,
	@MainThread
	private val mainThread: Scheduler,
	private val mixPanelService: AuthorizationMixPanelService
) : Presenter<AuthRouter, FormAndroidView, FormInteractor, FormsArguments>() {

	override fun viewCreated() {
		super.viewCreated()

		// When the arguments already hold sections, the page is shown at once; an empty list is
		// left for showed() to load.
		if (arguments.sections.isNotEmpty()) {
			setDataSection(arguments.getSectionPage())
		}
	}

	override fun showed() {
		super.showed()
		if (arguments.sections.isEmpty()) {
			// The request runs only while sections are empty, so every showing before a successful
			// load asks again; the progress indicator covers the whole subscription.
			addDisposable(interactor.getForm()
					  .observeOn(mainThread)
					  .doOnSubscribe { view.fadeInProgress() }
					  .doFinally { view.fadeOutProgress() }
					  .subscribe { bean: FormRequestBean?, error: Throwable? ->
						  when {
							  error != null -> {
								  view.showNetworkError()
								  onBackPressed()
							  }
							  bean!!.isError -> {
								  view.showInputError()
								  onBackPressed()
							  }
							  else -> {
								  bean.success.sections?.let { sections ->
									  arguments.setSections(sections)
									  // setSections replaces the list with a single section
									  // holding every question, each section's questions sorted,
									  // and that section is then displayed.
									  setDataSection(arguments.getSectionPage())
								  }
							  }
						  }
					  }
			)
		}
	}

	/**
	 * Sends the given answers and keeps the user on this page when the server rejects them.
	 */
	fun onSendClick(items: List<FormQuestionDto>) {
		addDisposable(interactor.sendForm(items)
					  .observeOn(mainThread)
					  .doOnSubscribe { view.fadeInProgress() }
					  .doFinally { view.fadeOutProgress() }
					  .subscribe { bean, error ->
						  when {
							  error != null -> {
								  showError(error)
							  }
							  bean.isError -> {
								  view.showInputError()
								  // A rejected form still sends a completion event to analytics,
								  // carrying the server's message instead of "Successful".
								  mixPanelService.sendFormCompleted(bean.error.message)
								  if (bean.error.log != null) {
									  view.showFieldErrors(bean.error.log)
								  }
							  }
							  // For example, with 3 sections, pages 0 and 1 open the next page
							  // with page + 1, and page 2 falls through to finishing.
							  arguments.page < arguments.sections.size - 1 -> {
								  router.nextFormScreen(arguments.sections, arguments.page + 1)
							  }
							  else -> {
								  mixPanelService.sendFormCompleted("Successful")
								  // The "form" entry is removed from verification storage before
								  // routing on.
								  verificationStorage.remove("form")
								  router.goToSplashOrVerification()
							  }
						  }
					  }
		)
	}

	private fun showError(throwable: Throwable) {
		// Only HTTP 405 is shown as a module access error; every other failure, including non-HTTP
		// ones, is shown as a network error.
		if (throwable is HttpException && throwable.code() == 405) {
			view.showModuleAccessError()
		} else {
			view.showNetworkError()
		}
	}

	fun onBackPressed() {
		router.goBackAndStartLogin()
	}

	/**
	 * Called with whether every field is filled, and toggles the send button to match.
	 */
	fun onValuesChanged(allFilled: Boolean) {
		if (allFilled) view.enableSendButton()
		else view.disableSendButton()
	}

	private fun setDataSection(section: FormSectionDto) {
		val questions = section.questions
		view.setData(questions)
		view.showLayout()
	}
}
