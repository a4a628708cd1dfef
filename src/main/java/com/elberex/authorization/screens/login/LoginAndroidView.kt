/*
 * The login form: it reads login, password, the save-password box and an optional city, and passes
 * them to the presenter on enter. The presenter fills the fields from the last saved account and,
 * when regions exist, makes the city field clickable through showRegions. The chosen city's id is
 * held in cityId and stays null until a city is picked, so a login without a city sends null.
 */
package com.elberex.authorization.screens.login

import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.elberex.authorization.R
import com.elberex.authorization.adapters.CityAdapter
import com.elberex.authorization.adapters.RegionAdapter
import com.elberex.authorization.beans.CityBean
import com.elberex.authorization.beans.RegionBean
import com.elberex.core.screens.AuthCommonScrollAndroidView
import com.elberex.core.services.Notifier
import javax.inject.Inject

class LoginAndroidView @Inject constructor() : AuthCommonScrollAndroidView<LoginPresenter>() {

    private lateinit var login: EditText
    private lateinit var password: EditText
    private lateinit var savePassword: CheckBox
    private lateinit var city: TextView
    private var cityId: Int? = null

    override fun getLayoutId() = R.layout.screen_login

    override fun bindView(view: View) {
        login = view.findViewById(R.id.login)
        password = view.findViewById(R.id.password)
        savePassword = view.findViewById(R.id.save_password)
        city = view.findViewById(R.id.city)
        view.findViewById<View>(R.id.restore).setOnClickListener { presenter.onRestoreClick() }
        view.findViewById<View>(R.id.enter).setOnClickListener {
            // The login is trimmed but the password is sent as typed, so spaces in it count.
            presenter.onLoginClick(login.text.toString().trim(), password.text.toString(), savePassword.isChecked, cityId)
        }
    }

    fun setAccount(login: String?, password: String?, savePassword: Boolean) {
        this.login.setText(login)
        this.password.setText(password)
        this.savePassword.isChecked = savePassword
    }

    /**
     * The region is picked first, then one of its cities.
     */
    fun showRegions(regions: List<RegionBean>) {
        city.visibility = View.VISIBLE
        city.setOnClickListener {
            AlertDialog.Builder(context).setAdapter(RegionAdapter(context, regions)) { _, region ->
                val cities = regions[region].cities.orEmpty()
                AlertDialog.Builder(context).setAdapter(CityAdapter(context, cities)) { _, i -> setCity(cities[i]) }.show()
            }.show()
        }
    }

    private fun setCity(item: CityBean) {
        // Picking another city replaces both the id and the shown name.
        cityId = item.id
        city.text = item.name
    }

    /**
     * Makes the inherited hideKeyboard public so LoginPresenter can call it before the login
     * request.
     */
    public override fun hideKeyboard() = super.hideKeyboard()

    fun showEmptyFieldsError() = showError(context.getString(R.string.auth_empty_fields_error_text))

    fun showError(message: String?) = Notifier.notify(root, message, Notifier.Length.LONG)
}
