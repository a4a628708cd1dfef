/*
 * Holds the toolbar of the currently attached activity and sets the company logo on it; between
 * attachActivity and detachActivity its calls act on that toolbar, and otherwise they do nothing.
 */
package com.elberex.core.view;

import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.elberex.core.R;
import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.services.configuration.ConfigurationManager;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class LogoController
{
    private final boolean isTablet;
    private final ConfigurationManager configurationManager;

    private ElberexToolbar toolbar;

    @Inject
    public LogoController(@IsTablet boolean isTablet, ConfigurationManager configurationManager)
    {
        this.isTablet = isTablet;
        this.configurationManager = configurationManager;
    }

    public void hideLogo()
    {
        if (toolbar != null)
        {
            toolbar.hideLogo();
        }
    }

    public void showCompanyLogo()
    {
        //для телефона логотип не выводим
        if (!isTablet)
        {
            hideLogo();
            return;
        }

        // On tablets this only sets the image; visibility stays as hideLogo or the toolbar's
        // title-length rule left it.
        if (toolbar != null)
        {
            // The configured logo is used only when company, logo, origin and URL are all present;
            // otherwise the bundled drawable is shown.
            if (configurationManager.getCompany() != null && configurationManager.getCompany().getLogo() != null &&
                    configurationManager.getCompany().getLogo().getOrigin() != null && configurationManager.getCompany().getLogo().getOrigin().getUrl() != null)
            {
                toolbar.setLogo(configurationManager.getCompany().getLogo());
            }
            else
            {
                toolbar.setLogo(ContextCompat.getDrawable(toolbar.getContext(), R.drawable.pic_toolbar_logo));
            }
        }
    }

    public void detachActivity()
    {
        // Dropping the reference keeps this singleton from holding the toolbar of an activity that
        // is gone.
        toolbar = null;
    }

    public void attachActivity(final AppCompatActivity ctx)
    {
        // The activity layout must have an ElberexToolbar with id toolbar; without one, toolbar
        // stays null and the calls do nothing.
        toolbar = (ElberexToolbar) ctx.findViewById(R.id.toolbar);
    }
}
