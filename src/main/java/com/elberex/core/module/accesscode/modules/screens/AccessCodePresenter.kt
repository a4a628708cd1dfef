package com.elberex.core.module.accesscode.modules.screens

import android.os.CountDownTimer

import com.elberex.common.modules.screens.AccessCodeScreenArguments
import com.elberex.core.data.api.ErrorBean
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.CoreEvents
import com.elberex.core.module.accesscode.api.AccessLogError
import com.elberex.core.screens.BaseRouter
import com.elberex.screens.types.base.presenter.Presenter

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class AccessCodePresenter @Inject constructor(
    private val appEventBus: AppEventBus,
    private val mainThread: Scheduler
) : Presenter<BaseRouter, AccessCodeView, AccessCodeInteractor, AccessCodeScreenArguments>() {

    private var timer: CountDownTimer? = null
    /**
     * Stays true until a code is accepted, so leaving the screen before success also logs out.
     */
    private var needToLogout: Boolean = true

    override fun viewCreated() {
        // Действия, выполняемые при создании представления (View)
        super.viewCreated()
        view.disableButton() // Отключить кнопку
        if (arguments != null) {
            // With zero attempts the screen opens locked. The access-code-needed flag is not
            // touched in that branch.
            if (arguments!!.attempts == 0) {
                // Если количество попыток равно 0, то вызвать метод для настройки View для неудачи и передать время, оставшееся до следующей попытки
                view.setupFailedScreen(arguments!!.expiresIn)
            } else {
                // Иначе, настроить View для начального состояния и указать необходимость в коде доступа
                view.setupView(arguments!!.attempts)
                // Cleared again in continueWithSuccess.
                interactor.setAccessCodeNeeded(true)
            }
        }
    }

    override fun showed() {
        // Действия, выполняемые после отображения представления (View)
        super.showed()
        appEventBus.fireEvent(CoreEvents.Login()) // Зафиксировать событие входа
    }

    override fun destroy() {
        super.destroy()
        // A countdown still running would keep ticking into a view that is gone.
        timer?.cancel()
    }

    companion object {
        private const val ATTEMPTS_DEFAULT = 3
    }

    fun checkCode(code: String) {
        // Проверка кода доступа
        view.disposeKeyboard() // Закрыть клавиатуру
        // Проверка наличия соединения с интернетом
        if (interactor.isConnected()) {
            // Progress is faded in when the request is subscribed and faded out after it ends,
            // whatever the result. A bean that is neither an error nor a success changes nothing
            // else.
            addDisposable(
                interactor.sendAccessCode(code)
                    // Задание работы в IO и отображение в главном потоке
                    .subscribeOn(Schedulers.io())
                    .observeOn(mainThread)
                    // Показать прогресс при подписке
                    .doOnSubscribe { view.fadeInProgress() }
                    // Скрыть прогресс после завершения операции
                    .doFinally { view.fadeOutProgress() }
                    // Подписка на результат
                    .subscribe { bean, _ ->
                        if (bean == null) {
                            // Запрос не выполнен, показать сообщение об ошибке
                            view.showConnectionError()
                        } else if (bean.isError) {
                            // Если ошибка, проверить ошибку
                            checkError(bean.error!!)
                        } else if (bean.success != null) {
                            // Если код принят, продолжить с успешным результатом
                            continueWithSuccess()
                        }
                    }
            )
        } else {
            // Если нет соединения с интернетом, показать сообщение об ошибке
            view.showConnectionError()
        }
    }

    fun onExitClick() {
        // Нажатие на кнопку выхода
        // Сообщить о выходе из экрана и выйти из аккаунта при необходимости
        appEventBus.fireEvent(CoreEvents.AccessCodeScreenExit())
        // Logout follows the exit event only while no code has been accepted.
        if (needToLogout) appEventBus.fireEvent(CoreEvents.Logout())
    }

    fun back() {
        // Возврат на предыдущий экран
        appEventBus.fireEvent(CoreEvents.AccessCodeScreenExit()) // Сообщить о выходе с экрана
    }

    private fun continueWithSuccess() {
        // Продолжить с успешным результатом
        needToLogout = false // Установить, что не нужно выходить из аккаунта
        interactor.setAccessCodeNeeded(false) // Установить, что код доступа не требуется
        view.disposeKeyboard() // Закрыть клавиатуру
        router.back() // Вернуться назад
        appEventBus.fireEvent(CoreEvents.AccessCodeEntered()) // Сообщить о вводе кода доступа
    }

    private fun checkError(error: ErrorBean<AccessLogError>) {
        // Проверка ошибки
        arguments?.attempts = error.log!!.attempts // Получить количество попыток
        arguments?.expiresIn = error.log!!.expires_in // Получить время до истечения
        // 4010 depends on the attempts left. 4011 always locks the screen. Other codes only update
        // the stored arguments.
        when (error.code) {
            4010 -> {
                // Если код ошибки 4010, проверить количество попыток
                if (error.log!!.attempts > 0) {
                    // Если есть оставшиеся попытки, показать диалоговое окно с ошибкой и указанием количества оставшихся попыток
                    view.showErrorDialog(error.log!!.attempts)
                } else {
                    // Если попыток не осталось, настроить View для неудачи и передать время, оставшееся до следующей попытки
                    view.setupFailedScreen(error.log!!.expires_in)
                }
            }

            4011 -> {
                // Если код ошибки 4011, настроить View для неудачи и передать время, оставшееся до следующей попытки
                view.setupFailedScreen(error.log!!.expires_in)
            }

            else -> {}
        }
    }

    /**
     * Any non-empty input enables the button; there is no length check.
     */
    fun onTextChanged(code: String) {
        // Действие при изменении текста
        // При изменении текста проверить, есть ли какие-либо данные, и включить или отключить кнопку
        if (code.isEmpty()) {
            view.disableButton()
        } else {
            view.enableButton()
        }
    }

    fun startTimer(millisInFuture: Long, countDownInterval: Long) {
        // Запуск таймера
        if (timer != null) return
        // Sets the text at once so the first frame is not blank before the first tick.
        view.setTimerText(convertTime(millisInFuture))
        timer = object : CountDownTimer(millisInFuture, countDownInterval) {
            override fun onTick(millisUntilFinished: Long) {
                // Обновить текст таймера на оставшееся время
                view.setTimerText(convertTime(millisUntilFinished))
            }

            override fun onFinish() {
                // После завершения таймера отменить его, сбросить таймер и настроить View для начального состояния
                cancel()
                // When the countdown ends, the lock is lifted locally with no server call:
                // attempts reset to 3 and expiresIn to 0.
                arguments?.attempts = ATTEMPTS_DEFAULT
                arguments?.expiresIn = 0
                view.setupView(ATTEMPTS_DEFAULT)
                // Cleared so that startTimer can start a new countdown.
                timer = null
            }
        }.start()
    }

    /**
     * Truncates to whole seconds and pads each part to two digits: 125500 ms gives 125 s, shown as
     * "02:05". Minutes are not capped, so 6000000 ms gives "100:00".
     */
    private fun convertTime(timeInMills: Long): String {
        // Преобразование времени из миллисекунд в формат минуты и секунды
        val secs = timeInMills / 1000
        val minutes = secs / 60
        val seconds = secs % 60
        var minutesStr = minutes.toString()
        var secondsStr = seconds.toString()

        if (minutes < 10) minutesStr = "0$minutes"
        if (seconds < 10) secondsStr = "0$seconds"
        return "%s:%s".format(minutesStr, secondsStr)
    }
}
